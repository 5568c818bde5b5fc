/*
 * Renders one lazy-list entry for the dine-in basket: a bold heading, a flat white card filled by
 * the totals object, and a white section for optional comments. The comments text lives in a
 * MutableState<String> passed in from outside. The composable reads that state to fill the text
 * field and to decide whether Save appears. InstructionsTextChange writes every edit back into the
 * same state, so each keystroke recomposes the item with the new text.
 */
package com.alvarix.ui.dinein_basket

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonTextField1
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.theme.GilroyNormalFont
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

/**
 * Both classes hold the comments state through this alias, so the reader in BillingDetailsItem and
 * the writer in InstructionsTextChange share one MutableState<String>.
 */
private typealias d1 = MutableState<String>

/**
 * Lazy list item with the billing details card and the optional comments field.
 */
internal class BillingDetailsItem(
    private val modifier: Modifier,
    private val instructionsText: d1,
    private val totals: DineInBasketTotalsCardContent,
) {
    // Being an operator, an instance is called like a function from a lazy list item and emits the
    // heading, card, spacer and comments column in that order.
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        val billingDetails = stringResource(R.string.billing_details)
        val titleSize = 20.sp
        val gilroyNormalFont = GilroyNormalFont
        val boldWeight = FontWeight(700)
        // The caller's modifier is the base for the heading, spacer, column, header texts and text
        // field, so any padding or size it carries repeats on each of them.
        val modifier = this.modifier
        // These values do more than padding: 16 is also the card corner radius, the spacer height
        // and the side inset of Save and the text field, and 20 is the text field's corner radius,
        // so editing one changes several elements.
        val horizontalPadding = 20f
        val verticalPadding = 16f
        CommonTextViewSize16(
            modifier.padding(horizontalPadding.dp, verticalPadding.dp),
            billingDetails,
            titleSize,
            boldWeight,
            MateBlack,
            gilroyNormalFont,
        )
        val cardElevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
        val cardShape = RoundedCornerShape(verticalPadding.dp)
        // The card and the header row start from a bare Modifier, so they do not pick up the
        // caller's modifier.
        val emptyModifier = Modifier
        Card(
            emptyModifier.fillMaxWidth().padding(horizontalPadding.dp, 6.dp),
            cardShape,
            CardDefaults.cardColors(containerColor = White),
            cardElevation,
        ) {
            with(totals) { Content() }
        }
        Spacer(modifier.height(verticalPadding.dp))
        val columnModifier = modifier.background(White)
        val instructionsText = this.instructionsText

        // Column
        Column(columnModifier) {
            // Row with the comments title and the save action
            Row(emptyModifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                val extraComments = stringResource(R.string.extra_comments_optional)
                val commentsTitleSize = 20.sp
                val commentsFont = GilroyNormalFont
                val commentsWeight = FontWeight(700)
                CommonTextViewSize16(
                    modifier.padding(horizontalPadding.dp, verticalPadding.dp),
                    extraComments,
                    commentsTitleSize,
                    commentsWeight,
                    MateBlack,
                    commentsFont,
                )
                // Reading value here makes Save follow the text: the first typed character shows
                // it, and deleting the last one hides it on the next recomposition.
                if (instructionsText.value.length > 0) {
                    val save = stringResource(R.string.save)
                    val primaryColor = PrimaryColor
                    val mediumWeight = FontWeight(500)
                    // Saving keeps the typed text (the order's description) and closes the keyboard.
                    val focusManager = LocalFocusManager.current
                    // The tap only clears focus and writes nothing, because every edit has already
                    // gone into instructionsText.
                    CommonTextViewSize16(
                        modifier.padding(horizontal = verticalPadding.dp).clickable { focusManager.clearFocus() },
                        save,
                        16.sp,
                        mediumWeight,
                        primaryColor,
                    )
                }
            }

            // A full-width box 150 dp tall, inset 16 dp on each side, with an off-white background
            // rounded at 20 dp.
            val textFieldModifier = modifier.padding(horizontal = verticalPadding.dp).fillMaxWidth().height(150.dp)
                .background(OffWhite, RoundedCornerShape(horizontalPadding.dp))
            val typeHere = stringResource(R.string.type_here)
            val currentText = instructionsText.value
            // Remembered value-change callback keyed on the text state
            // A new InstructionsTextChange is built only when instructionsText differs from the one
            // seen last time. Otherwise the stored instance is passed
            // to the text field again.
            val onValueChange = remember(instructionsText) { InstructionsTextChange(instructionsText) }
            CommonTextField1(
                textFieldModifier,
                typeHere,
                currentText,
                false,
                onValueChange = onValueChange,
            )
            Spacer(modifier.height(verticalPadding.dp))
        }
    }
}

/**
 * Stores the typed comments text in the instructions state.
 */
internal class InstructionsTextChange(
    private val instructionsText: d1,
) : (String) -> Unit {
    /**
     * Each edit replaces the whole value with no trimming or limit, and an empty string hides
     * Save.
     */
    override fun invoke(text: String) {
        instructionsText.value = text
    }
}
