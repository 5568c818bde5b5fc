/*
 * Gives an offer's offer_name as its display text; a null name throws.
 */
package com.alvarix.ui.home

import com.alvarix.model.OfferText

object OfferNameText : Function1<OfferText, CharSequence> {
    override fun invoke(it: OfferText) = it.offer_name!!
}
