package com.alvarix.ui.password_success

import a5.d_2
import c0.v
import com.alvarix.R
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.CommonWidgetKt
import com.alvarix.ui.theme.getPrimaryColor
import com.alvarix.ui.theme.getFredokaNormalFont
import com.alvarix.ui.theme.getGilroyNormalFont
import h1.k_2
import h1.n_2
import kl.b0_2
import l9.h_2
import p2.e0_2
import app.scaffold.n7_2
import u0.g1_2
import u0.j2_2
import u0.l_2
import u0.p_2
import v2.i_2
import w4.f0_2
import w4.o_2
import w4.s0_2

/**
 * Shown after a password change. The back-to-sign-in button leads to login. fromBasket is only
 * forwarded to the restart call.
 */
fun ChangePasswordSuccess(
    navController: o_2,
    fromBasket: Boolean,
    modifier: n_2?,
    composer: l_2?,
    changed: Int,
    defaults: Int,
) {
    val composerImpl = composer as p_2
    // Opens a restart group. The scope read near the end depends on this group being closed there.
    composerImpl.c0(574877136)
    val emptyModifier = k_2.v
    // Bit 4 of the defaults mask means no modifier was passed
    val screenModifier = if (defaults and 4 != 0) emptyModifier else modifier
    val verticalArrangement = c0.k_2.e
    val horizontalAlignment = w9.n_2.L

    // Column layout
    composerImpl.b0(-483455358)
    val measurePolicy = v.a(verticalArrangement, horizontalAlignment, composerImpl, 54)
    composerImpl.b0(-1323940314)
    val compositeKeyHash = composerImpl.P
    val localMap = composerImpl.n()
    val constructor = d2.f_2.b
    // The content is built from emptyModifier, not screenModifier. This keeps the caller's
    // modifier off the column itself. Only the title, message and button get it, each with its own
    // top offset of 32, 8 and 31.
    val content = androidx.compose.ui.layout.a_2.j(emptyModifier)
    // Layout nodes can only be emitted into the expected applier. Any other applier throws here
    // before a node is inserted.
    if (composerImpl.a !is u0.e_2) {
        b0_2.P()
        throw NullPointerException()
    }
    composerImpl.e0()
    // On first insertion a new layout node is created. On recomposition the existing node is
    // reused.
    if (composerImpl.O) {
        composerImpl.m(constructor)
    } else {
        composerImpl.n0()
    }
    y6.n_2.a0(composerImpl, measurePolicy, d2.f_2.f)
    y6.n_2.a0(composerImpl, localMap, d2.f_2.e)
    val setCompositeKeyHash = d2.f_2.i
    // The key hash is only written on insertion or when it differs from the stored one.
    if (composerImpl.O || composerImpl.Q() != compositeKeyHash) {
        g1_2.r(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
    }
    g1_2.q(0, content, j2_2(composerImpl), composerImpl, 2058660585)

    androidx.compose.foundation.a_2.c(
        y6.n_2.T(R.drawable.ic_round_tick, composerImpl, 0),
        "",
        null,
        null,
        null,
        0.0f,
        null,
        composerImpl,
        56,
        124,
    )

    val title = kotlin.jvm.internal.l_2.z(R.string.password_changed, composerImpl)
    val fontWeight = e0_2(500)
    val fontSize = h_2.C(24)
    val fredokaNormalFont = getFredokaNormalFont()
    n7_2.b(
        title,
        androidx.compose.foundation.layout.e_2.g(
            androidx.compose.foundation.layout.a_2.y(screenModifier, 0.0f, 32f, 0.0f, 0.0f, 13),
        ),
        0L,
        fontSize,
        null,
        fontWeight,
        fredokaNormalFont,
        0L,
        null,
        i_2(3),
        0L,
        0,
        false,
        0,
        0,
        null,
        null,
        composerImpl,
        1772544,
        0,
        130452,
    )

    val gilroyNormalFont = getGilroyNormalFont()
    val message = kotlin.jvm.internal.l_2.z(R.string.password_change_msg, composerImpl)
    CommonWidgetKt.CommonTextViewSize14_WSYZhkU(
        androidx.compose.foundation.layout.a_2.y(screenModifier, 0.0f, 8f, 0.0f, 0.0f, 13),
        message,
        0L,
        null,
        0L,
        0L,
        0,
        gilroyNormalFont,
        0,
        null,
        0,
        composerImpl,
        12582912,
        0,
        1916,
    )

    // Go to login and drop this screen from the back stack
    val onClick = {
        val route = NavigationItem.Login.route
        navController.n(
            { navOptions: f0_2 ->
                val popUpToRoute = NavigationItem.CHANGE_PASSWORD_SUCCESS.route
                // The pop includes the success route itself, so pressing back from login cannot
                // land here.
                navOptions.a({ popUpTo: s0_2 -> popUpTo.a = true }, popUpToRoute)
            },
            route,
        )
    }
    val buttonModifier = androidx.compose.foundation.layout.e_2.h(
        androidx.compose.foundation.layout.e_2.g(
            androidx.compose.foundation.layout.a_2.w(
                androidx.compose.foundation.layout.a_2.y(screenModifier, 0.0f, 31f, 0.0f, 0.0f, 13),
                20f,
                0.0f,
                2,
            ),
        ),
        50f,
    )
    val buttonShape = j0.i_2.a(40)
    y6.n_2.e(
        onClick,
        androidx.compose.foundation.a_2.e(buttonModifier, getPrimaryColor(), buttonShape),
        false,
        null,
        null,
        null,
        null,
        null,
        null,
        ChangePasswordSuccessButtonLabel,
        composerImpl,
        805306368,
        508,
    )

    val scope = d_2.s(composerImpl, false, true, false, false)
    if (scope != null) {
        // Reruns this screen with the same arguments. The defaults mask is kept, so bit 4 still
        // swaps in the empty modifier.
        scope.d = { nestedComposer: l_2?, _: Int ->
            ChangePasswordSuccess(
                navController,
                fromBasket,
                screenModifier,
                nestedComposer,
                j9.a_2.T(changed or 1),
                defaults,
            )
        }
    }
}
