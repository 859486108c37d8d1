/*
 * A second function object that also calls the fragment's PDF export when invoked.
 */
package com.garvenia.layoutapps.ui.export

internal class ExportPdfAltAction(private val fragment: ExportFragment) : () -> Unit {
    override fun invoke() { fragment.doExportPdf() }
}
