package com.garvenia.layoutapps.data.model

/**
 * Every new item gets a random UUID id, but copy() keeps it, so copies share one identity.
 */
data class RoomItem(
    val id: String = java.util.UUID.randomUUID().toString(),
    val type: RoomType,
    var x: Float, // Meters
    var y: Float, // Meters
    var width: Float, // Meters
    var height: Float, // Meters
    var label: String = type.label,
    var isSelected: Boolean = false,
    var isLocked: Boolean = false,
    var customPoints: List<RoomPoint>? = null // Normalized 0..1 coordinates within x,y,w,h
) {
    /** customPoints placed on the room as it is now, in plan metres. */
    fun polygonInMetres(): List<RoomPoint>? = customPoints?.map { RoomPoint(x + it.px * width, y + it.py * height) }
}
