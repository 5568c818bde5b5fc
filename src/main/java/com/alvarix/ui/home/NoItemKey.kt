/*
 * A key function that returns null for every item, so it supplies no key.
 */
package com.alvarix.ui.home

object NoItemKey : Function1<Any?, Void?> {

    override fun invoke(value: Any?): Void? {
        return null
    }
}
