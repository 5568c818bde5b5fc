/*
 * Renders a centred confirmation card: an optional icon, the message, an optional subtitle and a
 * button row. The confirm button only calls onConfirm. Closing the dialog after a confirm is up to
 * the caller, which must stop composing it.
 */
package com.alvarix.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.theme.GilroyNormalFont
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White

/**
 * A question with a confirm and a dismiss button; the dismiss button and Back call onDismiss.
 * An icon above and a subtitle below the message are optional; without dismissText only the confirm button shows.
 */
@Composable
fun ConfirmationDialog(
    message: String,
    confirmText: String,
    dismissText: String?,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    subtitle: String = "",
    iconId: Int? = null,
) {
    // Dialog calls onDismissRequest on Back and on a tap outside the card, so both paths reach
    // onDismiss just like the dismiss button. The card stays on screen until the caller removes
    // it.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier.fillMaxWidth().background(White, RoundedCornerShape(20.dp)).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (iconId != null)
                // The icon has a null description because it is decorative; the message text
                // carries the meaning.
                Icon(painterResource(iconId), contentDescription = null, tint = PrimaryColor, modifier = Modifier.padding(bottom = 16.dp).size(48.dp))
            Text(message, fontSize = 18.sp, fontFamily = GilroySemiFont, color = MateBlack, textAlign = TextAlign.Center)
            // An empty subtitle, the default, draws nothing, so no extra 8 dp gap appears under
            // the message.
            if (subtitle.isNotEmpty())
                Text(
                    subtitle, modifier = Modifier.padding(top = 8.dp), fontSize = 14.sp,
                    fontFamily = GilroyNormalFont, color = Grey, textAlign = TextAlign.Center
                )
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (dismissText != null) TextButton(onClick = onDismiss) {
                    Text(dismissText, fontSize = 16.sp, fontFamily = GilroyNormalFont, color = MateBlack)
                }
                // The content padding makes the confirm button 32 dp wider on each side than its
                // text and 12 dp taller above and below.
                AppThemeButton(onClick = onConfirm, text = confirmText, contentPadding = PaddingValues(horizontal = 32.dp, vertical = 12.dp))
            }
        }
    }
}
