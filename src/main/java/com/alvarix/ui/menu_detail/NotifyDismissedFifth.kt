/*
 * Passes true to the dismissal callback and does nothing else.
 */
package com.alvarix.ui.menu_detail

fun notifyDismissedFifth(onDissmissMenuDialog: (Boolean) -> Unit) {
    onDissmissMenuDialog(true)
}
