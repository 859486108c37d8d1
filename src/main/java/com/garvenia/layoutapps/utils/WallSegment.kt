/*
 * Describes one wall by its endpoints, its WallType and the ids of one or two rooms.
 */
package com.garvenia.layoutapps.utils

data class WallSegment(
    val x1: Float, val y1: Float,
    val x2: Float, val y2: Float,
    val type: WallType,
    val roomAId: String,
    val roomBId: String?
)
