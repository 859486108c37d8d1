/*
 * Keeps the editable state of one floor plan in LiveData and applies each edit by building a new
 * FloorPlanData copy from the current value, so observers redraw from one consistent snapshot. A
 * plan is opened with loadPlan, which fills in the data, name and entity and clears the undo
 * history; savePlan later writes the current snapshot and a PNG thumbnail through the repository
 * on the IO dispatcher. Edits that form one discrete step call pushUndo first, while drag-style
 * updates such as moves, furniture resizes, wall end updates and lock toggles write without a
 * snapshot. Selection is held as a separate id per kind of element, and each select method clears
 * some of the other kinds. Plan-list operations and backup export and import go through the
 * repository and BackupManager.
 */
package com.garvenia.layoutapps.ui.canvas

import android.app.Application
import android.graphics.Bitmap
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.garvenia.layoutapps.data.db.AppDatabase
import com.garvenia.layoutapps.data.db.FloorPlanEntity
import com.garvenia.layoutapps.data.model.FloorPlanData
import com.garvenia.layoutapps.data.model.FurnitureItem
import com.garvenia.layoutapps.data.model.FurnitureType
import com.garvenia.layoutapps.data.model.OpeningType
import com.garvenia.layoutapps.data.model.RoomItem
import com.garvenia.layoutapps.data.model.RoomPoint
import com.garvenia.layoutapps.data.model.RoomType
import com.garvenia.layoutapps.data.model.TextItem
import com.garvenia.layoutapps.data.model.WallEdge
import com.garvenia.layoutapps.data.model.WallLine
import com.garvenia.layoutapps.data.model.WallLineOpening
import com.garvenia.layoutapps.data.model.WallOpening
import com.garvenia.layoutapps.data.model.withOpening
import com.garvenia.layoutapps.data.model.withoutOpening
import com.garvenia.layoutapps.data.repository.FloorPlanRepository
import com.garvenia.layoutapps.utils.BackupManager
import com.garvenia.layoutapps.utils.ExportHelper
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Needs the Application so it can reach the database and the external pictures directory. LiveData
 * writes through value must happen on the main thread, which is why savePlan switches to
 * Dispatchers.Main for the saving flag.
 */
class FloorPlanViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Built on the app-wide database instance. The plans list, loading, saving and the list
     * operations below all go through this one repository.
     */
    internal val repo = FloorPlanRepository(AppDatabase.getInstance(application))

    // ── Current plan id ───────────────────────────────────────────────────
    private val _currentPlanId = MutableLiveData<Long>(-1L)

    // ── Current plan data ─────────────────────────────────────────────────
    private val _planData = MutableLiveData(FloorPlanData())
    /**
     * Starts as an empty FloorPlanData and is only ever assigned non-null values here, which is
     * what the !! reads in the edit methods depend on.
     */
    val planData: LiveData<FloorPlanData> = _planData

    // Null until a plan is opened, so the screens show their own titles.
    private val _currentPlanName = MutableLiveData<String?>(null)
    val currentPlanName: LiveData<String?> = _currentPlanName

    // Full entity for current plan
    private val _currentPlanEntity = MutableLiveData<FloorPlanEntity?>(null)
    /**
     * Posted together with the name in loadPlan. It holds the entity as it was read and is not
     * refreshed by later edits or saves in this class.
     */
    val currentPlanEntity: LiveData<FloorPlanEntity?> = _currentPlanEntity

    // ── Selected room / furniture ─────────────────────────────────────────
    private val _selectedRoomId      = MutableLiveData<String?>(null)
    val selectedRoomId: LiveData<String?> = _selectedRoomId

    private val _selectedFurnitureId = MutableLiveData<String?>(null)
    /**
     * selectRoom and selectFurniture each clear the other, so after either call at most one of
     * these two ids is set.
     */
    val selectedFurnitureId: LiveData<String?> = _selectedFurnitureId

    // ── Selected opening ──────────────────────────────────────────────────
    private val _selectedOpeningId = MutableLiveData<String?>(null)
    /**
     * Set only by selectOpening. Among the delete methods, only deleteOpening clears it.
     */
    val selectedOpeningId: LiveData<String?> = _selectedOpeningId

    // ── Save state ────────────────────────────────────────────────────────
    internal val _isSaving = MutableLiveData(false)
    /**
     * True from before the thumbnail is rendered until the repository save has finished. It is set
     * on the main dispatcher because savePlan itself runs on IO.
     */
    val isSaving: LiveData<Boolean> = _isSaving

    // ── Pending wall gap tap (roomId, edge, offsetM) ──────────────────────
    private val _pendingWallTap = MutableLiveData<Triple<String, WallEdge, Float>?>()
    /**
     * The offset is in metres along the tapped edge of the room. The value is kept until
     * clearPendingWallTap is called, so an observer that subscribes again receives the same tap
     * again.
     */
    val pendingWallTap: LiveData<Triple<String, WallEdge, Float>?> = _pendingWallTap

    // ── Plans list ────────────────────────────────────────────────────────
    val allPlans: LiveData<List<FloorPlanEntity>> = repo.allPlans.asLiveData()

    // ── Undo stack (max 20 snapshots) ─────────────────────────────────────
    private val undoStack = ArrayDeque<FloorPlanData>(20)

    /**
     * Stores a reference to the current snapshot. Edits here always build a new FloorPlanData
     * instead of changing the old one, so the reference is enough to restore it later. With 20
     * snapshots held, the oldest is dropped first: the 21st push discards snapshot 1 and keeps 2
     * to 21.
     */
    private fun pushUndo() {
        if (undoStack.size >= 20) undoStack.removeFirst()
        undoStack.addLast(_planData.value ?: FloorPlanData())
    }

    /**
     * Restores the latest snapshot. There is no redo, and the selection fields are left as they
     * are.
     */
    fun undo() {
        if (undoStack.isNotEmpty()) {
            _planData.value = undoStack.removeLast()
        }
    }

    /**
     * A plain getter, not LiveData, so the UI has to read it again after each edit or undo to know
     * whether the undo action applies.
     */
    val canUndo: Boolean get() = undoStack.isNotEmpty()

    // ── Wall line selection ────────────────────────────────────────────────
    private val _selectedWallLineOpeningId = MutableLiveData<String?>(null)
    val selectedWallLineOpeningId: LiveData<String?> = _selectedWallLineOpeningId

    private val _selectedTextId = MutableLiveData<String?>(null)
    val selectedTextId: LiveData<String?> = _selectedTextId

    private val _selectedWallId = MutableLiveData<String?>(null)
    /**
     * Set by startWallLine and selectWall, and cleared by selectText, selectWallLineOpening and
     * deleteWallLine.
     */
    val selectedWallId: LiveData<String?> = _selectedWallId

    // ── Tool mode ─────────────────────────────────────────────────────────────
    private val _toolMode = MutableLiveData<ToolMode>(ToolMode.SELECT)
    val toolMode: LiveData<ToolMode> = _toolMode

    fun setToolMode(mode: ToolMode) { _toolMode.value = mode }

    // ── Plan operations ───────────────────────────────────────────────────

    fun loadPlan(id: Long) = viewModelScope.launch {
        // If no plan has this id, nothing changes and the previous plan stays open.
        val entity = repo.getPlanById(id) ?: return@launch
        // The name and entity use postValue, while the id and data use value. This coroutine runs
        // on viewModelScope's main dispatcher, so the direct writes take effect at once and the
        // posted ones on a later main-loop pass.
        _currentPlanName.postValue(entity.name)
        _currentPlanEntity.postValue(entity)
        _currentPlanId.value = id
        _planData.value = entity.toFloorPlanData()
        // The stack is cleared after the data is replaced, so undo can never step back into the
        // previously open plan.
        undoStack.clear()
    }

    fun savePlan() = viewModelScope.launch(Dispatchers.IO) {
        val id = _currentPlanId.value ?: return@launch
        // The id starts at -1, so a save before any plan is loaded does nothing.
        if (id < 0) return@launch
        withContext(Dispatchers.Main) { _isSaving.value = true }
        // The snapshot is read once, so the thumbnail and the stored data come from the same state
        // even if edits arrive while the save is running.
        val data = _planData.value ?: FloorPlanData()

        // Generate thumbnail
        val thumbPath = try {
            val bmp = ExportHelper.renderThumbnail(data, 300)
            val dir = getApplication<Application>()
                .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            // There is one file name per plan id, so each save overwrites that plan's previous
            // thumbnail.
            val file = File(dir, "thumb_$id.png")
            file.outputStream().use { it.write(ByteArray(0)) }  // ensure file exists
            // Opening a second stream truncates the file again before the PNG is written. The
            // quality value 90 is ignored for PNG because the format is lossless.
            file.outputStream().use { os ->
                bmp.compress(Bitmap.CompressFormat.PNG, 90, os)
            }
            // The bitmap is not used after it is compressed, so its memory is released here.
            bmp.recycle()
            // The absolute path is passed to the repository. If rendering or writing throws, an
            // empty string is used instead and the plan data is still saved.
            file.absolutePath
        } catch (e: Exception) { e.printStackTrace(); "" }

        repo.savePlan(id, data, thumbPath)
        withContext(Dispatchers.Main) { _isSaving.value = false }
    }

    /**
     * Inserts the row and then loads it, which makes it the current plan and clears undo. loadPlan
     * starts its own coroutine, so this job can finish before the plan data has arrived.
     */
    fun createNewPlan(name: String) = viewModelScope.launch {
        val id = repo.createNewPlan(name)
        loadPlan(id)
    }

    /**
     * Only the stored row is removed. If this is the open plan, its editor state here stays as it
     * is.
     */
    fun deletePlan(id: Long) = viewModelScope.launch { repo.deletePlan(id) }

    fun duplicatePlan(id: Long, newName: String) = viewModelScope.launch {
        repo.duplicatePlan(id, newName)
    }

    /**
     * Renames the plan in storage only; currentPlanName is not updated here.
     */
    fun renamePlan(id: Long, name: String) = viewModelScope.launch {
        repo.renamePlan(id, name)
    }

    // ── Room operations ───────────────────────────────────────────────────

    fun addRoom(type: RoomType, x: Float = 0f, y: Float = 0f) {
        pushUndo()
        // The size comes from the room type's defaults. The new room becomes selected, but the
        // furniture selection is not cleared.
        val room = RoomItem(
            type = type,
            x = x, y = y,
            width = type.defaultW, height = type.defaultH
        )
        _planData.value = _planData.value!!.copy(
            rooms = _planData.value!!.rooms + room
        )
        _selectedRoomId.value = room.id
    }

    /**
     * No undo snapshot is taken, unlike in resizeRoom. An id that matches no room leaves the list
     * unchanged but still publishes a new FloorPlanData.
     */
    fun moveRoom(id: String, newX: Float, newY: Float) {
        _planData.value = _planData.value!!.copy(
            rooms = _planData.value!!.rooms.map {
                if (it.id == id) it.copy(x = newX, y = newY) else it
            }
        )
    }

    /**
     * Width and height are floored at 0.5 m. For example, a request of 0.2 by 3 becomes 0.5 by 3.
     */
    fun resizeRoom(id: String, newW: Float, newH: Float) {
        pushUndo()
        _planData.value = _planData.value!!.copy(
            rooms = _planData.value!!.rooms.map {
                if (it.id == id) it.copy(
                    width  = newW.coerceAtLeast(0.5f),
                    height = newH.coerceAtLeast(0.5f)
                ) else it
            }
        )
    }

    /**
     * Openings are matched only on wallRoomAId, so an opening whose wallRoomAId is another room
     * stays in the plan.
     */
    fun deleteRoom(id: String) {
        pushUndo()
        // Furniture and the openings on its walls are removed in the same step, so one undo
        // restores them all.
        _planData.value = _planData.value!!.copy(
            rooms     = _planData.value!!.rooms.filter { it.id != id },
            furniture = _planData.value!!.furniture.filter { it.roomId != id },
            openings  = _planData.value!!.openings.filter { it.wallRoomAId != id }
        )
        if (_selectedRoomId.value == id) _selectedRoomId.value = null
    }

    fun renameRoom(id: String, newName: String) {
        pushUndo()
        _planData.value = _planData.value!!.copy(
            rooms = _planData.value!!.rooms.map {
                if (it.id == id) it.copy(label = newName) else it
            }
        )
    }

    /**
     * Clears the furniture selection but leaves the text, wall and opening selections untouched.
     */
    fun selectRoom(id: String?) {
        _selectedRoomId.value      = id
        _selectedFurnitureId.value = null
    }

    // ── Furniture ─────────────────────────────────────────────────────────

    fun addFurniture(type: FurnitureType, roomId: String = "", x: Float = 0f, y: Float = 0f) {
        pushUndo()
        val rooms    = _planData.value?.rooms
        // An empty roomId, or an id that matches no room, leaves no owner room, and placement
        // falls through to the other cases.
        val ownerRoom = if (roomId.isNotEmpty()) rooms?.find { it.id == roomId } else null
        // Grid step in metres. A missing plan defaults to 500 mm, which becomes 0.5.
        val gridM    = (_planData.value?.gridSizeMm ?: 500) / 1000f

        // Placement is tried in this order: centred in the owner room, then centred on the canvas
        // when the given point is exactly (0, 0), then the given point unsnapped. Example: a room
        // at x 2 with width 3.6 and an item 1 m wide gives cx = 2 + 1.3 = 3.3. On a 0.5 grid, 3.3
        // / 0.5 = 6.6 rounds to 7, so the item sits at 3.5. kotlin.math.round sends exact halves
        // to the even integer.
        val (nx, ny) = when {
            ownerRoom != null -> {
                val cx = ownerRoom.x + (ownerRoom.width  - type.defaultW) / 2f
                val cy = ownerRoom.y + (ownerRoom.height - type.defaultH) / 2f
                Pair(
                    kotlin.math.round(cx / gridM) * gridM,
                    kotlin.math.round(cy / gridM) * gridM
                )
            }
            // An explicit (0, 0) is treated as no position given, so the item is centred on the
            // canvas instead of placed at the origin.
            x == 0f && y == 0f -> {
                val planW = _planData.value!!.totalWidthM
                val planH = _planData.value!!.totalHeightM
                val cx    = (planW - type.defaultW) / 2f
                val cy    = (planH - type.defaultH) / 2f
                Pair(kotlin.math.round(cx / gridM) * gridM,
                     kotlin.math.round(cy / gridM) * gridM)
            }
            else -> Pair(x, y)
        }

        // The roomId is stored exactly as passed, even when it matched no room above.
        val item = FurnitureItem(
            type   = type,
            x      = nx, y = ny,
            width  = type.defaultW, height = type.defaultH,
            roomId = roomId
        )
        _planData.value = _planData.value!!.copy(
            furniture = _planData.value!!.furniture + item
        )
        _selectedFurnitureId.value = item.id
        _selectedRoomId.value      = null
    }

    /**
     * No minimum size and no undo snapshot, unlike resizeRoom.
     */
    fun resizeFurniture(id: String, newW: Float, newH: Float) {
        _planData.value = _planData.value!!.copy(
            furniture = _planData.value!!.furniture.map {
                if (it.id == id) it.copy(width = newW, height = newH) else it
            }
        )
    }

    /**
     * No undo snapshot is taken, so this can be called on every drag event.
     */
    fun moveFurniture(id: String, newX: Float, newY: Float) {
        _planData.value = _planData.value!!.copy(
            furniture = _planData.value!!.furniture.map {
                if (it.id == id) it.copy(x = newX, y = newY) else it
            }
        )
    }

    /**
     * Adds a quarter turn modulo 360 and swaps width and height so the stored box matches the
     * turned footprint. For example, rotation 270 with size 2 by 1 becomes rotation 0 with size 1
     * by 2. The stored x and y are not changed.
     */
    fun rotateFurniture(id: String) {
        pushUndo()
        _planData.value = _planData.value!!.copy(
            furniture = _planData.value!!.furniture.map {
                if (it.id == id) it.copy(
                    rotation = (it.rotation + 90f) % 360f,
                    width  = it.height,
                    height = it.width
                ) else it
            }
        )
    }

    fun deleteFurniture(id: String) {
        pushUndo()
        _planData.value = _planData.value!!.copy(
            furniture = _planData.value!!.furniture.filter { it.id != id }
        )
        if (_selectedFurnitureId.value == id) _selectedFurnitureId.value = null
    }

    /**
     * Clears the room selection but leaves the text, wall and opening selections as they are.
     */
    fun selectFurniture(id: String?) {
        _selectedFurnitureId.value = id
        _selectedRoomId.value      = null
    }

    // ── Text items ────────────────────────────────────────────────────────

    fun addTextItem(text: String, x: Float, y: Float) {
        pushUndo()
        val item = TextItem(text = text, x = x, y = y)
        _planData.value = _planData.value!!.copy(
            textItems = _planData.value!!.textItems + item
        )
        // Selects the new text without clearing the room, furniture or wall selection.
        _selectedTextId.value = item.id
    }

    /**
     * Used while dragging, so no snapshot is taken. editTextItem and deleteTextItem do record one.
     */
    fun moveTextItem(id: String, x: Float, y: Float) {
        _planData.value = _planData.value!!.copy(
            textItems = _planData.value!!.textItems.map {
                if (it.id == id) it.copy(x = x, y = y) else it
            }
        )
    }

    fun editTextItem(id: String, newText: String) {
        pushUndo()
        _planData.value = _planData.value!!.copy(
            textItems = _planData.value!!.textItems.map {
                if (it.id == id) it.copy(text = newText) else it
            }
        )
    }

    fun deleteTextItem(id: String) {
        pushUndo()
        _planData.value = _planData.value!!.copy(
            textItems = _planData.value!!.textItems.filter { it.id != id }
        )
        if (_selectedTextId.value == id) _selectedTextId.value = null
    }

    /**
     * Like the other lock toggles, this takes no undo snapshot.
     */
    fun toggleTextLock(id: String) {
        _planData.value = _planData.value!!.copy(
            textItems = _planData.value!!.textItems.map {
                if (it.id == id) it.copy(isLocked = !it.isLocked) else it
            }
        )
    }

    // ── Wall lines ────────────────────────────────────────────────────────

    fun startWallLine(x1: Float, y1: Float, x2: Float, y2: Float) {
        // The only snapshot for a drawn line is taken here. updateWallLine then moves its end
        // without further snapshots, so one undo removes the whole line.
        pushUndo()
        val line = WallLine(x1 = x1, y1 = y1, x2 = x2, y2 = y2)
        _planData.value = _planData.value!!.copy(
            wallLines = _planData.value!!.wallLines + line
        )
        _selectedWallId.value = line.id
    }

    /**
     * Only the end point changes; the start stays where startWallLine placed it.
     */
    fun updateWallLine(id: String, x2: Float, y2: Float) {
        _planData.value = _planData.value!!.copy(
            wallLines = _planData.value!!.wallLines.map {
                if (it.id == id) it.copy(x2 = x2, y2 = y2) else it
            }
        )
    }

    fun moveWallLine(id: String, x1: Float, y1: Float, x2: Float, y2: Float) {
        _planData.value = _planData.value!!.copy(
            wallLines = _planData.value!!.wallLines.map {
                if (it.id == id) it.copy(x1 = x1, y1 = y1, x2 = x2, y2 = y2) else it
            }
        )
    }

    /**
     * The wall line id is not checked against the existing lines, the offset is stored as given,
     * and the new opening is not selected.
     */
    fun addWallLineOpening(wallLineId: String, type: OpeningType, offset: Float) {
        pushUndo()
        val opening = WallLineOpening(wallLineId = wallLineId, type = type, offsetAlongWall = offset)
        _planData.value = _planData.value!!.copy(
            wallLineOpenings = _planData.value!!.wallLineOpenings + opening
        )
    }

    /**
     * No undo snapshot and no limit on the offset, so dragging an opening can call this on every
     * move.
     */
    fun moveWallLineOpening(id: String, newOffset: Float) {
        _planData.value = _planData.value!!.copy(
            wallLineOpenings = _planData.value!!.wallLineOpenings.map {
                if (it.id == id) it.copy(offsetAlongWall = newOffset) else it
            }
        )
    }

    fun deleteWallLineOpening(id: String) {
        pushUndo()
        _planData.value = _planData.value!!.copy(
            wallLineOpenings = _planData.value!!.wallLineOpenings.filter { it.id != id }
        )
        if (_selectedWallLineOpeningId.value == id) _selectedWallLineOpeningId.value = null
    }

    fun updateWallLineOpeningSwing(id: String, inward: Boolean, fromStart: Boolean) {
        pushUndo()
        _planData.value = _planData.value!!.copy(
            wallLineOpenings = _planData.value!!.wallLineOpenings.map {
                if (it.id == id) it.copy(swingInward = inward, swingFromStart = fromStart) else it
            }
        )
    }

    /**
     * Clears the wall, room and furniture selections but not the text or opening selection.
     */
    fun selectWallLineOpening(id: String?) {
        _selectedWallLineOpeningId.value = id
        _selectedWallId.value            = null
        _selectedRoomId.value            = null
        _selectedFurnitureId.value       = null
    }

    /**
     * Openings on the line are removed in the same step, so one undo restores the line together
     * with its openings.
     */
    fun deleteWallLine(id: String) {
        pushUndo()
        _planData.value = _planData.value!!.copy(
            wallLines = _planData.value!!.wallLines.filter { it.id != id },
            wallLineOpenings = _planData.value!!.wallLineOpenings.filter { it.wallLineId != id }
        )
        if (_selectedWallId.value == id) _selectedWallId.value = null
    }

    fun toggleWallLock(id: String) {
        _planData.value = _planData.value!!.copy(
            wallLines = _planData.value!!.wallLines.map {
                if (it.id == id) it.copy(isLocked = !it.isLocked) else it
            }
        )
    }

    /**
     * The opening and wall-line-opening selections are left as they are.
     */
    fun selectText(id: String?) {
        _selectedTextId.value      = id
        _selectedRoomId.value      = null
        _selectedFurnitureId.value = null
        _selectedWallId.value      = null
    }

    fun selectWall(id: String?) {
        _selectedWallId.value      = id
        _selectedRoomId.value      = null
        _selectedFurnitureId.value = null
        _selectedTextId.value      = null
    }

    fun mergeToPolygon(idA: String, idB: String) {
        pushUndo()
        val rooms = _planData.value?.rooms?.toMutableList() ?: return
        val a = rooms.find { it.id == idA } ?: return
        val b = rooms.find { it.id == idB } ?: return
        // Rooms that only touch do not count, because roomsOverlap uses strict comparisons.
        if (!roomsOverlap(a, b)) return

        val aArea = a.width * a.height
        val bArea = b.width * b.height
        // When the areas are equal, a is treated as the smaller room.
        val small = if (aArea <= bArea) a else b
        val big   = if (aArea <= bArea) b else a

        // (ix, iy) to (ix2, iy2) is the intersection rectangle; bx2 and by2 are the right and
        // bottom edges of big.
        val ix   = maxOf(small.x, big.x)
        val iy   = maxOf(small.y, big.y)
        val ix2  = minOf(small.x + small.width,  big.x + big.width)
        val iy2  = minOf(small.y + small.height, big.y + big.height)
        val bx2  = big.x + big.width
        val by2  = big.y + big.height

        // wT is true when the overlap lies nearer big's top than its bottom: either it touches the
        // top edge, or the gap above it is smaller than the gap below. wL makes the same choice
        // between left and right. Example: big spans y 0 to 6 and the overlap spans y 4 to 6, so 4
        // < 0 is false and wT is false.
        val wT = iy == big.y || iy - big.y < by2 - iy2
        val wL = ix == big.x || ix - big.x < bx2 - ix2

        // The larger room becomes an L-shaped polygon with the overlapped corner cut out
        val pts: List<RoomPoint> = when {
            // Each branch lists six corners of big with a corner rectangle removed. That rectangle
            // runs from big's corner to the far edges of the overlap. Here the removed part is
            // big.x to ix2 by big.y to iy2.
            wL && wT -> listOf(
                RoomPoint(ix2, big.y),  RoomPoint(bx2, big.y),
                RoomPoint(bx2, by2),    RoomPoint(big.x, by2),
                RoomPoint(big.x, iy2),  RoomPoint(ix2, iy2)
            )
            !wL && wT -> listOf(
                RoomPoint(big.x, big.y), RoomPoint(ix, big.y),
                RoomPoint(ix, iy2),      RoomPoint(bx2, iy2),
                RoomPoint(bx2, by2),     RoomPoint(big.x, by2)
            )
            wL && !wT -> listOf(
                RoomPoint(big.x, big.y), RoomPoint(bx2, big.y),
                RoomPoint(bx2, by2),     RoomPoint(ix2, by2),
                RoomPoint(ix2, iy),      RoomPoint(big.x, iy)
            )
            else -> listOf(
                RoomPoint(big.x, big.y), RoomPoint(bx2, big.y),
                RoomPoint(bx2, iy),      RoomPoint(ix, iy),
                RoomPoint(ix, by2),      RoomPoint(big.x, by2)
            )
        }

        // Only big gets polygon points, stored normalised to its x, y, width and height so that
        // the outline follows every later move and resize. The smaller room is left unchanged.
        _planData.value = _planData.value!!.copy(
            rooms = rooms.map {
                // Points are stored as fractions of big's box. For example, with big at x 2 and
                // width 4, a corner at x 5 becomes 0.75.
                if (it.id == big.id) it.copy(customPoints = pts.map { p ->
                    RoomPoint((p.px - big.x) / big.width, (p.py - big.y) / big.height)
                }) else it
            }
        )
    }

    // ── Room lock / unlock ────────────────────────────────────────────────────
    fun toggleRoomLock(id: String) {
        _planData.value = _planData.value!!.copy(
            rooms = _planData.value!!.rooms.map {
                if (it.id == id) it.copy(isLocked = !it.isLocked) else it
            }
        )
    }

    fun toggleFurnitureLock(id: String) {
        _planData.value = _planData.value!!.copy(
            furniture = _planData.value!!.furniture.map {
                if (it.id == id) it.copy(isLocked = !it.isLocked) else it
            }
        )
    }

    fun toggleOpeningLock(id: String) {
        _planData.value = _planData.value!!.copy(
            openings = _planData.value!!.openings.map {
                if (it.id == id) it.copy(isLocked = !it.isLocked) else it
            }
        )
    }

    /**
     * An unknown id reads as unlocked, because a null result from find is not equal to true.
     */
    fun isRoomLocked(id: String): Boolean = _planData.value?.rooms?.find { it.id == id }?.isLocked == true
    fun isFurnitureLocked(id: String): Boolean = _planData.value?.furniture?.find { it.id == id }?.isLocked == true
    fun isOpeningLocked(id: String): Boolean = _planData.value?.openings?.find { it.id == id }?.isLocked == true

    // ── Union polygon builder ─────────────────────────────────────────────────
    // Finds every grid cell that is inside A or B, then traces the outer
    // perimeter by walking grid-line edges — any edge whose one neighbour is
    // covered but the other is not becomes a polygon side.
    private fun computeUnionPolygon(a: RoomItem, b: RoomItem): List<RoomPoint>? {
        // Being a data class, two points with equal coordinates are equal keys in edgeMap, which
        // the loop trace below depends on.
        data class Pt(val x: Float, val y: Float)

        // The sorted, distinct edges of both rectangles split their bounding box into at most 3 by
        // 3 cells. Each cell lies wholly inside or wholly outside each rectangle.
        val xs = listOf(a.x, a.x + a.width, b.x, b.x + b.width).sorted().distinct()
        val ys = listOf(a.y, a.y + a.height, b.y, b.y + b.height).sorted().distinct()

        // 1. Identify covered cells
        val covered = mutableSetOf<Long>()
        // i and j never exceed 3, so the keys are unique. Neighbour lookups such as j - 1 = -1 or
        // i + 1 = 3 produce keys that are never added to covered.
        fun key(i: Int, j: Int) = i.toLong() * 1000L + j
        for (i in 0 until xs.size - 1)
            for (j in 0 until ys.size - 1) {
                // Because cell bounds come from rectangle edges, testing the cell's midpoint with
                // strict comparisons tells whether the whole cell is covered.
                val cx = (xs[i] + xs[i + 1]) / 2f
                val cy = (ys[j] + ys[j + 1]) / 2f
                if ((cx > a.x && cx < a.x + a.width && cy > a.y && cy < a.y + a.height) ||
                    (cx > b.x && cx < b.x + b.width && cy > b.y && cy < b.y + b.height))
                    covered.add(key(i, j))
            }
        // Nothing is covered when each rectangle has zero width or zero height.
        if (covered.isEmpty()) return null

        // 2. For each covered cell check its four edges; collect boundary edges.
        //    Boundary edge: neighbour is NOT covered.
        //    Directed so that inside is always on a consistent side.
        val edgeMap = mutableMapOf<Pt, Pt>()   // start → end

        for (i in 0 until xs.size - 1)
            for (j in 0 until ys.size - 1) {
                if (key(i, j) !in covered) continue
                val x1 = xs[i]; val x2 = xs[i + 1]
                // Each boundary edge runs clockwise around its cell in y-down coordinates, and is
                // keyed by its start point so the trace can follow end to start.
                val y1 = ys[j]; val y2 = ys[j + 1]
                // Top edge  (neighbour above = j-1)
                if (key(i, j - 1) !in covered) edgeMap[Pt(x1, y1)] = Pt(x2, y1)
                // Right edge (neighbour right = i+1)
                if (key(i + 1, j) !in covered) edgeMap[Pt(x2, y1)] = Pt(x2, y2)
                // Bottom edge (neighbour below = j+1)
                if (key(i, j + 1) !in covered) edgeMap[Pt(x2, y2)] = Pt(x1, y2)
                // Left edge (neighbour left = i-1)
                if (key(i - 1, j) !in covered) edgeMap[Pt(x1, y2)] = Pt(x1, y1)
            }

        if (edgeMap.isEmpty()) return null

        // 3. Trace the loop starting at the top-left-most point
        val startKey = edgeMap.keys.minByOrNull { it.y * 100_000f + it.x } ?: return null
        val pts = mutableListOf<RoomPoint>()
        var cur = startKey
        // This caps the walk, so a chain that breaks or never returns to the start still ends.
        val maxSteps = edgeMap.size + 2
        var steps = 0
        do {
            pts.add(RoomPoint(cur.x, cur.y))
            val next = edgeMap[cur]
            steps++
            if (next == null || steps >= maxSteps) break
            cur = next
        } while (cur != startKey)

        // Collinear mid-edge points are kept. For example, two unit squares side by side trace
        // (0,0), (1,0), (2,0), (2,1), (1,1), (0,1), which is six points. Fewer than four points is
        // reported as null.
        return if (pts.size >= 4) pts else null
    }

    // ── Merge ALL overlapping rooms ───────────────────────────────────────────

    fun mergeOverlappingRooms() {
        pushUndo()
        val rooms = _planData.value?.rooms?.toMutableList() ?: return
        // With fewer than two rooms there is no pair to adjust, so the rooms are left as they are.
        if (rooms.size < 2) return

        // Sort large → small so bigger rooms keep their size
        rooms.sortByDescending { it.width * it.height }
        // Work with copies so we don't mutate originals mid-loop
        val working = rooms.map { it.copy() }.toMutableList()

        // Each pair i < j is visited once, with a being the larger room. Only b is ever written
        // back. Because a is read from working, it may already have been moved or trimmed as the
        // smaller room of an earlier pair.
        for (i in 0 until working.size) {
            for (j in i + 1 until working.size) {
                val a = working[i]
                val b = working[j]
                if (!roomsOverlap(a, b)) continue

                // Compute overlap rectangle
                val ix  = maxOf(a.x, b.x)
                val iy  = maxOf(a.y, b.y)
                val ix2 = minOf(a.x + a.width,  b.x + b.width)
                val iy2 = minOf(a.y + a.height, b.y + b.height)

                // The overlap is resolved along the axis with the smaller overlap.
                val ow = ix2 - ix   // overlap width
                val oh = iy2 - iy   // overlap height

                // Either move the smaller room (b) against the nearer edge of
                // the larger room (a), or trim b so that it ends at a's edge.
                if (ow <= oh) {
                    // Horizontal overlap
                    val snapLeft    = Math.abs(b.x - (a.x + a.width))       // b left  → a right edge
                    val snapRight   = Math.abs((b.x + b.width) - a.x)        // b right → a left  edge
                    // b is pushed to start at a's right edge when that is no farther than aligning
                    // b's right edge with a's left. Otherwise b is trimmed to end at a.x, unless
                    // the new width would be under 0.5 or negative, in which case b is kept.
                    // Example: a spans 0 to 4 and b spans 3 to 5, so snapLeft = 1 and snapRight =
                    // 5, and b moves to x 4.
                    working[j] = if (snapLeft <= snapRight)
                        b.copy(x = a.x + a.width)          // push b to a's right edge
                    else {
                        val newW = a.x - b.x        // trim b to end at a's left edge
                        if (newW >= 0.5f) b.copy(width = newW) else b
                    }
                } else {
                    // Vertical overlap
                    val snapTop     = Math.abs(b.y - (a.y + a.height))      // b top    → a bottom edge
                    val snapBottom  = Math.abs((b.y + b.height) - a.y)       // b bottom → a top    edge
                    // This is the same rule on the vertical axis: b either moves to start at a's
                    // bottom edge or is trimmed to end at a.y, and only if at least 0.5 of height
                    // remains.
                    working[j] = if (snapTop <= snapBottom)
                        b.copy(y = a.y + a.height)         // push b below a
                    else {
                        val newH = a.y - b.y        // trim b to end at a's top edge
                        if (newH >= 0.5f) b.copy(height = newH) else b
                    }
                }
            }
        }

        // Rooms are stored in the largest-first order they were sorted into, not their previous
        // order.
        _planData.value = _planData.value!!.copy(rooms = working)
        _selectedRoomId.value = null
    }

    // ── Trim selected room against overlapping rooms ───────────────────────────
    /**
     * Shrinks the selected room where it overlaps other rooms.
     * Strategy: for each overlapping neighbour, cut the room along the axis
     * with the smaller overlap, on the side facing that neighbour.
     */
    fun trimSelectedRoom(roomId: String) {
        pushUndo()
        val rooms = _planData.value?.rooms ?: return
        val room  = rooms.find { it.id == roomId } ?: return

        // Work with a mutable rectangle starting at the room's bounds
        var rx = room.x;  var ry = room.y
        // The working rectangle is shrunk in place, so later neighbours are tested against the
        // room as already cut.
        var rw = room.width; var rh = room.height

        for (other in rooms) {
            if (other.id == roomId) continue
            // A temporary RoomItem carrying the current bounds is built only so that roomsOverlap
            // can be reused.
            if (!roomsOverlap(RoomItem(id="t", type=room.type, x=rx, y=ry, width=rw, height=rh, label=""), other)) continue

            val ox1 = maxOf(rx,          other.x)
            val oy1 = maxOf(ry,          other.y)
            val ox2 = minOf(rx + rw,     other.x + other.width)
            val oy2 = minOf(ry + rh,     other.y + other.height)

            val overlapW = ox2 - ox1
            val overlapH = oy2 - oy1

            // Trim along the axis with the smaller overlap (less drastic cut)
            if (overlapW <= overlapH) {
                // Trim horizontally
                val roomCx = rx + rw / 2f
                // The centres decide which side faces the neighbour. For example, with the room at
                // 0 to 4 and the other room at 3 to 6, the centres are 2 and 4.5, so the right
                // side is cut and the width becomes 3.
                val otherCx = other.x + other.width / 2f
                if (roomCx < otherCx) {
                    // other is to the right — shrink right side
                    val newW = other.x - rx
                    // A cut that would leave less than 0.5 m is skipped, and the overlap with that
                    // neighbour stays.
                    if (newW >= 0.5f) rw = newW
                } else {
                    // other is to the left — shrink left side
                    val newRx = other.x + other.width
                    val newW  = (rx + rw) - newRx
                    if (newW >= 0.5f) { rx = newRx; rw = newW }
                }
            } else {
                // Trim vertically
                val roomCy  = ry + rh / 2f
                val otherCy = other.y + other.height / 2f
                if (roomCy < otherCy) {
                    val newH = other.y - ry
                    if (newH >= 0.5f) rh = newH
                } else {
                    val newRy = other.y + other.height
                    val newH  = (ry + rh) - newRy
                    if (newH >= 0.5f) { ry = newRy; rh = newH }
                }
            }
        }

        // If the room has collapsed, nothing is written, although the snapshot from pushUndo has
        // already been stored.
        if (rw < 0.5f || rh < 0.5f) return   // collapsed — don't apply

        _planData.value = _planData.value!!.copy(
            rooms = rooms.map {
                if (it.id == roomId) it.copy(x = rx, y = ry, width = rw, height = rh) else it
            }
        )
    }

    /**
     * Half-open test: rectangles that share only an edge do not overlap. For example, a ending at
     * x 4 and b starting at x 4 gives false.
     */
    private fun roomsOverlap(a: RoomItem, b: RoomItem): Boolean =
        a.x < b.x + b.width && a.x + a.width > b.x &&
                a.y < b.y + b.height && a.y + a.height > b.y

    // ── Opening operations ────────────────────────────────────────────────

    fun updateOpeningSwing(id: String, swingInward: Boolean, swingFromStart: Boolean) {
        pushUndo()
        _planData.value = _planData.value!!.copy(
            openings = _planData.value!!.openings.map {
                if (it.id == id) it.copy(swingInward = swingInward, swingFromStart = swingFromStart)
                else it
            }
        )
    }

    /**
     * No undo snapshot and no limit on the offset, so dragging can call this on every move.
     */
    fun moveOpening(id: String, newOffset: Float) {
        _planData.value = _planData.value!!.copy(
            openings = _planData.value!!.openings.map {
                if (it.id == id) it.copy(offsetAlongWall = newOffset) else it
            }
        )
    }

    fun addOpening(opening: WallOpening) {
        pushUndo()
        // withOpening and withoutOpening produce the next FloorPlanData; the snapshot is taken
        // before either one runs.
        _planData.value = _planData.value!!.withOpening(opening)
    }

    fun deleteOpening(id: String) {
        pushUndo()
        _planData.value = _planData.value!!.withoutOpening(id)
        if (_selectedOpeningId.value == id) _selectedOpeningId.value = null
    }

    /**
     * Clears room and furniture selection only; the text, wall and wall-line-opening selections
     * stay set.
     */
    fun selectOpening(id: String?) {
        _selectedOpeningId.value   = id
        _selectedRoomId.value      = null
        _selectedFurnitureId.value = null
    }

    // ── Wall tap ──────────────────────────────────────────────────────────

    fun onWallTapped(roomId: String, edge: WallEdge, offsetM: Float) {
        // Records the tap for an observer to act on, for example to offer an opening at that spot.
        _pendingWallTap.value = Triple(roomId, edge, offsetM)
    }

    fun clearPendingWallTap() { _pendingWallTap.value = null }

    // ── Settings helpers ──────────────────────────────────────────────────

    fun setGridSize(mm: Int) {
        // Grid spacing is limited to 50–5000 mm, the range the grid dialog accepts.
        _planData.value = _planData.value!!.copy(gridSizeMm = mm.coerceIn(50, 5000))
    }

    /**
     * The sizes are stored as given, without bounds or an undo snapshot. addFurniture uses them to
     * centre items that have no owner room.
     */
    fun setCanvasSize(widthM: Float, heightM: Float) {
        _planData.value = _planData.value!!.copy(
            totalWidthM  = widthM,
            totalHeightM = heightM
        )
    }

    // ── Area summary ──────────────────────────────────────────────────────

    fun getTotalArea(): Float {
        // Adds each room's width times height in Double and converts the total to Float. Rooms
        // shaped by customPoints still count their full bounding box. No plan data gives 0.
        return _planData.value?.rooms?.sumOf { (it.width * it.height).toDouble() }?.toFloat() ?: 0f
    }

    // ── Backup: serialize all plans to JSON ───────────────────────────────

    suspend fun exportAllToJson(): String {
        // Reads every stored plan once, not the live list, and serialises it with BackupManager.
        val entities = repo.getAllPlansOnce()
        return BackupManager.serialize(entities)
    }

    // ── Backup: Import plans from entity list ─────────────────────────────

    fun importPlans(entities: List<FloorPlanEntity>) = viewModelScope.launch {
        // The import runs in viewModelScope, and the returned Job lets a caller wait for
        // insertPlans to finish.
        insertPlans(entities)
    }
}
