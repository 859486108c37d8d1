package com.garvenia.layoutapps.ui.export

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) { function(value) }
    override val functionDelegate: Function<*>
        get() = function
    /**
     * Two observers wrapping the same function compare equal, so a fresh wrapper matches an
     * existing one.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    override fun hashCode(): Int = functionDelegate.hashCode()
}
