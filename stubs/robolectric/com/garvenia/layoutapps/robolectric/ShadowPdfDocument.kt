// Stand-in for the Android host's PDF writer. On a device, android.graphics.pdf.PdfDocument is
// backed by Skia's native PDF backend, which Robolectric (the host here) does not have: there
// every PdfDocument is born closed. This shadow, registered in robolectric.properties, lets the
// app's own drawing run for real on one bitmap canvas per page (at twice the page's point size),
// and writeTo stores those pages as the pages of a real PDF through Apache PDFBox.
package com.garvenia.layoutapps.robolectric

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import java.awt.image.BufferedImage
import java.io.OutputStream
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private val finished = mutableListOf<Pair<PdfDocument.PageInfo, Bitmap>>()
    private var current: Pair<PdfDocument.PageInfo, Bitmap>? = null
    private var closed = false

    @Implementation
    fun __constructor__() {}

    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        check(!closed) { "document is closed!" }
        check(current == null) { "current page not finished!" }
        val bitmap = Bitmap.createBitmap(info.pageWidth * SCALE, info.pageHeight * SCALE, Bitmap.Config.ARGB_8888)
        current = info to bitmap
        val canvas = Canvas(bitmap).apply { scale(SCALE.toFloat(), SCALE.toFloat()) }
        return PdfDocument.Page::class.java
            .getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }
            .newInstance(canvas, info)
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        finished += checkNotNull(current) { "no page started" }
        current = null
    }

    @Implementation
    fun getPages(): List<PdfDocument.PageInfo> = finished.map { it.first }

    @Implementation
    fun writeTo(out: OutputStream) {
        check(!closed) { "document is closed!" }
        PDDocument().use { doc ->
            for ((info, bitmap) in finished) {
                val page = PDPage(PDRectangle(info.pageWidth.toFloat(), info.pageHeight.toFloat()))
                doc.addPage(page)
                val image = LosslessFactory.createFromImage(doc, bitmap.toBufferedImage())
                PDPageContentStream(doc, page).use {
                    it.drawImage(image, 0f, 0f, info.pageWidth.toFloat(), info.pageHeight.toFloat())
                }
            }
            doc.save(out)
        }
    }

    @Implementation
    fun close() {
        closed = true
        finished.clear()
        current = null
    }

    private fun Bitmap.toBufferedImage(): BufferedImage {
        val pixels = IntArray(width * height)
        getPixels(pixels, 0, width, 0, 0, width, height)
        return BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB).apply { setRGB(0, 0, width, height, pixels, 0, width) }
    }

    private companion object {
        const val SCALE = 2
    }
}
