// Stand-in for the Android host's PDF writer. On a device, android.graphics.pdf.PdfDocument is
// backed by Skia's native PDF backend, which Robolectric (the host here) does not have: there
// every PdfDocument is born closed. This shadow, registered in robolectric.properties, lets the
// app's own drawing run for real on one bitmap canvas per page (at twice the page's point size),
// and writeTo stores those pages as the pages of a real PDF through Apache PDFBox. As on a device,
// the text drawn on a page is in the PDF as text too: an invisible layer over the page picture.
package com.garvenia.layoutapps.robolectric

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import java.awt.image.BufferedImage
import java.io.OutputStream
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory
import org.apache.pdfbox.pdmodel.graphics.state.RenderingMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(PdfDocument::class)
class ShadowPdfDocument {
    /**
     * A text drawn on a page: where its baseline starts, in page points before any canvas
     * transform, and its size.
     */
    private class Text(val text: String, val x: Float, val y: Float, val size: Float)
    private data class Page(val info: PdfDocument.PageInfo, val bitmap: Bitmap, val texts: MutableList<Text> = mutableListOf())

    private val finished = mutableListOf<Page>()
    private var current: Page? = null
    private var closed = false

    @Implementation
    fun __constructor__() {}

    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        check(!closed) { "document is closed!" }
        check(current == null) { "current page not finished!" }
        val page = Page(info, Bitmap.createBitmap(info.pageWidth * SCALE, info.pageHeight * SCALE, Bitmap.Config.ARGB_8888))
        current = page
        val canvas = object : Canvas(page.bitmap) {
            // Only this drawText overload feeds the text layer; the other overloads draw on the
            // picture alone.
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                val left = when (paint.textAlign) {
                    Paint.Align.CENTER -> x - paint.measureText(text) / 2
                    Paint.Align.RIGHT -> x - paint.measureText(text)
                    else -> x
                }
                page.texts += Text(text, left, y, paint.textSize)
                super.drawText(text, x, y, paint)
            }
        }.apply { scale(SCALE.toFloat(), SCALE.toFloat()) }
        return PdfDocument.Page::class.java
            .getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }
            .newInstance(canvas, info)
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        // Unlike PdfDocument, which throws when the given page is not the current one or is
        // already finished, this ignores its argument and finishes the current page.
        finished += checkNotNull(current) { "no page started" }
        current = null
    }

    @Implementation
    fun getPages(): List<PdfDocument.PageInfo> = finished.map { it.info }

    @Implementation
    fun writeTo(out: OutputStream) {
        // A device's writeTo also throws while a page is unfinished; here such a page is just left
        // out.
        check(!closed) { "document is closed!" }
        PDDocument().use { doc ->
            val font = PDType1Font(Standard14Fonts.FontName.HELVETICA)
            for ((info, bitmap, texts) in finished) {
                val page = PDPage(PDRectangle(info.pageWidth.toFloat(), info.pageHeight.toFloat()))
                doc.addPage(page)
                val image = LosslessFactory.createFromImage(doc, bitmap.toBufferedImage())
                PDPageContentStream(doc, page).use {
                    it.drawImage(image, 0f, 0f, info.pageWidth.toFloat(), info.pageHeight.toFloat())
                    for (t in texts) {
                        it.beginText()
                        it.setRenderingMode(RenderingMode.NEITHER)
                        it.setFont(font, t.size)
                        it.newLineAtOffset(t.x, info.pageHeight - t.y)
                        // Helvetica holds Latin text only; other characters are left out of the layer.
                        it.showText(t.text.filter { c -> runCatching { font.encode(c.toString()) }.isSuccess })
                        it.endText()
                    }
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
