/*
 * Function object that starts the fragment's PDF export when invoked.
 */
package com.garvenia.layoutapps.ui.export

internal class ExportPdfAction(private val fragment: ExportFragment) : () -> Unit {
    override fun invoke() { fragment.doExportPdf() }
}
