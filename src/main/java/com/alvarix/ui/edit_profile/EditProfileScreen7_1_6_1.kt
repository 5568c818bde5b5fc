/*
 * Zero-argument callback that calls p on the held o_2 navController.
 */
package com.alvarix.ui.edit_profile

import w4.o_2

private class EditProfileScreen7_1_6_1(
    private val navController: o_2
) : Function0<Unit> {
    override fun invoke() {
        navController.p()
    }
}
