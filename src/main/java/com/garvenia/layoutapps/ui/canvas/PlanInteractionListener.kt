package com.garvenia.layoutapps.ui.canvas

import com.garvenia.layoutapps.data.model.WallEdge

/**
 * The canvas reports hits, drags and drawings through these callbacks; values suffixed M are
 * meters.
 */
interface PlanInteractionListener {
    /**
     * Selection callbacks pass only the id, so the listener must look the item up itself.
     */
    fun onRoomSelected(roomId: String)
    fun onFurnitureSelected(furnitureId: String)
    fun onTextSelected(textId: String)
    /** A wall of a room was tapped at the given offset along it. */
    fun onWallTapped(roomId: String, edge: WallEdge, offsetM: Float)
    /** An opening on a wall was selected. */
    fun onOpeningSelected(openingId: String)
    /** Empty canvas area tapped at (xM, yM). */
    fun onCanvasTapped(xM: Float, yM: Float)
    /** Nothing was hit. */
    fun onEmptyTap()
    /**
     * These are the new absolute width and height in meters, not a change from the old size.
     */
    fun onRoomResized(roomId: String, newWidthM: Float, newHeightM: Float)
    /**
     * Absolute sizes in meters, as for rooms.
     */
    fun onFurnitureResized(furnitureId: String, newWidthM: Float, newHeightM: Float)
    /** An opening was dragged along its wall to a new offset. */
    fun onOpeningMoved(openingId: String, newOffsetAlongWallM: Float)
    /** A wall line was tapped. */
    fun onWallLineSelected(wallLineId: String)
    /** A wall line was dragged by (deltaXM, deltaYM) to its new end points. */
    fun onWallLineMoved(
        wallLineId: String,
        deltaXM: Float, deltaYM: Float,
        newX1M: Float, newY1M: Float, newX2M: Float, newY2M: Float
    )
    /** An opening sitting on a wall line was dragged along it. */
    fun onWallLineOpeningMoved(openingId: String, newOffsetAlongLineM: Float)
    /** An opening sitting on a wall line was tapped. */
    fun onWallLineOpeningSelected(openingId: String)
    /** A room was dragged to a new position (meters). */
    fun onRoomMoved(roomId: String, newXM: Float, newYM: Float)
    /** A piece of furniture was dragged to a new position (meters). */
    fun onFurnitureMoved(furnitureId: String, newXM: Float, newYM: Float)
    /** A text was dragged to a new position (meters). */
    fun onTextMoved(textId: String, newXM: Float, newYM: Float)
    /** A wall line was drawn from (x1,y1) to (x2,y2) in meters. */
    fun onWallLineAdded(x1M: Float, y1M: Float, x2M: Float, y2M: Float)
}
