/*
 * Function object that passes its f0_2 argument to f0_2.b and returns Unit.
 */
package com.alvarix.ui.edit_profile

import w4.f0_2

private object EditProfileScreen6 : Function1<f0_2, Unit> {
    override fun invoke(
        navigate: f0_2
    ) {
        f0_2.b(navigate)
    }
}
