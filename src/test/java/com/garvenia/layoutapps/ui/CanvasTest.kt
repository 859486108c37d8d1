/*
 * Drives the floor-plan editor screen under Robolectric with synthetic touches, sheet picks and
 * dialog answers, then checks the plan held by the activity's view model and, where pixels matter,
 * what FloorPlanView draws. The touch helpers take plan metres and turn them into view pixels
 * through FloorPlanView's private scaleFactor, offsetX and offsetY. These are read by reflection
 * on every event, so the mapping follows any zoom or centring. A gesture is a press that sets the
 * shared downTime, then moves and an up that reuse it, then an idle and a pause so that the next
 * tap stands alone. vm, plan and fpv are getters, so after the screen is recreated they reach the
 * new activity and view.
 */
package com.garvenia.layoutapps.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.garvenia.layoutapps.R
import com.garvenia.layoutapps.data.model.FloorPlanData
import com.garvenia.layoutapps.data.model.FurnitureItem
import com.garvenia.layoutapps.data.model.FurnitureType
import com.garvenia.layoutapps.data.model.OpeningType
import com.garvenia.layoutapps.data.model.RoomItem
import com.garvenia.layoutapps.data.model.RoomPoint
import com.garvenia.layoutapps.data.model.RoomType
import com.garvenia.layoutapps.data.model.TextItem
import com.garvenia.layoutapps.data.model.WallEdge
import com.garvenia.layoutapps.data.model.WallOpening
import com.garvenia.layoutapps.data.repository.FloorPlanRepository
import com.garvenia.layoutapps.ui.canvas.CanvasFragment
import com.garvenia.layoutapps.ui.canvas.FloorPlanView
import com.garvenia.layoutapps.ui.canvas.ToolMode
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

class CanvasTest : ScreenTest() {

    /**
     * Read through the current activity on each use, so it still holds after controller.recreate()
     * replaces the activity.
     */
    private val vm get() = activity.viewModel
    /**
     * The !! fails when the view model holds no plan yet; every test here calls openPlan before
     * reading it.
     */
    private val plan get() = vm.planData.value!!
    private val fpv get() = view<FloorPlanView>(R.id.floorPlanView)
    /**
     * single throws unless exactly one room has the type, so each test keeps at most one room of
     * any type.
     */
    private fun room(type: RoomType) = plan.rooms.single { it.type == type }

    // ── Touches on FloorPlanView, in plan metres ─────────────────────────────
    private fun viewFloat(name: String) =
        FloorPlanView::class.java.getDeclaredField(name).apply { isAccessible = true }.getFloat(fpv)
    /**
     * Shared by press and the events after it, so every MotionEvent of one gesture carries the
     * down time its press set.
     */
    private var downTime = 0L

    /**
     * Maps plan metres to view pixels as offset plus metres times scale: with offsetX 20 and
     * scaleFactor 50, wx 2 lands at x 120. Scale and offsets are read anew for each event, so the
     * mapping always uses the view's current zoom and offset.
     */
    private fun event(action: Int, wx: Float, wy: Float) {
        val scale = viewFloat("scaleFactor")
        val e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
            viewFloat("offsetX") + wx * scale, viewFloat("offsetY") + wy * scale, 0)
        // dispatchTouchEvent runs the view's own touch handling. recycle then gives back the event
        // that obtain took from the pool.
        fpv.dispatchTouchEvent(e)
        e.recycle()
    }

    /**
     * A fresh down time marks the start of a new gesture.
     */
    private fun press(wx: Float, wy: Float) { downTime = SystemClock.uptimeMillis(); event(MotionEvent.ACTION_DOWN, wx, wy) }

    /** Lets the double-tap window pass, so the next tap is a tap of its own. */
    private fun pause(ms: Long = 400) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /**
     * idle runs the work the up posted, and pause lets the double-tap window lapse so that a
     * following tap is not taken as its second half.
     */
    private fun tap(wx: Float, wy: Float) { press(wx, wy); event(MotionEvent.ACTION_UP, wx, wy); idle(); pause() }

    /**
     * The second press comes 100 ms after the first up, inside the window that pause's 400 ms
     * default lets pass, so the view sees a double tap.
     */
    private fun doubleTap(wx: Float, wy: Float) {
        press(wx, wy); event(MotionEvent.ACTION_UP, wx, wy); pause(100)
        press(wx, wy); event(MotionEvent.ACTION_UP, wx, wy); idle(); pause()
    }

    /**
     * The 700 ms hold, advanced on the main looper's clock, runs out the long-press delay before
     * the finger lifts.
     */
    private fun longPress(wx: Float, wy: Float) { press(wx, wy); pause(700); event(MotionEvent.ACTION_UP, wx, wy); idle() }

    /**
     * Moves in four equal steps, so the view sees motion between press and release. From x 2.5 to
     * 4.4 the moves land at 2.975, 3.45, 3.925 and 4.4.
     */
    private fun drag(fx: Float, fy: Float, tx: Float, ty: Float) {
        press(fx, fy)
        for (i in 1..4) event(MotionEvent.ACTION_MOVE, fx + (tx - fx) * i / 4, fy + (ty - fy) * i / 4)
        event(MotionEvent.ACTION_UP, tx, ty)
        idle(); pause()
    }

    // ── Bottom sheets ─────────────────────────────────────────────────────────
    private fun sheet(tag: String): View =
        ((shownFragment as CanvasFragment).childFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()

    /**
     * The count check makes sure a tab or chip filter has taken effect before the row at position
     * is clicked. Waiting for its view holder makes sure that row has been laid out.
     */
    private fun pick(sheet: View, list: Int, position: Int, count: Int) {
        val rv = sheet.findViewById<RecyclerView>(list)!!
        waitFor("$count items") { rv.adapter!!.itemCount == count && rv.findViewHolderForAdapterPosition(position) != null }
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** The screen turns with the sheet [tag] open: the editor comes back, and the sheet, whose caller is gone, closes. */
    private fun turnTheScreenWith(tag: String) {
        // recreate rebuilds the activity and its fragments, so the lookup below goes through the
        // new CanvasFragment.
        controller.recreate()
        idle()
        assertNull((shownFragment as CanvasFragment).childFragmentManager.findFragmentByTag(tag))
    }

    /** The colour FloorPlanView draws now at plan point ([wx], [wy]). */
    private fun pixel(wx: Float, wy: Float) = Bitmap.createBitmap(fpv.width, fpv.height, Bitmap.Config.ARGB_8888)
        .also { fpv.draw(Canvas(it)) }
        .getPixel((viewFloat("offsetX") + wx * viewFloat("scaleFactor")).toInt(), (viewFloat("offsetY") + wy * viewFloat("scaleFactor")).toInt())

    private fun label(id: Int) = view<TextView>(id).text.toString()
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun theRoomLibraryAddsTheChosenTypeAtItsDefaultSizeAndSelectsIt() {
        // An empty plan, so the kitchen and the bedroom added below are the only rooms and room()
        // finds each one.
        openPlan("Rumah", FloorPlanData())
        click(R.id.fabAddRoom)
        // Checks that the sheet does not survive a rotation, before it is opened again for the
        // real pick.
        turnTheScreenWith("room_library")
        click(R.id.fabAddRoom)
        sheet("room_library").findViewById<View>(R.id.tabService)!!.performClick()
        // The service tab lists two types. The first, the kitchen, goes in at (0.5, 0.5) with its
        // 2.5 x 3 m default size.
        pick(sheet("room_library"), R.id.rvRoomTypes, 0, count = 2)
        val kitchen = room(RoomType.KITCHEN)
        assertEquals(listOf(0.5f, 0.5f, 2.5f, 3f), listOf(kitchen.x, kitchen.y, kitchen.width, kitchen.height))
        assertEquals(kitchen.id, vm.selectedRoomId.value)
        assertEquals("Dapur", label(R.id.tvSelectionInfo))

        // The toolbar's room tool opens its own sheet under another tag. Its private tab lists
        // three types, and the first gives a 3 x 4 m bedroom.
        click(R.id.btnToolRoom)
        sheet("room_library_tool").findViewById<View>(R.id.tabPrivate)!!.performClick()
        pick(sheet("room_library_tool"), R.id.rvRoomTypes, 0, count = 3)
        assertEquals(3f to 4f, room(RoomType.BEDROOM).let { it.width to it.height })
        assertEquals(room(RoomType.BEDROOM).id, vm.selectedRoomId.value)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun roomsMoveWithGridAndMagneticSnapStayOnThePlanAndResizeByTheirHandle() {
        openPlan("Rumah", FloorPlanData(rooms = listOf(
            RoomItem(type = RoomType.LIVING_ROOM, x = 1f, y = 1f, width = 3f, height = 3f),
            RoomItem(type = RoomType.BEDROOM, x = 6.2f, y = 1f, width = 2f, height = 2f))))
        // (2.5, 2.5) lies inside the living room, which spans 1 to 4 m on both axes.
        tap(2.5f, 2.5f)
        assertEquals(room(RoomType.LIVING_ROOM).id, vm.selectedRoomId.value)

        // Grid snap gives x 3, then the 0.2 m gap to the bedroom closes: x 3.2.
        drag(2.5f, 2.5f, 4.4f, 2.5f)
        assertEquals(3.2f, room(RoomType.LIVING_ROOM).x, 1e-4f)
        assertEquals(1f, room(RoomType.LIVING_ROOM).y, 1e-4f)

        // Held over the living room, the bedroom shows the overlap on both; back in place and
        // let go, it does not.
        tap(7f, 2f)
        // Pressed without a release, so the bedroom is still mid-drag when the picture is taken.
        press(7f, 2f)
        // Moving from x 7 to 3.5 shifts the 2 m bedroom by -3.5 m to x 2.7 to 4.7. That puts it
        // over the living room, which now spans x 3.2 to 6.2.
        event(MotionEvent.ACTION_MOVE, 3.5f, 2f)
        // (3.6, 3.6) is inside the living room (y 1 to 4) but below the bedroom (y 1 to 3), so the
        // colour there shows the living room's own overlap marking.
        val overlapped = pixel(3.6f, 3.6f)
        event(MotionEvent.ACTION_MOVE, 7f, 2f)
        event(MotionEvent.ACTION_UP, 7f, 2f)
        idle(); pause()
        assertNotEquals(pixel(3.6f, 3.6f), overlapped)
        // Returning the pointer to where it started leaves the bedroom at its first x.
        assertEquals(6.2f, room(RoomType.BEDROOM).x, 1e-4f)
        // Selects the living room again, at x 3.2 to 6.2, before the next drags.
        tap(4.7f, 2.5f)

        // Dragged above the plan: clamped to its top edge.
        drag(4.7f, 2.5f, 4.7f, -2.5f)
        // y -4 is clamped to 0, and x comes out on the grid at 3 rather than staying at 3.2.
        assertEquals(3f to 0f, room(RoomType.LIVING_ROOM).let { it.x to it.y })

        // (6, 3) is the bottom-right corner of the room, which now spans x 3 to 6 and y 0 to 3.
        // Dragging that corner 1 m each way makes the room 4 x 4.
        drag(6f, 3f, 7f, 4f)
        assertEquals(4f to 4f, room(RoomType.LIVING_ROOM).let { it.width to it.height })
    }

    @Test
    fun nameAndSizeDialogsIgnoreBlankNamesAndRefuseRoomsUnderHalfAMetre() {
        openPlan("Rumah", FloorPlanData(rooms = listOf(RoomItem(type = RoomType.LIVING_ROOM, x = 1f, y = 1f, width = 3f, height = 3f))))
        // Selects the living room so that the name and size buttons act on it.
        tap(2f, 2f)
        // A name made only of spaces is ignored, and the room keeps its default label.
        click(R.id.btnEditName); answer("   ")
        assertEquals("Ruang Tamu", room(RoomType.LIVING_ROOM).label)
        click(R.id.btnEditName); answer("Ruang Keluarga")
        assertEquals("Ruang Keluarga", room(RoomType.LIVING_ROOM).label)

        // 0.4 m is under the 0.5 m minimum, so the whole edit is refused even though the height is
        // valid.
        click(R.id.btnEditSize); answer("0.4", "3")
        assertEquals("Min 0.5m", toast())
        assertEquals(3f to 3f, room(RoomType.LIVING_ROOM).let { it.width to it.height })
        // The minimum applies to each side separately, so 0.8 x 2 is taken as given.
        click(R.id.btnEditSize); answer("0.8", "2")
        assertEquals(0.8f to 2f, room(RoomType.LIVING_ROOM).let { it.width to it.height })
    }

    @Test
    fun aLockedRoomStaysAndDeletingARoomTakesItsFurnitureAndOpenings() {
        val bedroom = RoomItem(type = RoomType.BEDROOM, x = 1f, y = 1f, width = 3f, height = 3f)
        val loose = FurnitureItem(type = FurnitureType.PLANT_SMALL, x = 8f, y = 8f, width = 0.4f, height = 0.4f)
        openPlan("Rumah", FloorPlanData(rooms = listOf(bedroom),
            openings = listOf(WallOpening(type = OpeningType.DOOR, wallRoomAId = bedroom.id, wallEdge = WallEdge.LEFT, offsetAlongWall = 1f)), furniture = listOf(
            FurnitureItem(type = FurnitureType.BED_SINGLE, x = 1.5f, y = 1.5f, width = 1f, height = 1f, roomId = bedroom.id), loose)))
        // (3.5, 3.5) is inside the bedroom, which spans 1 to 4 m.
        tap(3.5f, 3.5f)
        click(R.id.btnLockRoom)
        assertTrue(room(RoomType.BEDROOM).isLocked)
        assertEquals("Buka", label(R.id.tvLockRoomLabel))
        // A 2 m drag of the locked room leaves x at 1.
        drag(3.5f, 3.5f, 5.5f, 3.5f)
        assertEquals(1f, room(RoomType.BEDROOM).x, 0f)

        // Deleting the bedroom removes the door on its wall and the bed whose roomId is the
        // bedroom's id. The plant, which has no room, stays.
        click(R.id.btnDelete); answer()
        assertTrue(plan.rooms.isEmpty() && plan.openings.isEmpty())
        assertEquals(listOf(loose), plan.furniture)
    }

    @Test
    fun theFurnitureToolAddsToTheSelectedRoomOrTheFreeCanvasAndChipsFilter() {
        openPlan("Rumah", FloorPlanData(rooms = listOf(RoomItem(type = RoomType.BEDROOM, x = 2f, y = 2f, width = 4f, height = 4f))))
        val bedroom = room(RoomType.BEDROOM)
        // Selecting the bedroom before opening the tool makes it the target that the sheet names.
        tap(4f, 4f)
        click(R.id.btnToolFurniture)
        // Rotation closes the picker too, so it is opened again for the checks below.
        turnTheScreenWith("furniture_picker_tool")
        click(R.id.btnToolFurniture)
        assertEquals("Tambah ke: Kamar Tidur", sheet("furniture_picker_tool").findViewById<TextView>(R.id.tvRoomContext)!!.text)
        sheet("furniture_picker_tool").findViewById<View>(R.id.chipBed)!!.performClick()
        // The bed chip narrows the list to seven items. Position 1 is the queen bed, which is
        // placed in the room at (3, 3), a metre in from the room's (2, 2) corner, and then
        // selected.
        pick(sheet("furniture_picker_tool"), R.id.rvFurniture, 1, count = 7)
        val bed = plan.furniture.single()
        assertEquals(FurnitureType.BED_QUEEN, bed.type)
        assertEquals(listOf(bedroom.id, 3f, 3f), listOf(bed.roomId, bed.x, bed.y))
        assertEquals(bed.id, vm.selectedFurnitureId.value)

        // (8.5, 8.5) is outside the bedroom, which ends at 6 m, so the tap clears the selection
        // and the tool targets the free canvas.
        tap(8.5f, 8.5f)
        click(R.id.btnToolFurniture)
        assertEquals("Tambah ke canvas (bebas)", sheet("furniture_picker_tool").findViewById<TextView>(R.id.tvRoomContext)!!.text)
        // With no chip set, the list holds every furniture type. The first, a three-seat sofa,
        // goes in at (4, 4.5) with an empty roomId.
        pick(sheet("furniture_picker_tool"), R.id.rvFurniture, 0, count = FurnitureType.entries.size)
        val sofa = plan.furniture.last()
        assertEquals(listOf(FurnitureType.SOFA_3, "", 4f, 4.5f), listOf(sofa.type, sofa.roomId, sofa.x, sofa.y))

        // (2.3, 2.3) is inside the bedroom but clear of the queen bed at (3, 3), so the room is
        // selected again.
        tap(2.3f, 2.3f)
        // The panel's add button uses a picker under a different tag, and it also adds to the
        // selected room.
        click(R.id.fabAddFurnitureInPanel)
        pick(sheet("furniture_picker"), R.id.rvFurniture, 0, count = FurnitureType.entries.size)
        assertEquals(bedroom.id, plan.furniture.last().roomId)
        assertEquals(3, plan.furniture.size)
    }

    @Test
    fun furnitureIsMovedResizedRotatedLockedAndDeleted() {
        openPlan("Rumah", FloorPlanData(furniture = listOf(FurnitureItem(type = FurnitureType.DESK, x = 2f, y = 2f, width = 1.4f, height = 0.7f))))
        fun desk() = plan.furniture.single()
        tap(2.5f, 2.3f)
        // The drag adds 1.1 m each way, giving (3.1, 3.1), which snaps to (3, 3) on the grid.
        drag(2.5f, 2.3f, 3.6f, 3.4f)
        assertEquals(3f to 3f, desk().x to desk().y)
        // (4.4, 3.7) is the desk's bottom-right corner. Adding 0.6 m each way gives 2.0 x 1.3, and
        // the height snaps to the nearer grid step of 1.5.
        drag(4.4f, 3.7f, 5f, 4.3f)
        assertEquals(2f to 1.5f, desk().width to desk().height)

        // 0.05 m is under the 0.1 m furniture minimum, so the size stays as it was.
        click(R.id.btnResizeFurniture); answer("0.05", "1")
        assertEquals("Minimal 0.1 m", toast())
        assertEquals(2f to 1.5f, desk().width to desk().height)
        click(R.id.btnResizeFurniture); answer("1.2", "0.6")
        assertEquals(1.2f to 0.6f, desk().width to desk().height)

        // A quarter turn swaps width and height and sets rotation to 90.
        click(R.id.btnRotate)
        assertEquals(Triple(0.6f, 1.2f, 90f), Triple(desk().width, desk().height, desk().rotation))

        click(R.id.btnLockFurniture)
        assertTrue(desk().isLocked)
        // (3.3, 3.5) lies on the rotated desk, which is now 0.6 m wide and 1.2 m tall from (3, 3).
        // Being locked, it does not move.
        drag(3.3f, 3.5f, 6f, 6f)
        assertEquals(3f to 3f, desk().x to desk().y)

        click(R.id.btnDeleteFurniture); answer()
        assertTrue(plan.furniture.isEmpty())
    }

    @Test
    fun wallOpeningsArePlacedFromTheButtonsOrALongPressThenMovedTurnedLockedAndDeleted() {
        // A 4 x 3 m room from (2, 2): its top wall runs from x 2 to 6 at y 2, and its bottom wall
        // lies at y 5.
        openPlan("Rumah", FloorPlanData(rooms = listOf(RoomItem(type = RoomType.LIVING_ROOM, x = 2f, y = 2f, width = 4f, height = 3f))))
        tap(4f, 3.5f)
        // Option 0 adds a door centred on the top wall, at (4 - 0.9) / 2 = 1.55 m along it.
        click(R.id.btnAddDoor); choose(0)
        val door = plan.openings.single()
        assertEquals(Triple(OpeningType.DOOR, WallEdge.TOP, 1.55f), Triple(door.type, door.wallEdge, door.offsetAlongWall))

        tap(8.5f, 8.5f)
        // A long press on the bottom wall at x 3 opens the opening picker for that wall. The
        // window lands 1 m along the wall, measured from its start at x 2.
        longPress(3f, 5f)
        turnTheScreenWith("opening_picker")
        longPress(3f, 5f)
        sheet("opening_picker").findViewById<View>(R.id.cardWindow)!!.performClick()
        idle()
        val window = plan.openings.last()
        assertEquals(Triple(OpeningType.WINDOW, WallEdge.BOTTOM, 1f), Triple(window.type, window.wallEdge, window.offsetAlongWall))

        fun door() = plan.openings.first()
        // The door spans x 3.55 to 4.45 on the top wall, so (4, 2) hits the door rather than the
        // room.
        tap(4f, 2f)
        assertEquals(door.id, vm.selectedOpeningId.value)
        assertEquals("Pintu - Dinding Atas", label(R.id.tvSelectionInfo))
        // Snapped to 4.0, then kept inside the 4 m wall: 4 - 0.9.
        drag(4f, 2f, 6.5f, 2f)
        assertEquals(3.1f, door().offsetAlongWall, 1e-4f)
        // The door now covers x 5.1 to 6.0. Dragging from its middle 8.45 m to the left clamps the
        // offset at 0.
        drag(5.45f, 2f, -3f, 2f)
        assertEquals(0f, door().offsetAlongWall, 0f)

        // Option 3 of the direction choice sets both swingInward and swingFromStart to false.
        click(R.id.btnOpeningDirection); choose(3)
        assertEquals(false to false, door().swingInward to door().swingFromStart)

        click(R.id.btnLockOpening)
        assertTrue(door().isLocked)
        // Dragged from the door's middle at x 2.45; because it is locked, the offset stays at 0.
        drag(2.45f, 2f, 4.45f, 2f)
        assertEquals(0f, door().offsetAlongWall, 0f)

        click(R.id.btnDeleteOpening); answer()
        // Only the window is left, so the delete removed just the selected door.
        assertEquals(listOf(window.id), plan.openings.map { it.id })
    }

    @Test
    fun textIsAddedEditedMovedLockedAndDeletedAndTheToolFallsBackToSelect() {
        openPlan("Rumah", FloorPlanData())
        click(R.id.btnToolText)
        // With the text tool, a tap asks for the text, and an answer of spaces alone adds nothing.
        tap(3.1f, 4.1f); answer("   ")
        assertTrue(plan.textItems.isEmpty())

        click(R.id.btnToolText)
        // The tap at (3.1, 4.1) snaps to (3, 4), and once the text is added the tool returns to
        // select.
        tap(3.1f, 4.1f); answer("Taman")
        val text = plan.textItems.single()
        assertEquals(Triple("Taman", 3f, 4f), Triple(text.text, text.x, text.y))
        assertEquals(ToolMode.SELECT, fpv.toolMode)

        // Back in select mode: taps select and clear, and open no further add dialog.
        val addDialog = latestDialog()
        tap(8f, 8f)
        assertNull(vm.selectedTextId.value)
        tap(3.05f, 3.9f)
        assertEquals(text.id, vm.selectedTextId.value)
        assertTrue(latestDialog() === addDialog && !addDialog.isShowing)

        // A double tap on the text opens the edit dialog instead of an add.
        doubleTap(3.05f, 3.9f)
        assertEquals("Edit Teks", dialogTitle())
        answer("Kolam")
        assertEquals("Kolam", plan.textItems.single().text)

        // Moved 2 m each way, from (3, 4) to (5, 6).
        drag(3.05f, 3.9f, 5.05f, 5.9f)
        assertEquals(5f to 6f, plan.textItems.single().let { it.x to it.y })

        // For a text item, the furniture panel's lock and delete buttons act on that text.
        click(R.id.btnLockFurniture)
        assertTrue(plan.textItems.single().isLocked)
        assertEquals("Buka", label(R.id.tvLockFurnLabel))
        drag(5.05f, 5.9f, 7.05f, 5.9f)
        assertEquals(5f, plan.textItems.single().x, 0f)

        click(R.id.btnDeleteFurniture); answer()
        assertTrue(plan.textItems.isEmpty())
    }

    @Test
    fun freeWallsAreDrawnSelectedMovedLockedAndCarryOpeningsThatGoWithThem() {
        openPlan("Rumah", FloorPlanData(furniture = listOf(FurnitureItem(type = FurnitureType.CABINET, x = 8f, y = 1f, width = 1f, height = 1f))))
        fun wall() = plan.wallLines.single()
        click(R.id.btnToolWall)
        // With the wall tool, a tap has no length and adds no wall. A drag from (1, 8) to (5, 8)
        // adds one, and the tool then falls back to select, so the next drag adds nothing.
        tap(2f, 2f)
        assertTrue(plan.wallLines.isEmpty())
        drag(1f, 8f, 5f, 8f)
        assertEquals(listOf(1f, 8f, 5f, 8f), wall().let { listOf(it.x1, it.y1, it.x2, it.y2) })
        assertEquals(ToolMode.SELECT, fpv.toolMode)
        drag(1f, 6f, 5f, 6f)
        assertEquals(1, plan.wallLines.size)

        // A tap 0.1 m off the wall line at y 8 still selects the wall.
        tap(3f, 8.1f)
        assertEquals(wall().id, vm.selectedWallId.value)
        // Dragging the selected wall down 1 m moves both of its ends to y 9.
        drag(3f, 8f, 3f, 9f)
        assertEquals(listOf(1f, 9f, 5f, 9f), wall().let { listOf(it.x1, it.y1, it.x2, it.y2) })

        assertEquals("Bukaan", (view<ViewGroup>(R.id.btnRotate).getChildAt(1) as TextView).text)
        // For a wall, the rotate button carries another label and opens the opening choice. Option
        // 0 puts a door centred on the 4 m wall, at (4 - 0.9) / 2 = 1.55.
        click(R.id.btnRotate); choose(0)
        assertEquals(OpeningType.DOOR to 1.55f, plan.wallLineOpenings.single().let { it.type to it.offsetAlongWall })

        click(R.id.btnLockFurniture)
        assertTrue(wall().isLocked)
        // Because it is locked, the wall stays at y 9 through a 2 m drag.
        drag(1.5f, 9f, 1.5f, 7f)
        assertEquals(9f, wall().y1, 0f)

        // The furniture's lock button locks the furniture, not the wall shown before it.
        tap(8.5f, 1.5f)
        click(R.id.btnLockFurniture)
        assertTrue(plan.furniture.single().isLocked)
        assertTrue(wall().isLocked)

        // The door covers x 2.55 to 3.45 along a wall that starts at x 1, so (3, 9) picks the
        // opening rather than the wall.
        tap(3f, 9f)
        assertEquals(plan.wallLineOpenings.single().id, vm.selectedWallLineOpeningId.value)
        // Adding 2.5 m gives an offset of 4.05, which is kept inside the 4 m wall at 4 - 0.9 =
        // 3.1.
        drag(3f, 9f, 5.5f, 9f)
        assertEquals(3.1f, plan.wallLineOpenings.single().offsetAlongWall, 1e-4f)
        // Option 2 gives swingInward false and swingFromStart true.
        click(R.id.btnRotate); choose(2)
        assertEquals(false to true, plan.wallLineOpenings.single().let { it.swingInward to it.swingFromStart })
        // An opening has no lock, so the button that locks the wall is hidden.
        assertEquals(View.GONE, view<View>(R.id.btnLockFurniture).visibility)
        // With an opening selected, the delete button removes only that opening.
        click(R.id.btnDeleteFurniture); answer()
        assertTrue(plan.wallLineOpenings.isEmpty())
        assertNull(vm.selectedWallLineOpeningId.value)

        // Deleting the wall takes its openings with it.
        tap(2f, 9f)
        assertEquals(View.VISIBLE, view<View>(R.id.btnLockFurniture).visibility)
        // Option 3 adds a window this time, so the wall carries one opening when it is deleted.
        click(R.id.btnRotate); choose(3)
        assertEquals(OpeningType.WINDOW, plan.wallLineOpenings.single().type)
        click(R.id.btnDeleteFurniture); answer()
        assertTrue(plan.wallLines.isEmpty() && plan.wallLineOpenings.isEmpty())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun mergeCutsTheOverlapOutOfTheLargerRoomWhoseOutlineFollowsItsSize() {
        // The living room spans 0 to 4 m on both axes, the storage 3 to 5 and the garage 4 to 7.
        // So the storage overlaps the living room over 3 to 4, and the garage over 4 to 5.
        openPlan("Rumah", FloorPlanData(rooms = listOf(
            RoomItem(type = RoomType.LIVING_ROOM, x = 0f, y = 0f, width = 4f, height = 4f),
            RoomItem(type = RoomType.STORAGE, x = 3f, y = 3f, width = 2f, height = 2f),
            RoomItem(type = RoomType.GARAGE, x = 4f, y = 4f, width = 3f, height = 3f))))
        // (3.5, 3.5) lies where the living room and the storage overlap. With this selection, the
        // merge row is shown.
        tap(3.5f, 3.5f)
        assertEquals(View.VISIBLE, view<View>(R.id.rowMergeActions).visibility)
        click(R.id.btnMergeRooms)
        // Option 1 gives the garage the cut. The larger garage loses the 1 x 1 m square at its
        // top-left, stored as points scaled to its 3 m sides, so 1 m becomes 1/3.
        choose(1)
        assertEquals(listOf(RoomPoint(1f / 3, 0f), RoomPoint(1f, 0f), RoomPoint(1f, 1f), RoomPoint(0f, 1f), RoomPoint(0f, 1f / 3), RoomPoint(1f / 3, 1f / 3)),
            room(RoomType.GARAGE).customPoints)

        // (1, 1) selects the living room. Merging it with the storage cuts out the 3 to 4 m
        // overlap, which is 0.75 to 1 of the room's 4 m sides, while the storage keeps its plain
        // rectangle.
        tap(1f, 1f)
        click(R.id.btnMergeRooms); answer()
        assertEquals(listOf(RoomPoint(0f, 0f), RoomPoint(1f, 0f), RoomPoint(1f, 0.75f), RoomPoint(0.75f, 0.75f), RoomPoint(0.75f, 1f), RoomPoint(0f, 1f)),
            room(RoomType.LIVING_ROOM).customPoints)
        assertNull(room(RoomType.STORAGE).customPoints)

        // The outline is drawn on the room as it is now: shrunk to 3 x 3, it no longer covers
        // (3.75, 1.25), while it still covers (1.25, 1.25).
        click(R.id.btnEditSize); answer("3", "3")
        assertNotEquals(pixel(1.25f, 1.25f), pixel(3.75f, 1.25f))
    }

    @Test
    fun mergeAllPushesTheSmallerRoomAwayAndTrimShrinksTheSelectedOne() {
        // The living room spans 0 to 4 m, and the storage spans x 3 to 5 and y 0.5 to 2.5, so they
        // overlap by 1 m in x. A text item sits well away at (8, 8).
        openPlan("Rumah", FloorPlanData(
            rooms = listOf(RoomItem(type = RoomType.LIVING_ROOM, x = 0f, y = 0f, width = 4f, height = 4f),
                RoomItem(type = RoomType.STORAGE, x = 3f, y = 0.5f, width = 2f, height = 2f)),
            textItems = listOf(TextItem(text = "Catatan", x = 8f, y = 8f))))
        // (4.5, 1.5) lies only in the storage, and selecting it shows the merge row.
        tap(4.5f, 1.5f)
        // With the merge row shown, a text selection leaves no room selected: merge all.
        tap(8.05f, 7.9f)
        assertNull(vm.selectedRoomId.value)
        click(R.id.btnMergeRooms)
        assertEquals("Rapikan Semua", dialogTitle())
        answer()
        // Merge all moves the storage right to x 4, the living room's right edge, and keeps y at
        // 0.5.
        assertEquals(4f to 0.5f, room(RoomType.STORAGE).let { it.x to it.y })

        // Undo restores x 3, so trim is tried on the same overlap.
        click(R.id.btnUndo)
        assertEquals(3f, room(RoomType.STORAGE).x, 0f)
        tap(4.5f, 1.5f)
        // Trim cuts the 1 m overlap off the storage, which then starts at x 4 and is 1 m wide.
        click(R.id.btnTrimRoom)
        assertEquals("Ruangan di-trim", toast())
        assertEquals(listOf(4f, 0.5f, 1f, 2f), room(RoomType.STORAGE).let { listOf(it.x, it.y, it.width, it.height) })
    }

    @Test
    fun planToolsUndoSaveResizeTheCanvasSetTheGridAndCentre() {
        val id = openPlan("Rumah", FloorPlanData(rooms = listOf(RoomItem(type = RoomType.OFFICE, x = 1f, y = 1f, width = 3f, height = 4f))))
        // The 3 x 4 m office gives the 12.0 m2 total. The default canvas is 10 x 10 m with a 500
        // mm grid.
        assertEquals("12.0 m2", label(R.id.tvTotalArea))
        assertEquals("10x10 m 500mm", label(R.id.tvCanvasSize))
        // Nothing has changed yet, so undo only shows its message.
        click(R.id.btnUndo)
        assertEquals("Tidak ada yang bisa di-undo", toast())
        tap(2f, 2f)
        click(R.id.btnEditName); answer("Studio")
        // Undoing the rename brings the office back to its default label.
        click(R.id.btnUndo)
        assertEquals("Ruang Kerja", room(RoomType.OFFICE).label)

        // A non-number and then a 2 m side under the 3 m minimum are refused before 12 x 8 m is
        // accepted.
        click(R.id.btnCanvasSize); answer("abc", "8")
        assertEquals("Angka tidak valid", toast())
        click(R.id.btnCanvasSize); answer("2", "8")
        assertEquals("Minimal 3 m", toast())
        click(R.id.btnCanvasSize); answer("12", "8")
        assertEquals(12f to 8f, plan.totalWidthM to plan.totalHeightM)
        assertEquals("12x8 m 500mm", label(R.id.tvCanvasSize))

        click(R.id.btnGridSettings)
        // Picks the 250 mm preset by its button text and then confirms.
        findButton(latestDialog().window!!.decorView, "250mm").performClick()
        answer()
        assertEquals(250, plan.gridSizeMm)
        // Values outside 50 to 5000 mm, such as 20, are refused and the grid stays at 250; 3000 is
        // accepted.
        click(R.id.btnGridSettings); answer("20")
        assertEquals("Grid: 50-5000 mm", toast())
        assertEquals(250, plan.gridSizeMm)
        click(R.id.btnGridSettings); answer("3000")
        assertEquals(3000, plan.gridSizeMm)

        click(R.id.btnCenter)
        // Centring places the 12 m wide plan in the middle of the view: offsetX = (view width - 12
        // x scaleFactor) / 2.
        assertEquals((fpv.width - 12f * viewFloat("scaleFactor")) / 2f, viewFloat("offsetX"), 0.01f)

        click(R.id.btnSave)
        assertEquals("Tersimpan", toast())
        val repo = FloorPlanRepository(db)
        // Waits until the stored plan equals the one on screen and has a thumbnail path. The
        // thumbnail file must then be non-empty.
        waitFor("the save") { runBlocking { repo.getPlanById(id)!! }.let { it.toFloorPlanData() == plan && it.thumbnailPath.isNotEmpty() } }
        assertTrue(File(runBlocking { repo.getPlanById(id)!!.thumbnailPath }).length() > 0)

        // On the project list, the first card's thumbnail gets an image and no background.
        selectTab(R.id.projectListFragment)
        val rv = view<RecyclerView>(R.id.rvProjects)
        waitFor("the thumbnail") {
            rv.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ImageView>(R.id.thumbnail)?.drawable != null
        }
        assertNull(rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.thumbnail)!!.background)
    }

    /**
     * Searches the view tree depth first for a Button whose text matches exactly. A miss in one
     * branch throws, runCatching moves on to the next child, and firstNotNullOf throws
     * NoSuchElementException when no child yields a button.
     */
    private fun findButton(v: View, text: String): Button = when (v) {
        is Button -> v.takeIf { it.text == text } ?: throw NoSuchElementException(text)
        is ViewGroup -> (0 until v.childCount).firstNotNullOf { runCatching { findButton(v.getChildAt(it), text) }.getOrNull() }
        else -> throw NoSuchElementException(text)
    }
}
