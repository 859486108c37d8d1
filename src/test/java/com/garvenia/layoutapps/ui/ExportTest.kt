/*
 * Exercises the export tab for a 12 x 9 m plan with one 4 x 5 m room, a sofa and a door, in native
 * graphics mode so that rendered pixels are real. Each test opens the plan, switches tabs, clicks
 * an export action and waits for its result. toastAfter clears the toast record and returns the
 * latest message, while startedBy returns the next activity intent the screen starts. PDF checks
 * reload the written file with PDFBox, and the share checks read the content URI back through the
 * app's FileProvider, whose static root cache is emptied before each test.
 */
package com.garvenia.layoutapps.ui

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import com.garvenia.layoutapps.R
import com.garvenia.layoutapps.data.model.FloorPlanData
import com.garvenia.layoutapps.data.model.FurnitureItem
import com.garvenia.layoutapps.data.model.FurnitureType
import com.garvenia.layoutapps.data.model.OpeningType
import com.garvenia.layoutapps.data.model.RoomItem
import com.garvenia.layoutapps.data.model.RoomType
import com.garvenia.layoutapps.data.model.WallEdge
import com.garvenia.layoutapps.data.model.WallOpening
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExportTest : ScreenTest() {

    /**
     * A 4 x 5 m room gives the 20.0 m2 shown in the summary line.
     */
    private val room = RoomItem(type = RoomType.LIVING_ROOM, x = 1f, y = 1f, width = 4f, height = 5f)
    private val data = FloorPlanData(rooms = listOf(room),
        furniture = listOf(FurnitureItem(type = FurnitureType.SOFA_3, x = 1.5f, y = 1.5f, width = 2.2f, height = 0.9f, roomId = room.id)),
        openings = listOf(WallOpening(type = OpeningType.DOOR, wallRoomAId = room.id, wallEdge = WallEdge.BOTTOM, offsetAlongWall = 1f)),
        totalWidthM = 12f, totalHeightM = 9f)

    /** FileProvider caches each authority's roots statically, from the folders of the first test. */
    @Before
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    private fun openExport() {
        openPlan("Rumah Contoh", data)
        selectTab(R.id.exportFragment)
    }

    /**
     * Underscores replace the space in this name, while the PNG name keeps it.
     */
    private val pdf get() = File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Rumah_Contoh_denah.pdf")

    /**
     * The plan page and one page of room info. The 12 m plan is drawn 523 points (184.5 mm) wide on
     * A4, so the plan page gives its scale as 1:65.
     */
    private fun assertPlanPdf(file: File) = Loader.loadPDF(file).use {
        // Two pages, the plan followed by room info; only page 1 is searched for the scale text.
        assertEquals(2, it.numberOfPages)
        assertTrue(PDFTextStripper().apply { endPage = 1 }.getText(it).contains("Skala 1:65"))
    }

    /** Clicks [id], waits for the toast that tells the result and returns it. */
    private fun toastAfter(id: Int): String {
        // Cleared first, so a count above zero means the toast came from this click.
        ShadowToast.reset()
        click(id)
        waitFor("the toast") { ShadowToast.shownToastCount() > 0 }
        return ShadowToast.getTextOfLatestToast()
    }

    /** Clicks [id] and returns the activity intent it starts. */
    private fun startedBy(id: Int): Intent {
        click(id)
        // peek leaves the intent queued so that nextStartedActivity can then take it.
        waitFor("the started activity") { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun theTabPreviewsThePlan() {
        openExport()
        assertEquals("Rumah Contoh", view<TextView>(R.id.tvExportProjectName).text)
        assertEquals("1 ruangan  -  1 furniture  -  20.0 m2  -  12x9 m", view<TextView>(R.id.tvSummary).text)
        waitFor("the preview") { view<ImageView>(R.id.imgPreview).drawable != null }
        // The preview bitmap is 600 px wide.
        assertEquals(600, view<ImageView>(R.id.imgPreview).drawable.intrinsicWidth)
    }

    @Test
    fun bothPdfActionsWriteThePlanPdfToTheDocumentsFolder() {
        openExport()
        assertEquals("PDF disimpan: ${pdf.absolutePath}", toastAfter(R.id.btnExportPdf))
        assertPlanPdf(pdf)

        // Deleted so that the second action has to write the file again.
        pdf.delete()
        assertEquals("PDF disimpan: ${pdf.absolutePath}", toastAfter(R.id.cardPdf))
        assertPlanPdf(pdf)
    }

    @Test
    fun thePngCardWritesA1080PixelPictureToThePicturesFolder() {
        openExport()
        val png = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Rumah Contoh_denah.png")
        assertEquals("PNG disimpan: ${png.absolutePath}", toastAfter(R.id.cardPng))
        // decodeFile returns null for a missing or unreadable file.
        val bmp = BitmapFactory.decodeFile(png.absolutePath)
        assertNotNull(bmp)
        assertEquals(1080 to 1080, bmp.width to bmp.height)
        // The 12 x 9 m plan fills 1040 x 780 px from (20, 150), so its border runs along y 930:
        // below it, nothing but the background.
        assertTrue((935 until 1080).all { bmp.getPixel(540, it) == 0xFFF1F5F9.toInt() })
    }

    @Test
    fun shareSendsThePdfThroughTheFileProvider() {
        openExport()
        val chooser = startedBy(R.id.cardShare)
        // Share wraps the send intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.garvenia.layoutapps.provider", uri.authority)
        // The read grant lets the receiving app open the content URI.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertPlanPdf(pdf)
        // Reading through the content resolver shows that the URI resolves to a file of the same
        // byte count as the PDF.
        assertEquals(pdf.length(), app.contentResolver.openInputStream(uri)!!.use { it.readBytes().size.toLong() })
    }

    @Test
    fun whatsAppGetsThePdfOrTheUserIsToldItIsMissing() {
        openExport()
        val send = startedBy(R.id.cardWhatsapp)
        // This intent targets the messaging app's package directly, with no chooser.
        assertEquals(Intent.ACTION_SEND to "com.whatsapp", send.action to send.`package`)
        assertEquals("content", send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.scheme)

        // Makes Robolectric resolve only registered activities, so starting the targeted package
        // now fails and the screen shows its not-found toast.
        shadowOf(app).checkActivities(true)
        assertEquals("WhatsApp tidak ditemukan", toastAfter(R.id.cardWhatsapp))
    }
}
