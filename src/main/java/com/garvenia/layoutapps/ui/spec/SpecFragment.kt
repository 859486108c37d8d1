/*
 * Shows a summary of the floor plan held in the activity-scoped view model: plan name and plan
 * data are observed to fill the header, totals, largest and smallest room, and the room list.
 * Tapping a room in the list opens a full-screen dialog previewing that room. The view binding
 * exists only between onCreateView and onDestroyView, so all view access happens inside that
 * window.
 */
package com.garvenia.layoutapps.ui.spec

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.garvenia.layoutapps.data.model.FloorPlanData
import com.garvenia.layoutapps.data.model.RoomItem
import com.garvenia.layoutapps.databinding.DialogRoomPreviewBinding
import com.garvenia.layoutapps.databinding.FragmentSpecBinding
import com.garvenia.layoutapps.ui.canvas.FloorPlanViewModel
import com.garvenia.layoutapps.ui.canvas.FloorPlanViewModelFactory

class SpecFragment : Fragment() {

    /**
     * Set to null in onDestroyView; reading binding after that throws, so observers are tied to
     * viewLifecycleOwner.
     */
    private var _binding: FragmentSpecBinding? = null
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and
     * changes made there are shown here.
     */
    private val viewModel: FloorPlanViewModel by activityViewModels {
        FloorPlanViewModelFactory(requireActivity().application)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSpecBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = SpecRoomAdapter { room, floorPlanData ->
            showRoomPreview(room, floorPlanData)
        }
        binding.rvRooms.layoutManager = LinearLayoutManager(context)
        binding.rvRooms.adapter = adapter

        viewModel.currentPlanName.observe(viewLifecycleOwner) { name ->
            binding.tvSpecProjectName.text = name ?: "Dimensi"
        }

        // Every emission rebuilds the list and recomputes all figures from scratch.
        viewModel.planData.observe(viewLifecycleOwner) { planData ->
            adapter.submitList(planData.rooms)
            // The adapter keeps the whole plan so its click callback can hand it to
            // showRoomPreview.
            adapter.setFloorPlanData(planData)

            // Summed as Double then narrowed, e.g. rooms 3x4 and 2.5x2 give 12 + 5 = 17.0, shown
            // as "17.0 m2".
            val totalArea = planData.rooms.sumOf { (it.width * it.height).toDouble() }.toFloat()
            val roomCount = planData.rooms.size
            val furnCount = planData.furniture.size

            binding.tvTotalArea.text = "%.1f m2".format(totalArea)
            binding.tvRoomCount.text = "$roomCount ruangan"
            binding.tvFurnitureCount.text = "$furnCount furniture"
            // toInt truncates, so a width of 10.8 shows as 10.
            binding.tvCanvasSize.text = "${planData.totalWidthM.toInt()} x ${planData.totalHeightM.toInt()} m"

            // Labels are appended outside the format pattern so a '%' in a label is shown as-is
            val largestRoom = planData.rooms.maxByOrNull { it.width * it.height }
            binding.tvLargestRoom.text = largestRoom?.let {
                it.label + " (%.1f m2)".format(it.width * it.height)
            } ?: "-"

            val smallestRoom = planData.rooms.minByOrNull { it.width * it.height }
            binding.tvSmallestRoom.text = smallestRoom?.let {
                it.label + " (%.1f m2)".format(it.width * it.height)
            } ?: "-"

            binding.tvSpecSubtitle.text = "$roomCount ruangan  -  %.1f m2  -  ${planData.totalWidthM.toInt()}x${planData.totalHeightM.toInt()} m".format(totalArea)

            // An empty plan shows the empty state and hides the scroll content; otherwise the
            // reverse.
            binding.emptyState.visibility = if (planData.rooms.isEmpty()) View.VISIBLE else View.GONE
            binding.scrollContent.visibility = if (planData.rooms.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    private fun showRoomPreview(room: RoomItem, planData: FloorPlanData) {
        // This local binding shadows the fragment's binding property.
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val binding = DialogRoomPreviewBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)

        // A piece counts if its roomId matches or its point lies in the half-open box, e.g. room
        // x=2, width=3 takes x from 2 up to but not including 5.
        val furnitureInRoom = planData.furniture.filter { item ->
            item.roomId == room.id || (
                item.x >= room.x && item.x < room.x + room.width &&
                item.y >= room.y && item.y < room.y + room.height
            )
        }
        // Only openings whose first wall room is this room are counted.
        val openingsInRoom = planData.openings.filter { it.wallRoomAId == room.id }

        binding.tvPreviewRoomName.text = room.label
        binding.tvPreviewRoomInfo.text = buildString {
            append("${room.width} x ${room.height} m  -  %.1f m2".format(room.width * room.height))
            if (furnitureInRoom.isNotEmpty()) append("  -  ${furnitureInRoom.size} furniture")
            if (openingsInRoom.isNotEmpty()) append("  -  ${openingsInRoom.size} bukaan")
        }

        // The full furniture and opening lists are passed, not the filtered ones above.
        binding.roomPreviewView.setRoom(room, planData.furniture, planData.openings)

        binding.btnBack.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
