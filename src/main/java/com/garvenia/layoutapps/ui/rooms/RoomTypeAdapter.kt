/*
 * Binds room types into grid cells that show a name, a default size and an icon, and forwards cell
 * taps to the supplied callback. The list arrives through submitList and is diffed by enum
 * identity.
 */
package com.garvenia.layoutapps.ui.rooms

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.garvenia.layoutapps.R
import com.garvenia.layoutapps.data.model.RoomType
import com.garvenia.layoutapps.databinding.ItemRoomTypeBinding

class RoomTypeAdapter(
    private val onClick: (RoomType) -> Unit
) : ListAdapter<RoomType, RoomTypeAdapter.VH>(DIFF) {

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<RoomType>() {
            // Enum constants are singletons, so the same constant is both the same item and the
            // same contents, and a resubmitted list only moves, inserts or removes cells.
            override fun areItemsTheSame(a: RoomType, b: RoomType) = a == b
            override fun areContentsTheSame(a: RoomType, b: RoomType) = a == b
        }
        // Ikon drawable untuk tiap RoomType
        fun iconRes(type: RoomType): Int = when (type) {
            RoomType.LIVING_ROOM -> R.drawable.ic_sofa
            RoomType.BEDROOM     -> R.drawable.ic_bed
            RoomType.KITCHEN     -> R.drawable.ic_kitchen
            RoomType.BATHROOM    -> R.drawable.ic_bathtub
            RoomType.OFFICE      -> R.drawable.ic_desk
            RoomType.GARAGE      -> R.drawable.ic_garage
            RoomType.DINING_ROOM -> R.drawable.ic_dining
            RoomType.STORAGE     -> R.drawable.ic_storage
        }
    }

    inner class VH(val binding: ItemRoomTypeBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): VH =
        VH(ItemRoomTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VH, pos: Int) {
        val item = getItem(pos)
        holder.binding.apply {
            tvRoomName.text = item.label
            // A type with default width 4 and height 3 is shown as "4×3 m".
            tvRoomSize.text = "${item.defaultW}×${item.defaultH} m"
            ivRoomIcon.setImageResource(iconRes(item))

            // Set on every bind so that a recycled cell reports the type it currently shows, not
            // the one from an earlier position.
            root.setOnClickListener { onClick(item) }
        }
    }
}
