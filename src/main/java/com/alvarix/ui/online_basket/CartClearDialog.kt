package com.alvarix.ui.online_basket

import androidx.compose.runtime.Composable
import com.alvarix.dialog.ConfirmationDialog

/** Asks before the basket (or a last-order card) is cleared; confirming runs onConfirm, then closes through onDismiss. */
@Composable
fun CartClearDialog(title: String, onDismiss: () -> Unit, onConfirm: () -> Unit) =
    ConfirmationDialog(
        message = title,
        confirmText = "Yes",
        dismissText = "No",
        onConfirm = {
            onConfirm()
            onDismiss()
        },
        onDismiss = onDismiss
    )
