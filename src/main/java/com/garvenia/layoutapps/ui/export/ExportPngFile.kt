/*
 * Renders a floor plan to a bitmap and writes it as a PNG into the app's external pictures folder.
 * It then hands the saved file to the fragment on the main thread.
 */
package com.garvenia.layoutapps.ui.export

import android.graphics.Bitmap
import android.os.Environment
import com.garvenia.layoutapps.data.model.FloorPlanData
import com.garvenia.layoutapps.utils.ExportHelper
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveExportPng(data: FloorPlanData, fragment: ExportFragment) {
    // 1080 is the render size here, larger than the 600 used for the on-screen preview.
    val bmp = ExportHelper.renderThumbnail(data, 1080)
    val dir = fragment.requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    // Slashes become underscores, so the file stays in dir.
    val f = File(dir, "${fragment.getPlanName().replace('/', '_')}_denah.png")
    // PNG is lossless, so the quality value 100 has no effect, and use closes the stream even if
    // compress throws.
    FileOutputStream(f).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    // Only the UI callback is moved to the main thread; rendering and file writing stay in the
    // caller's context.
    withContext(Dispatchers.Main) { fragment.showExportedPng(f) }
}
