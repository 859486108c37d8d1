package com.garvenia.layoutapps.data.model

import java.util.UUID

/**
 * A door or window cut through a specific wall edge.
 *
 * The opening stores its absolute width and its absolute position
 * (offsetAlongWall from wall-start), both in metres.
 */
data class WallOpening(
    val id:             String      = UUID.randomUUID().toString(),
    val type:           OpeningType,
    val wallRoomAId:    String,
    val wallEdge:       WallEdge,
    val offsetAlongWall: Float,          // metres from wall-start
    val width:          Float = when (type) {
        /**
         * Default width in metres for each type; an explicit width overrides it. The when has no
         * else branch, so a new OpeningType needs its own default here.
         */
        OpeningType.DOOR        -> 0.9f
        OpeningType.DOUBLE_DOOR -> 1.8f
        OpeningType.SLIDING_DOOR -> 1.2f
        OpeningType.WINDOW      -> 1.2f
    },
    val swingAngle:     Float   = 90f,   // degrees of the swing arc
    val swingInward:    Boolean = true,  // true=into room, false=outward
    val swingFromStart: Boolean = true,  // true=hinge at wall-start corner
    val isLocked:       Boolean = false
)
