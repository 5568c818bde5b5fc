package com.alvarix.ui.menu_detail

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.local.database.AppDatabase
import com.alvarix.model.CartItem
import com.alvarix.model.Menu
import com.alvarix.model.SubAddon
import com.alvarix.model.Variant
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.MarginHorizontal
import com.alvarix.ui.common_widget.format
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.FredokaNormalFont
import com.alvarix.ui.theme.GilroyNormalFont
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import com.alvarix.utils.Status
import com.alvarix.utils.showCustomToast
import com.alvarix.ui.dine_in.addToDineInCart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A menu item's sheet: its sizes (variants) and add-on groups, the quantity and the price; Add puts
 * the choice into the Room cart (or adds to the same line) and then calls onSuccess and toggleSheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MenuDetailBottomSheet(
    showModal: Boolean,
    menuId: String,
    menuTitle: String,
    menuDescription: String,
    isDinein: Boolean,
    sheetState: SheetState,
    navController: NavController?,
    toggleSheet: () -> Unit,
    onSuccess: () -> Unit,
    baseViewModel: BaseViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val menuDetail by baseViewModel.getMenuDetail.observeAsState()
    val menuItem = remember { mutableStateOf<Menu?>(null) }
    val selectedQty = remember { mutableStateOf(1) }
    val selectedVariant = remember { mutableStateOf<Variant?>(null) }
    val originalPrice = remember { mutableFloatStateOf(0f) }
    val addOnTotal = remember { mutableStateOf(0f) }
    val itemPrice = remember { mutableFloatStateOf(0f) }
    val itemTotal = remember { mutableFloatStateOf(0f) }
    val addonName = remember { mutableStateOf("") }
    val mainAddonString = remember { mutableStateOf("") }
    val insertItemToDB = remember { mutableStateOf(false) }
    val selectedAddons = remember { mutableStateListOf<SubAddon>() }

    LaunchedEffect(menuId) {
        baseViewModel.getMenuDetails(menuId)
    }
    // Only the answer for this sheet's item is taken (the holder may still hold an earlier one).
    val detail = menuDetail?.data
    if (menuDetail?.status == Status.SUCCESS && detail != null && detail.id.toString() == menuId && menuItem.value == null) {
        menuItem.value = detail
        // A single size needs no choice.
        if (detail.variants?.size == 1) selectedVariant.value = detail.variants!![0]
    }
    if (menuDetail?.status == Status.ERROR) {
        LaunchedEffect(Unit) { context.showCustomToast(menuDetail?.message.toNonNullString()) }
    }

    // Unit price: the size's price less the item's offer percentage, plus the chosen add-ons.
    fun updatePrices() {
        val variant = selectedVariant.value
        val menu = menuItem.value
        originalPrice.floatValue = if (variant == null || menu == null) 0f else variant.orginal_price - variant.orginal_price * menu.productPercentage / 100
        addOnTotal.value = selectedAddons.sumOf { it.subaddons_price.toDouble() }.toFloat()
        addonName.value = selectedAddons.joinToString(", ") { it.subaddons_name.toNonNullString() }
        mainAddonString.value = menu?.main_addons.orEmpty()
            .filter { group -> group.sub_addons.orEmpty().any { it in selectedAddons } }
            .joinToString(", ") { it.mainaddons_name.toNonNullString() }
        itemPrice.floatValue = originalPrice.floatValue + addOnTotal.value
        itemTotal.floatValue = itemPrice.floatValue * selectedQty.value
    }

    ModalBottomSheet(
        onDismissRequest = {
            baseViewModel.clearMenuModel()
            toggleSheet()
        },
        sheetState = sheetState,
        containerColor = White,
    ) {
        Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
            CommonTextViewSize16(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = menuTitle,
                fontSize = 20.sp,
                fontWeight = FontWeight(500),
                fontFamily = GilroySemiFont,
            )
            CommonTextViewSize14(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp), text = menuDescription, color = Grey)
            val menu = menuItem.value
            if (menu == null) {
                CircularProgressIndicator(modifier = Modifier.padding(16.dp).align(Alignment.CenterHorizontally), color = PrimaryColor)
            } else {
                if (menu.variants.orEmpty().size > 1) {
                    SheetHeader("Choose a size")
                    menu.variants.orEmpty().forEach { variant ->
                        Row(
                            modifier = Modifier.fillMaxWidth().clickable {
                                selectedVariant.value = variant
                                updatePrices()
                            }.padding(horizontal = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            RadioButton(selected = selectedVariant.value == variant, onClick = null, modifier = Modifier.padding(8.dp))
                            CommonTextViewSize14(modifier = Modifier.weight(1f), text = variant.sub_name.toNonNullString())
                            CommonTextViewSize14(
                                modifier = Modifier.padding(end = 8.dp),
                                text = "${MyApp.ourInstance.currencySymbol}${variant.orginal_price.format()}",
                            )
                        }
                    }
                }
                // Each group allows up to mainaddons_count of its add-ons.
                menu.main_addons.orEmpty().forEach { group ->
                    SheetHeader("${group.mainaddons_name.toNonNullString()} (up to ${group.mainaddons_count})")
                    group.sub_addons.orEmpty().forEach { addon ->
                        val checked = addon in selectedAddons
                        Row(
                            modifier = Modifier.fillMaxWidth().clickable {
                                if (checked) {
                                    selectedAddons.remove(addon)
                                } else if (group.sub_addons.orEmpty().count { it in selectedAddons } < group.mainaddons_count) {
                                    selectedAddons.add(addon)
                                } else {
                                    context.showCustomToast("You can choose up to ${group.mainaddons_count} ${group.mainaddons_name.toNonNullString()}")
                                }
                                updatePrices()
                            }.padding(horizontal = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Checkbox(checked = checked, onCheckedChange = null, modifier = Modifier.padding(8.dp))
                            CommonTextViewSize14(modifier = Modifier.weight(1f), text = addon.subaddons_name.toNonNullString())
                            CommonTextViewSize14(
                                modifier = Modifier.padding(end = 8.dp),
                                text = "+${MyApp.ourInstance.currencySymbol}${addon.subaddons_price.format()}",
                            )
                        }
                    }
                }
                LaunchedEffect(menu) { updatePrices() }
                MenuDetailBottomSheet7_1_6(
                    Modifier, selectedQty, itemTotal, originalPrice, addOnTotal, itemPrice, context, selectedVariant,
                    addonName, mainAddonString, insertItemToDB, menuItem, baseViewModel, toggleSheet, onSuccess, isDinein,
                )
            }
        }
    }
}

@Composable
private fun SheetHeader(text: String) {
    CommonTextViewSize16(
        modifier = Modifier.fillMaxWidth().background(com.alvarix.ui.theme.OffWhite).padding(horizontal = 16.dp, vertical = 10.dp),
        text = text,
        fontWeight = FontWeight(500),
        fontFamily = GilroySemiFont,
    )
}

/**
 * Adds the choice to the cart: the line with the same size and add-ons gets the quantity added,
 * otherwise a new line is inserted. onDissmissMenuDialog(true) follows on the main thread.
 */
@Composable
fun insertUpdateDataBase(
    variant: Variant?,
    menuItem: Menu,
    addonName: String,
    quantity: Int,
    mainAddons: String,
    addOnPrice: Float,
    appdataBase: AppDatabase?,
    isDinein: Boolean = false,
    onDissmissMenuDialog: (Boolean) -> Unit,
) {
    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) {
            // A size named like its menu item counts as no size, as addItemToCart stores it.
            val size = if (menuItem.menu_name.equals(variant?.sub_name, true)) "" else variant?.sub_name.toNonNullString()
            val price = (variant?.orginal_price ?: 0f) - (variant?.orginal_price ?: 0f) * menuItem.productPercentage / 100
            if (isDinein) {
                addToDineInCart(appdataBase, variant?.id ?: 0, menuItem.id, menuItem.restaurant_id, menuItem.menu_name, menuItem.menu_type,
                    size, price, addonName, addOnPrice, quantity, mainAddons)
                withContext(Dispatchers.Main) { onDissmissMenuDialog(true) }
                return@withContext
            }
            val dbCartItem = if (addonName.isEmpty()) {
                findCartMenuItem(menuItem, size)
            } else {
                appdataBase?.cartDao()?.getMenuVariantItem(menuItem.id)?.firstOrNull { it.menu_size == size && it.addon_name == addonName }
            }
            if (dbCartItem != null) {
                dbCartItem.quantity += quantity
                dbCartItem.menu_price = price
                dbCartItem.addon_price = addOnPrice
                dbCartItem.total = (price + addOnPrice) * dbCartItem.quantity
                if (addonName.isEmpty()) updateCartItemFirst(dbCartItem, onDissmissMenuDialog) else updateCartItemFourth(dbCartItem, onDissmissMenuDialog)
            } else {
                val cartItem = CartItem(
                    id = variant?.id ?: 0,
                    menu_id = menuItem.id,
                    res_id = menuItem.restaurant_id,
                    menu_name = menuItem.menu_name,
                    menu_type = menuItem.menu_type,
                    menu_size = size,
                    menu_price = price,
                    addon_name = addonName,
                    addon_price = addOnPrice,
                    quantity = quantity,
                    total = (price + addOnPrice) * quantity,
                    mainAddons = mainAddons,
                    image_url = menuItem.image_url,
                )
                insertCartItemThird(cartItem, onDissmissMenuDialog)
            }
        }
    }
}
