package com.alvarix.ui.menu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier as ComposeModifier
import androidx.compose.ui.res.painterResource
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.ui.theme.gilroySemiFont
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

internal class DeliveryButtonContent(
    private val modifier: ComposeModifier
) : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {

    /**
     * Row content for the delivery button: a 22dp icon, then the label 8dp to its right, at 16sp,
     * weight 500, in the Gilroy semi font.
     */
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // No content description is given; the label next to the icon carries the meaning.
        Icon(painterResource(R.drawable.ic_delivery_motor, composer, 0), null, modifier.size(22.dp), 0L, composer, 56, 8)
        Text("Delivery", modifier.padding(start = 8.dp), 0L, 16.sp, null, FontWeight(500), gilroySemiFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1772550, 0, 130964)
    }
}
