/*
 * Runs a coroutine body in two steps tracked by label. Step 0 inserts cartItem through the cart
 * DAO, wraps onDissmissMenuDialog in a MenuDetailBottomSheetInsertUpdate1_1_1, and hands it with
 * mainDispatcher to sj.h_2.D0. If that call returns the suspended marker, the body returns it and
 * later resumes at label 1, which only passes the resume value to sj.h_2.x0. create copies the
 * three captured values into a fresh instance, and invoke runs that instance from step 0.
 */
package com.alvarix.ui.menu_detail

import com.alvarix.local.dao.CartItemDao
import com.alvarix.local.database.AppDatabase
import com.alvarix.model.CartItem
import kl.a0_2
import kl.k0_2
import kl.p1_2
import nk.x_2
import pl.o_2
import ql.d_2
import sk.a_2
import tk.e_2
import tk.h_2
import zk.c_2

@e_2(c = "com.alvarix.ui.menu_detail.MenuDetailBottomSheetKt\$insertUpdateDataBase\$1\$1", f = "MenuDetailBottomSheet.kt", l = [1210], m = "invokeSuspend")
internal class MenuDetailBottomSheetInsertUpdate1_1(private val appdataBase: AppDatabase?, private val cartItem: CartItem, private val onDissmissMenuDialog: c_2<Boolean, x_2>, continuation: rk.e_2<in MenuDetailBottomSheetInsertUpdate1_1>?) : h_2(2, continuation as rk.e_2<Any?>?), zk.e_2<a0_2, rk.e_2<in x_2>, Any?> {
	/**
	 * It holds 0 before the first run and 1 after the dismiss hand-off; any other value reaching
	 * invokeSuspend throws.
	 */
	private var label: Int = 0

	public override fun invokeSuspend(o: Any?): Any? {
		val suspended = a_2.v
		when (label) {
			0 -> {
				sj.h_2.x0(o)
				val dao: CartItemDao? = appdataBase?.cartDao()
				// Both appdataBase and its DAO must be non-null here, since !! throws before the
				// dismiss block is ever built.
				dao!!.insertAll(cartItem)
				val defaultDispatcher: d_2 = k0_2.a
				val mainDispatcher: p1_2 = o_2.a
				// Dismiss the dialog on the main thread after the insert.
				val dismissBlock = MenuDetailBottomSheetInsertUpdate1_1_1(onDissmissMenuDialog, null)
				// The label is set before the hand-off, so a resume enters branch 1 and never
				// repeats the insert.
				label = 1
				if (sj.h_2.D0(mainDispatcher, dismissBlock, this) === suspended) {
					return suspended
				}
			}
			1 -> sj.h_2.x0(o)
			else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
		}
		return x_2.a
	}

	override fun invoke(scope: a0_2, continuation: rk.e_2<in x_2>): Any? {
		// Each invoke goes through create, so a run never reuses this instance's label.
		return (create(scope, continuation) as MenuDetailBottomSheetInsertUpdate1_1).invokeSuspend(x_2.a)
	}

	override fun create(o: Any?, continuation: rk.e_2<*>): rk.e_2<x_2> {
		return MenuDetailBottomSheetInsertUpdate1_1(appdataBase, cartItem, onDissmissMenuDialog, continuation as rk.e_2<in MenuDetailBottomSheetInsertUpdate1_1>)
	}
}
