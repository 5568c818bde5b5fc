/*
 * Row content for the collection choice: a 22 dp collection icon, then the label "Collection" 8 dp
 * after it, at 16 sp, weight 500, in the Gilroy semi font.
 */
package com.alvarix.ui.menu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier as ComposeModifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.ui.theme.gilroySemiFont

@Composable
internal fun RowScope.CollectionButtonContent(modifier: ComposeModifier) {
    // Icon and label both build on the caller's modifier, so anything it carries applies to both;
    // the null content description marks the icon as decorative for accessibility services.
    Icon(painterResource(R.drawable.ic_collection), null, modifier.size(22.dp))
    Text("Collection", modifier.padding(start = 8.dp), fontSize = 16.sp, fontWeight = FontWeight(500), fontFamily = gilroySemiFont)
}
