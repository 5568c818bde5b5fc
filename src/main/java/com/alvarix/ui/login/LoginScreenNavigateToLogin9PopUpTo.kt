/*
 * Sets inclusive true, so the Login destination named in the popUpTo call is popped too.
 */
package com.alvarix.ui.login

import androidx.navigation.PopUpToBuilder

internal object LoginScreenNavigateToLogin9PopUpTo : Function1<PopUpToBuilder, Unit> {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
