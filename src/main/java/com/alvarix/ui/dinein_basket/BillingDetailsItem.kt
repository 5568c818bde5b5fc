package com.alvarix.ui.dinein_basket

import androidx.compose.foundation.layout.e_2
import androidx.compose.foundation.lazy.a_2
import c0.i1_2
import c0.v
import c1.d_2
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonWidgetKt
import com.alvarix.ui.theme.ColorKt
import com.alvarix.ui.theme.TypeKt
import h1.k_2
import h1.n_2
import j0.i_2
import kl.b0_2
import l9.h_2
import o1.t_2
import p2.e0_2
import u0.d1
import u0.g1_2
import u0.j2_2
import u0.l_2
import u0.p_2

/**
 * Lazy list item with the billing details card and the optional comments field.
 */
internal class BillingDetailsItem(
    private val modifier: n_2,
    private val instructionsText: d1,
) : (a_2, l_2, Int) -> Unit {
    override fun invoke(
        itemScope: a_2,
        composer: l_2,
        changed: Int,
    ) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0x51) == 16) {
            val skippingComposer = composer as p_2
            if (skippingComposer.G()) {
                skippingComposer.V()
                return
            }
        }
        val billingDetails = kotlin.jvm.internal.l_2.z(R.string.billing_details, composer)
        val titleSize = h_2.C(20)
        val gilroyNormalFont = TypeKt.getGilroyNormalFont()
        val boldWeight = e0_2(700)
        val modifier = this.modifier
        val horizontalPadding = 20f
        val verticalPadding = 16f
        CommonWidgetKt.CommonTextViewSize16_uDaE0_U(
            androidx.compose.foundation.layout.a_2.v(modifier, horizontalPadding, verticalPadding),
            billingDetails,
            titleSize,
            boldWeight,
            0L,
            gilroyNormalFont,
            0,
            null,
            composer,
            200064,
            208,
        )
        val cardElevation = h7.f_2.l(0, composer, 62)
        val cardShape = i_2.a(verticalPadding)
        val emptyModifier = k_2.v
        wd.a_2.k(
            androidx.compose.foundation.layout.a_2.v(e_2.g(emptyModifier), horizontalPadding, 6f),
            cardShape,
            h7.f_2.k(t_2.c, composer, 6),
            cardElevation,
            null,
            d_2.b(composer, 1010478967, BillingDetailsTitle(modifier)),
            composer,
            196614,
            16,
        )
        androidx.compose.foundation.layout.a_2.e(e_2.h(modifier, verticalPadding), composer)
        val columnModifier = androidx.compose.foundation.a_2.f(modifier, ColorKt.getWhite())
        val instructionsText = this.instructionsText
        val composerImpl = composer as p_2

        // Column
        composerImpl.b0(-483455358)
        val columnPolicy = v.a(c0.k_2.c, w9.n_2.K, composerImpl, 0)
        composerImpl.b0(-1323940314)
        val columnKeyHash = composerImpl.P
        val columnLocals = composerImpl.n()
        val nodeConstructor = d2.f_2.b
        val columnContent = androidx.compose.ui.layout.a_2.j(columnModifier)
        // This is checked once here and the row below reuses the result, so a wrong applier type
        // throws NullPointerException before any node work.
        val validApplier = composerImpl.a is u0.e_2
        if (!validApplier) {
            b0_2.P()
            throw NullPointerException()
        }
        composerImpl.e0()
        if (composerImpl.O) {
            composerImpl.m(nodeConstructor)
        } else {
            composerImpl.n0()
        }
        val setMeasurePolicy = d2.f_2.f
        y6.n_2.a0(composerImpl, columnPolicy, setMeasurePolicy)
        val setLocals = d2.f_2.e
        y6.n_2.a0(composerImpl, columnLocals, setLocals)
        val setCompositeKeyHash = d2.f_2.i
        // The key hash is written only while composerImpl.O is set or when the stored value
        // differs from columnKeyHash, so an unchanged value is not rewritten.
        if (composerImpl.O || composerImpl.Q() != columnKeyHash) {
            g1_2.r(columnKeyHash, composerImpl, columnKeyHash, setCompositeKeyHash)
        }
        g1_2.q(0, columnContent, j2_2(composerImpl), composerImpl, 2058660585)

        // Row with the comments title and the save action
        val verticalAlignment = w9.n_2.I
        val horizontalArrangement = c0.k_2.h
        composerImpl.b0(693286680)
        val rowPolicy = i1_2.a(horizontalArrangement, verticalAlignment, composerImpl, 54)
        composerImpl.b0(-1323940314)
        val rowKeyHash = composerImpl.P
        val rowLocals = composerImpl.n()
        val rowContent = androidx.compose.ui.layout.a_2.j(emptyModifier)
        if (!validApplier) {
            b0_2.P()
            throw NullPointerException()
        }
        composerImpl.e0()
        if (composerImpl.O) {
            composerImpl.m(nodeConstructor)
        } else {
            composerImpl.n0()
        }
        y6.n_2.a0(composerImpl, rowPolicy, setMeasurePolicy)
        y6.n_2.a0(composerImpl, rowLocals, setLocals)
        if (composerImpl.O || composerImpl.Q() != rowKeyHash) {
            g1_2.r(rowKeyHash, composerImpl, rowKeyHash, setCompositeKeyHash)
        }
        g1_2.q(0, rowContent, j2_2(composerImpl), composerImpl, 2058660585)
        val extraComments = kotlin.jvm.internal.l_2.z(R.string.extra_comments_optional, composerImpl)
        val commentsTitleSize = h_2.C(20)
        val commentsFont = TypeKt.getGilroyNormalFont()
        val commentsWeight = e0_2(700)
        // This uses the same size (20), weight (700), font and padding as the billing details
        // title, so both headings match.
        CommonWidgetKt.CommonTextViewSize16_uDaE0_U(
            androidx.compose.foundation.layout.a_2.v(modifier, horizontalPadding, verticalPadding),
            extraComments,
            commentsTitleSize,
            commentsWeight,
            0L,
            commentsFont,
            0,
            null,
            composerImpl,
            200064,
            208,
        )
        composerImpl.b0(298568737)
        // The save action appears only while the instructions text is non-empty. An empty string,
        // including a cleared field, leaves just the title in the row.
        if (DineInBasketKt.getInstructionsText(instructionsText).length > 0) {
            val save = kotlin.jvm.internal.l_2.z(R.string.save, composerImpl)
            val primaryColor = ColorKt.getPrimaryColor()
            val mediumWeight = e0_2(500)
            CommonWidgetKt.CommonTextViewSize16_uDaE0_U(
                androidx.compose.foundation.a_2.l(modifier, false, null, SaveClick, 7),
                save,
                0L,
                mediumWeight,
                primaryColor,
                null,
                0,
                null,
                composerImpl,
                27648,
                228,
            )
        }
        g1_2.C(composerImpl, false, false, true, false)
        composerImpl.r(false)

        val textFieldModifier = androidx.compose.foundation.a_2.e(
            e_2.h(e_2.g(androidx.compose.foundation.layout.a_2.w(modifier, verticalPadding, 0.0f, 2)), 150f),
            ColorKt.getOffWhite(),
            i_2.a(horizontalPadding),
        )
        val typeHere = kotlin.jvm.internal.l_2.z(R.string.type_here, composerImpl)
        // This is read from the state on every call, so the field always shows the latest value
        // stored by InstructionsTextChange.
        val currentText = DineInBasketKt.getInstructionsText(instructionsText)
        // Remembered value-change callback keyed on the text state
        composerImpl.b0(1157296644)
        val stateChanged = composerImpl.g(instructionsText)
        // A new InstructionsTextChange is built only when instructionsText differs from the one
        // seen last time or the stored value is z6.a_2.D. Otherwise the stored instance is passed
        // to the text field again.
        var onValueChange = composerImpl.Q()
        if (stateChanged || onValueChange === z6.a_2.D) {
            onValueChange = InstructionsTextChange(instructionsText)
            composerImpl.k0(onValueChange)
        }
        composerImpl.r(false)
        @Suppress("UNCHECKED_CAST")
        CommonWidgetKt.CommonTextField1_STznTW8(
            textFieldModifier,
            typeHere,
            currentText,
            false,
            false,
            false,
            0L,
            0L,
            null,
            null,
            null,
            null,
            null,
            onValueChange as (String) -> Unit,
            composerImpl,
            24576,
            0,
            8168,
        )
        androidx.compose.foundation.layout.a_2.e(e_2.h(modifier, verticalPadding), composerImpl)
        // These closing calls end the column opened at the top and must stay after the last
        // spacer. Content placed below them falls outside the column.
        composerImpl.r(false)
        composerImpl.r(true)
        composerImpl.r(false)
        composerImpl.r(false)
    }
}

/**
 * Stores the typed comments text in the instructions state.
 */
internal class InstructionsTextChange(
    private val instructionsText: d1,
) : (String) -> Unit {
    override fun invoke(text: String) {
        // Each new value overwrites the stored text. Clearing the field stores an empty string,
        // which hides the save action.
        DineInBasketKt.setInstructionsText(instructionsText, text)
    }
}
