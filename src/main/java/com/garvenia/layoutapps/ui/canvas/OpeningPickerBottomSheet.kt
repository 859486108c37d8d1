/*
 * Shows a bottom sheet for choosing a door, double door, sliding door or window at one wall
 * position fixed by the constructor. The view first shows the wall side and offset. Each of the
 * four cards then builds a WallOpening from the room id, edge and offset, passes it to onPicked
 * and closes the sheet. The view binding exists only between onCreateView and onDestroyView.
 */
package com.garvenia.layoutapps.ui.canvas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garvenia.layoutapps.data.model.OpeningType
import com.garvenia.layoutapps.data.model.WallEdge
import com.garvenia.layoutapps.data.model.WallOpening
import com.garvenia.layoutapps.databinding.BottomSheetOpeningPickerBinding

/**
 * Picker bottom sheet for picking an opening type to place on a specific wall edge.
 */
class OpeningPickerBottomSheet(
    private val roomId: String = "",
    private val edge: WallEdge = WallEdge.TOP,
    private val offsetM: Float = 0f,
    private val onPicked: (WallOpening) -> Unit = {}
) : BottomSheetDialogFragment() {

    private var _binding: BottomSheetOpeningPickerBinding? = null
    // Throws if read before onCreateView or after onDestroyView, so use it only while the view
    // exists.
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (screen turned, process restored) through the no-argument
        // constructor: the caller's callback is gone, so the sheet closes instead of offering a
        // pick that goes nowhere.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        _binding = BottomSheetOpeningPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)

        // The when has no else branch, so adding a WallEdge value stops compilation until it gets
        // a label here.
        val edgeLabel = when (edge) {
            WallEdge.TOP -> "Atas"
            WallEdge.BOTTOM -> "Bawah"
            WallEdge.LEFT -> "Kiri"
            WallEdge.RIGHT -> "Kanan"
        }
        // Formats to one decimal in the default locale, so 1.234f shows as "1.2", with a comma
        // separator in some locales.
        binding.tvWallContext.text = "Dinding $edgeLabel · offset ${"%.1f".format(offsetM)} m"

        // All four cards share this builder, so only the type differs between picks.
        fun pick(type: OpeningType) {
            onPicked(
                WallOpening(
                    type = type,
                    wallRoomAId = roomId,
                    wallEdge = edge,
                    offsetAlongWall = offsetM
                )
            )
            // Closes the sheet after the callback, so each open sheet hands back at most one pick.
            dismiss()
        }

        binding.cardDoor.setOnClickListener { pick(OpeningType.DOOR) }
        binding.cardDoubleDoor.setOnClickListener { pick(OpeningType.DOUBLE_DOOR) }
        binding.cardSlidingDoor.setOnClickListener { pick(OpeningType.SLIDING_DOOR) }
        binding.cardWindow.setOnClickListener { pick(OpeningType.WINDOW) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the sheet does not keep the destroyed view.
        _binding = null
    }
}
