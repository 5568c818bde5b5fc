/*
 * Renders one restaurant menu item as a card whose cart count comes from the local database.
 * Composition starts a LaunchedEffect that queries the cart DAO on the IO dispatcher and writes
 * the result into selectedQty, which AnimatedCartButton displays. Add and remove taps go straight
 * to the caller's callbacks with the Menu object, and the card never changes its own count, so a
 * new number shows only after the effect runs again. The price is worked out on each composition
 * from the first variant and the percentage discount. Tapping the annotated part of the
 * description opens a dialog with the full text.
 */
package com.alvarix.ui.menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.alvarix.R
import com.alvarix.local.database.AppDatabase
import com.alvarix.model.Menu
import com.alvarix.model.Variant
import com.alvarix.ui.common_widget.AnimatedCartButton
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.common_widget.TruncateMoreText
import com.alvarix.ui.common_widget.format
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.coupon.KnowMoreVoucherDialog
import com.alvarix.ui.theme.GilroyMediumBoldFont
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Menu item card: image, name, veg marker, price, truncated description and the cart button.
// The stored quantity is reloaded from the database each time the card is composed.
@Composable
fun MenuItems(
    itemViewState: Menu,
    appDatabase: AppDatabase,
    modifier: Modifier = Modifier,
    currencySymbol: String,
    isTakingOrders: Boolean,
    onItemClick: (Menu) -> Unit,
    onRemoveItemClick: (Menu) -> Unit
) {
    // While true, the dialog is composed; its callback sets it back to false to close it.
    val showDialog = remember { mutableStateOf(false) }
    // The count shown by the cart button; only the database lookup below writes it, so it stays 0
    // until the first query returns.
    val selectedQty = remember { mutableStateOf(0) }
    val toggleRefreshCard = remember { mutableStateOf(false) }
    val refreshCardClicked = remember { mutableStateOf(false) }
    val selectedVariant = remember { mutableStateOf<Variant?>(null) }
    if (showDialog.value) {
        val menuName = itemViewState.menu_name.toNonNullString()
        val menuDescription = itemViewState.menu_description.toNonNullString()
        // The call passes the description before the name.
        KnowMoreVoucherDialog(
            modifier,
            menuDescription,
            menuName,
            callBack = {
                showDialog.value = false
            }
        )
    }
    // Plain local recomputed on every composition; it stays empty when the item has no variants,
    // so only the currency symbol is shown.
    var price = ""
    // The caller recreates the card after each cart change, which restarts the lookup below.
    LaunchedEffect(itemViewState, toggleRefreshCard.value) {
        try {
            withContext(Dispatchers.IO) {
                // The query runs on the IO dispatcher, off the main thread.
                // The item's quantity in the cart, over all its sizes and add-ons.
                val menuItem = appDatabase.cartDao().getMenuItemCartCounts(itemViewState.id).takeIf { it > 0 }
                if (menuItem != null) { // Item exists in the database
                    // Update existing quantity
                    if (itemViewState.menu_quantity.isEmpty()) {
                        // Empty quantity strings on the shared Menu object are normalised to "0"
                        // in both branches, so later code reading menu_quantity never sees an
                        // empty string.
                        itemViewState.menu_quantity = "0"
                    }
                    val currentQty = menuItem
                    selectedQty.value = currentQty.toInt()
                } else {
                    if (itemViewState.menu_quantity.isEmpty()) {
                        itemViewState.menu_quantity = "0"
                    }
                    // Item doesn't exist, initialize quantity to 0
                    selectedQty.value = 0
                }
            }
        } catch (e: Exception) {
            // On any failure the stack trace is printed and selectedQty keeps whatever value it
            // held before, 0 on first load.
            e.printStackTrace()
        }
    }
    // IntrinsicSize.Min gives the row the minimum height its tallest child needs, so the image and
    // the text column share one height.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(6.dp)
            .height(IntrinsicSize.Min),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = White),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
    ) {
        Row {
            // The image is drawn only for a non-null, non-empty URL; otherwise the text column
            // fills the whole card.
            itemViewState.image_url?.let {
                if (it.isNotEmpty()) {
                    // The 130dp square rounds only its left corners to line up with the outer
                    // card's edge.
                    Card(
                        modifier = Modifier
                            .size(130.dp),
                        shape = RoundedCornerShape(topStart = 12.dp, bottomStart = 12.dp),
                        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                    ) {
                        Image(
                            painter = rememberAsyncImagePainter(
                                itemViewState.image_url
                            ),
                            contentDescription = stringResource(id = R.string.dis_imageview_content_desc),
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .fillMaxSize(),
                        )
                    }
                }
            }
            Column(
                modifier = Modifier.padding(
                    start = 8.dp,
                    top = 10.dp,
                    end = 10.dp,
                    bottom = 10.dp
                ),
            )
            {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight with fill = false lets a long name shrink and wrap to two lines with
                    // an ellipsis while keeping room for the icon. A short name does not stretch,
                    // so the icon sits right after it.
                    Text(
                        modifier = Modifier.weight(1f, fill = false),
                        text = itemViewState.menu_name.toNonNullString(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = GilroySemiFont,
                        color = MateBlack,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    Icon(
                        painter = painterResource(
                            id = if (itemViewState.menu_type == "nonveg")
                                R.drawable.ic_non_veg
                            else R.drawable.ic_veg
                        ),
                        contentDescription = "",
                        modifier = Modifier.padding(start = 8.dp),
                        tint = Color.Unspecified
                    )
                }
                MarginVertical(6)
                // Only the first variant sets the displayed price; the others are ignored here.
                if (itemViewState.variants != null && itemViewState.variants!!.size > 0) {
                    val variant = itemViewState.variants!![0]
                    if (itemViewState.productPercentage > 0) {
                        // The discount is taken off the original price, for example 200 with
                        // productPercentage 10 gives 200 - 10 * 200 / 100 = 180 before format().
                        price = (variant.orginal_price -
                                (itemViewState.productPercentage * variant.orginal_price / 100)).format()
                    } else {
                        price = variant.orginal_price.format()
                    }
                }
                CommonTextViewSize14(
                    text = "$currencySymbol $price",
                    fontWeight = FontWeight(500),
                    fontFamily = GilroyMediumBoldFont,
                )
                MarginVertical(6)
                Row(
                    modifier = Modifier
                )
                {
                    // An empty or null description skips the text and the dialog entry point
                    // entirely.
                    if (itemViewState.menu_description.toNonNullString() != "") {
                        // maxChar = 35 is passed to TruncateMoreText, whose annotated result is
                        // used below to decide which taps open the dialog.
                        val truncatedText = TruncateMoreText(
                            text = itemViewState.menu_description.toNonNullString(),
                            maxChar = 35,
                        )
                        ClickableText(
                            text = truncatedText,
                            modifier = Modifier
                                .weight(1f)
                                .padding(end = 4.dp),
                            style = TextStyle(
                                color = Grey,
                                fontSize = 12.sp,
                                textAlign = TextAlign.Start
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 3,
                            onClick = { offset ->
                                truncatedText.getStringAnnotations(offset, offset).firstOrNull()?.let {
                                    showDialog.value = true
                                }
                            }
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                    } else {
                        // With no description this spacer takes the free width, pushing the cart
                        // button to the right edge.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(if (isTakingOrders) PrimaryColor else Grey)
                            .padding(3.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Both callbacks hand over the whole Menu object and leave selectedQty
                        // unchanged, so the count only changes when the effect queries the
                        // database again.
                        AnimatedCartButton(
                            isTakingOrders,
                            addClick = { onItemClick(itemViewState) },
                            removeClick = { onRemoveItemClick(itemViewState) },
                            qty = selectedQty.value
                        )
                    }
                }
            }
        }
    }
}
