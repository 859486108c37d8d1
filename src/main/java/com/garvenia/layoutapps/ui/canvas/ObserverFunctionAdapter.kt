package com.garvenia.layoutapps.ui.canvas

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// SAM adapter: wraps a Kotlin function so it can be passed to LiveData.observe()
private class ObserverFunctionAdapter<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    /**
     * Delivered values are passed to the wrapped function unchanged.
     */
    override fun onChanged(value: T) = function(value)
    override fun getFunctionDelegate(): Function<*> = function
    /**
     * Two adapters over the same function compare equal, so a fresh wrapper can stand in for one
     * already registered.
     */
    override fun equals(other: Any?) =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    override fun hashCode() = getFunctionDelegate().hashCode()
}
