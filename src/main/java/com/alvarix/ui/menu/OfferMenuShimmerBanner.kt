/*
 * Composable content for the restaurant banner: it loads restaurantDelegate's image_url through
 * h_2.b, with the restaurant_banner_placeholder drawable given for both the placeholder and
 * failure arguments. The modifier is wrapped by shimmerBackground, which receives
 * isLoadingDelegate's value, so the shimmer follows the loading flag.
 */
package com.alvarix.ui.menu

import androidx.compose.foundation.layout.e_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import c0.w_2
import com.alvarix.R
import com.alvarix.model.Restaurant
import com.alvarix.utils.ExtensionsKt
import h1.n_2
import j0.i_2
import kotlin.jvm.internal.Lambda
import l9.h_2
import r1.b_2

class OfferMenuShimmerBanner(
    private val modifier: n_2,
    private val restaurantDelegate: MutableState<Restaurant>,
    private val isLoadingDelegate: MutableState<Boolean>
) : Lambda<Unit>(3), (w_2, Composer, Int) -> Unit {
    override fun invoke(p1: w_2, p2: Composer, p3: Int) {
        var changed = p3
        // When the caller has not reported whether p1 changed, the composer is asked directly and
        // the answer is merged into the flags the skip check reads.
        if ((changed and 0xe) == 0) {
            changed = changed or (if (p2.changed(p1)) 4 else 2)
        }
        // Inputs unchanged: reuse the previously composed group
        if ((changed and 0x5b) == 18 && p2.skipping) {
            p2.skipToGroupEnd()
            return
        }
        val imageUrl = restaurantDelegate.value.image_url
        val placeholder: b_2 = y6.n_2.T(R.drawable.restaurant_banner_placeholder, p2, 0)
        val failure: b_2 = y6.n_2.T(R.drawable.restaurant_banner_placeholder, p2, 0)
        val bannerModifier = e_2.e(p1.b(modifier, w9.n_2.L))
        // Reading both delegates during composition means a new restaurant or a change in loading
        // state recomposes this banner.
        val isLoading = isLoadingDelegate.value
        h_2.b(
            imageUrl,
            null,
            ExtensionsKt.shimmerBackground(bannerModifier, i_2.a, isLoading),
            placeholder,
            failure,
            null,
            p2,
            36912,
            0,
            16352
        )
    }
}
