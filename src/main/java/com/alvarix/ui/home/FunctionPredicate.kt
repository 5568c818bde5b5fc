/*
 * Wraps a Kotlin lambda so it can be used as a java.util.function Predicate.
 */
package com.alvarix.ui.home

import java.util.function.Predicate

class FunctionPredicate(private val function: (Any?) -> Boolean) : Predicate<Any?> {
    override fun test(t: Any?): Boolean = function(t)
}
