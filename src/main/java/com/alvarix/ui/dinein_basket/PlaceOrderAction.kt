/*
 * PlaceOrderAction hands a new PlaceOrderNavigation, with no completion, to sj.h_2.d0 together
 * with the scope, then registers PlaceOrderCompletion on the returned m1_2. PlaceOrderNavigation
 * carries the navController. Each invoke builds a fresh instance through create, so every run
 * starts with label 0.
 */
package com.alvarix.ui.dinein_basket

import com.alvarix.ui.app_navigation.NavigationItem
import kl.a0_2
import kl.m1_2
import nk.x_2
import tk.h_2
import w4.o_2

/**
 * Launches the navigation to the order confirmation screen in the given scope.
 */
internal class PlaceOrderAction(
    private val scope: a0_2,
    private val navController: o_2?,
) : () -> Unit {
    override fun invoke() {
        (sj.h_2.d0(scope, null, 0, PlaceOrderNavigation(navController, null), 3) as m1_2)
            .L(PlaceOrderCompletion)
    }
}

/**
 * Coroutine body that navigates to the order confirmation route.
 */
internal class PlaceOrderNavigation(
    private val navController: o_2?,
    completion: rk.e_2<in PlaceOrderNavigation>?,
) : h_2(2, completion as rk.e_2<*>?), (a0_2, rk.e_2<in x_2>) -> Any? {
    private var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        sj.h_2.x0(result)
        val controller = navController
        // With a null navController the body navigates nowhere but still returns x_2.a normally.
        if (controller != null) {
            o_2.o(controller, NavigationItem.ORDER_CONFIRMATION.route, null, 6)
        }
        return x_2.a
    }

    override fun invoke(scope: a0_2, completion: rk.e_2<in x_2>): Any? =
        (create(scope, completion) as PlaceOrderNavigation).invokeSuspend(x_2.a)

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: rk.e_2<*>): rk.e_2<x_2> =
        PlaceOrderNavigation(navController, completion as rk.e_2<in PlaceOrderNavigation>)
}
