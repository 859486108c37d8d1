/*
 * Adapts a Kotlin function into a LiveData observer whose equality depends on the wrapped
 * function. Two wrappers of the same function therefore compare equal, for example when an
 * observer is removed.
 */
package com.garvenia.layoutapps.ui.export

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) { function(value) }
    override fun getFunctionDelegate(): Function<*> = function
    /**
     * Equal only to an observer that is also a FunctionAdapter with an equal delegate, and
     * hashCode uses that same delegate so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
