/*
 * Renders the checkout rewards card: a title, then one tappable row holding a checkbox, the reward
 * points text and the redeem amount with the app's currency symbol. A tap anywhere on the row goes
 * through a remembered CheckoutRewardsToggle, which flips the view model's isRewardsCheck and
 * reruns cartCalculations. The checkbox, points text and amount then recompose from that view
 * model state.
 */
package com.alvarix.ui.checkout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.dp
import com.alvarix.base.MyApp
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.MarginHorizontal
import com.alvarix.ui.online_basket.CartViewModel
import com.alvarix.ui.theme.Black
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.utils.currencySymbol
import com.alvarix.utils.format

@Composable
internal fun CheckoutRewardsCardContent(modifier: Modifier, viewModel: CartViewModel?) {
    Column(modifier = modifier.padding(16.dp, 8.dp), verticalArrangement = Arrangement.Center) {
        CommonTextViewSize16(text = "Rewards", color = Black, fontFamily = GilroySemiFont)
        // Keyed on viewModel, so a different view model instance gets a new toggle rather than one
        // still bound to the previous instance.
        val toggle = remember(viewModel) { CheckoutRewardsToggle(viewModel) }
        Row(
            modifier = modifier.padding(top = 10.dp).fillMaxWidth().clickable { toggle.toggleRewards() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With onCheckedChange null the checkbox only displays the flag, and taps on it fall
            // through to the row's clickable, so there is one toggle path.
            Checkbox(
                checked = viewModel!!.isRewardsCheck.value, onCheckedChange = null,
                modifier = modifier.clipToBounds().size(24.dp),
                colors = CheckboxDefaults.colors(checkedColor = Black, uncheckedColor = Black)
            )
            // The points text takes the remaining row width.
            CommonTextViewSize14(modifier = modifier.padding(start = 8.dp).weight(1f), text = viewModel.rewardsPointText.value, fontFamily = GilroySemiFont)
            MarginHorizontal(8)
            // cartRedeem.value may be any Number and is converted to Float before formatting.
            CommonTextViewSize14(
                text = MyApp.prefs.currencySymbol() + format((viewModel.cartRedeem.value as Number).toFloat()),
                fontFamily = GilroySemiFont
            )
        }
    }
}
