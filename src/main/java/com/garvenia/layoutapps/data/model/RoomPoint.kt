package com.garvenia.layoutapps.data.model

/**
 * A corner of a room's polygon, in plan metres like the room's x and y: FloorPlanView,
 * ExportHelper and RoomPreviewView draw it there, as mergeToPolygon makes it.
 */
data class RoomPoint(
    val px: Float, // X in metres
    val py: Float  // Y in metres
)
