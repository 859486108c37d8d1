/*
 * Checks CostCalculator.calculate on one fixed plan, a 2 by 3 bathroom with one door on its top
 * wall, priced with default CostSettings. One test limits the categories and checks the items'
 * order and amounts; the other checks how reserve, tax and totals build on the subtotal.
 */
package com.garvenia.layoutapps.utils

import com.garvenia.layoutapps.data.model.CostCategory
import com.garvenia.layoutapps.data.model.CostSettings
import com.garvenia.layoutapps.data.model.FloorPlanData
import com.garvenia.layoutapps.data.model.OpeningType
import com.garvenia.layoutapps.data.model.RoomItem
import com.garvenia.layoutapps.data.model.RoomType
import com.garvenia.layoutapps.data.model.WallEdge
import com.garvenia.layoutapps.data.model.WallOpening
import org.junit.Assert.assertEquals
import org.junit.Test

class CostCalculatorTest {

    /**
     * 2 by 3 gives the 6 m2 floor, and the 10 m perimeter times 1.5 m gives the 15 m2 of wall
     * tile.
     */
    private val room = RoomItem(type = RoomType.BATHROOM, x = 0f, y = 0f, width = 2f, height = 3f)
    private val plan = FloorPlanData(
        rooms = listOf(room),
        openings = listOf(WallOpening(type = OpeningType.DOOR, wallRoomAId = room.id, wallEdge = WallEdge.TOP, offsetAlongWall = 0.5f))
    )
    private val settings = CostSettings()

    @Test
    fun onlyTheEnabledCategoriesArePriced() {
        val summary = CostCalculator.calculate(plan, settings, setOf(CostCategory.KERAMIK, CostCategory.KUSEN))
        assertEquals(listOf("Keramik", "Keramik", "Kusen"), summary.items.map { it.kategori })
        // 6 m2 floor and 15 m2 of wall tile at 1.5 m, both with 10 % waste; one door.
        assertEquals(6f * 1.1f, summary.items[0].volume, 1e-4f)
        assertEquals(15f * 1.1f, summary.items[1].volume, 1e-4f)
        assertEquals(settings.hargaKusenPintu + settings.upahTukangKusen, summary.items[2].totalBiaya, 1f)
    }

    @Test
    fun contingencyAndTaxAreTakenOnTheSubtotal() {
        val summary = CostCalculator.calculate(plan, settings)
        val reserve = summary.items.last()
        assertEquals("Cadangan", reserve.kategori)
        // The reserve is the last item, so dropping it leaves the subtotal; summing as Double
        // keeps rounding small.
        val subtotal = summary.items.dropLast(1).sumOf { it.totalBiaya.toDouble() }.toFloat()
        assertEquals(subtotal * settings.persenCadangan / 100f, reserve.totalBiaya, subtotal * 1e-5f)
        assertEquals(subtotal + reserve.totalBiaya, summary.totalBiaya, subtotal * 1e-5f)
        // Tax is 5 % of the total that already holds the reserve; each tolerance is relative to
        // the amount checked.
        assertEquals(summary.totalBiaya * 0.05f, summary.pajak, summary.totalBiaya * 1e-5f)
        assertEquals(summary.totalBiaya + summary.pajak, summary.grandTotal, summary.grandTotal * 1e-6f)
    }
}
