package com.alvarix.ui.login

import app.scaffold.g5_2

/**
 * A suspending extension, so it can only run inside a coroutine.
 */
suspend fun g5_2.hide() {
    e()
}
