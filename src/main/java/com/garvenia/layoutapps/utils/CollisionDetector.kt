package com.garvenia.layoutapps.utils

import com.garvenia.layoutapps.data.model.FloorPlanData
import com.garvenia.layoutapps.data.model.RoomItem
import kotlin.math.abs

/**
 * Collision detection and spatial snapping for the floor plan editor.
 *
 * All functions operate in metre-space (floor plan coordinates).
 */
object CollisionDetector {

    private const val SNAP_THRESHOLD_M = 0.3f       // 30 cm — snap radius
    private const val MIN_ROOM_SIZE_M = 0.5f         // Minimum room dimension

    // ─────────────────────────────────────────────────────────────────────────
    // Collision detection
    // ─────────────────────────────────────────────────────────────────────────

    data class CollisionResult(
        val hasCollision: Boolean,
        val collidingRoomIds: List<String> = emptyList(),
    )

    /**
     * Check if [moving] room rectangle overlaps any other rooms in [data].
     *
     * Rooms that share only an edge (adjacent but not overlapping) are NOT
     * considered colliding — they can be placed side-by-side or stacked.
     */
    fun checkCollision(moving: RoomItem, data: FloorPlanData): CollisionResult {
        val ids = data.rooms
            .filter { it.id != moving.id }
            .filter { overlaps(moving, it) }
            .map { it.id }
        return CollisionResult(hasCollision = ids.isNotEmpty(), collidingRoomIds = ids)
    }

    /**
     * Returns true if any part of [room] extends beyond the [FloorPlanData] canvas bounds.
     */
    fun isOutOfBounds(room: RoomItem, data: FloorPlanData): Boolean {
        // A room exactly touching the canvas edge is still in bounds.
        return room.x < 0f || room.y < 0f ||
            room.x + room.width > data.totalWidthM ||
            room.y + room.height > data.totalHeightM
    }

    /**
     * Clamp [room]'s position so it stays within the canvas bounds.
     * Returns the adjusted (x, y) in metres.
     */
    fun clampToBounds(room: RoomItem, data: FloorPlanData): Pair<Float, Float> {
        // The upper bound is floored at zero because coerceIn throws when max < min. A room wider
        // than the canvas is pinned to 0.
        val x = room.x.coerceIn(0f, (data.totalWidthM - room.width).coerceAtLeast(0f))
        val y = room.y.coerceIn(0f, (data.totalHeightM - room.height).coerceAtLeast(0f))
        return x to y
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Wall snapping
    // ─────────────────────────────────────────────────────────────────────────

    data class SnapResult(
        val x: Float,
        val y: Float,
        val snappedToRoomId: String? = null,
        val snapEdge: SnapEdge? = null,
    )

    enum class SnapEdge { LEFT, RIGHT, TOP, BOTTOM }

    /**
     * Snap [moving]'s top-left position to nearby room edges if within
     * [SNAP_THRESHOLD_M] metres. Returns the adjusted position.
     */
    fun snapToNearestWall(moving: RoomItem, data: FloorPlanData): SnapResult {
        var bestX = moving.x
        var bestY = moving.y
        // One distance is shared by both axes and starts at the snap radius, so a candidate wins
        // only if strictly nearer than every edge accepted so far, whether X or Y.
        var bestDist = SNAP_THRESHOLD_M
        var snappedToId: String? = null
        var snapEdge: SnapEdge? = null

        for (other in data.rooms) {
            if (other.id == moving.id) continue
            // Side edges count only for a room beside it (sharing a horizontal band), top and
            // bottom edges only for one above or below it, so a distant room aligns nothing.
            val beside = verticallyOverlapping(moving, other)
            val aboveOrBelow = horizontallyOverlapping(moving, other)
            // Only rooms overlapping on at least one axis are snap candidates
            if (!beside && !aboveOrBelow) continue

            // Check right edge of moving → left edge of other
            val dRight = abs((moving.x + moving.width) - other.x)
            if (beside && dRight < bestDist) {
                // Puts moving's right edge on other's left edge. Example: other.x 5, width 2 gives
                // x 3.
                bestDist = dRight; bestX = other.x - moving.width
                snappedToId = other.id; snapEdge = SnapEdge.RIGHT
            }
            // Check left edge of moving → right edge of other
            val dLeft = abs(moving.x - (other.x + other.width))
            if (beside && dLeft < bestDist) {
                bestDist = dLeft; bestX = other.x + other.width
                snappedToId = other.id; snapEdge = SnapEdge.LEFT
            }

            // Top/bottom snapping
            val dBottom = abs((moving.y + moving.height) - other.y)
            if (aboveOrBelow && dBottom < bestDist) {
                bestDist = dBottom; bestY = other.y - moving.height
                snappedToId = other.id; snapEdge = SnapEdge.BOTTOM
            }
            val dTop = abs(moving.y - (other.y + other.height))
            if (aboveOrBelow && dTop < bestDist) {
                bestDist = dTop; bestY = other.y + other.height
                snappedToId = other.id; snapEdge = SnapEdge.TOP
            }
        }

        // Also snap to canvas border. It wins over a room snap on the same axis, and that room is
        // then no longer reported.
        val borderX = snapToCanvasBorder(moving.x, moving.x + moving.width, moving.width, 0f, data.totalWidthM)
        val borderY = snapToCanvasBorder(moving.y, moving.y + moving.height, moving.height, 0f, data.totalHeightM)
        bestX = borderX ?: bestX
        bestY = borderY ?: bestY
        if ((borderX != null && (snapEdge == SnapEdge.LEFT || snapEdge == SnapEdge.RIGHT)) ||
            (borderY != null && (snapEdge == SnapEdge.TOP || snapEdge == SnapEdge.BOTTOM))) {
            snappedToId = null; snapEdge = null
        }

        return SnapResult(x = bestX, y = bestY, snappedToRoomId = snappedToId, snapEdge = snapEdge)
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Wall extraction
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Extract all wall segments from a [FloorPlanData] by converting each room
     * rectangle into its 4 perimeter segments and marking shared edges as INTERIOR.
     */
    fun extractWalls(data: FloorPlanData): List<WallSegment> {
        val walls = mutableListOf<WallSegment>()

        for (room in data.rooms) {
            val edges = listOf(
                WallSegment(room.x, room.y, room.x + room.width, room.y,
                    WallType.EXTERIOR, room.id, null),
                WallSegment(room.x + room.width, room.y, room.x + room.width, room.y + room.height,
                    WallType.EXTERIOR, room.id, null),
                WallSegment(room.x, room.y + room.height, room.x + room.width, room.y + room.height,
                    WallType.EXTERIOR, room.id, null),
                WallSegment(room.x, room.y, room.x, room.y + room.height,
                    WallType.EXTERIOR, room.id, null),
            )
            for (edge in edges) {
                // Only the first matching room is recorded. A shared wall is emitted twice, once
                // from each room.
                val adjacent = data.rooms.firstOrNull { other ->
                    other.id != room.id && shareWall(edge, other)
                }
                walls.add(
                    if (adjacent != null) edge.copy(type = WallType.INTERIOR, roomBId = adjacent.id)
                    else edge
                )
            }
        }
        return walls
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Helpers
    // ─────────────────────────────────────────────────────────────────────────

    private fun overlaps(a: RoomItem, b: RoomItem): Boolean {
        // Strict comparisons mean touching edges do not count. Example: a.x + a.width == b.x is
        // not an overlap.
        return a.x < b.x + b.width && a.x + a.width > b.x &&
               a.y < b.y + b.height && a.y + a.height > b.y
    }

    private fun verticallyOverlapping(a: RoomItem, b: RoomItem): Boolean {
        return a.y < b.y + b.height && a.y + a.height > b.y
    }

    private fun horizontallyOverlapping(a: RoomItem, b: RoomItem): Boolean {
        return a.x < b.x + b.width && a.x + a.width > b.x
    }

    private fun shareWall(seg: WallSegment, room: RoomItem): Boolean {
        return when {
            // Exact equality picks vertical, and anything else is treated as horizontal. Edges
            // within 0.05 m (5 cm) count as shared. The span test expects x1 <= x2 and y1 <= y2,
            // which holds for the edges built in extractWalls when width and height are not
            // negative.
            seg.x1 == seg.x2 -> // vertical segment
                (abs(seg.x1 - room.x) < 0.05f || abs(seg.x1 - (room.x + room.width)) < 0.05f) &&
                seg.y1 < room.y + room.height && seg.y2 > room.y
            else -> // horizontal segment
                (abs(seg.y1 - room.y) < 0.05f || abs(seg.y1 - (room.y + room.height)) < 0.05f) &&
                seg.x1 < room.x + room.width && seg.x2 > room.x
        }
    }

    private fun snapToCanvasBorder(pos: Float, posEnd: Float, size: Float, min: Float, max: Float): Float? {
        return when {
            // The min border is tested first, so it wins when both ends are within range. Example:
            // pos 0.1 snaps to 0.
            abs(pos - min) < SNAP_THRESHOLD_M -> min
            // Returns the start position that puts the far edge on the border. Example: max 10,
            // size 3, posEnd 9.8 gives 7.
            abs(posEnd - max) < SNAP_THRESHOLD_M -> max - size
            else -> null
        }
    }
}
