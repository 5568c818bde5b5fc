package com.alvarix.ui.menu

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
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.White

/** The restaurant's allergy message and the phone number to ask about allergens. */
@Composable
fun AllergenInfoDialog(onDismiss: () -> Unit, contactPhone: String, allergyMessage: String) {
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier.fillMaxWidth().background(White, RoundedCornerShape(20.dp)).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("Allergen Information", fontSize = 20.sp, fontFamily = GilroySemiFont, color = MateBlack)
            Text(
                allergyMessage, modifier = Modifier.padding(top = 16.dp), fontSize = 16.sp,
                fontFamily = GilroyNormalFont, color = MateBlack, textAlign = TextAlign.Center
            )
            Text(
                "For allergen questions call $contactPhone", modifier = Modifier.padding(vertical = 16.dp),
                fontSize = 14.sp, fontFamily = GilroyNormalFont, color = MateBlack, textAlign = TextAlign.Center
            )
            AppThemeButton(onClick = onDismiss, text = "OK", contentPadding = PaddingValues(horizontal = 40.dp, vertical = 12.dp))
        }
    }
}
