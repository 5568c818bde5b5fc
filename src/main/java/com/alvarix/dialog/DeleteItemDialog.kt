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
import com.alvarix.R
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.theme.GilroyNormalFont
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White

/** Asks before a delete (or another irreversible action): okBtnText runs onDelete and closes, Cancel and Back call onDismiss. */
@Composable
fun DeleteItemDialog(
    dialogTitle: String = "Delete",
    subtitleText: String = "",
    okBtnText: String = "Delete",
    iconId: Int = R.drawable.ic_delete,
    onDismiss: () -> Unit,
    onDelete: () -> Unit,
) {
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier.fillMaxWidth().background(White, RoundedCornerShape(20.dp)).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(painterResource(iconId), contentDescription = null, tint = PrimaryColor, modifier = Modifier.size(48.dp))
            Text(
                dialogTitle, modifier = Modifier.padding(top = 16.dp), fontSize = 18.sp,
                fontFamily = GilroySemiFont, color = MateBlack, textAlign = TextAlign.Center
            )
            if (subtitleText.isNotEmpty())
                Text(
                    subtitleText, modifier = Modifier.padding(top = 8.dp), fontSize = 14.sp,
                    fontFamily = GilroyNormalFont, color = Grey, textAlign = TextAlign.Center
                )
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextButton(onClick = onDismiss) {
                    Text("Cancel", fontSize = 16.sp, fontFamily = GilroyNormalFont, color = MateBlack)
                }
                AppThemeButton(
                    onClick = {
                        onDelete()
                        onDismiss()
                    },
                    text = okBtnText,
                    contentPadding = PaddingValues(horizontal = 24.dp, vertical = 12.dp)
                )
            }
        }
    }
}
