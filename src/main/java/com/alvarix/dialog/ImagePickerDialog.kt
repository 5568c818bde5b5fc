/*
 * Offers two picture sources as tappable rows under a heading. The tapped row's position in the
 * label list is the code passed to onOpen, and each tap then closes the dialog through onDismiss.
 */
package com.alvarix.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.alvarix.ui.theme.GilroyNormalFont
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.Outline_grey
import com.alvarix.ui.theme.White

/** Asks where a picture comes from: onOpen(0) for the camera, onOpen(1) for the gallery; then closes. */
@Composable
fun ImagePickerDialog(onDismiss: () -> Unit, onOpen: (Int) -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.fillMaxWidth().background(White, RoundedCornerShape(20.dp)).padding(vertical = 16.dp)) {
            Text(
                "Choose an image", modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
                fontSize = 18.sp, fontFamily = GilroySemiFont, color = MateBlack
            )
            // The index from forEachIndexed is the code callers receive, so reordering or
            // inserting labels changes it; putting the gallery row first would make it 0.
            listOf("Take a photo", "Choose from gallery").forEachIndexed { option, label ->
                HorizontalDivider(thickness = 1.dp, color = Outline_grey)
                // clickable comes before padding, so the whole padded row is the touch target, not
                // just the text.
                Text(
                    label,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The choice is reported before the dismiss, so a caller that hides
                            // the dialog in onDismiss already has the chosen source.
                            onOpen(option)
                            onDismiss()
                        }
                        .padding(horizontal = 24.dp, vertical = 14.dp),
                    fontSize = 16.sp, fontFamily = GilroyNormalFont, color = MateBlack
                )
            }
        }
    }
}
