package com.alvarix.ui.menu_detail

import a5.d_2
import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement
import c0.f1_2
import c0.i1_2
import c0.k_2
import c0.o_2
import c0.r_2
import c0.w_2
import c1.c_2
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.Menu
import com.alvarix.model.Variant
import com.alvarix.ui.booking.StringOutlines
import com.alvarix.ui.common_widget.CommonWidgetKt
import com.alvarix.ui.theme.ColorKt
import com.alvarix.ui.theme.TypeKt
import com.alvarix.utils.ExtensionsKt
import h1.e_2
import h1.n_2
import j0.h_2
import j0.i_2
import kl.b0_2
import kl.k0_2
import kotlin.jvm.internal.m_2
import nk.x_2
import p2.e0_2
import p2.s_2
import r1.b_2
import app.scaffold.c4_2
import app.scaffold.m1_2
import app.scaffold.o1_2
import u0.a0_2
import u0.a1_2
import u0.d1
import u0.g1_2
import u0.j2_2
import u0.l_2
import u0.p1_2
import u0.p_2
import zk.a_2
import zk.f_2

/**
 * Content lambda for the sheet's bottom row. It holds the values read and written by the quantity
 * counter, the price button and the cart insert.
 */
internal class MenuDetailBottomSheet7_1_6(private val modifier: n_2, private val selectedQty: d1, private val itemTotal: a1_2, private val originalPrice: a1_2, private val addOnTotal: d1, private val itemPrice: a1_2, private val context: Context, private val finalVariant: d1, private val selectedVariant: d1, private val addonName: d1, private val mainAddonString: d1, private val insertItemToDB: d1, private val menuItem: d1, private val baseViewModel: BaseViewModel, private val onDismiss: a_2<x_2>, private val onDismissResult: a_2<x_2>) : m_2<Any?>(3), f_2<Any?, Any?, Any?, Any?> {
	/**
	 * Generic entry point: it casts to scope, composer and change flags, and always returns x_2.a.
	 */
	override fun invoke(o: Any?, o2: Any?, o3: Any?): Any {
		invoke(o as w_2, o2 as l_2, (o3 as Number).toInt())
		return x_2.a
	}

	fun invoke(scope: w_2, composer: l_2, changed: Int) {
		// Skip recomposition when the card scope is unchanged.
		if (((if ((changed and 0xe) == 0) changed or (if ((composer as p_2).g(scope)) 4 else 2) else changed) and 0x5b) == 18) {
			// If the low bits (0xe) are zero, the scope is probed with g: 4 on change, 2
			// otherwise. For example, changed=16 with no change gives 18, and 18 and 0x5b is 18,
			// so the body is skipped when G() is true.
			val skipComposer = composer as p_2
			if (skipComposer.G()) {
				skipComposer.V()
				return
			}
		}
		val horizontalAlignment: e_2 = w9.n_2.L
		val fillModifier: n_2 = androidx.compose.foundation.layout.e_2.g((scope as c0.x_2).b(modifier, horizontalAlignment))
		val padding12 = 12f
		val padding16 = 16f
		val rowModifier: n_2 = androidx.compose.foundation.layout.a_2.v(fillModifier, padding16, padding12)
		val verticalAlignment: h1.f_2 = w9.n_2.I
		val rowArrangement: c0.f_2 = k_2.g
		val composerImpl = composer as p_2

		// Outer row: quantity counter, spacer and "Add" button.
		composerImpl.b0(693286680)
		val rowPolicy: f1_2 = i1_2.a(rowArrangement, verticalAlignment, composerImpl, 54)
		composerImpl.b0(-1323940314)
		val rowKeyHash = composerImpl.P
		val rowLocals: p1_2 = composerImpl.n()
		val nodeConstructor: o1_2 = d2.f_2.b
		val rowContent: c_2 = androidx.compose.ui.layout.a_2.j(rowModifier)
		// This is computed once and checked again before each of the three nodes below. A mismatch
		// calls b0_2.P() and throws NullPointerException.
		val hasApplier = composerImpl.a is u0.e_2
		if (!hasApplier) {
			b0_2.P()
			throw NullPointerException()
		}
		composerImpl.e0()
		if (composerImpl.O) {
			composerImpl.m(nodeConstructor)
		} else {
			composerImpl.n0()
		}
		val setMeasurePolicy: c4_2 = d2.f_2.f
		y6.n_2.a0(composerImpl, rowPolicy, setMeasurePolicy)
		val setLocals: c4_2 = d2.f_2.e
		y6.n_2.a0(composerImpl, rowLocals, setLocals)
		val setKeyHash: c4_2 = d2.f_2.i
		// The key hash is written only when O is set or the stored value differs, so an unchanged
		// key causes no write.
		if (composerImpl.O || composerImpl.Q() != rowKeyHash) {
			g1_2.r(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
		}
		g1_2.q(0, rowContent, j2_2(composerImpl), composerImpl, 2058660585)

		// Quantity counter with minus and plus icons.
		val border: y.b0_2 = androidx.compose.foundation.a_2.a(1f, ColorKt.getMateBlack())
		val cornerSize = 40f
		val pillShape: h_2 = i_2.a(cornerSize)
		val counterModifier: n_2 = androidx.compose.foundation.a_2.k(androidx.compose.foundation.layout.a_2.v(androidx.compose.foundation.layout.e_2.b(androidx.compose.foundation.a_2.i(border.a,
				modifier, border.b, pillShape), 90f, 0.0f, 2), padding12, 8f), null, null, false, null,
				`MenuDetailBottomSheetKt$MenuDetailBottomSheet$7$1$6$1$1`.INSTANCE, 28)
		val counterArrangement: c0.f_2 = k_2.e
		composerImpl.b0(693286680)
		val counterPolicy: f1_2 = i1_2.a(counterArrangement, verticalAlignment, composerImpl, 54)
		composerImpl.b0(-1323940314)
		val counterKeyHash = composerImpl.P
		val counterLocals: p1_2 = composerImpl.n()
		val counterContent: c_2 = androidx.compose.ui.layout.a_2.j(counterModifier)
		if (!hasApplier) {
			b0_2.P()
			throw NullPointerException()
		}
		composerImpl.e0()
		if (composerImpl.O) {
			composerImpl.m(nodeConstructor)
		} else {
			composerImpl.n0()
		}
		y6.n_2.a0(composerImpl, counterPolicy, setMeasurePolicy)
		y6.n_2.a0(composerImpl, counterLocals, setLocals)
		if (composerImpl.O || composerImpl.Q() != counterKeyHash) {
			g1_2.r(counterKeyHash, composerImpl, counterKeyHash, setKeyHash)
		}
		g1_2.q(0, counterContent, j2_2(composerImpl), composerImpl, 2058660585)
		val minusIcon: b_2 = y6.n_2.T(R.drawable.ic_minus, composerImpl, 0)
		val emptyModifier: h1.k_2 = h1.k_2.v
		val iconSize = 18f
		val sizedMinus: n_2 = androidx.compose.foundation.layout.e_2.p(emptyModifier, iconSize)
		val iconPadding = 5f
		val minusModifier: n_2 = androidx.compose.foundation.layout.a_2.u(sizedMinus, iconPadding)
		// The minus handler is cached and rebuilt only when one of these five values reports a
		// change, or when nothing is stored yet (Q returns the empty marker).
		val minusKeys = arrayOf<Any?>(selectedQty, itemTotal, originalPrice, addOnTotal, itemPrice)
		composerImpl.b0(-568225417)
		var minusChanged = false
		// Non-short-circuit `or` makes g run on all five keys on every pass, even after a change
		// is found.
		for (index in 0 until 5) {
			minusChanged = minusChanged or composerImpl.g(minusKeys[index])
		}
		var onMinus = composerImpl.Q()
		val empty: gd.e_2 = z6.a_2.D
		if (minusChanged || onMinus === empty) {
			onMinus = `MenuDetailBottomSheetKt$MenuDetailBottomSheet$7$1$6$1$2$1$1`(selectedQty, itemTotal, originalPrice, addOnTotal, itemPrice)
			composerImpl.k0(onMinus)
		}
		composerImpl.r(false)
		m1_2.a(minusIcon, null, androidx.compose.foundation.a_2.l(minusModifier, false, null, onMinus as a_2<x_2>, 7), 0L, composerImpl, 56, 8)
		val gap = 4f
		androidx.compose.foundation.layout.a_2.e(androidx.compose.foundation.layout.e_2.s(emptyModifier, gap), composerImpl)
		// Quantities below ten are shown with a leading zero.
		val quantityText = if (MenuDetailBottomSheetKt.`MenuDetailBottomSheet$lambda$10`(selectedQty) < 10)
			// Any value under 10 takes this branch: 3 shows as "03" and 0 as "00".
			StringOutlines.concat("0", MenuDetailBottomSheetKt.`MenuDetailBottomSheet$lambda$10`(selectedQty))
		else
			MenuDetailBottomSheetKt.`MenuDetailBottomSheet$lambda$10`(selectedQty).toString()
		val gilroyNormalFont: s_2 = TypeKt.getGilroyNormalFont()
		CommonWidgetKt.CommonTextViewSize14_WSYZhkU(androidx.compose.foundation.layout.a_2.w(emptyModifier, gap, 0.0f, 2), quantityText, 0L,
				null, 0L, 0L, 0, gilroyNormalFont, 3, null, 0, composerImpl, 12582918, 0, 1660)
		androidx.compose.foundation.layout.a_2.e(androidx.compose.foundation.layout.e_2.s(emptyModifier, gap), composerImpl)
		val plusIcon: b_2 = y6.n_2.T(R.drawable.ic_plus, composerImpl, 0)
		val plusModifier: n_2 = androidx.compose.foundation.layout.a_2.u(androidx.compose.foundation.layout.e_2.p(emptyModifier, iconSize), iconPadding)
		// These are the same five keys as the minus handler. Keep both lists in step with the
		// arguments each handler captures.
		val plusKeys = arrayOf<Any?>(selectedQty, itemTotal, originalPrice, addOnTotal, itemPrice)
		composerImpl.b0(-568225417)
		var plusChanged = false
		for (index in 0 until 5) {
			plusChanged = plusChanged or composerImpl.g(plusKeys[index])
		}
		var onPlus = composerImpl.Q()
		if (plusChanged || onPlus === empty) {
			onPlus = `MenuDetailBottomSheetKt$MenuDetailBottomSheet$7$1$6$1$2$2$1`(selectedQty, itemTotal, originalPrice, addOnTotal, itemPrice)
			composerImpl.k0(onPlus)
		}
		composerImpl.r(false)
		m1_2.a(plusIcon, null, androidx.compose.foundation.a_2.l(plusModifier, false, null, onPlus as a_2<x_2>, 7), 0L, composerImpl, 56, 8)
		// Closes the counter row opened above. The outer row stays open for the margin and button.
		g1_2.C(composerImpl, false, true, false, false)
		CommonWidgetKt.MarginHorizontal(30, composerImpl, 6)

		// "Add" button showing the price.
		val clippedModifier: n_2 = androidx.compose.ui.draw.a_2.b(modifier, i_2.a(cornerSize))
		// Built fresh on every pass, unlike the counter handlers, which are cached.
		val onAdd = `MenuDetailBottomSheetKt$MenuDetailBottomSheet$7$1$6$1$3`(context, finalVariant, selectedQty, selectedVariant, addonName, mainAddonString, insertItemToDB)
		val clickableAdd: n_2 = androidx.compose.foundation.a_2.l(clippedModifier, false, null, onAdd, 7)
		val weight = 1.0f
		// The weight must be above zero. With the constant 1.0 this check never throws.
		if (!(1.0f > 0.0)) {
			val message = d_2.k("invalid weight ", 1.0f, "; must be greater than zero")
			throw IllegalArgumentException(message.toString())
		}
		// Weight 1 with fill=true gives the button the row width left after the counter and the 30
		// margin. Weights above Float.MAX_VALUE are clamped.
		val addButtonModifier: n_2 = androidx.compose.foundation.layout.a_2.w(androidx.compose.foundation.a_2.e(androidx.compose.foundation.layout.a_2.o(clickableAdd.then(LayoutWeightElement(if (1.0f
				> Float.MAX_VALUE) Float.MAX_VALUE else weight, true)), 1), ColorKt.getPrimaryColor(), i_2.a(cornerSize)), padding16, 0.0f,
				2)
		composerImpl.b0(733328855)
		val boxPolicy: r_2 = o_2.c(w9.n_2.y, false, composerImpl, 0)
		composerImpl.b0(-1323940314)
		val boxKeyHash = composerImpl.P
		val boxLocals: p1_2 = composerImpl.n()
		val boxConstructor: o1_2 = d2.f_2.b
		val boxContent: c_2 = androidx.compose.ui.layout.a_2.j(addButtonModifier)
		if (!hasApplier) {
			b0_2.P()
			throw NullPointerException()
		}
		composerImpl.e0()
		if (composerImpl.O) {
			composerImpl.m(boxConstructor)
		} else {
			composerImpl.n0()
		}
		y6.n_2.a0(composerImpl, boxPolicy, d2.f_2.f)
		y6.n_2.a0(composerImpl, boxLocals, d2.f_2.e)
		val boxSetKeyHash: c4_2 = d2.f_2.i
		if (composerImpl.O || composerImpl.Q() != boxKeyHash) {
			g1_2.r(boxKeyHash, composerImpl, boxKeyHash, boxSetKeyHash)
		}
		g1_2.q(0, boxContent, j2_2(composerImpl), composerImpl, 2058660585)
		val boxScope = androidx.compose.foundation.layout.b_2.a
		val addColor = ColorKt.getWhite()
		val addWeight = e0_2(500)
		val fredokaNormalFont: s_2 = TypeKt.getFredokaNormalFont()
		CommonWidgetKt.CommonTextViewSize14_WSYZhkU(androidx.compose.foundation.layout.a_2.w(boxScope.a(modifier, w9.n_2.B), 0.0f,
				padding12, 1), "Add", 0L, addWeight, addColor, 0L, 0, fredokaNormalFont, 0, null, 0, composerImpl, 12610608, 0, 1892)
		val companion = MyApp.Companion
		// Item total when set, otherwise the item price.
		val priceText = d_2.m(d_2.j(companion),
				ExtensionsKt.format(if (MenuDetailBottomSheetKt.`MenuDetailBottomSheet$lambda$20`(itemTotal) > 0.0f)
					MenuDetailBottomSheetKt.`MenuDetailBottomSheet$lambda$20`(itemTotal)
				else
					MenuDetailBottomSheetKt.`MenuDetailBottomSheet$lambda$23`(itemPrice)))
		val priceColor = ColorKt.getWhite()
		val priceWeight = e0_2(500)
		val priceFont: s_2 = TypeKt.getFredokaNormalFont()
		CommonWidgetKt.CommonTextViewSize14_WSYZhkU(boxScope.a(modifier, w9.n_2.D), priceText, 0L, priceWeight, priceColor, 0L, 0,
				priceFont, 0, null, 0, composerImpl, 12610560, 0, 1892)
		// The first call ends the Add box and the second ends the outer row. They must pair with
		// the b0 openings above.
		g1_2.C(composerImpl, false, true, false, false)
		g1_2.C(composerImpl, false, true, false, false)

		// Store the selection in the cart database once requested.
		if (MenuDetailBottomSheetKt.`MenuDetailBottomSheet$lambda$35`(insertItemToDB)) {
			// The coroutine scope is created only when the slot holds the empty marker, then kept
			// across recompositions.
			val remembered = g1_2.i(composerImpl, 773894976, -723523240)
			val scopeHolder = (if (remembered === empty) g1_2.o(h7.f_2.r(composerImpl), composerImpl) else remembered) as a0_2
			composerImpl.r(false)
			val coroutineScope: kl.a0_2 = scopeHolder.v
			composerImpl.r(false)
			sj.h_2.d0(coroutineScope, k0_2.b, 0, `MenuDetailBottomSheetKt$MenuDetailBottomSheet$7$1$6$2`(null), 2)
			val variant: Variant? = MenuDetailBottomSheetKt.`MenuDetailBottomSheet$lambda$44`(selectedVariant)
			val menu: Menu? = MenuDetailBottomSheetKt.`MenuDetailBottomSheet$lambda$7`(menuItem)
			val addon = MenuDetailBottomSheetKt.`MenuDetailBottomSheet$lambda$47`(addonName)
			val mainAddon = MenuDetailBottomSheetKt.`MenuDetailBottomSheet$lambda$50`(mainAddonString)
			val addOnPrice = MenuDetailBottomSheetKt.`MenuDetailBottomSheet$lambda$29`(addOnTotal)
			// menuItem must be non-null whenever insertItemToDB is true, or !! throws
			// NullPointerException. This block runs again on every recomposition while
			// insertItemToDB stays true.
			MenuDetailBottomSheetKt.insertUpdateDataBase(variant, menu!!, addon,
					MenuDetailBottomSheetKt.`MenuDetailBottomSheet$lambda$10`(selectedQty), mainAddon, addOnPrice,
					companion.appdataBase(),
					`MenuDetailBottomSheetKt$MenuDetailBottomSheet$7$1$6$3`(baseViewModel, onDismiss,
					onDismissResult, insertItemToDB), composerImpl, 72)
		}
	}
}
