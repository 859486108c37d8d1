/*
 * Runs a floor-plan editor screen: gestures on the plan canvas and choices in dialogs call
 * mutators on a FloorPlanViewModel shared with the host activity, and LiveData observers push the
 * updated plan and selection back into the canvas view and a context action bar. Data moves one
 * way: listeners and dialogs write to the view model, and the planData and six selection observers
 * read from it through floorPlanView.setData. The action bar is one fixed set of rows shown per
 * selection kind (room, furniture, opening, text, wall line, wall-line opening), and several kinds
 * borrow the furniture row's rotate, lock and delete buttons by rebinding their listeners. Tool
 * mode is kept both in the view model and in the canvas view, so every switch must write both and
 * then restyle the toolbar. Setup runs from onViewCreated, and the view binding is valid only
 * until onDestroyView.
 */
package com.garvenia.layoutapps.ui.canvas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.garvenia.layoutapps.R
import com.garvenia.layoutapps.data.model.OpeningType
import com.garvenia.layoutapps.data.model.RoomItem
import com.garvenia.layoutapps.data.model.WallEdge
import com.garvenia.layoutapps.data.model.WallOpening
import com.garvenia.layoutapps.databinding.FragmentCanvasBinding
import com.garvenia.layoutapps.ui.furniture.FurniturePickerBottomSheet
import com.garvenia.layoutapps.ui.rooms.RoomLibraryBottomSheet
import com.garvenia.layoutapps.utils.AdManager

/**
 * The only state held by the fragment itself is the view binding; the plan, the tool mode and
 * every selection id live in the view model and reach the screen through observers.
 */
class CanvasFragment : Fragment() {

    /**
     * Backing field for the view binding, assigned in onCreateView and cleared in onDestroyView.
     */
    private var _binding: FragmentCanvasBinding? = null
    /**
     * Non-null accessor: reading it before onCreateView or after onDestroyView throws a
     * NullPointerException, so listener and dialog code that touches it must only run while the
     * view exists.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the host activity, so other fragments and bottom sheets of the same activity that
     * also use activityViewModels get this same instance; the factory receives the application
     * object.
     */
    internal val viewModel: FloorPlanViewModel by activityViewModels {
        FloorPlanViewModelFactory(requireActivity().application)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentCanvasBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered last; the rotate, lock and delete listeners wired in
        // setupActionPanel are later replaced by the selection observers once a matching selection
        // arrives.
        setupCanvas()
        setupToolbar()
        setupActionPanel()
        observeViewModel()
    }

    // ─── Canvas ─────────────────────────────────────────────────────────────

    private fun setupCanvas() {
        // Turns every canvas gesture into a view-model call; the view reports ids and coordinates,
        // and the plan only changes on screen once setData is called from an observer.
        binding.floorPlanView.listener = object : PlanInteractionListener {

            override fun onRoomSelected(id: String) {
                viewModel.selectRoom(id)
            }

            override fun onFurnitureSelected(id: String) {
                viewModel.selectFurniture(id)
            }

            override fun onOpeningSelected(id: String) {
                viewModel.selectOpening(id)
            }

            override fun onTextSelected(id: String) {
                viewModel.selectText(id)
            }

            override fun onWallLineSelected(id: String) {
                viewModel.selectWall(id)
            }

            override fun onWallLineOpeningSelected(id: String) {
                viewModel.selectWallLineOpening(id)
            }

            override fun onWallLineOpeningMoved(id: String, newOffset: Float) {
                viewModel.moveWallLineOpening(id, newOffset)
            }

            override fun onEmptyTap() {
                // Clears all six selection kinds; each observer's null branch hides the action bar
                // only when allDeselected holds, so the bar stays up until none of these ids is
                // set.
                viewModel.selectRoom(null)
                viewModel.selectFurniture(null)
                viewModel.selectOpening(null)
                viewModel.selectText(null)
                viewModel.selectWall(null)
                viewModel.selectWallLineOpening(null)
            }

            override fun onCanvasTapped(xM: Float, yM: Float) {
                // A tap with xM equal to -999f is handled as a request to edit the selected text;
                // any other value is a position for a new text item. The early returns leave the
                // whole method, so with no selected text, no plan, or an id not in textItems, the
                // tool mode is not reset.
                if (xM == -999f) {
                    // Edit mode — edit the selected text
                    val textId = viewModel.selectedTextId.value ?: return
                    val data = viewModel.planData.value ?: return
                    val text = data.textItems?.find { it.id == textId } ?: return
                    showEditTextDialog(text.id, text.text)
                } else {
                    // Add mode
                    showAddTextDialog(xM, yM)
                }
                // The view model and the canvas view each hold their own tool mode, so returning
                // to SELECT writes both and then restyles the toolbar.
                viewModel.setToolMode(ToolMode.SELECT)
                binding.floorPlanView.toolMode = ToolMode.SELECT
                updateToolButtons()
            }

            override fun onRoomMoved(id: String, x: Float, y: Float) {
                viewModel.moveRoom(id, x, y)
            }

            override fun onRoomResized(id: String, w: Float, h: Float) {
                viewModel.resizeRoom(id, w, h)
            }

            override fun onFurnitureMoved(id: String, x: Float, y: Float) {
                viewModel.moveFurniture(id, x, y)
            }

            override fun onFurnitureResized(id: String, w: Float, h: Float) {
                viewModel.resizeFurniture(id, w, h)
            }

            override fun onOpeningMoved(id: String, newOffset: Float) {
                viewModel.moveOpening(id, newOffset)
            }

            override fun onTextMoved(id: String, x: Float, y: Float) {
                viewModel.moveTextItem(id, x, y)
            }

            override fun onWallLineMoved(id: String, dx: Float, dy: Float, x1: Float, y1: Float, x2: Float, y2: Float) {
                viewModel.moveWallLine(id, x1, y1, x2, y2)
            }

            override fun onWallLineAdded(x1: Float, y1: Float, x2: Float, y2: Float) {
                // Allows one wall per activation: after a wall is drawn the tool drops back to
                // SELECT, so drawing another needs the wall button pressed again.
                viewModel.startWallLine(x1, y1, x2, y2)
                viewModel.setToolMode(ToolMode.SELECT)
                binding.floorPlanView.toolMode = ToolMode.SELECT
                updateToolButtons()
            }

            override fun onWallTapped(roomId: String, edge: WallEdge, offsetM: Float) {
                // Nothing is shown here; the only place this fragment opens the opening picker is
                // the pendingWallTap observer in observeViewModel.
                viewModel.onWallTapped(roomId, edge, offsetM)
            }
        }
    }

    // ─── Toolbar ────────────────────────────────────────────────────────────

    private fun setupToolbar() {
        // Called every time the view is created, because setupToolbar runs from onViewCreated.
        AdManager.initialize(requireContext())

        binding.btnSave.setOnClickListener {
            // The toast appears as soon as savePlan returns; the isSaving observer separately
            // keeps the button disabled while saving is true.
            viewModel.savePlan()
            Toast.makeText(context, "Tersimpan", Toast.LENGTH_SHORT).show()
        }

        binding.btnUndo.setOnClickListener {
            // canUndo is checked first, so with an empty history the user gets a toast and undo is
            // not called.
            if (viewModel.canUndo) {
                viewModel.undo()
            } else {
                Toast.makeText(context, "Tidak ada yang bisa di-undo", Toast.LENGTH_SHORT).show()
            }
        }

        binding.btnCenter.setOnClickListener { binding.floorPlanView.centerView() }
        binding.btnCanvasSize.setOnClickListener { showCanvasSizeDialog() }
        binding.btnGridSettings.setOnClickListener { showGridSettingsDialog() }

        // Tool: Furniture — ke ruangan yang sedang dipilih (jika ada)
        binding.btnToolFurniture.setOnClickListener {
            // With no room selected the picker gets an empty id and an empty label; the label
            // lookup runs only for a non-empty id, and an id missing from rooms also gives an
            // empty label.
            val roomId = viewModel.selectedRoomId.value ?: ""
            val roomLabel = if (roomId.isNotEmpty())
                viewModel.planData.value?.rooms?.find { it.id == roomId }?.label ?: ""
            else ""
            FurniturePickerBottomSheet(roomId, roomLabel, FurnitureToolPickedCallback(this))
                .show(childFragmentManager, "furniture_picker_tool")
        }

        // Tool: Ruangan
        binding.btnToolRoom.setOnClickListener {
            // This tool button and fabAddRoom open the same room library and differ only in the
            // callback object and the fragment tag.
            RoomLibraryBottomSheet(RoomToolPickedCallback(this))
                .show(childFragmentManager, "room_library_tool")
        }

        // Tool: Teks — toggle mode tambah teks
        binding.btnToolText.setOnClickListener {
            // Pressing the text tool while it is active returns to SELECT; from any other mode,
            // including ADD_WALL, it enters ADD_TEXT, so at most one add mode is active.
            val next = if (viewModel.toolMode.value == ToolMode.ADD_TEXT) ToolMode.SELECT else ToolMode.ADD_TEXT
            viewModel.setToolMode(next)
            binding.floorPlanView.toolMode = next
            updateToolButtons()
            if (next == ToolMode.ADD_TEXT) Toast.makeText(context, "Tap canvas untuk tambah teks", Toast.LENGTH_SHORT).show()
        }

        // Tool: Wall — toggle mode tambah tembok
        binding.btnToolWall.setOnClickListener {
            // Same toggle for walls: ADD_WALL goes back to SELECT, and any other mode goes to
            // ADD_WALL.
            val next = if (viewModel.toolMode.value == ToolMode.ADD_WALL) ToolMode.SELECT else ToolMode.ADD_WALL
            viewModel.setToolMode(next)
            binding.floorPlanView.toolMode = next
            updateToolButtons()
            if (next == ToolMode.ADD_WALL) Toast.makeText(context, "Tahan & seret untuk buat tembok", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Restyles the two toggle buttons from the view model's mode, using SELECT when the LiveData
     * has no value yet; the dot indicators and the active background drawable mark the mode in
     * use.
     */
    private fun updateToolButtons() {
        val mode = viewModel.toolMode.value ?: ToolMode.SELECT
        val active = android.content.res.ColorStateList.valueOf(0xFFFFFFFF.toInt())
        val inactive = android.content.res.ColorStateList.valueOf(0xFFFFFFFF.toInt())

        binding.btnToolText.setImageTintList(if (mode == ToolMode.ADD_TEXT) active else inactive)
        binding.btnToolWall.setImageTintList(if (mode == ToolMode.ADD_WALL) active else inactive)
        binding.dotText.visibility = if (mode == ToolMode.ADD_TEXT) View.VISIBLE else View.GONE
        binding.dotWall.visibility = if (mode == ToolMode.ADD_WALL) View.VISIBLE else View.GONE

        // Highlight active button background
        binding.btnToolText.background = if (mode == ToolMode.ADD_TEXT)
            requireContext().getDrawable(R.drawable.bg_tool_btn_active) else
            requireContext().getDrawable(R.drawable.bg_tool_btn)
        binding.btnToolWall.background = if (mode == ToolMode.ADD_WALL)
            requireContext().getDrawable(R.drawable.bg_tool_btn_active) else
            requireContext().getDrawable(R.drawable.bg_tool_btn)
    }

    private fun showCanvasSizeDialog() {
        // Opens nothing until plan data exists; the fields are prefilled with the current width
        // and height, and the decimal flag allows values such as 7.5.
        val data = viewModel.planData.value ?: return
        val layout = android.widget.LinearLayout(requireContext()).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(64, 32, 64, 16)
        }
        val etW = android.widget.EditText(requireContext()).apply {
            setText(data.totalWidthM.toString()); inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        val etH = android.widget.EditText(requireContext()).apply {
            setText(data.totalHeightM.toString()); inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        layout.addView(sizeLabel("Lebar canvas")); layout.addView(sizeInputRow(etW))
        layout.addView(sizeLabel("Panjang canvas")); layout.addView(sizeInputRow(etH))
        AlertDialog.Builder(requireContext())
            .setTitle("Ukuran Canvas")
            .setView(layout)
            .setPositiveButton("Terapkan") { _, _ ->
                val w = etW.text.toString().toFloatOrNull()
                val h = etH.text.toString().toFloatOrNull()
                // Empty or non-numeric input shows a toast and applies nothing; returning from the
                // positive-button lambda does not keep the dialog open, because AlertDialog
                // dismisses itself on that button.
                if (w == null || h == null) { Toast.makeText(context, "Angka tidak valid", Toast.LENGTH_SHORT).show(); return@setPositiveButton }
                // Both sides must be at least 3: 2.5 by 10 is rejected, 3 by 10 is applied.
                if (w < 3f || h < 3f) { Toast.makeText(context, "Minimal 3 m", Toast.LENGTH_SHORT).show(); return@setPositiveButton }
                viewModel.setCanvasSize(w, h)
                // Recentres the viewport after the size change.
                binding.floorPlanView.centerView()
            }
            .setNegativeButton("Batal", null).show()
    }

    private fun showGridSettingsDialog() {
        // Grid size is a whole number of millimetres; the dialog stacks an info line, a numeric
        // field and a row of four preset buttons.
        val data = viewModel.planData.value ?: return
        val layout = android.widget.LinearLayout(requireContext()).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(64, 32, 64, 16)
        }

        // Info text
        layout.addView(android.widget.TextView(requireContext()).apply {
            text = "Ukuran grid dalam mm\n100=10cm  250=25cm  500=50cm  1000=1m"
            setTextColor(0xFF888888.toInt()); textSize = 11f
            setPadding(0, 0, 0, 16)
        })

        val etGrid = android.widget.EditText(requireContext()).apply {
            setText(data.gridSizeMm.toString())
            // TYPE_CLASS_NUMBER without the decimal flag allows whole numbers only, which matches
            // the toIntOrNull parse in the positive button.
            inputType = android.text.InputType.TYPE_CLASS_NUMBER
            hint = "Masukkan ukuran grid (mm)"
        }
        layout.addView(etGrid)

        // Preset buttons
        val presets = listOf(100 to "100mm", 250 to "250mm", 500 to "500mm", 1000 to "1000mm")
        val btnRow = android.widget.LinearLayout(requireContext()).apply {
            orientation = android.widget.LinearLayout.HORIZONTAL
            setPadding(0, 12, 0, 0)
        }
        // The preset equal to the plan's current grid size gets the filled style and the rest get
        // the light style; tapping a preset only writes into the field, so nothing changes until
        // the positive button is pressed.
        presets.forEach { (value, label) ->
            val isSelected = data.gridSizeMm == value
            val btn = android.widget.Button(requireContext()).apply {
                text = label
                textSize = 10f
                setOnClickListener { etGrid.setText(value.toString()) }
                // Width 0 with weight 1 makes the four presets share the row equally.
                layoutParams = android.widget.LinearLayout.LayoutParams(
                    0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f
                ).apply { setMargins(3, 0, 3, 0) }
                if (isSelected) {
                    setBackgroundColor(0xFF2563EB.toInt())
                    setTextColor(0xFFFFFFFF.toInt())
                } else {
                    setBackgroundColor(0xFFEFF6FF.toInt())
                    setTextColor(0xFF2563EB.toInt())
                }
            }
            btnRow.addView(btn)
        }
        layout.addView(btnRow)

        AlertDialog.Builder(requireContext())
            .setTitle("Pengaturan Grid")
            .setView(layout)
            .setPositiveButton("Terapkan") { _, _ ->
                val v = etGrid.text.toString().toIntOrNull()
                // Accepts 50 to 5000 inclusive: 50 and 5000 pass, while 49, 5001 or an empty field
                // show the range toast and leave the grid unchanged.
                if (v == null || v < 50 || v > 5000) {
                    Toast.makeText(context, "Grid: 50-5000 mm", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                viewModel.setGridSize(v)
                Toast.makeText(context, "Grid diubah ke ${v}mm", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("Batal", null).show()
    }



    private fun setupActionPanel() {
        // Open Room Library to add new room
        binding.fabAddRoom.setOnClickListener {
            // The room library reports its choice through a callback object built around this
            // fragment.
            val sheet = RoomLibraryBottomSheet(RoomAddedCallback(this))
            sheet.show(childFragmentManager, "room_library")
        }

        // Add furniture to selected room
        binding.fabAddFurnitureInPanel.setOnClickListener {
            // Both furniture buttons need a selected room and do nothing without one; they share
            // the picker tag but pass different callback classes.
            val roomId = viewModel.selectedRoomId.value ?: return@setOnClickListener
            val sheet = FurniturePickerBottomSheet(roomId, onFurnitureSelected = FurnitureAddedToRoomCallback(this))
            sheet.show(childFragmentManager, "furniture_picker")
        }

        binding.fabAddFurniture.setOnClickListener {
            val roomId = viewModel.selectedRoomId.value ?: return@setOnClickListener
            val sheet = FurniturePickerBottomSheet(roomId, onFurnitureSelected = FurnitureAddedCallback(this))
            sheet.show(childFragmentManager, "furniture_picker")
        }

        // Edit room name
        binding.btnEditName.setOnClickListener {
            val roomId = viewModel.selectedRoomId.value ?: return@setOnClickListener
            // The room is looked up again in the current plan, so an id no longer present in rooms
            // opens no dialog.
            val room = viewModel.planData.value?.rooms?.find { it.id == roomId } ?: return@setOnClickListener
            showEditNameDialog(room)
        }

        // Edit room size
        binding.btnEditSize.setOnClickListener {
            val roomId = viewModel.selectedRoomId.value ?: return@setOnClickListener
            val room = viewModel.planData.value?.rooms?.find { it.id == roomId } ?: return@setOnClickListener
            showEditSizeDialog(room)
        }

        // Wall openings
        binding.btnAddDoor.setOnClickListener { showWallPickerThenAdd(OpeningType.DOOR) }
        binding.btnAddDoubleDoor.setOnClickListener { showWallPickerThenAdd(OpeningType.DOUBLE_DOOR) }
        binding.btnAddSlidingDoor.setOnClickListener { showWallPickerThenAdd(OpeningType.SLIDING_DOOR) }
        binding.btnAddWindow.setOnClickListener { showWallPickerThenAdd(OpeningType.WINDOW) }

        // Rotate furniture
        binding.btnRotate.setOnClickListener {
            viewModel.selectedFurnitureId.value?.let { viewModel.rotateFurniture(it) }
        }

        binding.btnResizeFurniture.setOnClickListener {
            val furnId = viewModel.selectedFurnitureId.value ?: return@setOnClickListener
            showFurnitureResizeDialog(furnId)
        }

        // Delete room
        binding.btnDelete.setOnClickListener { confirmDeleteRoom() }
        // With a room selected, finds rooms whose rectangles overlap it and asks the view model to
        // tidy one pair; with no selection, offers to process all overlapping rooms at once.
        binding.btnMergeRooms.setOnClickListener {
            val roomId = viewModel.selectedRoomId.value
            val data = viewModel.planData.value
            if (roomId != null && data != null) {
                val thisRoom = data.rooms.find { it.id == roomId }
                // Axis-aligned rectangle test with strict inequalities, so rooms that only share
                // an edge do not count: A at x=0 width 4 against B at x=4 gives 0+4 > 4 false, no
                // overlap; B at x=3.5 gives 4 > 3.5, an overlap if the y ranges also intersect.
                val overlapping = data.rooms.filter { 
                    it.id != roomId && thisRoom != null &&
                    thisRoom.x < it.x + it.width && thisRoom.x + thisRoom.width > it.x &&
                    thisRoom.y < it.y + it.height && thisRoom.y + thisRoom.height > it.y
                }
                if (overlapping.isEmpty()) {
                    Toast.makeText(context, "Tidak ada ruangan yang bertumpuk dengan ${thisRoom?.label}", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // A single candidate is confirmed with a message dialog; several are listed by
                // label, and the tapped index picks the room from overlapping in the same order.
                if (overlapping.size == 1) {
                    // Only 1 overlap — merge directly
                    AlertDialog.Builder(requireContext())
                        .setTitle("Rapikan Tumpukan?")
                        .setMessage("Ruangan lebih kecil antara ${thisRoom?.label} dan ${overlapping[0].label} " +
                            "akan dipotong agar bersebelahan rapi. Keduanya tetap ruangan terpisah.")
                        .setPositiveButton("Rapikan") { _, _ ->
                            viewModel.mergeToPolygon(roomId, overlapping[0].id)
                            Toast.makeText(context, "Ruangan dirapikan", Toast.LENGTH_SHORT).show()
                        }
                        .setNegativeButton("Batal", null).show()
                } else {
                    // Multiple — show picker
                    val names = overlapping.map { it.label }.toTypedArray()
                    AlertDialog.Builder(requireContext())
                        .setTitle("Rapikan tumpukan dengan: ${thisRoom?.label}")
                        .setItems(names) { _, which ->
                            viewModel.mergeToPolygon(roomId, overlapping[which].id)
                            Toast.makeText(context, "Ruangan dirapikan", Toast.LENGTH_SHORT).show()
                        }
                        .setNegativeButton("Batal", null).show()
                }
            } else {
                // No room selected — merge all
                AlertDialog.Builder(requireContext())
                    .setTitle("Rapikan Semua")
                    .setMessage("Semua ruangan yang bertumpuk akan di-snap ke sisi terdekat.")
                    .setPositiveButton("Gabung Shape") { _, _ ->
                        viewModel.mergeOverlappingRooms()
                        Toast.makeText(context, "Selesai", Toast.LENGTH_SHORT).show()
                    }
                    .setNegativeButton("Batal", null).show()
            }
        }
        // Trim needs a selected room; otherwise a toast asks for one. The result toast is shown
        // right after trimSelectedRoom returns.
        binding.btnTrimRoom.setOnClickListener {
            val roomId = viewModel.selectedRoomId.value
            if (roomId == null) {
                Toast.makeText(context, "Pilih ruangan yang ingin di-trim", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            viewModel.trimSelectedRoom(roomId)
            Toast.makeText(context, "Ruangan di-trim", Toast.LENGTH_SHORT).show()
        }

        // Delete furniture
        binding.btnDeleteFurniture.setOnClickListener {
            confirmDeleteFurniture()
        }

        // Delete opening
        binding.btnDeleteOpening.setOnClickListener { confirmDeleteOpening() }

        // Opening direction
        binding.btnOpeningDirection.setOnClickListener {
            // The opening is read from the current plan and passed as an object, so the direction
            // dialog shows its swing flags as they were when the button was pressed.
            val openingId = viewModel.selectedOpeningId.value ?: return@setOnClickListener
            val opening = viewModel.planData.value?.openings?.find { it.id == openingId } ?: return@setOnClickListener
            showOpeningDirectionDialog(opening)
        }

        // Lock/Unlock ruangan
        binding.btnLockRoom.setOnClickListener {
            // After toggling, the button is redrawn from isRoomLocked rather than from a locally
            // flipped flag.
            val roomId = viewModel.selectedRoomId.value ?: return@setOnClickListener
            viewModel.toggleRoomLock(roomId)
            updateLockButton(roomId)
        }

        // Lock/Unlock furniture
        binding.btnLockFurniture.setOnClickListener {
            val furnId = viewModel.selectedFurnitureId.value ?: return@setOnClickListener
            viewModel.toggleFurnitureLock(furnId)
            updateFurnitureLockButton(furnId)
        }

        // Lock/Unlock opening
        binding.btnLockOpening.setOnClickListener {
            val openingId = viewModel.selectedOpeningId.value ?: return@setOnClickListener
            viewModel.toggleOpeningLock(openingId)
            updateOpeningLockButton(openingId)
        }
    }

    // ─── Observe ViewModel ──────────────────────────────────────────────────

    private fun observeViewModel() {
        // A null plan name shows a fallback title.
        viewModel.currentPlanName.observe(viewLifecycleOwner) { name ->
            binding.tvProjectName.text = name ?: "Editor"
        }

        // Runs on every plan change: recomputes the overlap flag, pushes the data and all six
        // selection ids to the canvas, and refreshes the area and canvas-size labels.
        viewModel.planData.observe(viewLifecycleOwner) { data ->
            // Show/hide merge row based on overlap
            val hasOverlap = data.rooms.any { r1 ->
                data.rooms.any { r2 ->
                    r1.id != r2.id &&
                    r1.x < r2.x + r2.width && r1.x + r1.width > r2.x &&
                    r1.y < r2.y + r2.height && r1.y + r1.height > r2.y
                }
            }
            binding.rowMergeActions.visibility =
                if (hasOverlap && viewModel.selectedRoomId.value != null) View.VISIBLE else View.GONE

            binding.floorPlanView.setData(
                data,
                viewModel.selectedRoomId.value,
                viewModel.selectedFurnitureId.value,
                viewModel.selectedOpeningId.value,
                viewModel.selectedTextId.value,
                viewModel.selectedWallId.value,
                viewModel.selectedWallLineOpeningId.value
            )
            // One decimal in the device's default locale, so a total of 12.34 is shown as 12.3.
            binding.tvTotalArea.text = String.format("%.1f m2", viewModel.getTotalArea())
            // Width and height are truncated by toInt, so a 10.9 by 8 canvas with a 500 mm grid
            // reads as 10x8 m 500mm.
            binding.tvCanvasSize.text = "${data.totalWidthM.toInt()}x${data.totalHeightM.toInt()} m ${data.gridSizeMm}mm"
        }

        // Each selection observer first redraws the canvas so the highlight follows the new id,
        // then either fills the action bar for its kind or, on null, hides the bar only if no
        // other kind is still selected.
        viewModel.selectedRoomId.observe(viewLifecycleOwner) { roomId ->
            refreshCanvas()
            if (roomId != null) {
                // Tampilkan action panel
                binding.tvSelectionInfo.text = viewModel.planData.value?.rooms?.find { it.id == roomId }?.label ?: ""
                updateLockButton(roomId)
                // Show merge row if overlapping exists
                val hasOverlap = viewModel.planData.value?.let { d ->
                    d.rooms.any { r1 -> d.rooms.any { r2 -> r1.id != r2.id && r1.x < r2.x + r2.width && r1.x + r1.width > r2.x && r1.y < r2.y + r2.height && r1.y + r1.height > r2.y } }
                } ?: false
                binding.rowMergeActions.visibility = if (hasOverlap) View.VISIBLE else View.GONE
                // A room selection shows the room rows, the door and window buttons and the wall
                // hint, since openings are added to a side of the selected room.
                binding.rowRoomActions.visibility = View.VISIBLE
                binding.rowRoomActions2.visibility = View.VISIBLE
                binding.rowOpeningBtns.visibility = View.VISIBLE
                binding.tvWallHint.visibility = View.VISIBLE
                binding.rowWallActions.visibility = View.VISIBLE
                binding.rowFurnitureActions.visibility = View.GONE
                binding.rowOpeningActions.visibility = View.GONE
                binding.actionBar.visibility = View.VISIBLE
            } else if (allDeselected()) {
                hidePanel()
            }
        }

        viewModel.selectedFurnitureId.observe(viewLifecycleOwner) { furnId ->
            refreshCanvas()
            if (furnId != null) {
                // A furniture id missing from the plan gives an empty info label.
                val furn = viewModel.planData.value?.furniture?.find { it.id == furnId }
                binding.tvSelectionInfo.text = furn?.label ?: ""
                updateFurnitureLockButton(furnId)
                // Rotate label
                (binding.btnRotate.getChildAt(1) as? TextView)?.text = "Rotasi"
                // btnRotate, btnDeleteFurniture and btnLockFurniture are rebound by the selection
                // observers (the wall and text panels take over the lock), so their action and
                // label always match the most recent selection. After the first such selection, the
                // listeners set in setupActionPanel are replaced.
                binding.btnRotate.setOnClickListener { viewModel.rotateFurniture(furnId) }
                // Made visible again because the wall-line-opening panel hides this lock button.
                binding.btnLockFurniture.visibility = View.VISIBLE
                binding.btnLockFurniture.setOnClickListener {
                    viewModel.toggleFurnitureLock(furnId)
                    updateFurnitureLockButton(furnId)
                }
                binding.rowRoomActions.visibility = View.GONE
                binding.rowRoomActions2.visibility = View.GONE
                binding.rowWallActions.visibility = View.GONE
                binding.rowOpeningBtns.visibility = View.GONE
                binding.rowFurnitureActions.visibility = View.VISIBLE
                binding.rowOpeningActions.visibility = View.GONE
                binding.actionBar.visibility = View.VISIBLE
                // Rebound here because the text, wall and wall-line-opening panels replace this
                // delete listener with their own.
                binding.btnDeleteFurniture.setOnClickListener { confirmDeleteFurniture() }
            } else if (allDeselected()) {
                hidePanel()
            }
        }

        viewModel.selectedOpeningId.observe(viewLifecycleOwner) { openingId ->
            refreshCanvas()
            if (openingId != null) {
                val o = viewModel.planData.value?.openings?.find { it.id == openingId }
                // Names the side from the opening's wall edge; the else branch also covers an
                // opening no longer in the list.
                val sideLabel = when(o?.wallEdge) {
                    WallEdge.TOP -> "Atas"
                    WallEdge.BOTTOM -> "Bawah"
                    WallEdge.LEFT -> "Kiri"
                    WallEdge.RIGHT -> "Kanan"
                    else -> ""
                }
                // An opening missing from the plan is labelled with the door type.
                binding.tvSelectionInfo.text = "${typeLabel(o?.type ?: OpeningType.DOOR)} - Dinding $sideLabel"
                updateOpeningLockButton(openingId)
                binding.rowRoomActions.visibility = View.GONE
                binding.rowRoomActions2.visibility = View.GONE
                binding.rowWallActions.visibility = View.GONE
                binding.rowOpeningBtns.visibility = View.GONE
                binding.rowFurnitureActions.visibility = View.GONE
                binding.rowOpeningActions.visibility = View.VISIBLE
                binding.actionBar.visibility = View.VISIBLE
            } else if (allDeselected()) {
                hidePanel()
            }
        }

        viewModel.selectedTextId.observe(viewLifecycleOwner) { textId ->
            refreshCanvas()
            if (textId != null) {
                val textItem = viewModel.planData.value?.textItems?.find { it.id == textId }
                binding.tvSelectionInfo.text = "Teks: ${textItem?.text ?: ""}"
                binding.rowRoomActions.visibility = View.GONE
                binding.rowRoomActions2.visibility = View.GONE
                binding.rowWallActions.visibility = View.GONE
                binding.rowOpeningBtns.visibility = View.GONE
                binding.rowFurnitureActions.visibility = View.GONE
                binding.rowOpeningActions.visibility = View.GONE
                // showTextPanel makes rowFurnitureActions visible again after it was hidden just
                // above.
                showTextPanel(textId)
                binding.actionBar.visibility = View.VISIBLE
            } else if (allDeselected()) {
                hidePanel()
            }
        }

        viewModel.selectedWallId.observe(viewLifecycleOwner) { wallId ->
            refreshCanvas()
            if (wallId != null) {
                binding.tvSelectionInfo.text = "Tembok"
                binding.rowRoomActions.visibility = View.GONE
                binding.rowRoomActions2.visibility = View.GONE
                binding.rowWallActions.visibility = View.GONE
                binding.rowOpeningBtns.visibility = View.GONE
                binding.rowFurnitureActions.visibility = View.GONE
                binding.rowOpeningActions.visibility = View.GONE
                // showWallPanel likewise brings the furniture row back for the wall's own actions.
                showWallPanel(wallId)
                binding.actionBar.visibility = View.VISIBLE
            } else if (allDeselected()) hidePanel()
        }

        // Wall-line openings reuse the furniture row too: btnRotate opens the direction dialog and
        // the delete button removes the opening. A WallLineOpening has no lock, so that button hides.
        viewModel.selectedWallLineOpeningId.observe(viewLifecycleOwner) { woId ->
            refreshCanvas()
            if (woId != null) {
                val wo = viewModel.planData.value?.wallLineOpenings?.find { it.id == woId }
                // The else branch gives a generic label when the opening is not found or has no
                // matching type.
                val label = when(wo?.type) {
                    OpeningType.DOOR -> "Pintu"
                    OpeningType.DOUBLE_DOOR -> "Pintu Ganda"
                    OpeningType.SLIDING_DOOR -> "Pintu Geser"
                    OpeningType.WINDOW -> "Jendela"
                    else -> "Bukaan"
                }
                binding.tvSelectionInfo.text = "$label pada Tembok - Drag untuk geser"
                binding.rowRoomActions.visibility = View.GONE
                binding.rowRoomActions2.visibility = View.GONE
                binding.rowWallActions.visibility = View.GONE
                binding.rowOpeningBtns.visibility = View.GONE
                binding.rowFurnitureActions.visibility = View.VISIBLE
                binding.rowOpeningActions.visibility = View.GONE
                binding.btnRotate.visibility = View.VISIBLE
                (binding.btnRotate.getChildAt(1) as? TextView)?.text = "Arah"
                binding.btnRotate.setOnClickListener { showWloDirectionDialog(woId) }
                binding.btnLockFurniture.visibility = View.GONE
                binding.btnDeleteFurniture.setOnClickListener {
                    AlertDialog.Builder(requireContext())
                        .setTitle("Hapus $label?")
                        .setPositiveButton("Hapus") { _, _ ->
                            viewModel.deleteWallLineOpening(woId)
                            // The label chosen above is reused in both the dialog title and this
                            // toast.
                            Toast.makeText(context, "$label dihapus", Toast.LENGTH_SHORT).show()
                        }
                        .setNegativeButton("Batal", null).show()
                }
                binding.actionBar.visibility = View.VISIBLE
            } else if (allDeselected()) hidePanel()
        }

        // Keeps the save button disabled while saving is true, so repeated taps cannot start
        // another save from this button.
        viewModel.isSaving.observe(viewLifecycleOwner) { saving ->
            binding.btnSave.isEnabled = !saving
        }

        // pendingWallTap works as a one-shot event: once the sheet is shown the value is cleared,
        // and the null check ignores the cleared value, so a new observer, for example after the
        // view is recreated, does not reopen the sheet for an old tap.
        viewModel.pendingWallTap.observe(viewLifecycleOwner) { tap ->
            if (tap == null) return@observe
            // Destructured in component order into the room id, the wall edge and the offset along
            // that wall.
            val (roomId, wallEdge, offsetM) = tap
            val sheet = OpeningPickerBottomSheet(
                roomId, wallEdge, offsetM,
                OpeningPickedCallback(this)
            )
            sheet.show(childFragmentManager, "opening_picker")
            viewModel.clearPendingWallTap()
        }
    }

    /**
     * The text panel borrows rowFurnitureActions: btnRotate becomes "Edit", and the furniture
     * lock and delete buttons act on this text item.
     */
    private fun showTextPanel(textId: String) {
        // Reuse rowFurnitureActions for text panel
        binding.rowFurnitureActions.visibility = View.VISIBLE
        binding.btnRotate.visibility = View.GONE  // hide rotate
        // Delete asks for confirmation and then removes this text item by id.
        binding.btnDeleteFurniture.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle("Hapus Teks?")
                .setPositiveButton("Hapus") { _, _ ->
                    viewModel.deleteTextItem(textId)
                    Toast.makeText(context, "Teks dihapus", Toast.LENGTH_SHORT).show()
                }.setNegativeButton("Batal", null).show()
        }
        binding.btnRotate.setVisibility(View.VISIBLE)
        // The text is reread when pressed, so the edit dialog shows the current content even after
        // earlier edits.
        binding.btnRotate.setOnClickListener {
            val textItem = viewModel.planData.value?.textItems?.find { it.id == textId } ?: return@setOnClickListener
            showEditTextDialog(textId, textItem.text)
        }
        (binding.btnRotate.getChildAt(1) as? TextView)?.text = "Edit"

        // Uses the Boolean overload, because the lock state comes from the text item itself and
        // not from isFurnitureLocked; a missing item renders as unlocked.
        updateFurnitureLockButton(viewModel.planData.value?.textItems?.find { it.id == textId }?.isLocked ?: false)
        binding.btnLockFurniture.visibility = View.VISIBLE
        binding.btnLockFurniture.setOnClickListener {
            viewModel.toggleTextLock(textId)
            // Rebuilds the whole panel after toggling, so the lock button shows the isLocked value
            // read back from the plan.
            showTextPanel(textId)
        }
    }

    private fun showWallPanel(wallId: String) {
        // Borrows the furniture row: the rotate button becomes the add-opening action, and the
        // lock and delete buttons act on this wall line.
        binding.rowFurnitureActions.visibility = View.VISIBLE
        binding.btnRotate.visibility = View.VISIBLE
        binding.btnRotate.setOnClickListener { showWallOpeningPicker(wallId) }
        (binding.btnRotate.getChildAt(1) as? TextView)?.text = "Bukaan"
        binding.btnLockFurniture.visibility = View.VISIBLE

        // A wall missing from wallLines renders as unlocked.
        val isLocked = viewModel.planData.value?.wallLines?.find { it.id == wallId }?.isLocked ?: false
        updateFurnitureLockButton(isLocked)
        binding.btnLockFurniture.setOnClickListener {
            viewModel.toggleWallLock(wallId)
            // Reads the lock state back from the plan after the toggle rather than flipping a
            // local flag.
            val nowLocked = viewModel.planData.value?.wallLines?.find { it.id == wallId }?.isLocked ?: false
            updateFurnitureLockButton(nowLocked)
        }


        binding.btnDeleteFurniture.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle("Hapus Tembok?")
                .setPositiveButton("Hapus") { _, _ ->
                    viewModel.deleteWallLine(wallId)
                    Toast.makeText(context, "Tembok dihapus", Toast.LENGTH_SHORT).show()
                }.setNegativeButton("Batal", null).show()
        }
    }

    private fun showWallOpeningPicker(wallLineId: String) {
        val data = viewModel.planData.value ?: return
        val wl = data.wallLines?.find { it.id == wallLineId } ?: return
        // Wall length is the Euclidean distance between its endpoints: from (0,0) to (3,4) it is
        // 5.
        val wallLen = kotlin.math.sqrt(((wl.x2 - wl.x1) * (wl.x2 - wl.x1) + (wl.y2 - wl.y1) * (wl.y2 - wl.y1)).toDouble()).toFloat()
        // The label order must match the index mapping below: 0 door, 1 double door, 2 sliding
        // door, any other index window.
        val types = arrayOf("Pintu (0.9m)", "Pintu Ganda (1.8m)", "Pintu Geser (1.2m)", "Jendela (1.2m)")
        AlertDialog.Builder(requireContext())
            .setTitle("Tambah Bukaan pada Tembok")
            .setItems(types) { _, which ->
                val type = when(which) { 0 -> OpeningType.DOOR; 1 -> OpeningType.DOUBLE_DOOR; 2 -> OpeningType.SLIDING_DOOR; else -> OpeningType.WINDOW }
                // These widths serve only to centre the new opening: 0.9 for a door, 1.8 for a
                // double door, 1.2 for the rest.
                val defaultW = when(type) { OpeningType.DOOR -> 0.9f; OpeningType.DOUBLE_DOOR -> 1.8f; else -> 1.2f }
                // Centres the opening on the wall: a 5 m wall with a 1.2 window gives an offset of
                // 1.9, while a 0.6 wall with a 0.9 door gives -0.15, which is clamped to 0.
                val offsetM = ((wallLen - defaultW) / 2f).coerceAtLeast(0f)
                viewModel.addWallLineOpening(wallLineId, type, offsetM)
                Toast.makeText(context, "Bukaan ditambahkan - geser untuk pindah", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("Batal", null).show()
    }

    private fun showAddTextDialog(xM: Float, yM: Float) {
        val et = android.widget.EditText(requireContext()).apply {
            hint = "Tulis teks..."
            setPadding(64, 32, 64, 16)
        }
        AlertDialog.Builder(requireContext())
            .setTitle("Tambah Teks")
            .setView(et)
            .setPositiveButton("Tambah") { _, _ ->
                val text = et.text.toString().trim()
                // Input is trimmed; blank or whitespace-only text adds nothing and shows no
                // message.
                if (text.isNotEmpty()) viewModel.addTextItem(text, xM, yM)
            }
            .setNegativeButton("Batal", null)
            .show()
    }

    private fun showEditTextDialog(id: String, current: String?) {
        val et = android.widget.EditText(requireContext()).apply {
            // Prefills the current text; saving trimmed blank input leaves the item unchanged, so
            // this dialog cannot empty a text item.
            setText(current)
            setPadding(64, 32, 64, 16)
        }
        AlertDialog.Builder(requireContext())
            .setTitle("Edit Teks")
            .setView(et)
            .setPositiveButton("Simpan") { _, _ ->
                val text = et.text.toString().trim()
                if (text.isNotEmpty()) viewModel.editTextItem(id, text)
            }
            .setNegativeButton("Batal", null)
            .show()
    }

    private fun refreshCanvas() {
        // Returns without drawing if no plan is loaded; otherwise sends the plan and all six
        // selection ids, the same call the planData observer makes.
        val data = viewModel.planData.value ?: return
        binding.floorPlanView.setData(
            data,
            viewModel.selectedRoomId.value,
            viewModel.selectedFurnitureId.value,
            viewModel.selectedOpeningId.value,
            viewModel.selectedTextId.value,
            viewModel.selectedWallId.value,
            viewModel.selectedWallLineOpeningId.value
        )
    }

    /**
     * True only when all six selection values are null; the observers use it so that clearing one
     * kind does not hide a panel another kind still occupies.
     */
    private fun allDeselected() = viewModel.selectedRoomId.value == null &&
            viewModel.selectedFurnitureId.value == null &&
            viewModel.selectedOpeningId.value == null &&
            viewModel.selectedTextId.value == null &&
            viewModel.selectedWallId.value == null &&
            viewModel.selectedWallLineOpeningId.value == null

    /**
     * Hides only the bar and fabAddFurniture; the rows inside the bar keep their last visibility
     * until the next selection sets them.
     */
    private fun hidePanel() {
        binding.actionBar.visibility = View.GONE
        binding.fabAddFurniture.visibility = View.GONE
    }

    // ─── Dialogs ────────────────────────────────────────────────────────────

    private fun showWallPickerThenAdd(type: OpeningType) {
        // Needs a selected room that is still present in the plan; otherwise no dialog opens.
        val roomId = viewModel.selectedRoomId.value ?: return
        val data = viewModel.planData.value ?: return
        val room = data.rooms.find { it.id == roomId } ?: return

        val sides = arrayOf("Dinding Atas", "Dinding Bawah", "Dinding Kiri", "Dinding Kanan")
        AlertDialog.Builder(requireContext())
            .setTitle("Pilih Dinding")
            .setItems(sides) { _, which ->
                val wallEdge = when (which) {
                    0 -> WallEdge.TOP
                    1 -> WallEdge.BOTTOM
                    2 -> WallEdge.LEFT
                    else -> WallEdge.RIGHT
                }
                // Top and bottom walls run along the room's width, left and right walls along its
                // height.
                val wallLen = if (wallEdge == WallEdge.TOP || wallEdge == WallEdge.BOTTOM)
                    room.width else room.height
                // A when expression without else, so a new OpeningType value will not compile
                // until it gets a width here and a label in typeLabel.
                val openingWidth = when (type) {
                    OpeningType.DOOR -> 0.9f
                    OpeningType.DOUBLE_DOOR -> 1.8f
                    OpeningType.SLIDING_DOOR -> 1.2f
                    OpeningType.WINDOW -> 1.2f
                }
                // Centres the opening: a 4 m wide room with a door on the top wall gives (4 - 0.9)
                // / 2 = 1.55, and a room narrower than the opening gives a negative value clamped
                // to 0; the other WallOpening fields keep their constructor defaults.
                viewModel.addOpening(
                    WallOpening(
                        type = type,
                        wallRoomAId = roomId,
                        wallEdge = wallEdge,
                        offsetAlongWall = ((wallLen - openingWidth) / 2f).coerceAtLeast(0f)
                    )
                )
                Toast.makeText(context, "Tambah ${typeLabel(type)}", Toast.LENGTH_SHORT).show()
            }.show()
    }

    private fun confirmDeleteRoom() {
        val roomId = viewModel.selectedRoomId.value ?: return
        // Falls back to a generic label if the room is gone, so the confirmation still opens with
        // readable text.
        val label = viewModel.planData.value?.rooms?.find { it.id == roomId }?.label ?: "ruangan ini"
        AlertDialog.Builder(requireContext())
            .setTitle("Hapus Ruangan?")
            .setMessage("\"$label\" dan semua isinya akan dihapus.")
            .setPositiveButton("Hapus") { _, _ ->
                viewModel.deleteRoom(roomId)
                Toast.makeText(context, "$label dihapus", Toast.LENGTH_SHORT).show()
            }.setNegativeButton("Batal", null).show()
    }

    private fun confirmDeleteFurniture() {
        val furnId = viewModel.selectedFurnitureId.value ?: return
        // Same fallback for furniture missing from the plan.
        val label = viewModel.planData.value?.furniture?.find { it.id == furnId }?.label ?: "furniture ini"
        AlertDialog.Builder(requireContext())
            .setTitle("Hapus Furniture?")
            .setPositiveButton("Hapus") { _, _ ->
                viewModel.deleteFurniture(furnId)
                Toast.makeText(context, "$label dihapus", Toast.LENGTH_SHORT).show()
            }.setNegativeButton("Batal", null).show()
    }

    private fun confirmDeleteOpening() {
        val openingId = viewModel.selectedOpeningId.value ?: return
        // An opening missing from the plan is titled as a door.
        val type = viewModel.planData.value?.openings?.find { it.id == openingId }?.type
            ?: OpeningType.DOOR
        AlertDialog.Builder(requireContext())
            .setTitle("Hapus ${typeLabel(type)}?")
            .setPositiveButton("Hapus") { _, _ ->
                viewModel.deleteOpening(openingId)
                Toast.makeText(context, "Dihapus", Toast.LENGTH_SHORT).show()
            }.setNegativeButton("Batal", null).show()
    }

    private fun showOpeningDirectionDialog(o: WallOpening) {
        val labels = arrayOf(
            "Ke Dalam - Pivot Kiri/Atas",
            "Ke Dalam - Pivot Kanan/Bawah",
            "Ke Luar - Pivot Kiri/Atas",
            "Ke Luar - Pivot Kanan/Bawah"
        )
        // Maps the two swing flags to one of four indices to preselect the current choice: outward
        // with pivot at the start gives 2.
        val current = when {
            o.swingInward && o.swingFromStart -> 0
            o.swingInward && !o.swingFromStart -> 1
            !o.swingInward && o.swingFromStart -> 2
            else -> 3
        }
        AlertDialog.Builder(requireContext())
            .setTitle("Arah Bukaan")
            .setSingleChoiceItems(labels, current) { dialog, which ->
                viewModel.updateOpeningSwing(o.id, swingInward = which < 2, swingFromStart = which % 2 == 0)
                dialog.dismiss()
            }.setNegativeButton("Batal", null).show()
    }

    private fun showFurnitureResizeDialog(furnId: String) {
        val data = viewModel.planData.value ?: return
        val furn = data.furniture?.find { it.id == furnId } ?: return

        // Both fields go through sizeLabel and sizeInputRow, so each gets a caption above and a
        // unit suffix beside it.
        val layout = android.widget.LinearLayout(requireContext()).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(64, 32, 64, 16)
        }
        val etW = android.widget.EditText(requireContext()).apply {
            setText(furn.width.toString())
            inputType = android.text.InputType.TYPE_CLASS_NUMBER or
                        android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        val etH = android.widget.EditText(requireContext()).apply {
            setText(furn.height.toString())
            inputType = android.text.InputType.TYPE_CLASS_NUMBER or
                        android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        layout.addView(sizeLabel("Lebar"))
        layout.addView(sizeInputRow(etW))
        layout.addView(sizeLabel("Panjang"))
        layout.addView(sizeInputRow(etH))

        AlertDialog.Builder(requireContext())
            .setTitle("Ukuran: ${furn.label}")
            .setView(layout)
            .setPositiveButton("Simpan") { _, _ ->
                val w = etW.text.toString().toFloatOrNull()
                val h = etH.text.toString().toFloatOrNull()
                // Rejects non-numbers and anything below 0.1: 0.05 is refused and 0.1 is applied;
                // no upper limit is checked here.
                if (w == null || h == null || w < 0.1f || h < 0.1f) {
                    Toast.makeText(context, "Minimal 0.1 m", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                viewModel.resizeFurniture(furnId, w, h)
                Toast.makeText(context, "$w x $h m", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("Batal", null).show()
    }

    /**
     * Small grey caption placed above each size field in the canvas and furniture dialogs.
     */
    private fun sizeLabel(text: String) = android.widget.TextView(requireContext()).apply {
        this.text = text; setTextColor(0xFF888888.toInt()); textSize = 11f
        setPadding(0, 16, 0, 2)
    }
    /**
     * Wraps a field in a horizontal row with a fixed unit suffix; the field gets weight 1 so it
     * fills the width left of the suffix. The EditText must not already have a parent, since
     * addView would throw IllegalStateException.
     */
    private fun sizeInputRow(et: android.widget.EditText) = android.widget.LinearLayout(requireContext()).apply {
        orientation = android.widget.LinearLayout.HORIZONTAL
        gravity = android.view.Gravity.CENTER_VERTICAL
        layoutParams = android.widget.LinearLayout.LayoutParams(
            android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT)
        et.layoutParams = android.widget.LinearLayout.LayoutParams(
            0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        addView(et)
        addView(android.widget.TextView(context).apply {
            text = " m"; setTextColor(0xFF2563EB.toInt()); textSize = 15f
            setPadding(8, 0, 0, 0)
        })
    }


    /**
     * Same four-option mapping as showOpeningDirectionDialog, but reads from wallLineOpenings and
     * saves through updateWallLineOpeningSwing; an id not found opens nothing.
     */
    private fun showWloDirectionDialog(id: String) {
        val data = viewModel.planData.value ?: return
        val o = data.wallLineOpenings?.find { it.id == id } ?: return
        val labels = arrayOf(
            "Ke Dalam - Pivot Kiri/Atas",
            "Ke Dalam - Pivot Kanan/Bawah",
            "Ke Luar - Pivot Kiri/Atas",
            "Ke Luar - Pivot Kanan/Bawah"
        )
        val current = when {
            o.swingInward && o.swingFromStart -> 0
            o.swingInward && !o.swingFromStart -> 1
            !o.swingInward && o.swingFromStart -> 2
            else -> 3
        }
        AlertDialog.Builder(requireContext())
            .setTitle("Arah Bukaan")
            .setSingleChoiceItems(labels, current) { dialog, which ->
                viewModel.updateWallLineOpeningSwing(id, inward = which < 2, fromStart = which % 2 == 0)
                dialog.dismiss()
            }.setNegativeButton("Batal", null).show()
    }

    /**
     * Renames only on non-blank trimmed input; an empty field keeps the old name.
     */
    private fun showEditNameDialog(room: RoomItem) {
        val et = android.widget.EditText(requireContext()).apply {
            setText(room.label)
            setPadding(64, 32, 64, 16)
        }
        AlertDialog.Builder(requireContext())
            .setTitle("Edit Nama")
            .setView(et)
            .setPositiveButton("Simpan") { _, _ ->
                val newName = et.text.toString().trim()
                if (newName.isNotEmpty()) viewModel.renameRoom(room.id, newName)
            }.setNegativeButton("Batal", null).show()
    }

    /**
     * Unlike the canvas and furniture dialogs, the two fields sit directly in the container, with
     * hints and no unit row.
     */
    private fun showEditSizeDialog(room: RoomItem) {
        val container = android.widget.LinearLayout(requireContext()).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(64, 32, 64, 16)
        }
        val etW = android.widget.EditText(requireContext()).apply {
            hint = "Lebar (meter)"; setText(room.width.toString())
            inputType = android.text.InputType.TYPE_CLASS_NUMBER or
                        android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        val etH = android.widget.EditText(requireContext()).apply {
            hint = "Panjang (meter)"; setText(room.height.toString())
            inputType = android.text.InputType.TYPE_CLASS_NUMBER or
                        android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        container.addView(etW); container.addView(etH)
        AlertDialog.Builder(requireContext())
            .setTitle("Edit Ukuran: ${room.label}")
            .setView(container)
            .setPositiveButton("Simpan") { _, _ ->
                val newW = etW.text.toString().toFloatOrNull()
                val newH = etH.text.toString().toFloatOrNull()
                // Both sides must be at least 0.5: 0.4 by 3 shows a toast and leaves the room
                // unchanged, and the dialog still closes.
                if (newW == null || newH == null || newW < 0.5f || newH < 0.5f) {
                    Toast.makeText(context, "Min 0.5m", Toast.LENGTH_SHORT).show()
                } else viewModel.resizeRoom(room.id, newW, newH)
            }.setNegativeButton("Batal", null).show()
    }

    /**
     * Covers the four opening types with no else branch; it supplies titles and toasts for
     * openings.
     */
    private fun typeLabel(type: OpeningType) = when (type) {
        OpeningType.DOOR -> "Pintu"
        OpeningType.DOUBLE_DOOR -> "Pintu Ganda"
        OpeningType.SLIDING_DOOR -> "Pintu Geser"
        OpeningType.WINDOW -> "Jendela"
    }

    /**
     * Renders the room lock state from isRoomLocked: the closed icon and the unlock label when
     * locked, the open icon and the lock label otherwise, each with its own tint on icon and text.
     */
    private fun updateLockButton(roomId: String) {
        val locked = viewModel.isRoomLocked(roomId)
        binding.ivLockRoomIcon.setImageResource(
            if (locked) R.drawable.ic_lock else R.drawable.ic_lock_open
        )
        binding.tvLockRoomLabel.text = if (locked) "Buka" else "Kunci"
        val color = if (locked) 0xFF1E40AF.toInt() else 0xFF2563EB.toInt()
        binding.ivLockRoomIcon.imageTintList =
            android.content.res.ColorStateList.valueOf(color)
        binding.tvLockRoomLabel.setTextColor(color)
    }

    /**
     * Asks the view model for this furniture's lock state and passes it to the Boolean overload.
     */
    private fun updateFurnitureLockButton(furnId: String) = updateFurnitureLockButton(viewModel.isFurnitureLocked(furnId))

    /** Shows [locked] on the furniture row's lock button, which the text and wall panels borrow too. */
    private fun updateFurnitureLockButton(locked: Boolean) {
        binding.ivLockFurnIcon.setImageResource(
            if (locked) R.drawable.ic_lock else R.drawable.ic_lock_open
        )
        binding.tvLockFurnLabel.text = if (locked) "Buka" else "Kunci"
        val color = if (locked) 0xFF1E40AF.toInt() else 0xFF2563EB.toInt()
        binding.ivLockFurnIcon.imageTintList =
            android.content.res.ColorStateList.valueOf(color)
        binding.tvLockFurnLabel.setTextColor(color)
    }

    /**
     * Same rendering for the opening row's lock button, driven by isOpeningLocked.
     */
    private fun updateOpeningLockButton(openingId: String) {
        val locked = viewModel.isOpeningLocked(openingId)
        binding.ivLockOpeningIcon.setImageResource(
            if (locked) R.drawable.ic_lock else R.drawable.ic_lock_open
        )
        binding.tvLockOpeningLabel.text = if (locked) "Buka" else "Kunci"
        val color = if (locked) 0xFF1E40AF.toInt() else 0xFF2563EB.toInt()
        binding.ivLockOpeningIcon.imageTintList =
            android.content.res.ColorStateList.valueOf(color)
        binding.tvLockOpeningLabel.setTextColor(color)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment, which can outlive its view, does not hold the
        // destroyed view hierarchy.
        _binding = null
    }
}
