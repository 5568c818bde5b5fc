/*
 * Keeps a locally stored cart in step with a restaurant menu screen. Adding an item reads the
 * item's first variant, computes a discounted unit price, then looks up an existing cart row by
 * item id and size name. It inserts a new row or raises the quantity of the found one, and then
 * reports success through a callback. Removal runs decrementItemQuantity on the IO dispatcher from
 * a scope tied to the composable. Checkout values are read from the cart summary off the main
 * thread and handed to updateCheckoutItems on the main dispatcher.
 */
package com.alvarix.ui.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.rememberCoroutineScope
import com.alvarix.local.database.AppDatabase
import com.alvarix.model.CartItem
import com.alvarix.model.Menu
import com.alvarix.utils.MyPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Updates checkout values in the UI
 */
private fun updateCheckout(
    scope: CoroutineScope,
    database: AppDatabase?,
    preferences: MyPreferences,
    cartCount: MutableIntState,
    cartTotal: MutableFloatState
) {
    try {
        scope.launch(Dispatchers.IO) {
            // The summary is queried once for each field. If the database, the DAO or the summary
            // is null, the coroutine returns before the UI state is touched.
            val items = (database?.cartDao()?.getCartSummary() ?: return@launch).items
            val total = (database?.cartDao()?.getCartSummary() ?: return@launch).total
            // Compose state is updated from the main dispatcher, so the counter and total are
            // written there rather than on the IO thread.
            scope.launch(Dispatchers.Main) {
                updateCheckoutItems(
                    items = items,
                    total = total,
                    preferences = preferences,
                    cartCount = cartCount,
                    cartTotal = cartTotal
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Adds the menu item to the cart, or increments its quantity if it is already there
 */
@Composable
fun addItemToCart(
    menuItem: Menu,
    database: AppDatabase?,
    itemAdded: (Boolean) -> Unit
) {
    // Keyed on menuItem, this effect runs when it enters composition and again only when a
    // different item is passed, not on every recomposition.
    LaunchedEffect(key1 = menuItem) {
        try {
            var subName: String? = null
            var productOfferPrice = 0.0f

            // Safely access variants
            val variants = menuItem.variants
            if (variants != null && variants.isNotEmpty()) {
                subName = variants[0].sub_name
                // The size name is blanked when it matches the menu name ignoring case, so a
                // "Pizza" item with sub_name "pizza" is looked up under "". With no variants,
                // subName stays null.
                subName = if (menuItem.menu_name.equals(
                        subName,
                        ignoreCase = true
                    )
                ) "" else subName
                // Per-unit discount: an orginal_price of 200 with productPercentage 10 gives 20,
                // so the stored menu_price becomes 180.
                productOfferPrice =
                    variants[0].orginal_price * menuItem.productPercentage / 100
            }

            val cartItem = withContext(Dispatchers.IO) {
                database?.cartDao()?.getCartItem(menuItem.id, subName)
            }

            // When the item has no variants, neither branch writes anything or calls itemAdded.
            if (cartItem == null) {
                // Safely check and access variants again
                if (variants != null && variants.isNotEmpty()) {
                    val newItem = CartItem()
                    val variant = variants[0]

                    newItem.apply {
                        quantity = 1
                        menu_price = variant.orginal_price - productOfferPrice
                        menu_id = variant.menu_id
                        id = variant.id
                        menu_name = menuItem.menu_name
                        menu_size =
                            if (menuItem.menu_name.equals(
                                    variant.sub_name,
                                    ignoreCase = true
                                )
                            ) "" else variant.sub_name
                        res_id = menuItem.restaurant_id
                        menu_type = menuItem.menu_type
                        addon_name = ""
                        addon_price = 0.0f
                        image_url = menuItem.image_url
                        // The addon price is zero for a new row, so with the numbers above the
                        // total is (180 + 0) * 1 = 180.
                        total = (menu_price + addon_price) * quantity
                    }

                    // Insert into database on IO dispatcher
                    withContext(Dispatchers.IO) {
                        database?.cartDao()?.insert(newItem)
                    }

                    itemAdded(true)
                }
            } else {
                // Handle non-null cart item case
                if (variants != null && variants.isNotEmpty()) {
                    val variant = variants[0]
                    cartItem.apply {
                        quantity += 1
                        // The unit price is recomputed from the current variant while the stored
                        // addon_price is kept. For example, going from quantity 2 to 3 gives a
                        // total of (180 + addon) * 3.
                        menu_price = variant.orginal_price - productOfferPrice
                        total = (menu_price + addon_price) * quantity
                    }

                    withContext(Dispatchers.IO) {
                        database?.cartDao()?.update(cartItem)
                    }

                    itemAdded(true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Function to decrement item quantity or remove from cart
 */
@Composable
fun decrementQuantityOrRemove(
    menuItem: Menu,
    database: AppDatabase?,
    itemRemoved: (Boolean) -> Unit
) {
    // This scope is cancelled when the composable leaves composition, which also cancels any
    // decrement still running.
    val scope = rememberCoroutineScope()

    LaunchedEffect(key1 = menuItem) {
        try {
            scope.launch(Dispatchers.IO) {
                // The same scope is passed on so that decrementItemQuantity can start follow-up
                // work, and itemRemoved reports the outcome to the caller.
                decrementItemQuantity(
                    database = database,
                    menuItem = menuItem,
                    scope = scope,
                    itemRemoved = itemRemoved
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
