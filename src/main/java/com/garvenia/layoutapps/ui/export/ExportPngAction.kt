/*
 * Function object that starts the fragment's PNG export when invoked.
 */
package com.garvenia.layoutapps.ui.export

internal class ExportPngAction(private val fragment: ExportFragment) : () -> Unit {
    override fun invoke() { fragment.doExportPng() }
}
