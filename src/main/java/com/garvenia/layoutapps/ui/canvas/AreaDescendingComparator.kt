package com.garvenia.layoutapps.ui.canvas

import com.garvenia.layoutapps.data.model.RoomItem

/** Compares two [RoomItem]s by area (width × height), largest first. */
internal class AreaDescendingComparator : Comparator<RoomItem> {
    override fun compare(o1: RoomItem, o2: RoomItem): Int {
        val secondArea = (o2.width  * o2.height)
        val firstArea = (o1.width * o1.height)
        // The arguments are swapped so the larger area sorts first, e.g. 3×4=12 comes before
        // 2×5=10; equal areas give 0.
        return compareValues(secondArea, firstArea)
    }
}
