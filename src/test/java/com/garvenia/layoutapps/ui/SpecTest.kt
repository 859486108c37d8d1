/*
 * Opens a two-room sample plan, switches to the dimensions tab and checks its summary, its
 * per-room rows and the room preview dialog. The living room is 4 x 5 m (20 m2) at (1, 1) and the
 * bedroom 3 x 4 m (12 m2) at (5, 1), so the totals are 32 m2, two rooms and five furniture items
 * on a 12 x 9 m canvas. The preview check renders RoomPreviewView into bitmaps and compares them,
 * which is why native graphics are switched on.
 */
package com.garvenia.layoutapps.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvenia.layoutapps.R
import com.garvenia.layoutapps.data.model.FloorPlanData
import com.garvenia.layoutapps.data.model.FurnitureItem
import com.garvenia.layoutapps.data.model.FurnitureType
import com.garvenia.layoutapps.data.model.OpeningType
import com.garvenia.layoutapps.data.model.RoomItem
import com.garvenia.layoutapps.data.model.RoomType
import com.garvenia.layoutapps.data.model.WallEdge
import com.garvenia.layoutapps.data.model.WallOpening
import com.garvenia.layoutapps.ui.spec.RoomPreviewView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * NATIVE mode draws real pixels, so bitmaps of different drawings actually differ under sameAs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SpecTest : ScreenTest() {

    private val living = RoomItem(type = RoomType.LIVING_ROOM, x = 1f, y = 1f, width = 4f, height = 5f)
    private val bedroom = RoomItem(type = RoomType.BEDROOM, x = 5f, y = 1f, width = 3f, height = 4f)
    private val livingFurniture = listOf(FurnitureType.SOFA_3, FurnitureType.ARMCHAIR, FurnitureType.COFFEE_TABLE, FurnitureType.TV)
        .map { FurnitureItem(type = it, x = 1.5f, y = 1.5f, width = it.defaultW, height = it.defaultH, roomId = living.id) }
    private val bed = FurnitureItem(type = FurnitureType.BED_QUEEN, x = 5.5f, y = 1.5f, width = 1.6f, height = 2f)
    /**
     * The door sits on the living room's wall and the window on the bedroom's; the living room's
     * preview must count and draw only the door.
     */
    private val door = WallOpening(type = OpeningType.DOOR, wallRoomAId = living.id, wallEdge = WallEdge.BOTTOM, offsetAlongWall = 1f)
    private val window = WallOpening(type = OpeningType.WINDOW, wallRoomAId = bedroom.id, wallEdge = WallEdge.TOP, offsetAlongWall = 0.8f)
    private val data = FloorPlanData(rooms = listOf(living, bedroom), furniture = livingFurniture + bed,
        openings = listOf(door, window), totalWidthM = 12f, totalHeightM = 9f)

    private fun text(id: Int) = view<TextView>(id).text.toString()
    private fun row(position: Int): View {
        val rv = view<RecyclerView>(R.id.rvRooms)
        waitFor("row $position") { rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun theSummaryDescribesThePlanAndAnEmptyPlanShowsTheEmptyState() {
        openPlan("Rumah Contoh", data)
        selectTab(R.id.specFragment)
        assertEquals("Rumah Contoh", text(R.id.tvSpecProjectName))
        assertEquals("32.0 m2", text(R.id.tvTotalArea))
        assertEquals("2 ruangan", text(R.id.tvRoomCount))
        assertEquals("5 furniture", text(R.id.tvFurnitureCount))
        assertEquals("12 x 9 m", text(R.id.tvCanvasSize))
        assertEquals("Ruang Tamu (20.0 m2)", text(R.id.tvLargestRoom))
        assertEquals("Kamar Tidur (12.0 m2)", text(R.id.tvSmallestRoom))
        assertEquals("2 ruangan  -  32.0 m2  -  12x9 m", text(R.id.tvSpecSubtitle))
        assertEquals(View.GONE, view<View>(R.id.emptyState).visibility)

        // Deleting both rooms leaves the furniture in the plan, yet the screen must already switch
        // to the empty state.
        activity.viewModel.deleteRoom(living.id)
        activity.viewModel.deleteRoom(bedroom.id)
        idle()
        assertEquals(View.VISIBLE, view<View>(R.id.emptyState).visibility)
        assertEquals(View.GONE, view<View>(R.id.scrollContent).visibility)
        // With no rooms there is no largest room, shown as "-".
        assertEquals("-", text(R.id.tvLargestRoom))
    }

    @Test
    fun eachRoomHasARowWithItsSizesPositionAreaBarAndFurniture() {
        openPlan("Rumah Contoh", data)
        selectTab(R.id.specFragment)
        val first = row(0)
        // Sizes and position show one decimal and the area two, here 4 x 5 = 20.00.
        assertEquals(listOf("Ruang Tamu", "Living room", "4.0 m", "5.0 m", "20.00 m2", "x:1.0  y:1.0"),
            listOf(R.id.tvRoomLabel, R.id.tvRoomType, R.id.tvWidth, R.id.tvHeight, R.id.tvArea, R.id.tvPosition).map { first.text(it) })
        assertEquals(10, first.findViewById<ProgressBar>(R.id.progressArea)!!.progress)
        // Only the first three furniture names are listed, followed by "..." for the fourth.
        assertEquals("4 furniture: Sofa 3-seater, Armchair, Coffee Table ...", first.text(R.id.tvFurnitureCount))

        // The bed has no room id but lies inside the bedroom.
        val second = row(1)
        assertEquals("Kamar Tidur", second.text(R.id.tvRoomLabel))
        // The bed counts for the bedroom because (5.5, 1.5) lies inside its 5 to 8 by 1 to 5 m
        // area.
        assertEquals("1 furniture: Tempat Tidur Queen", second.text(R.id.tvFurnitureCount))
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.rowFurniture)!!.visibility)
    }

    @Test
    fun thePreviewShowsTheRoomWithItsFurnitureAndItsOwnOpenings() {
        openPlan("Rumah Contoh", data)
        selectTab(R.id.specFragment)
        row(0).findViewById<View>(R.id.btnPreviewRoom)!!.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Ruang Tamu", dialog.findViewById<TextView>(R.id.tvPreviewRoomName)!!.text)
        // "1 bukaan" counts only the door; the bedroom's window belongs to another room.
        assertEquals("4.0 x 5.0 m  -  20.0 m2  -  4 furniture  -  1 bukaan", dialog.findViewById<TextView>(R.id.tvPreviewRoomInfo)!!.text)

        val preview = dialog.findViewById<RoomPreviewView>(R.id.roomPreviewView)!!
        // Draws the view's current state into a fresh bitmap of its laid-out size; createBitmap
        // throws if the dialog has not given the view a size yet.
        fun picture(): Bitmap = Bitmap.createBitmap(preview.width, preview.height, Bitmap.Config.ARGB_8888)
            .also { preview.draw(Canvas(it)) }
        // As the dialog shows it: the furniture plus the living room's own opening.
        val shown = picture()
        preview.setRoom(living, livingFurniture, emptyList())
        val withoutDoor = picture()
        preview.setRoom(living, livingFurniture, listOf(window))
        // Adding only the bedroom's window changes nothing, so openings on other rooms' walls are
        // skipped.
        assertTrue("another room's window is not drawn", withoutDoor.sameAs(picture()))
        // Removing the door changes the picture, so the door is drawn.
        assertFalse("the door is drawn", shown.sameAs(withoutDoor))
        preview.setRoom(living, emptyList(), emptyList())
        // Removing the furniture changes it as well.
        assertFalse("the furniture is drawn", withoutDoor.sameAs(picture()))

        dialog.findViewById<View>(R.id.btnBack)!!.performClick()
        idle()
        // btnBack must close the dialog.
        assertFalse(dialog.isShowing)
    }
}
