package com.garvenia.layoutapps.data.model

/**
 * wallLineId matches a WallLine id. width is picked from type only at construction, so copy(type =
 * ...) keeps the old width.
 */
data class WallLineOpening(
    val id: String = java.util.UUID.randomUUID().toString(),
    val wallLineId: String,
    val type: OpeningType,
    /** Distance in meters from the start point of the line (x1, y1) */
    val offsetAlongWall: Float,
    val width: Float = when (type) {
        OpeningType.DOOR -> 0.9f
        OpeningType.DOUBLE_DOOR -> 1.8f
        OpeningType.SLIDING_DOOR -> 1.2f
        OpeningType.WINDOW -> 1.2f
    },
    val swingInward: Boolean = true,
    val swingFromStart: Boolean = true // The hinge anchor along the line
)
