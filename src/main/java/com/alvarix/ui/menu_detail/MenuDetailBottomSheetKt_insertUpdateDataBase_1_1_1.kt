/*
 * Runs a coroutine body with a single step, driven by MenuDetailBottomSheetInsertUpdate1_1 after
 * its cart insert. On the first invokeSuspend it passes the resume value to sj.h_2.x0, calls
 * onDissmissMenuDialog with true and returns x_2.a. It never suspends, so label stays 0, and any
 * other label throws. invoke builds a fresh copy through create and runs it at once.
 */
package com.alvarix.ui.menu_detail

import kl.a0_2
import nk.x_2
import sk.a_2
import tk.e_2
import tk.h_2
import zk.c_2

@e_2(c = "com.alvarix.ui.menu_detail.MenuDetailBottomSheetKt\$insertUpdateDataBase\$1\$1\$1", f = "MenuDetailBottomSheet.kt", l = [], m = "invokeSuspend")
internal class MenuDetailBottomSheetInsertUpdate1_1_1(private val onDissmissMenuDialog: c_2<Boolean, x_2>, continuation: rk.e_2<in MenuDetailBottomSheetInsertUpdate1_1_1>?) : h_2(2, continuation as rk.e_2<Any?>?), zk.e_2<a0_2, rk.e_2<in x_2>, Any?> {
	private var label: Int = 0

	public override fun invokeSuspend(o: Any?): Any? {
		val suspended = a_2.v
		when (label) {
			0 -> {
				sj.h_2.x0(o)
				// Because this block is built only after insertAll returns, the callback receives
				// true only once the cart row has been written.
				onDissmissMenuDialog.invoke(true)
			}
			else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
		}
		return x_2.a
	}

	override fun invoke(scope: a0_2, continuation: rk.e_2<in x_2>): Any? {
		// A new instance with label 0 is made for every invoke, so the callback fires once per
		// invoke.
		return (create(scope, continuation) as MenuDetailBottomSheetInsertUpdate1_1_1).invokeSuspend(x_2.a)
	}

	override fun create(o: Any?, continuation: rk.e_2<*>): rk.e_2<x_2> {
		return MenuDetailBottomSheetInsertUpdate1_1_1(onDissmissMenuDialog, continuation as rk.e_2<in MenuDetailBottomSheetInsertUpdate1_1_1>)
	}
}
