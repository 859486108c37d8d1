/*
 * Function value that adds a room of the given type through the fragment's view model.
 */
package com.garvenia.layoutapps.ui.canvas

import com.garvenia.layoutapps.data.model.RoomType

/**
 * New rooms always start at 0.5f, 0.5f, whatever the caller.
 */
internal class RoomAddedCallback(private val fragment: CanvasFragment) : (RoomType) -> Unit {
    override fun invoke(type: RoomType) {
        fragment.viewModel.addRoom(type, 0.5f, 0.5f)
    }
}
