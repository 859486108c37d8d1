/*
 * Turns a furniture tool pick into an addFurniture call with the same type and room id.
 */
package com.garvenia.layoutapps.ui.canvas

import com.garvenia.layoutapps.data.model.FurnitureType

/**
 * fragment.viewModel is looked up at call time, so it can change.
 */
internal class FurnitureToolPickedCallback(private val fragment: CanvasFragment) : (FurnitureType, String) -> Unit {
    override fun invoke(type: FurnitureType, rId: String) {
        fragment.viewModel.addFurniture(type, rId)
    }
}
