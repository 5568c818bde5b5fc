/*
 * Draws one white rounded help-menu card with the entry's name in bold and a right arrow. On a tap
 * it passes the whole ProfileMenuModel back, so the caller decides where it leads.
 */
package com.alvarix.ui.help

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alvarix.R
import com.alvarix.model.ProfileMenuModel
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.theme.White

/** One row of the help menu: its name and an arrow; a tap hands the row back. */
@Composable
fun HelpMenuItem(menu: ProfileMenuModel, onClick: (ProfileMenuModel) -> Unit) {
    Row(
        modifier = Modifier
            .padding(bottom = 12.dp)
            .fillMaxWidth()
            .background(White, RoundedCornerShape(16.dp))
            .clickable { onClick(menu) }
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight takes all free width, which pushes the arrow to the card's end whatever the
        // name's length.
        CommonTextViewSize16(modifier = Modifier.weight(1f), text = menu.name, fontWeight = FontWeight.Bold)
        Image(painter = painterResource(id = R.drawable.ic_arrow_right), contentDescription = null)
    }
}
