/*
 * Turns a room tool pick into an addRoom call on the fragment's view model.
 */
package com.garvenia.layoutapps.ui.canvas

import com.garvenia.layoutapps.data.model.RoomType

/**
 * Ignores any position from the caller; always adds at 0.5f, 0.5f.
 */
internal class RoomToolPickedCallback(private val fragment: CanvasFragment) : (RoomType) -> Unit {
    override fun invoke(type: RoomType) {
        fragment.viewModel.addRoom(type, 0.5f, 0.5f)
    }
}
