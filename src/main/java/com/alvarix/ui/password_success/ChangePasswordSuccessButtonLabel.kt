package com.alvarix.ui.password_success

import c0.j1_2
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonWidgetKt
import com.alvarix.ui.theme.getFredokaNormalFont
import com.alvarix.ui.theme.getWhite
import p2.e0_2
import u0.l_2
import u0.p_2

/**
 * Label for the sign-in button. It captures nothing, so one shared object serves every
 * composition.
 */
internal object ChangePasswordSuccessButtonLabel : (j1_2, l_2?, Int) -> Unit {

    override fun invoke(this_: j1_2, composer: l_2?, i: Int) {
        // Skip when nothing changed and the composer allows skipping
        if (i and 0x51 == 16) {
            val composerImpl = composer as p_2
            if (composerImpl.G()) {
                composerImpl.V()
                return
            }
        }
        val text = kotlin.jvm.internal.l_2.z(R.string.back_sign_in, composer)
        val textColor = getWhite()
        val fontFamily = getFredokaNormalFont()
        // The modifier is null, so size and position come from the surrounding button. The label
        // only sets white text, weight 500 and the font.
        CommonWidgetKt.CommonTextViewSize14_WSYZhkU(
            null,
            text,
            0L,
            e0_2(500),
            textColor,
            0L,
            0,
            fontFamily,
            0,
            null,
            0,
            composer,
            12610560,
            0,
            1893,
        )
    }
}
