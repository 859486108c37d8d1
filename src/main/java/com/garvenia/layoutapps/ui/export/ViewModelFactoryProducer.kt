/*
 * Supplies the host activity's default view model factory and requires the fragment to be
 * attached.
 */
package com.garvenia.layoutapps.ui.export

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
