/*
 * Puts a rendered bitmap into the export screen's preview view, which must be done on the main
 * thread.
 */
package com.garvenia.layoutapps.ui.export

import android.graphics.Bitmap

internal fun showPreviewImage(fragment: ExportFragment, bmp: Bitmap) {
    fragment.binding.imgPreview.setImageBitmap(bmp)
}
