package com.alvarix.ui.online_basket

import androidx.compose.runtime.Composable
import com.alvarix.dialog.ConfirmationDialog

/** Tells that the restaurant takes no order now (title is the message); OK confirms and closes. */
@Composable
fun RestaurantCloseDialog(title: String, onDismiss: () -> Unit, onConfirm: () -> Unit) =
    ConfirmationDialog(title, confirmText = "OK", dismissText = null, onConfirm = { onConfirm(); onDismiss() }, onDismiss = onDismiss)
