package com.alvarix.ui.online_basket

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.theme.GilroyNormalFont
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.White

/** Tells that the restaurant takes no order now (title is the message); OK confirms and closes. */
@Composable
fun RestaurantCloseDialog(title: String, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier.fillMaxWidth().background(White, RoundedCornerShape(20.dp)).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                title, modifier = Modifier.padding(bottom = 16.dp), fontSize = 16.sp,
                fontFamily = GilroyNormalFont, color = MateBlack, textAlign = TextAlign.Center
            )
            AppThemeButton(
                onClick = { onConfirm(); onDismiss() }, text = "OK",
                contentPadding = PaddingValues(horizontal = 40.dp, vertical = 12.dp)
            )
        }
    }
}
