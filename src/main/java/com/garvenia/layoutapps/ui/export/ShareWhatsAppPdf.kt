/*
 * Sends a prepared PDF directly to WhatsApp through a FileProvider content URI. A short toast
 * appears when there is no path or when the share fails.
 */
package com.garvenia.layoutapps.ui.export

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File

internal fun shareWhatsAppPdf(path: String?, fragment: ExportFragment) {
    // A null path means no file was prepared, so only an error toast is shown.
    if (path == null) {
        Toast.makeText(fragment.context, "Gagal menyiapkan file", Toast.LENGTH_SHORT).show()
        return
    }
    try {
        // getUriForFile throws if this authority or the file's folder is not set up for the
        // provider, and that error lands in the catch below.
        val uri: Uri = FileProvider.getUriForFile(fragment.requireContext(), fragment.requireContext().packageName + ".provider", File(path))
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Fixing the package skips the app chooser, and startActivity throws if WhatsApp is
            // absent.
            setPackage("com.whatsapp")
            // The read grant lets WhatsApp open the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        fragment.startActivity(intent)
    } catch (_: Exception) {
        // Thrown when WhatsApp is not installed or the file cannot be shared
        Toast.makeText(fragment.context, "WhatsApp tidak ditemukan", Toast.LENGTH_SHORT).show()
    }
}
