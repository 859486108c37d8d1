/*
 * Checks CollisionDetector's snapping, overlap and clamping with small rooms placed around a fixed
 * 3 x 3 m bedroom at (4, 4), which spans 4 to 7 m on both axes.
 */
package com.garvenia.layoutapps.utils

import com.garvenia.layoutapps.data.model.FloorPlanData
import com.garvenia.layoutapps.data.model.RoomItem
import com.garvenia.layoutapps.data.model.RoomType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CollisionDetectorTest {

    private val fixed = RoomItem(type = RoomType.BEDROOM, x = 4f, y = 4f, width = 3f, height = 3f)

    private fun room(x: Float, y: Float, w: Float = 2f, h: Float = 2f) =
        RoomItem(type = RoomType.STORAGE, x = x, y = y, width = w, height = h)

    @Test
    fun aRoomNearAnotherSnapsFlushAgainstIt() {
        // Right edge at 3.8, 0.2 m short of the fixed room's left edge at 4.
        val moving = room(1.8f, 4.5f)
        val snap = CollisionDetector.snapToNearestWall(moving, FloorPlanData(rooms = listOf(fixed, moving)))
        // Moving to x = 2 puts the 2 m wide room's right edge on 4; y stays where it was.
        assertEquals(2f, snap.x, 1e-5f)
        assertEquals(4.5f, snap.y, 1e-5f)
        assertEquals(fixed.id, snap.snappedToRoomId)
        assertEquals(CollisionDetector.SnapEdge.RIGHT, snap.snapEdge)

        // Within 0.3 m of the canvas border it snaps to the border instead of staying put.
        val nearBorder = room(0.2f, 0.25f)
        // Both 0.2 and 0.25 are within 0.3 m of the border, so both coordinates go to 0.
        val border = CollisionDetector.snapToNearestWall(nearBorder, FloorPlanData(rooms = listOf(fixed, nearBorder)))
        assertEquals(0f, border.x, 0f)
        assertEquals(0f, border.y, 0f)
    }

    @Test
    fun overlappingRoomsCollideButTouchingOnesDoNot() {
        // Spans 3 to 5 on both axes, overlapping the fixed room's 4 to 7.
        val overlapping = room(3f, 3f)
        val plan = FloorPlanData(rooms = listOf(fixed, overlapping))
        val hit = CollisionDetector.checkCollision(overlapping, plan)
        assertTrue(hit.hasCollision)
        assertEquals(listOf(fixed.id), hit.collidingRoomIds)

        // Spans x 2 to 4, so it shares only the edge x = 4; sharing an edge is no collision.
        val touching = room(2f, 4f)
        assertFalse(CollisionDetector.checkCollision(touching, FloorPlanData(rooms = listOf(fixed, touching))).hasCollision)
    }

    @Test
    fun roomsAreClampedInsideThePlan() {
        val plan = FloorPlanData(totalWidthM = 10f, totalHeightM = 8f)
        // x is limited to 10 - 2 = 8 and y is raised to 0.
        assertEquals(8f to 0f, CollisionDetector.clampToBounds(room(9f, -1f), plan))
        // Wider than the plan: pinned to the origin side.
        assertEquals(0f to 2f, CollisionDetector.clampToBounds(room(3f, 2f, w = 12f), plan))
    }
}
