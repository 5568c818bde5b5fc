/*
 * Suspending CoroutineScope extension with an empty body; calling it does nothing.
 */
package com.alvarix.ui.chat

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.chatScreenNoOpAction() {
}
