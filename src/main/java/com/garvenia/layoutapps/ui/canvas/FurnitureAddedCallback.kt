/*
 * Function value that adds a furniture item of the given type, for the given room id, to the
 * fragment's view model.
 */
package com.garvenia.layoutapps.ui.canvas

import com.garvenia.layoutapps.data.model.FurnitureType

/**
 * Same forwarding as the other furniture adders; rId passes through unchanged.
 */
internal class FurnitureAddedCallback(private val fragment: CanvasFragment) : (FurnitureType, String) -> Unit {
    override fun invoke(type: FurnitureType, rId: String) {
        fragment.viewModel.addFurniture(type, rId)
    }
}
