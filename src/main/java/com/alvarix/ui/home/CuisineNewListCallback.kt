/*
 * Singleton (Cuisine) -> Unit callback that ignores the cuisine it receives.
 */
package com.alvarix.ui.home

import com.alvarix.model.Cuisine

private object CuisineNewListCallback : (Cuisine) -> Unit {
    override fun invoke(cuisine: Cuisine) {
    }
}
