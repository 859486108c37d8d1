/*
 * Shows one card per room of a floor plan, with its label, type, size, area, position and the
 * furniture that belongs to it. Rooms arrive through ListAdapter submission and are diffed with
 * DIFF, while the whole plan is held separately in planData so each bind can look up furniture and
 * hand the plan to onPreview. planData is read at bind time, so rows bound before setFloorPlanData
 * see the empty default plan.
 */
package com.garvenia.layoutapps.ui.spec

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garvenia.layoutapps.data.model.FloorPlanData
import com.garvenia.layoutapps.data.model.RoomItem
import com.garvenia.layoutapps.databinding.ItemSpecRoomBinding

class SpecRoomAdapter(
    private val onPreview: (RoomItem, FloorPlanData) -> Unit
) : ListAdapter<RoomItem, SpecRoomAdapter.VH>(DIFF) {

    companion object {
        /**
         * Rows are matched by id, and a matched row is rebound only when the whole RoomItem
         * differs by equality.
         */
        val DIFF = object : DiffUtil.ItemCallback<RoomItem>() {
            override fun areItemsTheSame(a: RoomItem, b: RoomItem) = a.id == b.id
            override fun areContentsTheSame(a: RoomItem, b: RoomItem) = a == b
        }
    }

    private var planData = FloorPlanData()

    inner class VH(val binding: ItemSpecRoomBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(ItemSpecRoomBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val room = getItem(position)
        val area = room.width * room.height
        // A piece belongs to this room if its roomId matches or its point lies in the half-open
        // rectangle; with x 0 and width 4, a piece at x 4 is left out.
        val roomFurniture = planData.furniture.filter { f ->
            f.roomId == room.id || (
                f.x >= room.x && f.x < room.x + room.width &&
                f.y >= room.y && f.y < room.y + room.height
            )
        }

        with(holder.binding) {
            tvRoomLabel.text = room.label
            // An enum name such as LIVING_ROOM becomes Living room.
            tvRoomType.text = room.type.name.replace("_", " ").lowercase()
                .replaceFirstChar { it.uppercase() }
            tvWidth.text = "${room.width} m"
            tvHeight.text = "${room.height} m"
            tvArea.text = "%.2f m2".format(area)
            tvPosition.text = "x:${room.x}  y:${room.y}"

            // Furniture list
            if (roomFurniture.isNotEmpty()) {
                rowFurniture.visibility = View.VISIBLE
                tvFurnitureCount.text = "${roomFurniture.size} furniture: " +
                    roomFurniture.take(3).joinToString(", ") { it.label } +
                    if (roomFurniture.size > 3) " ..." else ""
            } else {
                rowFurniture.visibility = View.GONE
            }

            // Area progress bar (max 200 m²)
            progressArea.progress = (area / 200f * 100).toInt().coerceIn(2, 100)

            btnPreviewRoom.setOnClickListener { onPreview(room, planData) }
        }
    }

    fun setFloorPlanData(data: FloorPlanData) {
        planData = data
    }
}
