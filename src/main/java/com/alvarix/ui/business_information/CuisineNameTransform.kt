/*
 * Maps a Cuisine to its cuisine_name as display text, passed through toNonNullString.
 */
package com.alvarix.ui.business_information

import com.alvarix.model.Cuisine
import com.alvarix.ui.common_widget.toNonNullString

object CuisineNameTransform : (Cuisine) -> CharSequence {
    override fun invoke(cuisine: Cuisine): CharSequence {
        return cuisine.cuisine_name.toNonNullString()
    }
}
