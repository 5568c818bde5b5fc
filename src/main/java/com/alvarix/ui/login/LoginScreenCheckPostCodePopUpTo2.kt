/*
 * Same inclusive pop-up setting: the target destination is removed from the back stack as well.
 */
package com.alvarix.ui.login

import androidx.navigation.PopUpToBuilder

internal object LoginScreenCheckPostCodePopUpTo2 : Function1<PopUpToBuilder, Unit> {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
