/*
 * Holds one shared composable lambda that lays out a row's content: a plus icon, then a text
 * label. Because it is a RowScope extension held in an object, any row-based composable can take
 * it as its content slot and reuse the same instance.
 */
package com.alvarix.ui.wallet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.theme.gilroyMediumBoldFont
import com.alvarix.ui.theme.white

object `ComposableSingletons$MyWalletKt` {

    // Content of the "Add new card" text button: a plus icon followed by the label.
    internal val lambda_1: @Composable RowScope.() -> Unit = composableLambdaInstance(104651746, false) {
        // The 10 dp end padding leaves a gap before the label, since the row places its children
        // side by side in order.
        Icon(
            painter = painterResource(R.drawable.ic_plus),
            contentDescription = "add",
            modifier = Modifier.padding(end = 10.dp),
            tint = white
        )
        // Weight 400 is the normal weight, set on top of the medium-bold font family. The text
        // colour comes from the white colour resource, while the icon uses the theme's white
        // value.
        CommonTextViewSize14(
            text = "Add new card",
            fontWeight = FontWeight(400),
            color = colorResource(R.color.white),
            fontFamily = gilroyMediumBoldFont
        )
    }
}
