/*
 * Shows a bottom sheet listing furniture types, narrowed by category chips, and reports the chosen
 * type together with the room id it was opened for. onViewCreated sets the heading, attaches the
 * adapter and fills it with every type. Each chip tap restyles the chips and calls
 * filterFurniture, which submits that category's list. Picking a row calls
 * onFurnitureSelected(type, roomId) and then dismisses the sheet. The view binding lives only from
 * onCreateView to onDestroyView, while the adapter and the constructor values last as long as the
 * fragment.
 */
package com.garvenia.layoutapps.ui.furniture

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garvenia.layoutapps.R
import com.garvenia.layoutapps.data.model.FurnitureType
import com.garvenia.layoutapps.databinding.BottomSheetFurniturePickerBinding

/**
 * Bottom sheet ketika user tap ruangan untuk memilih furniture.
 */
class FurniturePickerBottomSheet(
    private val roomId: String = "",
    private val roomLabel: String = "",
    private val onFurnitureSelected: (FurnitureType, String) -> Unit = { _, _ -> }
) : BottomSheetDialogFragment() {

    // Non-null only between onCreateView and onDestroyView; reading binding outside that window
    // throws NullPointerException.
    private var _binding: BottomSheetFurniturePickerBinding? = null
    private val binding get() = _binding!!

    private var currentCategory = Category.ALL
    // Created once per fragment, so it survives view recreation. The selection callback runs
    // before dismiss, and an empty roomId is passed on unchanged, which onViewCreated labels as
    // free placement on the canvas.
    private val adapter = FurnitureAdapter { type ->
        onFurnitureSelected(type, roomId)
        dismiss()
    }

    // These values only drive the chips and filterFurniture; the label strings shown on rows come
    // from FurnitureAdapter.categoryLabel instead.
    enum class Category { ALL, SEATING, TABLE, BED, STORAGE, ELECTRONIC, SANITARY, TRANSPORT, PLANT, SPORT, OUTDOOR }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (screen turned, process restored) through the no-argument
        // constructor: the caller's callback is gone, so the sheet closes instead of offering a
        // pick that goes nowhere.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the dialog framework adds the returned root to container
        // itself.
        _binding = BottomSheetFurniturePickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Room context label
        binding.tvRoomContext.text = when {
            roomLabel.isNotEmpty() -> "Tambah ke: $roomLabel"
            roomId.isNotEmpty()    -> "Tambah ke ruangan"
            else                   -> "Tambah ke canvas (bebas)"
        }

        // LinearLayoutManager defaults to a vertical list.
        binding.rvFurniture.layoutManager = LinearLayoutManager(context)
        binding.rvFurniture.adapter = adapter

        // Default filter
        filterFurniture(Category.ALL)

        // Category chips
        listOf(
            binding.chipAll        to Category.ALL,
            binding.chipSeating    to Category.SEATING,
            binding.chipTable      to Category.TABLE,
            binding.chipBed        to Category.BED,
            binding.chipStorage    to Category.STORAGE,
            binding.chipSanitary   to Category.SANITARY,
            binding.chipElectronic to Category.ELECTRONIC,
            binding.chipTransport  to Category.TRANSPORT,
            binding.chipPlant      to Category.PLANT,
            binding.chipSport      to Category.SPORT,
            binding.chipOutdoor    to Category.OUTDOOR
        ).let { chips ->
            chips.forEach { (chip, cat) ->
                chip.setOnClickListener {
                    // Reset semua chip
                    chips.forEach { (other, _) ->
                        other.setBackgroundResource(R.drawable.bg_tab_unselected)
                        // Every chip, including the tapped one, is reset here. A null theme
                        // resolves the color without theme attributes.
                        other.setTextColor(resources.getColor(R.color.text_secondary, null))
                    }
                    // The highlight must come after the reset loop above; in the other order the
                    // tapped chip would be reset too, and no chip would look selected.
                    chip.setBackgroundResource(R.drawable.bg_tab_selected)
                    chip.setTextColor(resources.getColor(android.R.color.white, null))
                    // The chip styling changes at once, while the list catches up when ListAdapter
                    // finishes diffing.
                    filterFurniture(cat)
                }
            }
        }
    }

    // Each named category lists its types by hand, in its own order. A type added to FurnitureType
    // but to none of these lists appears only under ALL.
    private fun filterFurniture(cat: Category) {
        val list = when (cat) {
            // entries lists every constant in declaration order.
            Category.ALL -> FurnitureType.entries
            Category.SEATING -> listOf(
                FurnitureType.SOFA_3, FurnitureType.SOFA_2, FurnitureType.SOFA_L,
                FurnitureType.ARMCHAIR, FurnitureType.BEAN_BAG, FurnitureType.BENCH,
                FurnitureType.OTTOMAN
            )
            Category.TABLE -> listOf(
                FurnitureType.COFFEE_TABLE, FurnitureType.DINING_TABLE,
                FurnitureType.DINING_TABLE_6, FurnitureType.DESK, FurnitureType.DESK_L,
                FurnitureType.SIDE_TABLE, FurnitureType.KITCHEN_COUNTER,
                FurnitureType.KITCHEN_ISLAND, FurnitureType.POOL_TABLE, FurnitureType.PING_PONG
            )
            Category.BED -> listOf(
                FurnitureType.BED_KING, FurnitureType.BED_QUEEN,
                FurnitureType.BED_SINGLE, FurnitureType.BED_BUNK,
                FurnitureType.CRIB, FurnitureType.NIGHTSTAND, FurnitureType.DRESSING_TABLE
            )
            Category.STORAGE -> listOf(
                FurnitureType.WARDROBE, FurnitureType.WARDROBE_WALK_IN,
                FurnitureType.BOOKSHELF, FurnitureType.CABINET,
                FurnitureType.SHOE_RACK, FurnitureType.FILING_CABINET,
                FurnitureType.TV_CABINET
            )
            Category.ELECTRONIC -> listOf(
                FurnitureType.TV, FurnitureType.TV_LARGE,
                FurnitureType.WASHING_MACHINE, FurnitureType.DRYER,
                FurnitureType.REFRIGERATOR, FurnitureType.REFRIGERATOR_2D,
                FurnitureType.OVEN, FurnitureType.DISHWASHER, FurnitureType.AC_INDOOR,
                FurnitureType.COMPUTER, FurnitureType.PRINTER,
                FurnitureType.PIANO, FurnitureType.PIANO_GRAND
            )
            Category.SANITARY -> listOf(
                FurnitureType.TOILET, FurnitureType.TOILET_BIDET,
                FurnitureType.SHOWER, FurnitureType.BATHTUB, FurnitureType.BATHTUB_ROUND,
                FurnitureType.SINK, FurnitureType.SINK_DOUBLE, FurnitureType.URINAL
            )
            Category.TRANSPORT -> listOf(
                FurnitureType.CAR, FurnitureType.CAR_SUV,
                FurnitureType.MOTORCYCLE, FurnitureType.BICYCLE, FurnitureType.BICYCLE_RACK
            )
            Category.PLANT -> listOf(
                FurnitureType.PLANT_SMALL, FurnitureType.PLANT_LARGE,
                FurnitureType.PLANT_POT_ROW, FurnitureType.TREE,
                FurnitureType.FOUNTAIN, FurnitureType.STATUE
            )
            Category.SPORT -> listOf(
                FurnitureType.TREADMILL, FurnitureType.GYM_BENCH,
                FurnitureType.YOGA_MAT, FurnitureType.PUNCHING_BAG
            )
            Category.OUTDOOR -> listOf(
                FurnitureType.OUTDOOR_TABLE, FurnitureType.OUTDOOR_CHAIR,
                FurnitureType.BBQ_GRILL, FurnitureType.SWIMMING_POOL,
                FurnitureType.JACUZZI, FurnitureType.PERGOLA
            )
        }
        // ListAdapter computes the diff off the main thread and applies it afterwards, so rows
        // change after this call returns.
        adapter.submitList(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment and its adapter can outlive the view, so the binding is dropped here to
        // release the view hierarchy.
        _binding = null
    }
}
