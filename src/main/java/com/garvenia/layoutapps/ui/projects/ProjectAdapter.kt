/*
 * Binds saved floor plans into project cards showing the name, room count, summed room area,
 * creation and update times, and a thumbnail decoded off the main thread. ListAdapter uses DIFF to
 * work out list changes, matching rows by id and comparing their contents by equality. Taps on a
 * card and on its copy, delete and rename buttons pass the bound entity to the four callbacks the
 * owner supplies.
 */
package com.garvenia.layoutapps.ui.projects

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garvenia.layoutapps.R
import com.garvenia.layoutapps.data.db.FloorPlanEntity
import com.garvenia.layoutapps.databinding.ItemProjectCardBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class ProjectAdapter(
    private val onOpen:   (FloorPlanEntity) -> Unit,
    private val onCopy:   (FloorPlanEntity) -> Unit,
    private val onDelete: (FloorPlanEntity) -> Unit,
    private val onRename: (FloorPlanEntity) -> Unit
) : ListAdapter<FloorPlanEntity, ProjectAdapter.VH>(DIFF) {

    inner class VH(val binding: ItemProjectCardBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): VH {
        val binding = ItemProjectCardBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, pos: Int) {
        val entity   = getItem(pos)
        val data     = entity.toFloorPlanData()
        // A new pair of formatters is built on every bind, both in the Indonesian locale, so a
        // card reads like "05 Mei 24 14:30".
        val dateFmt  = SimpleDateFormat("dd MMM yy", Locale("id"))
        val timeFmt  = SimpleDateFormat("HH:mm", Locale("id"))

        with(holder.binding) {
            tvProjectName.text = entity.name
            tvRoomCount.text   = "${data.rooms.size} ruangan"

            // Sums width × height over the rooms, so rooms of 3×4 and 2×2.5 give 17.0 and show as
            // "17.0 m²", while a plan with no rooms shows 0.0; the default locale picks the
            // decimal mark.
            val totalArea = data.rooms.sumOf { (it.width * it.height).toDouble() }
            tvArea.text = String.format("%.1f m²", totalArea)

            val created = Date(entity.createdAt)
            tvCreatedAt.text = "${dateFmt.format(created)} ${timeFmt.format(created)}"

            val updated = Date(entity.updatedAt)
            tvUpdatedAt.text = "${dateFmt.format(updated)} ${timeFmt.format(updated)}"

            // Decode the thumbnail on a background thread, then show it on the UI thread
            thumbnail.setImageBitmap(null)
            // Clearing the bitmap and restoring the placeholder first stops a recycled holder from
            // showing the previous plan's image while the new one loads.
            thumbnail.setBackgroundResource(R.drawable.bg_thumbnail_placeholder)
            val path = entity.thumbnailPath
            // The view is tagged with the path it waits for: a holder rebound to another plan
            // before the decode finishes drops the stale bitmap.
            thumbnail.tag = path
            // An empty path skips loading and keeps the placeholder, but the tag still changes, so
            // a decode pending for an earlier plan is dropped.
            if (path.isNotEmpty()) {
                Thread {
                    // A missing file or a null decode result leaves the placeholder; post runs the
                    // update on the view's UI thread.
                    if (File(path).exists()) {
                        val bmp: Bitmap? = BitmapFactory.decodeFile(path)
                        thumbnail.post {
                            if (bmp != null && thumbnail.tag == path) {
                                thumbnail.setImageBitmap(bmp)
                                // The placeholder background is removed only once a real image is
                                // shown.
                                thumbnail.background = null
                            }
                        }
                    }
                }.start()
            }

            root.setOnClickListener { onOpen(entity) }
            btnCopy.setOnClickListener { onCopy(entity) }
            btnDelete.setOnClickListener { onDelete(entity) }
            btnRename.setOnClickListener { onRename(entity) }
        }
    }

    companion object {
        val DIFF: DiffUtil.ItemCallback<FloorPlanEntity> = object : DiffUtil.ItemCallback<FloorPlanEntity>() {
            override fun areItemsTheSame(a: FloorPlanEntity, b: FloorPlanEntity) = a.id == b.id
            // Rows with equal ids but unequal entities are rebound in place rather than removed
            // and reinserted.
            override fun areContentsTheSame(a: FloorPlanEntity, b: FloorPlanEntity) = a == b
        }
    }
}
