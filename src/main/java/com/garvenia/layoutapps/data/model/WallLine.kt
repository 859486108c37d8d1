package com.garvenia.layoutapps.data.model

/**
 * Direction matters: (x1, y1) is the start that opening offsets are measured from.
 */
data class WallLine(
    val id: String = java.util.UUID.randomUUID().toString(),
    var x1: Float, // Meters (Start X)
    var y1: Float, // Meters (Start Y)
    var x2: Float, // Meters (End X)
    var y2: Float, // Meters (End Y)
    var thickness: Float = 0.05f, // Meters (default 5cm thickness)
    var isLocked: Boolean = false
)
