/*
 * Checks the Room cart DAO against three lines from restaurant 7: summary, per-item counts, add-on
 * matching, update, delete and clearing. All calls run on Dispatchers.IO, off the main thread.
 */
package com.alvarix.local

import com.alvarix.base.MyApp
import com.alvarix.model.CartItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CartItemDaoTest {
    /**
     * total is price times quantity, which gives 10, 6 and 10 for the three lines below, 26 in
     * all.
     */
    private fun line(menuId: Int, size: String, addon: String?, price: Float, quantity: Int) = CartItem().apply {
        menu_id = menuId; res_id = 7; menu_size = size; addon_name = addon
        menu_price = price; this.quantity = quantity; total = price * quantity
    }

    @Test
    fun cartLinesAddUpAndChange() = runBlocking {
        val dao = MyApp.appdataBase()!!.cartDao()
        withContext(Dispatchers.IO) {
            dao.insertAll(line(1, "Regular", null, 5f, 2), line(1, "Regular", "Cheese", 6f, 1), line(2, "Large", "", 10f, 1))
            val summary = dao.getCartSummary()!!
            // items adds up quantities: 2 + 1 + 1 = 4.
            assertEquals(4, summary.items)
            assertEquals(26f, summary.total, 0.001f)
            // Menu 1 has two lines, with quantities 2 and 1.
            assertEquals(3, dao.getMenuItemCartCounts(1))
            assertEquals(7, dao.getRestaurantId())
            // the plain line is the one without an add-on ("" counts as none)
            val plain = dao.getCartMenuItem(1, "Regular")!!
            assertNull(plain.addon_name)
            // An empty add-on name is stored as it is, not turned into null.
            assertEquals("", dao.getCartMenuItem(2, "Large")!!.addon_name)
            plain.quantity = 3
            plain.total = 15f
            dao.update(plain)
            // The plain line's new quantity of 3 plus the Cheese line's 1 gives 4.
            assertEquals(4, dao.getMenuItemCartCounts(1))
            dao.delete(dao.getCartItem(plain.cartItemId)!!)
            // After the plain line is deleted, only the Cheese line is left for menu 1.
            assertEquals(listOf("Cheese"), dao.getMenuVariantItem(1).map { it.addon_name })
            dao.nukeTable()
            assertEquals(0, dao.getAll().size)
        }
    }
}
