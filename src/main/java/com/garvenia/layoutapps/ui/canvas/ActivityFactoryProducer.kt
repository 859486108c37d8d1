/*
 * Supplies the host activity's default ViewModel factory to a fragment, looked up anew on each
 * invoke.
 */
package com.garvenia.layoutapps.ui.canvas

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
