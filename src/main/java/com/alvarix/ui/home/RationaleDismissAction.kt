/*
 * Builds a dismiss handler that hides the rationale dialog.
 */
package com.alvarix.ui.home

import androidx.compose.runtime.MutableState

private fun rationaleDismissAction(showRationalDialog: MutableState<Boolean>) = { showRationalDialog.value = false }
