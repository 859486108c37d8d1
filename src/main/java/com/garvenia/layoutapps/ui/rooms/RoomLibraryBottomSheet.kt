/*
 * Shows a bottom sheet with a three-column grid of room types, filtered by four category tabs, and
 * passes the tapped type to the caller's callback before closing itself. The view binding exists
 * only between onCreateView and onDestroyView. Every tab click goes through selectTab, which
 * restyles the tabs and then asks filterRooms for the list to submit to the single
 * RoomTypeAdapter.
 */
package com.garvenia.layoutapps.ui.rooms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garvenia.layoutapps.R
import com.garvenia.layoutapps.data.model.RoomType
import com.garvenia.layoutapps.databinding.BottomSheetRoomLibraryBinding

class RoomLibraryBottomSheet(
    private val onRoomSelected: (RoomType) -> Unit = {}
) : BottomSheetDialogFragment() {

    private var _binding: BottomSheetRoomLibraryBinding? = null
    // Throws if read outside the view's lifetime, so it must not be used after onDestroyView has
    // cleared the backing field.
    private val binding get() = _binding!!

    // Each tap reports the type first and then closes the sheet, so the callback always gets the
    // pick before the sheet starts closing.
    private val adapter = RoomTypeAdapter { type ->
        onRoomSelected(type)
        dismiss()
    }

    // ── Kategori ─────────────────────────────────────────────
    enum class Category { ALL, PRIVATE, PUBLIC, SERVICE }
    private var currentCategory = Category.ALL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (screen turned, process restored) through the no-argument
        // constructor: the caller's callback is gone, so the sheet closes instead of offering a
        // pick that goes nowhere.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BottomSheetRoomLibraryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvRoomTypes.layoutManager = GridLayoutManager(context, 3)
        binding.rvRoomTypes.adapter = adapter
        // Fills the grid directly instead of going through selectTab, so no tab is restyled here
        // and the tabs keep their inflated look until the first tap.
        filterRooms(Category.ALL)

        binding.tabAll.setOnClickListener     { selectTab(Category.ALL) }
        binding.tabPrivate.setOnClickListener { selectTab(Category.PRIVATE) }
        binding.tabPublic.setOnClickListener  { selectTab(Category.PUBLIC) }
        binding.tabService.setOnClickListener { selectTab(Category.SERVICE) }
    }

    private fun selectTab(cat: Category) {
        currentCategory = cat
        // All four tabs are reset to the unselected style before one is highlighted, so exactly
        // one tab ends up marked however many taps came before.
        listOf(binding.tabAll, binding.tabPrivate, binding.tabPublic, binding.tabService)
            .forEach {
                it.setBackgroundResource(R.drawable.bg_tab_unselected)
                it.setTextColor(resources.getColor(R.color.text_secondary, null))
            }
        val active = when (cat) {
            Category.ALL     -> binding.tabAll
            Category.PRIVATE -> binding.tabPrivate
            Category.PUBLIC  -> binding.tabPublic
            Category.SERVICE -> binding.tabService
        }
        active.setBackgroundResource(R.drawable.bg_tab_selected)
        active.setTextColor(resources.getColor(android.R.color.white, null))
        filterRooms(cat)
    }

    private fun filterRooms(cat: Category) {
        // The three named groups split the eight room types with no overlap (3 + 3 + 2 = 8), so
        // each type appears under exactly one category, and ALL shows every type in enum order.
        val filtered = when (cat) {
            Category.ALL -> RoomType.entries

            Category.PRIVATE -> listOf(
                RoomType.BEDROOM,
                RoomType.BATHROOM,
                RoomType.OFFICE
            )

            Category.PUBLIC -> listOf(
                RoomType.LIVING_ROOM,
                RoomType.DINING_ROOM,
                RoomType.GARAGE
            )

            Category.SERVICE -> listOf(
                RoomType.KITCHEN,
                RoomType.STORAGE
            )
        }
        adapter.submitList(filtered)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
