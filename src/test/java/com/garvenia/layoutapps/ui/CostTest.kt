/*
 * Checks the project's cost tab against CostCalculator run directly on the same plan, so the
 * screen must show the calculator's own figures. openCost opens a plan holding a 2 x 3 m bathroom,
 * a 4 x 5 m living room, a door, a window and a sofa, then switches to the cost tab. assertShows
 * compares the formatted grand total, the material and labour totals, and the order of the
 * category cards against the categories of the expected items.
 */
package com.garvenia.layoutapps.ui

import android.os.Environment
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.garvenia.layoutapps.R
import com.garvenia.layoutapps.data.model.CostCategory
import com.garvenia.layoutapps.data.model.CostSettings
import com.garvenia.layoutapps.data.model.FloorPlanData
import com.garvenia.layoutapps.data.model.FurnitureItem
import com.garvenia.layoutapps.data.model.FurnitureType
import com.garvenia.layoutapps.data.model.OpeningType
import com.garvenia.layoutapps.data.model.RoomItem
import com.garvenia.layoutapps.data.model.RoomType
import com.garvenia.layoutapps.data.model.WallEdge
import com.garvenia.layoutapps.data.model.WallOpening
import com.garvenia.layoutapps.utils.CostCalculator
import java.io.File
import org.apache.pdfbox.Loader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class CostTest : ScreenTest() {

    private val bath = RoomItem(type = RoomType.BATHROOM, x = 0f, y = 0f, width = 2f, height = 3f)
    private val living = RoomItem(type = RoomType.LIVING_ROOM, x = 2f, y = 0f, width = 4f, height = 5f)
    private val data = FloorPlanData(rooms = listOf(bath, living),
        openings = listOf(WallOpening(type = OpeningType.DOOR, wallRoomAId = living.id, wallEdge = WallEdge.BOTTOM, offsetAlongWall = 1f),
            WallOpening(type = OpeningType.WINDOW, wallRoomAId = bath.id, wallEdge = WallEdge.LEFT, offsetAlongWall = 0.5f)),
        furniture = listOf(FurnitureItem(type = FurnitureType.SOFA_3, x = 2.5f, y = 0.5f, width = 2.2f, height = 0.9f, roomId = living.id)))

    private fun openCost() {
        openPlan("Rumah Biaya", data)
        selectTab(R.id.costFragment)
    }

    private fun text(id: Int) = view<TextView>(id).text.toString()
    private fun cards(): List<View> = view<LinearLayout>(R.id.llCostItems).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun assertShows(expected: com.garvenia.layoutapps.data.model.CostSummary) {
        assertEquals(CostCalculator.formatRp(expected.grandTotal), text(R.id.tvGrandTotal))
        assertEquals("Material: ${CostCalculator.formatRp(expected.totalMaterial)}", text(R.id.tvTotalMaterial))
        assertEquals("Upah tukang: ${CostCalculator.formatRp(expected.totalUpah)}", text(R.id.tvTotalUpah))
        // distinct keeps first-seen order, so each category card must appear once and in the
        // calculator's item order.
        assertEquals(expected.items.map { it.kategori }.distinct(), cards().map { it.text(R.id.tvCategory) })
    }

    @Test
    fun theEstimateShowsCalculatorFiguresPerCategoryAndFollowsThePlan() {
        openCost()
        assertEquals("Rumah Biaya", text(R.id.tvCostProjectName))
        // Default settings, since nothing has been edited on this screen.
        val expected = CostCalculator.calculate(data, CostSettings())
        assertShows(expected)
        assertTrue(text(R.id.tvGrandTotalNote).contains(CostCalculator.formatRp(expected.pajak)))

        val kusen = cards().single { it.text(R.id.tvCategory) == "Kusen" }
        val rows = kusen.findViewById<LinearLayout>(R.id.containerItems)!!
        // The frame card has three rows, with the window glass third. It is marked as material,
        // and its labour dot is INVISIBLE rather than GONE, so the dot still takes up its space.
        assertEquals(3, rows.childCount)
        val glass = rows.getChildAt(2)
        assertEquals("Kaca jendela", glass.text(R.id.tvItemName))
        assertEquals("1.44 m2", glass.text(R.id.tvItemQty))
        assertEquals(View.VISIBLE to View.INVISIBLE,
            glass.findViewById<View>(R.id.dotMaterial)!!.visibility to glass.findViewById<View>(R.id.dotLabor)!!.visibility)

        // Changing the plan through the view model alone, with the tab still open, updates the
        // estimate to the plan without the bathroom.
        activity.viewModel.deleteRoom(bath.id)
        idle()
        assertShows(CostCalculator.calculate(activity.viewModel.planData.value!!, CostSettings()))
    }

    @Test
    fun theFilterLeavesUncheckedCategoriesOut() {
        openCost()
        click(R.id.btnCostFilter)
        // The category is chosen by its enum ordinal, so the filter lists categories in
        // CostCategory order. Unchecking furniture drops both its card and its amounts.
        choose(CostCategory.FURNITURE.ordinal)
        answer()
        assertTrue(cards().none { it.text(R.id.tvCategory) == "Furniture" })
        assertShows(CostCalculator.calculate(data, CostSettings(), CostCalculator.ALL_CATEGORIES - CostCategory.FURNITURE))
    }

    @Test
    fun editedSettingsDriveTheEstimateAndANonNumberIsRefused() {
        openCost()
        click(R.id.btnCostSettings)
        // A room height of 3.5 m feeds CostSettings.tinggiRuangan.
        answer("3.5")
        val taller = CostCalculator.calculate(data, CostSettings(tinggiRuangan = 3.5f))
        assertShows(taller)

        click(R.id.btnCostSettings)
        // A non-number is refused with a toast, and the previous settings stay in force.
        answer("tinggi")
        assertEquals("Angka tidak valid", ShadowToast.getTextOfLatestToast())
        assertShows(taller)

        // Kept for the project: the tab shows them again when it comes back.
        selectTab(R.id.specFragment)
        selectTab(R.id.costFragment)
        assertShows(taller)
    }

    @Test
    fun theCostPdfIsWrittenToTheDocumentsFolder() {
        openCost()
        click(R.id.btnExportCostPdf)
        // Spaces in the project name become underscores in the PDF file name.
        val pdf = File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Rumah_Biaya_estimasi_biaya.pdf")
        // The toast comes once the file is written, so the test waits for it before reading the
        // PDF.
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("PDF disimpan: ${pdf.absolutePath}", ShadowToast.getTextOfLatestToast())
        // PDFBox must be able to parse the file and find at least one page.
        Loader.loadPDF(pdf).use { assertTrue(it.numberOfPages >= 1) }
    }
}
