/*
 * Turns each FurnitureType into a row of a RecyclerView list. The two companion lookups pick an
 * icon drawable and a category label for a type, and onBindViewHolder writes those into an
 * ItemFurnitureBinding along with the type's label and default size. The list comes from outside
 * through ListAdapter.submitList, and DIFF decides which rows move or change. A tap on a row hands
 * its FurnitureType to the onClick lambda given at construction. Apart from the submitted list,
 * the adapter keeps no state of its own.
 */
package com.garvenia.layoutapps.ui.furniture

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garvenia.layoutapps.R
import com.garvenia.layoutapps.data.model.FurnitureType
import com.garvenia.layoutapps.databinding.ItemFurnitureBinding

/**
 * onClick receives only the FurnitureType of the tapped row, so any room or other context has to
 * be captured by the caller's lambda.
 */
class FurnitureAdapter(
    private val onClick: (FurnitureType) -> Unit
) : ListAdapter<FurnitureType, FurnitureAdapter.VH>(DIFF) {

    /**
     * These are plain functions of the type rather than of an adapter instance, so other code can
     * reuse the same icon and label mapping without holding an adapter.
     */
    companion object {
        /**
         * For enum values, equality is identity, so both checks give the same answer. A type
         * present in both the old and new list is treated as unchanged: its row is moved but never
         * rebound.
         */
        val DIFF = object : DiffUtil.ItemCallback<FurnitureType>() {
            override fun areItemsTheSame(a: FurnitureType, b: FurnitureType) = a == b
            override fun areContentsTheSame(a: FurnitureType, b: FurnitureType) = a == b
        }

        /**
         * The when has no else branch, so adding a FurnitureType constant stops compilation until
         * it gets an icon here. Many types share one drawable, and the icon groups do not always
         * follow the label groups. For example, OVEN gets ic_kitchen here but the label Elektronik
         * below, and NIGHTSTAND gets ic_table but the label Tidur.
         */
        fun iconRes(type: FurnitureType): Int = when (type) {
            // Seating
            FurnitureType.SOFA_3, FurnitureType.SOFA_2,
            FurnitureType.SOFA_L, FurnitureType.OTTOMAN       -> R.drawable.ic_sofa
            FurnitureType.ARMCHAIR                            -> R.drawable.ic_armchair
            FurnitureType.BENCH, FurnitureType.BEAN_BAG       -> R.drawable.ic_armchair
            // Table
            FurnitureType.COFFEE_TABLE, FurnitureType.SIDE_TABLE -> R.drawable.ic_table
            FurnitureType.DINING_TABLE, FurnitureType.DINING_TABLE_6 -> R.drawable.ic_dining
            FurnitureType.DESK, FurnitureType.DESK_L          -> R.drawable.ic_desk
            FurnitureType.KITCHEN_COUNTER, FurnitureType.KITCHEN_ISLAND,
            FurnitureType.OVEN, FurnitureType.DISHWASHER      -> R.drawable.ic_kitchen
            FurnitureType.POOL_TABLE, FurnitureType.PING_PONG -> R.drawable.ic_table
            // Bed
            FurnitureType.BED_KING, FurnitureType.BED_QUEEN,
            FurnitureType.BED_SINGLE, FurnitureType.BED_BUNK,
            FurnitureType.CRIB                                -> R.drawable.ic_bed
            FurnitureType.NIGHTSTAND, FurnitureType.DRESSING_TABLE -> R.drawable.ic_table
            // Storage
            FurnitureType.WARDROBE, FurnitureType.WARDROBE_WALK_IN,
            FurnitureType.CABINET, FurnitureType.FILING_CABINET,
            FurnitureType.SHOE_RACK                           -> R.drawable.ic_storage
            FurnitureType.BOOKSHELF                          -> R.drawable.ic_storage
            FurnitureType.TV_CABINET                         -> R.drawable.ic_storage
            // Electronic
            FurnitureType.TV, FurnitureType.TV_LARGE         -> R.drawable.ic_desk
            FurnitureType.WASHING_MACHINE, FurnitureType.DRYER -> R.drawable.ic_storage
            FurnitureType.REFRIGERATOR, FurnitureType.REFRIGERATOR_2D -> R.drawable.ic_storage
            FurnitureType.AC_INDOOR                          -> R.drawable.ic_canvas_size
            FurnitureType.COMPUTER, FurnitureType.PRINTER    -> R.drawable.ic_desk
            FurnitureType.PIANO, FurnitureType.PIANO_GRAND   -> R.drawable.ic_desk
            // Sanitary
            FurnitureType.TOILET, FurnitureType.TOILET_BIDET,
            FurnitureType.URINAL                             -> R.drawable.ic_bathtub
            FurnitureType.SHOWER                             -> R.drawable.ic_bathtub
            FurnitureType.BATHTUB, FurnitureType.BATHTUB_ROUND -> R.drawable.ic_bathtub
            FurnitureType.SINK, FurnitureType.SINK_DOUBLE    -> R.drawable.ic_bathtub
            // Transport
            FurnitureType.CAR, FurnitureType.CAR_SUV         -> R.drawable.ic_garage
            FurnitureType.MOTORCYCLE, FurnitureType.BICYCLE,
            FurnitureType.BICYCLE_RACK                       -> R.drawable.ic_garage
            // Plant / Decoration
            FurnitureType.PLANT_SMALL, FurnitureType.PLANT_LARGE,
            FurnitureType.PLANT_POT_ROW, FurnitureType.TREE,
            FurnitureType.FOUNTAIN, FurnitureType.STATUE     -> R.drawable.ic_add_room
            // Sport
            FurnitureType.TREADMILL, FurnitureType.GYM_BENCH,
            FurnitureType.YOGA_MAT, FurnitureType.PUNCHING_BAG -> R.drawable.ic_armchair
            // Outdoor
            FurnitureType.OUTDOOR_TABLE, FurnitureType.OUTDOOR_CHAIR,
            FurnitureType.BBQ_GRILL                          -> R.drawable.ic_dining
            FurnitureType.SWIMMING_POOL, FurnitureType.JACUZZI,
            FurnitureType.PERGOLA                            -> R.drawable.ic_add_room
        }

        /**
         * Also exhaustive without else. Each group here matches one of the lists in
         * FurniturePickerBottomSheet.filterFurniture, and that picker list decides which chip
         * shows the type. Moving a type between groups therefore means editing both places so that
         * the label on a row agrees with the chip it appears under.
         */
        fun categoryLabel(type: FurnitureType): String = when (type) {
            FurnitureType.SOFA_3, FurnitureType.SOFA_2, FurnitureType.SOFA_L,
            FurnitureType.ARMCHAIR, FurnitureType.BENCH, FurnitureType.BEAN_BAG,
            FurnitureType.OTTOMAN                            -> "Dudukan"
            FurnitureType.COFFEE_TABLE, FurnitureType.SIDE_TABLE,
            FurnitureType.DINING_TABLE, FurnitureType.DINING_TABLE_6,
            FurnitureType.DESK, FurnitureType.DESK_L,
            FurnitureType.KITCHEN_COUNTER, FurnitureType.KITCHEN_ISLAND,
            FurnitureType.POOL_TABLE, FurnitureType.PING_PONG -> "Meja"
            FurnitureType.BED_KING, FurnitureType.BED_QUEEN,
            FurnitureType.BED_SINGLE, FurnitureType.BED_BUNK,
            FurnitureType.CRIB, FurnitureType.NIGHTSTAND,
            FurnitureType.DRESSING_TABLE                     -> "Tidur"
            FurnitureType.WARDROBE, FurnitureType.WARDROBE_WALK_IN,
            FurnitureType.BOOKSHELF, FurnitureType.CABINET,
            FurnitureType.SHOE_RACK, FurnitureType.FILING_CABINET,
            FurnitureType.TV_CABINET                         -> "Lemari"
            FurnitureType.TV, FurnitureType.TV_LARGE,
            FurnitureType.WASHING_MACHINE, FurnitureType.DRYER,
            FurnitureType.REFRIGERATOR, FurnitureType.REFRIGERATOR_2D,
            FurnitureType.OVEN, FurnitureType.DISHWASHER,
            FurnitureType.AC_INDOOR, FurnitureType.COMPUTER,
            FurnitureType.PRINTER, FurnitureType.PIANO,
            FurnitureType.PIANO_GRAND                        -> "Elektronik"
            FurnitureType.TOILET, FurnitureType.TOILET_BIDET,
            FurnitureType.SHOWER, FurnitureType.BATHTUB,
            FurnitureType.BATHTUB_ROUND, FurnitureType.SINK,
            FurnitureType.SINK_DOUBLE, FurnitureType.URINAL -> "Sanitasi"
            FurnitureType.CAR, FurnitureType.CAR_SUV,
            FurnitureType.MOTORCYCLE, FurnitureType.BICYCLE,
            FurnitureType.BICYCLE_RACK                       -> "Transportasi"
            FurnitureType.PLANT_SMALL, FurnitureType.PLANT_LARGE,
            FurnitureType.PLANT_POT_ROW, FurnitureType.TREE,
            FurnitureType.FOUNTAIN, FurnitureType.STATUE     -> "Tanaman"
            FurnitureType.TREADMILL, FurnitureType.GYM_BENCH,
            FurnitureType.YOGA_MAT, FurnitureType.PUNCHING_BAG -> "Olahraga"
            FurnitureType.OUTDOOR_TABLE, FurnitureType.OUTDOOR_CHAIR,
            FurnitureType.BBQ_GRILL, FurnitureType.SWIMMING_POOL,
            FurnitureType.JACUZZI, FurnitureType.PERGOLA     -> "Outdoor"
        }
    }

    /**
     * Holds the generated binding, so binding can reach the row's views directly without looking
     * them up on each bind.
     */
    inner class VH(val binding: ItemFurnitureBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Passing parent with attachToParent false lets the inflated root take layout params from the
     * RecyclerView, which attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(ItemFurnitureBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            // Every field is set on every bind, because a recycled holder still carries the text
            // and image of whatever type it showed before.
            tvFurnitureName.text = item.label
            // Each size value is printed through its toString with the unit m after it: a width of
            // 2 and a height of 1 read "2 x 1 m".
            tvFurnitureSize.text = "${item.defaultW} x ${item.defaultH} m"
            tvFurnitureCategory.text = categoryLabel(item)
            ivFurnitureIcon.setImageResource(iconRes(item))
            // A new listener is set on each bind, so the click captures the item this holder
            // currently shows, not the one it was first created for.
            root.setOnClickListener { onClick(item) }
        }
    }
}
