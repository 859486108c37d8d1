package com.garvenia.layoutapps.ui.canvas

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

// activityViewModels() factory lambdas — each captures fragment and delegates back to fragment.requireActivity()
private class ActivityStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    /**
     * requireActivity() throws when the fragment is not attached, so call only after attach.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
