package com.alvarix.dialog

import androidx.compose.runtime.Composable
import com.alvarix.R

/** Asks before a delete (or another irreversible action): okBtnText runs onDelete and closes, Cancel and Back call onDismiss. */
@Composable
fun DeleteItemDialog(
    dialogTitle: String = "Delete",
    subtitleText: String = "",
    okBtnText: String = "Delete",
    iconId: Int = R.drawable.ic_delete,
    onDismiss: () -> Unit,
    onDelete: () -> Unit,
) = ConfirmationDialog(
    dialogTitle, confirmText = okBtnText, dismissText = "Cancel",
    onConfirm = {
        onDelete()
        onDismiss()
    },
    onDismiss = onDismiss, subtitle = subtitleText, iconId = iconId
)
