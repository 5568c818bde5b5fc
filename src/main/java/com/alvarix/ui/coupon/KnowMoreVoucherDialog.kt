/*
 * Shows a title and a longer description in a centred card inside a dialog, with one OK button.
 * Both ways of leaving, the dismiss request and the button, go to the same callBack, so the caller
 * hides the dialog in one place.
 */
package com.alvarix.ui.coupon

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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.theme.GilroyNormalFont
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.White

/** The whole text behind a "more" link: its title and description; callBack closes it. */
@Composable
fun KnowMoreVoucherDialog(modifier: Modifier, description: String, title: String, callBack: () -> Unit) {
    // Tapping outside or pressing back calls callBack, just as OK does. The dialog stays on screen
    // until the caller stops composing it.
    Dialog(onDismissRequest = callBack) {
        // The caller's modifier comes first, so the white rounded card and its 24dp inset are
        // added on top of whatever the caller passes.
        Column(
            modifier = modifier.fillMaxWidth().background(White, RoundedCornerShape(20.dp)).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(title, fontSize = 20.sp, fontFamily = GilroySemiFont, color = MateBlack)
            Text(description, modifier = Modifier.padding(vertical = 16.dp), fontSize = 16.sp, fontFamily = GilroyNormalFont, color = MateBlack)
            AppThemeButton(onClick = callBack, text = "OK", contentPadding = PaddingValues(horizontal = 40.dp, vertical = 12.dp))
        }
    }
}
