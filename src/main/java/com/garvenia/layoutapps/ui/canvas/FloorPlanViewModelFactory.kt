/*
 * Hands ViewModelProvider a FloorPlanViewModel built with the application, whatever class is
 * requested.
 */
package com.garvenia.layoutapps.ui.canvas

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the FloorPlanViewModel that MainActivity and its fragments share.
 */
class FloorPlanViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    /**
     * T is erased, so the cast is unchecked; callers must ask for FloorPlanViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = FloorPlanViewModel(application) as T
}
