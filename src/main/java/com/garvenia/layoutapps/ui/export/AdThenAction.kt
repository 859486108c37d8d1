/*
 * Wraps a no-argument action as a function object that simply runs it when invoked.
 */
package com.garvenia.layoutapps.ui.export

internal class AdThenAction(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() { action() }
}
