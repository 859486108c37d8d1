/*
 * Function object that runs the fragment's generic share flow when invoked.
 */
package com.garvenia.layoutapps.ui.export

internal class GenericShareAction(private val fragment: ExportFragment) : () -> Unit {
    override fun invoke() { fragment.doShareGeneric() }
}
