package com.alvarix.ui.online_basket

import androidx.compose.runtime.Composable
import com.alvarix.dialog.ConfirmationDialog

/** Asks before the basket is emptied (title is the question); Yes confirms, both answers close it. */
@Composable
fun CartClearDialog(title: String, onDismiss: () -> Unit, onConfirm: () -> Unit) =
    ConfirmationDialog(title, confirmText = "Yes", dismissText = "No", onConfirm = { onConfirm(); onDismiss() }, onDismiss = onDismiss)
