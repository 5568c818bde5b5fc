/*
 * Draws a row of two equal buttons for choosing delivery or collection. Once an order type is set,
 * it also draws a row with the estimated time and, for delivery, the minimum order, plus an
 * optional card holding the date picker content. State is shared through CartViewModel's
 * MutableState fields and the MutableStates passed in by the caller. Clicks write deliveryClicked
 * and collectionClicked, may set restaurantCloseMessage and showRestaurantIsClosedDialog, and
 * write fetchOfferCheck. Reads of the same states drive the button colours and which sections
 * appear on recomposition. The two buttons run the same click sequence and differ only in which
 * flag is set to true.
 */
package com.alvarix.ui.online_basket

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.Black
import com.alvarix.ui.theme.GilroyMediumBoldFont
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import com.alvarix.utils.MyPreferences
import com.alvarix.utils.currencySymbol

// Content of the basket list item holding the delivery/collection choice and the order info.
@Composable
internal fun OnlineOrderBasketLazyItem(
    modifier: Modifier,
    viewModel: CartViewModel,
    fetchCheckoutMessage: MutableState<String>,
    fetchOfferCheck: MutableState<String>,
    restaurantCloseMessage: MutableState<String>,
    showRestaurantIsClosedDialog: MutableState<Boolean>,
    myPreferences: MyPreferences,
    showDateTimeDialog: MutableState<Boolean>,
) {
    // Each button takes weight 0.5, so the two split the row width equally.
    Row(
        modifier = modifier.padding(start = 20.dp, end = 20.dp, bottom = 6.dp),
    ) {
        // Delivery
        Button(
            onClick = {
                viewModel.deliveryClicked.value = true
                viewModel.collectionClicked.value = false

                viewModel.settingLogic()

                if (!viewModel.checkIsRestaurantClosed()) {
                    // By this point deliveryClicked and collectionClicked already hold the new
                    // choice and settingLogic has run. Only when checkIsRestaurantClosed then
                    // returns false and fetchCheckoutMessage is non-empty is the message copied to
                    // restaurantCloseMessage and the closed dialog shown. fetchOfferCheck is set
                    // afterwards either way.
                    if (fetchCheckoutMessage.value.isNotEmpty()) {
                        restaurantCloseMessage.value = fetchCheckoutMessage.value
                        showRestaurantIsClosedDialog.value = true
                    }
                }

                fetchOfferCheck.value = TAKEAWAY_ADD_OFFER
            },
            modifier = modifier
                .weight(0.5f)
                .padding(end = 10.dp),
            enabled = viewModel.enableDelivery.value, // true -> delivery false -> no delivery
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (viewModel.deliveryClicked.value && viewModel.enableDelivery.value) {
                    // The highlighted colours need both the clicked flag and enableDelivery, so a
                    // disabled button stays white even if deliveryClicked is still true; the
                    // content colour follows the same test, inverted.
                    PrimaryColor
                } else {
                    White
                },
                contentColor = if (viewModel.deliveryClicked.value && viewModel.enableDelivery.value) White else PrimaryColor,
            ),
            elevation = ButtonDefaults.buttonElevation(defaultElevation = 5.dp),
            contentPadding = PaddingValues(vertical = 18.dp),
        ) {
            Text(
                text = stringResource(R.string.delivery),
                modifier = modifier,
                fontFamily = GilroyMediumBoldFont,
            )
        }
        // Collection
        Button(
            onClick = {
                viewModel.deliveryClicked.value = false
                viewModel.collectionClicked.value = true

                viewModel.settingLogic()

                if (!viewModel.checkIsRestaurantClosed()) {
                    // These are the same steps as Delivery with the flags swapped: the closed
                    // dialog appears only when checkIsRestaurantClosed is false and a checkout
                    // message exists, and fetchOfferCheck is set afterwards regardless.
                    if (fetchCheckoutMessage.value.isNotEmpty()) {
                        restaurantCloseMessage.value = fetchCheckoutMessage.value
                        showRestaurantIsClosedDialog.value = true
                    }
                }

                fetchOfferCheck.value = TAKEAWAY_ADD_OFFER
            },
            modifier = modifier
                .weight(0.5f)
                .padding(start = 10.dp),
            enabled = viewModel.enableCollection.value, // true -> enable false -> disable
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (viewModel.collectionClicked.value && viewModel.enableCollection.value) PrimaryColor else White,
                contentColor = if (viewModel.collectionClicked.value && viewModel.enableCollection.value) White else PrimaryColor,
            ),
            elevation = ButtonDefaults.buttonElevation(defaultElevation = 5.dp),
            contentPadding = PaddingValues(vertical = 18.dp),
        ) {
            Text(
                text = stringResource(R.string.collection),
                modifier = modifier,
                fontFamily = GilroyMediumBoldFont,
            )
        }
    }

    // The info row and the date card are drawn only when orderType, after toNonNullString, is
    // non-empty; until then only the two buttons appear.
    if (!viewModel.orderType.value.toNonNullString().equals("")) {

        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            modifier = modifier.padding(16.dp, 8.dp).fillMaxWidth(),
        ) {

            // Maps the order type to a label: "delivery" with estimate_time 30 gives "30 Min",
            // "pickup" uses pickup_estimate_time in the same way, and any other value gives an
            // empty string.
            val estimateTime = when (viewModel.orderType.value) {
                "delivery" -> {
                    "${viewModel.restaurant.value!!.estimate_time} Min"
                }

                "pickup" -> {
                    "${viewModel.restaurant.value!!.pickup_estimate_time} Min"
                }

                else -> ""
            }

            // An empty label, which the when yields for any type other than delivery or pickup,
            // hides the whole time column.
            if (estimateTime.toNonNullString() != "") {
                Column(
                    modifier = modifier
                        .padding(end = 10.dp)
                        .weight(0.5f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The first line shows the value in black and the second a 12sp grey caption;
                    // the minimum-order column repeats this layout.
                    CommonTextViewSize14(
                        modifier.fillMaxWidth(),
                        estimateTime.toNonNullString(),
                        color = Black,
                        fontFamily = GilroyMediumBoldFont,
                    )
                    // This column exists only for delivery or pickup, so in practice the else
                    // branch labels pickup orders as Collection Time.
                    val headerType: String
                    if (viewModel.orderType.value == "delivery") {
                        headerType = "Delivery Time"
                    } else {
                        headerType = "Collection Time"
                    }
                    CommonTextViewSize14(
                        modifier.fillMaxWidth(),
                        headerType,
                        fontSize = 12.sp,
                        color = Grey,
                        fontFamily = GilroyMediumBoldFont,
                    )
                }
            }

            // The minimum-order column is shown only for delivery and only when minimum_order is
            // above zero, so a value of 0 hides it.
            if (viewModel.orderType.value == "delivery") {

                if (viewModel.restaurant.value?.minimum_order!! > 0F) {
                    Column(
                        modifier = modifier
                            .padding(start = 10.dp)
                            .weight(0.5f),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The text is the currency symbol from preferences followed directly by
                        // minimum_order, with no space; for 10.0 it reads as the symbol then 10.0.
                        val minimumOrder =
                            "${myPreferences.currencySymbol()}${viewModel.restaurant.value!!.minimum_order}"
                        CommonTextViewSize14(
                            modifier.fillMaxWidth(),
                            minimumOrder,
                            color = Black,
                            fontFamily = GilroyMediumBoldFont,
                        )
                        CommonTextViewSize14(
                            modifier.fillMaxWidth(),
                            "Min. Order",
                            fontSize = 12.sp,
                            color = Grey,
                            fontFamily = GilroyMediumBoldFont,
                        )
                    }
                }
            }
        }

        // When showDateUI is true, a white, flat card hosts OnlineOrderBasketDateDialog, which is
        // given the view model and showDateTimeDialog.
        if (viewModel.showDateUI.value) {
            Card(
                modifier = modifier.fillMaxWidth().padding(vertical = 6.dp, horizontal = 20.dp),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = White),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            ) {
                OnlineOrderBasketDateDialog(
                    modifier = modifier,
                    showDateTimeDialog = showDateTimeDialog,
                    viewModel = viewModel,
                )
            }
        }
    }
}
