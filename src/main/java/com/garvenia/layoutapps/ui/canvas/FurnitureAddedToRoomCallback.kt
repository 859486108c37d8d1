/*
 * Callable object that forwards a furniture type and room id to the view model's addFurniture.
 */
package com.garvenia.layoutapps.ui.canvas

import com.garvenia.layoutapps.data.model.FurnitureType

/**
 * Reads fragment.viewModel on each call, not when this adder is built.
 */
internal class FurnitureAddedToRoomCallback(private val fragment: CanvasFragment) : (FurnitureType, String) -> Unit {
    override fun invoke(type: FurnitureType, rId: String) {
        fragment.viewModel.addFurniture(type, rId)
    }
}
