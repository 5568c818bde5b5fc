/*
 * Returns a tap handler for annotated text: if the tapped character offset falls inside a span
 * tagged "more", it opens the dialog, and a tap anywhere else does nothing.
 */
package com.alvarix.ui.menu

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString

fun getReadMoreClickHandler(
    showDialog: MutableState<Boolean>,
    annotatedText: AnnotatedString
): (Int) -> Unit {
    return { offset ->
        val hasReadMoreClicked: Boolean = annotatedText
            .getStringAnnotations(tag = "more", start = offset, end = offset)
            .firstOrNull() != null

        if (hasReadMoreClicked) {
            showDialog.value = true
        }
    }
}
