/*
 * Shares a PDF through the fragment's share intent, and a null path does nothing.
 */
package com.garvenia.layoutapps.ui.export

import java.io.File

internal fun shareGenericPdf(path: String?, fragment: ExportFragment) {
    if (path != null) fragment.openShareIntent(File(path), "application/pdf")
}
