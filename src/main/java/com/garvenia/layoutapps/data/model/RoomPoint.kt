package com.garvenia.layoutapps.data.model

/**
 * Example: px 0.5 on a room at x 2 with width 4 lands at 4 meters.
 */
data class RoomPoint(
    val px: Float, // Normalized X (0.0 to 1.0) relative to room's x & width
    val py: Float  // Normalized Y (0.0 to 1.0) relative to room's y & height
)
