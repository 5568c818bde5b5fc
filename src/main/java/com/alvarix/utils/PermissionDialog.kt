package com.alvarix.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.theme.GilroyNormalFont
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.White

/**
 * Explains a refused permission. When it was refused for good (isPermanentlyDeclined) the button opens the app's
 * settings page, where it can be granted; either button, and Back, then call onReject.
 */
@Composable
fun PermissionDialog(
    context: Context,
    isPermanentlyDeclined: Boolean,
    onReject: () -> Unit,
    title: String,
    message: String,
) {
    Dialog(onDismissRequest = onReject) {
        Column(
            modifier = Modifier.fillMaxWidth().background(White, RoundedCornerShape(20.dp)).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(title, fontSize = 18.sp, fontFamily = GilroySemiFont, color = MateBlack, textAlign = TextAlign.Center)
            Text(
                message, modifier = Modifier.padding(top = 12.dp), fontSize = 14.sp,
                fontFamily = GilroyNormalFont, color = Grey, textAlign = TextAlign.Center
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextButton(onClick = onReject) {
                    Text("Cancel", fontSize = 16.sp, fontFamily = GilroyNormalFont, color = MateBlack)
                }
                AppThemeButton(
                    onClick = {
                        if (isPermanentlyDeclined)
                            context.startActivity(
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        onReject()
                    },
                    text = if (isPermanentlyDeclined) "Open settings" else "OK",
                    contentPadding = PaddingValues(horizontal = 24.dp, vertical = 12.dp)
                )
            }
        }
    }
}
