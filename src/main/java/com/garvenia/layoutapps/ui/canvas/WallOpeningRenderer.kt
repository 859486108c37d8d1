/*
 * Draws wall openings (single and double doors, sliding doors and windows) onto an Android Canvas
 * over the room rectangles. drawAll finds each opening's room by wallRoomAId and sends it to a
 * per-type draw method. Each draw method turns the opening into a screen segment with wallCoords,
 * paints a gapRect in the wall-gap colour to blank out the wall line, then draws its symbol and,
 * when the scale is above 35, a short text label. The scale and coordinate lambdas are read on
 * every draw, so zoom and pan changes apply without rebuilding the renderer. The stroke and fill
 * paints are fields shared by all calls, while label paints are built anew on each draw.
 */
package com.garvenia.layoutapps.ui.canvas

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.garvenia.layoutapps.data.model.OpeningType
import com.garvenia.layoutapps.data.model.RoomItem
import com.garvenia.layoutapps.data.model.WallEdge
import com.garvenia.layoutapps.data.model.WallOpening
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * Renders door, window and sliding door openings that are cut into walls.
 *
 * Room positions are converted to screen pixels through [canvasX], [canvasY]
 * and [scaleFactor]; see [wallCoords].
 */
class WallOpeningRenderer(
    private val scaleFactor: () -> Float,          // current canvas scale
    private val canvasX: (Float) -> Float,         // room X → screen X
    private val canvasY: (Float) -> Float          // room Y → screen Y
) {
    // ── Paints ────────────────────────────────────────────────────────────

    private val wallGapPaint = Paint().apply {
        color = 0xFFF1F5F9.toInt()   // hides the wall line
        style = Paint.Style.FILL
    }

    /**
     * Unselected outline paint for door leaves, window end caps and sliding panel borders.
     */
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF2563EB.toInt()
        style = Paint.Style.STROKE
        strokeWidth = 2.5f
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * Selected variant: a darker blue and a 3 px stroke instead of 2.5 px.
     */
    private val frameSelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF1E40AF.toInt()
        style = Paint.Style.STROKE
        strokeWidth = 3f
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * Dashes are 8 px drawn and 5 px skipped, and are used only for the door swing arc.
     */
    private val doorSwingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF2563EB.toInt()
        style = Paint.Style.STROKE
        strokeWidth = 1.2f
        pathEffect = DashPathEffect(floatArrayOf(8f, 5f), 0f)
    }

    private val doorSwingSelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF1E40AF.toInt()
        style = Paint.Style.STROKE
        strokeWidth = 1.5f
        pathEffect = DashPathEffect(floatArrayOf(8f, 5f), 0f)
    }

    private val doorFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // The top byte is ARGB alpha: 0x12 is 18 of 255, about 7% opacity. It is used only for the
        // swing wedge.
        color = 0x12_93C5F1.toInt()   // very faint blue fill
        style = Paint.Style.FILL
    }

    private val windowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF60A5FA.toInt()      // light blue glass
        style = Paint.Style.STROKE
        strokeWidth = 1.5f
    }

    private val windowFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Alpha 0x18 is 24 of 255, about 9% opacity. It is shared by window glass and sliding door
        // panels.
        color = 0x18_60A5FA.toInt()    // very faint fill
        style = Paint.Style.FILL
    }

    // ── Public API ────────────────────────────────────────────────────────

    /**
     * Draws every [WallOpening] on the wall of the room it belongs to.
     * The opening whose id equals [selectedId] is highlighted.
     */
    fun drawAll(
        canvas: Canvas,
        rooms: List<RoomItem>,
        openings: List<WallOpening>,
        selectedId: String? = null
    ) {
        // Openings are drawn in list order, so a later opening paints over an earlier one where
        // they overlap.
        for (o in openings) {
            // Only room A is looked up. An opening whose room is not in rooms is skipped without
            // drawing. find is a linear scan, so the cost grows as openings × rooms.
            val room = rooms.find { it.id == o.wallRoomAId } ?: continue
            val sel = o.id == selectedId
            when (o.type) {
                OpeningType.DOOR, OpeningType.DOUBLE_DOOR -> drawDoor(canvas, o, room, sel)
                OpeningType.WINDOW -> drawWindow(canvas, o, room, sel)
                OpeningType.SLIDING_DOOR -> drawSlidingDoor(canvas, o, room, sel)
            }
        }
    }

    // ── Door ──────────────────────────────────────────────────────────────

    private fun drawDoor(canvas: Canvas, opening: WallOpening, room: RoomItem, sel: Boolean) {
        // Pixels per room unit, the same factor wallCoords multiplies by.
        val s = scaleFactor()
        // gapRect below calls wallCoords again, so the segment is computed twice per door.
        val coords = wallCoords(opening, room)   // x1,y1,x2,y2 in screen px
        val x1 = coords[0]; val y1 = coords[1]
        val x2 = coords[2]; val y2 = coords[3]

        val frPaint = if (sel) frameSelPaint else framePaint
        val swPaint = if (sel) doorSwingSelPaint else doorSwingPaint

        // Gap in wall
        canvas.drawRect(gapRect(opening, room, 6f), wallGapPaint)

        // A double door is drawn as two half-length leaves that meet at the midpoint.
        if (opening.type == OpeningType.DOUBLE_DOOR) {
            drawDoubleDoorArcs(canvas, opening, x1, y1, x2, y2, frPaint, swPaint)
        } else {
            drawSingleDoorArc(canvas, opening, x1, y1, x2, y2, frPaint, swPaint)
        }

        // Small label
        if (s > 35f) {
            val label = if (opening.type == OpeningType.DOUBLE_DOOR) "DD" else "D"
            // A new Paint is allocated on every labelled draw.
            val lp = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = if (sel) 0xFF1E40AF.toInt() else 0xFF60A5FA.toInt()
                // Text size grows linearly with scale: s = 60 gives 8 px and s = 90 gives 12 px.
                // Because of the s > 35 gate, the smallest label is just over 4.67 px.
                textSize = 8f * (s / 60f)
                textAlign = Paint.Align.CENTER
            }
            // The label is centred on the segment midpoint, with its baseline on the wall line.
            val mx = (x1 + x2) / 2f; val my = (y1 + y2) / 2f
            canvas.drawText(label, mx, my, lp)
        }
    }

    /**
     * The leaf is the segment from hinge to free end, so its length is the swing radius.
     */
    private fun drawSingleDoorArc(
        canvas: Canvas, opening: WallOpening,
        x1: Float, y1: Float, x2: Float, y2: Float,
        frPaint: Paint, swPaint: Paint
    ) {
        // "hinge" is opposite end if swingFromStart == false
        val (hx, hy, ox, oy) = if (opening.swingFromStart)
            // Destructuring uses FloatArray component1–4. When swingFromStart is true, (x1, y1) is
            // the hinge.
            floatArrayOf(x1, y1, x2, y2) else floatArrayOf(x2, y2, x1, y1)

        // Arc sweep direction depends on which wall + inward/outward:
        // unit direction of the leaf in its open position
        val (dirX, dirY) = when (opening.wallEdge) {
            // Inward from TOP points toward increasing y, where BOTTOM lies (room.y + room.height
            // in wallCoords). The other edges mirror this.
            WallEdge.TOP -> if (opening.swingInward) 0f to 1f else 0f to -1f
            WallEdge.BOTTOM -> if (opening.swingInward) 0f to -1f else 0f to 1f
            WallEdge.LEFT -> if (opening.swingInward) 1f to 0f else -1f to 0f
            WallEdge.RIGHT -> if (opening.swingInward) -1f to 0f else 1f to 0f
        }
        // The radius in screen pixels equals the leaf length.
        val r = dist(hx, hy, ox, oy)
        val openX = hx + dirX * r
        // The open end is the hinge moved r along the swing direction, so the open leaf is the
        // closed leaf turned 90°.
        val openY = dirY * r + hy

        // Swing arc around the hinge, from the closed to the open leaf
        val rect = RectF(hx - r, hy - r, hx + r, hy + r)
        // atan2 uses screen axes, with 0° along +x and y pointing down. This matches the Canvas
        // arc convention, where a positive sweep turns clockwise.
        val startAngle = angleDeg(hx, hy, ox, oy)
        // The wall segment and the swing direction are perpendicular, so the raw difference is ±90
        // or ±270. The next two lines fold it into −180..180, leaving ±90.
        var sweep = angleDeg(hx, hy, openX, openY) - startAngle
        // Example: the closed leaf points up (−90°) and the open leaf points left (180°). The raw
        // 270 becomes −90.
        if (sweep > 180f) sweep -= 360f
        // Example: the closed leaf points left (180°) and the open leaf points up (−90°). The raw
        // −270 becomes +90.
        val swingAngle = if (sweep < -180f) sweep + 360f else sweep

        // Filled wedge
        val wedgePath = Path().apply {
            moveTo(hx, hy)
            lineTo(ox, oy)
            // The arc starts exactly at (ox, oy), because startAngle points from the hinge to that
            // point at radius r. close() then returns to the hinge, so the path is a pie wedge.
            arcTo(rect, startAngle, swingAngle)
            close()
        }
        // The wedge is filled first so the frame lines and dashed arc are drawn on top of it.
        canvas.drawPath(wedgePath, doorFillPaint)

        // Door frame line
        canvas.drawLine(x1, y1, x2, y2, frPaint)

        // Straight frame line (door in open position)
        canvas.drawLine(hx, hy, openX, openY, frPaint)

        // With useCenter false only the curve is stroked. The wedge already covers the filled
        // area.
        canvas.drawArc(rect, startAngle, swingAngle, false, swPaint)
    }

    /**
     * Both leaves keep the same wallEdge and swingInward, so they swing to the same side. Hinges
     * sit at x1 and x2, and the free ends meet at the midpoint.
     */
    private fun drawDoubleDoorArcs(
        canvas: Canvas, opening: WallOpening,
        x1: Float, y1: Float, x2: Float, y2: Float,
        frPaint: Paint, swPaint: Paint
    ) {
        // Draw two half-width arcs from each end
        val mx = (x1 + x2) / 2f; val my = (y1 + y2) / 2f
        // Left leaf hinges from start
        drawSingleDoorArc(
            canvas,
            opening.copy(width = opening.width / 2f, swingFromStart = true),
            x1, y1, mx, my, frPaint, swPaint
        )
        // Right leaf hinges from end
        drawSingleDoorArc(
            canvas,
            opening.copy(width = opening.width / 2f, swingFromStart = false),
            mx, my, x2, y2, frPaint, swPaint
        )
    }

    // ── Sliding door ──────────────────────────────────────────────────────

    private fun drawSlidingDoor(canvas: Canvas, opening: WallOpening, room: RoomItem, sel: Boolean) {
        // Sliding doors have no swing paint, only a frame.
        val frPaint = if (sel) frameSelPaint else framePaint
        val coords = wallCoords(opening, room)
        val x1 = coords[0]; val y1 = coords[1]; val x2 = coords[2]; val y2 = coords[3]

        canvas.drawRect(gapRect(opening, room, 6f), wallGapPaint)

        // Two adjacent panel rectangles
        val panelH = 8f
        // Panels are a fixed 8 px thick whatever the zoom, and centred on the wall line. On a
        // vertical wall x1 equals x2, so x1 alone gives the position.
        if (opening.wallEdge == WallEdge.LEFT || opening.wallEdge == WallEdge.RIGHT) {
            // Vertical wall — panels stacked vertically
            val mid = (y1 + y2) / 2f
            val px = x1 - panelH / 2f
            val px2 = x1 + panelH / 2f
            // Fill is drawn before stroke on the same rectangle, so the outline stays visible. The
            // two panels split at the midpoint.
            canvas.drawRect(RectF(px, y1, px2, mid), windowFillPaint)
            canvas.drawRect(RectF(px, y1, px2, mid), frPaint)
            canvas.drawRect(RectF(px, mid, px2, y2), windowFillPaint)
            canvas.drawRect(RectF(px, mid, px2, y2), frPaint)
        } else {
            // Horizontal wall — panels side by side
            val mid = (x1 + x2) / 2f
            // On a horizontal wall y1 equals y2, so y1 alone centres the panels.
            val py = y1 - panelH / 2f
            val py2 = y1 + panelH / 2f
            canvas.drawRect(RectF(x1, py, mid, py2), windowFillPaint)
            canvas.drawRect(RectF(x1, py, mid, py2), frPaint)
            canvas.drawRect(RectF(mid, py, x2, py2), windowFillPaint)
            canvas.drawRect(RectF(mid, py, x2, py2), frPaint)
        }

        // Same scale gate and text sizing as the door label.
        val s = scaleFactor()
        if (s > 35f) {
            val lp = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = if (sel) 0xFF1E40AF.toInt() else 0xFF60A5FA.toInt()
                textSize = 8f * (s / 60f)
                textAlign = Paint.Align.CENTER
            }
            canvas.drawText("SD", (x1 + x2) / 2f, (y1 + y2) / 2f, lp)
        }
    }

    // ── Window ────────────────────────────────────────────────────────────

    private fun drawWindow(canvas: Canvas, opening: WallOpening, room: RoomItem, sel: Boolean) {
        val frPaint = if (sel) frameSelPaint else framePaint
        val coords = wallCoords(opening, room)
        val x1 = coords[0]; val y1 = coords[1]; val x2 = coords[2]; val y2 = coords[3]

        val isVertical = opening.wallEdge == WallEdge.LEFT || opening.wallEdge == WallEdge.RIGHT
        // Fixed in pixels, so the window band does not thicken when zoomed.
        val panelW = 10f   // visual width of window panel

        canvas.drawRect(gapRect(opening, room, 6f), wallGapPaint)

        if (isVertical) {
            val px = x1 - panelW / 2f; val px2 = x1 + panelW / 2f
            canvas.drawRect(RectF(px, y1, px2, y2), windowFillPaint)
            // The long sides use the light glass paint. The short ends that follow use the frame
            // paint, which also shows the selection.
            canvas.drawLine(px, y1, px, y2, windowPaint)
            canvas.drawLine(px2, y1, px2, y2, windowPaint)
            canvas.drawLine(px, y1, px2, y1, frPaint)
            canvas.drawLine(px, y2, px2, y2, frPaint)
            // mullion
            val mid = (y1 + y2) / 2f
            // A single cross line at the midpoint divides the window into two panes.
            canvas.drawLine(px, mid, px2, mid, windowPaint)
        } else {
            val py = y1 - panelW / 2f; val py2 = y1 + panelW / 2f
            canvas.drawRect(RectF(x1, py, x2, py2), windowFillPaint)
            canvas.drawLine(x1, py, x2, py, windowPaint)
            canvas.drawLine(x1, py2, x2, py2, windowPaint)
            canvas.drawLine(x1, py, x1, py2, frPaint)
            canvas.drawLine(x2, py, x2, py2, frPaint)
            // mullion
            val mid = (x1 + x2) / 2f
            canvas.drawLine(mid, py, mid, py2, windowPaint)
        }

        val s = scaleFactor()
        if (s > 35f) {
            val lp = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = if (sel) 0xFF1E40AF.toInt() else 0xFF60A5FA.toInt()
                textSize = 8f * (s / 60f)
                textAlign = Paint.Align.CENTER
            }
            canvas.drawText("W", (x1 + x2) / 2f, (y1 + y2) / 2f, lp)
        }
    }

    // ── Geometry helpers ──────────────────────────────────────────────────

    /**
     * Return [x1, y1, x2, y2] in *screen pixels* for the opening position
     * on its wall.
     */
    private fun wallCoords(opening: WallOpening, room: RoomItem): FloatArray {
        // Opening width and offset are in room units, and multiplying by the scale turns them into
        // pixels.
        val width = opening.width * scaleFactor()
        // The offset is measured from the room's top-left corner: along x for TOP and BOTTOM,
        // along y for LEFT and RIGHT. Example: scale 50, offset 1 and width 0.9 on TOP give x from
        // canvasX(room.x)+50 to canvasX(room.x)+95.
        val startAlong = opening.offsetAlongWall * scaleFactor()

        // TOP and BOTTOM endpoints share one y, and LEFT and RIGHT endpoints share one x. The draw
        // methods rely on this.
        return when (opening.wallEdge) {
            WallEdge.TOP -> floatArrayOf(
                canvasX(room.x) + startAlong, canvasY(room.y),
                canvasX(room.x) + startAlong + width, canvasY(room.y)
            )

            WallEdge.BOTTOM -> floatArrayOf(
                canvasX(room.x) + startAlong, canvasY(room.y + room.height),
                canvasX(room.x) + startAlong + width, canvasY(room.y + room.height)
            )

            WallEdge.LEFT -> floatArrayOf(
                canvasX(room.x), canvasY(room.y) + startAlong,
                canvasX(room.x), canvasY(room.y) + startAlong + width
            )

            WallEdge.RIGHT -> floatArrayOf(
                canvasX(room.x + room.width), canvasY(room.y) + startAlong,
                canvasX(room.x + room.width), canvasY(room.y) + startAlong + width
            )
        }
    }

    /** Returns a RectF that covers the gap in the wall (wider than the wall stroke). */
    private fun gapRect(opening: WallOpening, room: RoomItem, thick: Float): RectF {
        // The rectangle is padded by thick only across the wall, not along it. Example: TOP with x
        // 150..195, y 100 and thick 6 gives RectF(150, 94, 195, 106). minOf and maxOf keep the
        // rectangle ordered even if x2 < x1.
        val c = wallCoords(opening, room)
        val x1 = c[0]; val y1 = c[1]; val x2 = c[2]; val y2 = c[3]
        return when (opening.wallEdge) {
            WallEdge.TOP, WallEdge.BOTTOM -> RectF(
                minOf(x1, x2), minOf(y1, y2) - thick,
                maxOf(x1, x2), maxOf(y1, y2) + thick
            )

            WallEdge.LEFT, WallEdge.RIGHT -> RectF(
                minOf(x1, x2) - thick, minOf(y1, y2),
                maxOf(x1, x2) + thick, maxOf(y1, y2)
            )
        }
    }

    /**
     * Euclidean distance in screen pixels.
     */
    private fun dist(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = x2 - x1; val dy = y2 - y1
        return sqrt(dx * dx + dy * dy)
    }

    /**
     * Direction from the centre to the target in degrees, within −180..180.
     */
    private fun angleDeg(cx: Float, cy: Float, tx: Float, ty: Float): Float =
        Math.toDegrees(atan2((ty - cy).toDouble(), (tx - cx).toDouble())).toFloat()
}
