/*
 * Holds a Boolean flag, starting false, that survives recomposition and saved-state restoration
 * such as configuration changes.
 */
package com.alvarix.ui.edit_profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable

@Composable
private fun showRationalDialogState(): MutableState<Boolean> = rememberSaveable { mutableStateOf(false) }
