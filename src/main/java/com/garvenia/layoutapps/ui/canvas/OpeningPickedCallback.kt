/*
 * Function value that forwards a picked wall opening to the view model's addOpening.
 */
package com.garvenia.layoutapps.ui.canvas

import com.garvenia.layoutapps.data.model.WallOpening

/**
 * Each opening goes straight to the fragment's view model, unchecked here.
 */
internal class OpeningPickedCallback(private val fragment: CanvasFragment) : (WallOpening) -> Unit {
    override fun invoke(opening: WallOpening) {
        fragment.viewModel.addOpening(opening)
    }
}
