/*
 * Function object that runs the fragment's WhatsApp share when invoked.
 */
package com.garvenia.layoutapps.ui.export

internal class WhatsAppAction(private val fragment: ExportFragment) : () -> Unit {
    override fun invoke() { fragment.doShareWhatsApp() }
}
