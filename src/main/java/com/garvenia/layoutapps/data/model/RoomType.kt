/*
 * Enumerates room kinds, each with a display label (RoomItem's default label) and a default width
 * and height.
 */
package com.garvenia.layoutapps.data.model

enum class RoomType(val label: String, val defaultW: Float, val defaultH: Float) {
    LIVING_ROOM("Ruang Tamu", 4f, 5f),
    BEDROOM("Kamar Tidur", 3f, 4f),
    KITCHEN("Dapur", 2.5f, 3f),
    BATHROOM("Kamar Mandi", 2f, 2.5f),
    OFFICE("Ruang Kerja", 3f, 3f),
    GARAGE("Garasi", 3f, 5f),
    DINING_ROOM("Ruang Makan", 3f, 4f),
    STORAGE("Gudang", 2f, 2f)
}
