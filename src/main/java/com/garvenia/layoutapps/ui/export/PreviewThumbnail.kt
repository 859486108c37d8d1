/*
 * Renders a floor-plan thumbnail at size 600 and shows it in the export preview.
 */
package com.garvenia.layoutapps.ui.export

import com.garvenia.layoutapps.data.model.FloorPlanData
import com.garvenia.layoutapps.utils.ExportHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadPreviewThumbnail(data: FloorPlanData, fragment: ExportFragment) {
    // Rendering runs in the caller's context, and only the display step is switched to Main.
    val bmp = ExportHelper.renderThumbnail(data, 600)
    withContext(Dispatchers.Main) { showPreviewImage(fragment, bmp) }
}
