/*
 * Supplies the host activity's view model store, so the fragment shares view models with its
 * activity.
 */
package com.garvenia.layoutapps.ui.export

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
