/*
 * Read-only preview of a single room. setRoom stores the room and picks out its furniture, and
 * onDraw fits the room into the view with padding, keeping its aspect ratio. All drawing goes
 * through cx and cy, which turn room-relative metres into pixels using scale and offsets that
 * onDraw recomputes on every pass. The opening renderer reads the same values through lambdas.
 * Nothing is drawn until setRoom has been called.
 */
package com.garvenia.layoutapps.ui.spec

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.garvenia.layoutapps.data.model.FurnitureItem
import com.garvenia.layoutapps.data.model.RoomItem
import com.garvenia.layoutapps.data.model.WallOpening
import com.garvenia.layoutapps.ui.canvas.WallOpeningRenderer

/**
 * Draws one room scaled to fit the view: its rectangle or customPoints polygon,
 * the furniture inside it and the openings on its walls.
 */
class RoomPreviewView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private var room: RoomItem? = null
    private var furniture: List<FurnitureItem> = emptyList()
    private var openings: List<WallOpening> = emptyList()

    /** Pixels per metre, and the screen position of the room's top-left corner. */
    private var scale = 1f
    private var offsetX = 0f
    private var offsetY = 0f

    /**
     * Converts dp to pixels for the padding, the label size and the label offset.
     */
    private val density = context.resources.displayMetrics.density
    private val roomFillP   = Paint().apply { color = 0xFFF1F5F9.toInt(); style = Paint.Style.FILL }
    private val roomStrokeP = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); strokeWidth = 3f; style = Paint.Style.STROKE }
    private val furnFillP   = Paint().apply { color = 0x2293C5F1; style = Paint.Style.FILL }
    private val furnStrokeP = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF60A5FA.toInt(); strokeWidth = 1.5f; style = Paint.Style.STROKE }
    private val furnLabelP  = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1E40AF.toInt(); textSize = 10f * density; textAlign = Paint.Align.CENTER }

    /**
     * The lambdas read scale and the offsets at draw time and subtract the room's origin from
     * world metres; for example, room.x 2, wx 3.5, scale 100 and offsetX 40 give 40 + 1.5 × 100 =
     * 190 px.
     */
    private val openingRenderer = WallOpeningRenderer(
        scaleFactor = { scale },
        canvasX     = { wx -> offsetX + (wx - (room?.x ?: 0f)) * scale },
        canvasY     = { wy -> offsetY + (wy - (room?.y ?: 0f)) * scale }
    )

    fun setRoom(room: RoomItem, furniture: List<FurnitureItem>, openings: List<WallOpening>) {
        this.room = room
        // Furniture counts as in the room as the spec list counts it: owned by it, or placed
        // inside its bounds.
        this.furniture = furniture.filter {
            // Only the item's x, y point is tested, half-open: for a room at x 1 and 3 wide, x 1
            // counts but x 4 does not, and an item overhanging the edge still counts.
            it.roomId == room.id ||
                (it.x >= room.x && it.x < room.x + room.width && it.y >= room.y && it.y < room.y + room.height)
        }
        // Openings are stored unfiltered.
        this.openings = openings
        // Schedules a redraw so the new room replaces the old one.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = room ?: return
        // Skips drawing before layout, and when a zero room size would make the scale divide by
        // zero.
        if (width == 0 || height == 0 || r.width <= 0f || r.height <= 0f) return
        val pad = 32f * density
        // The smaller fit wins, so the room fits both ways; for example, 600 × 400 px at density 2
        // gives a pad of 64, and a 4 × 3 m room gets min(118, 90.7) = 90.7 px per metre.
        scale = minOf((width - 2 * pad) / r.width, (height - 2 * pad) / r.height)
        // Centres the room; in the example above, offsetX = (600 − 362.7) / 2 ≈ 118.7 and offsetY
        // = (400 − 272) / 2 = 64.
        offsetX = (width - r.width * scale) / 2f
        offsetY = (height - r.height * scale) / 2f

        val pts = r.polygonInMetres()
        // Points are shifted by the room's origin, like the furniture; with fewer than three
        // points, or none, the plain rectangle is drawn.
        if (pts != null && pts.size >= 3) {
            val path = Path()
            path.moveTo(cx(pts[0].px - r.x), cy(pts[0].py - r.y))
            pts.drop(1).forEach { path.lineTo(cx(it.px - r.x), cy(it.py - r.y)) }
            path.close()
            // Fill first, then stroke, so the outline stays visible on top.
            canvas.drawPath(path, roomFillP)
            canvas.drawPath(path, roomStrokeP)
        } else {
            val rf = RectF(cx(0f), cy(0f), cx(r.width), cy(r.height))
            canvas.drawRect(rf, roomFillP)
            canvas.drawRect(rf, roomStrokeP)
        }

        furniture.forEach { f ->
            val rf = RectF(cx(f.x - r.x), cy(f.y - r.y), cx(f.x - r.x + f.width), cy(f.y - r.y + f.height))
            canvas.drawRoundRect(rf, 4f, 4f, furnFillP)
            canvas.drawRoundRect(rf, 4f, 4f, furnStrokeP)
            // The y given to drawText is the baseline, so it is moved down 3 dp to sit the label
            // near the centre.
            canvas.drawText(f.label, rf.centerX(), rf.centerY() + 3 * density, furnLabelP)
        }

        // The renderer skips openings whose room is not this one.
        openingRenderer.drawAll(canvas, listOf(r), openings)
    }

    /** Room-relative metres → screen pixels. */
    private fun cx(m: Float) = offsetX + m * scale
    /**
     * Both axes use the same scale, which keeps the room's proportions.
     */
    private fun cy(m: Float) = offsetY + m * scale
}
