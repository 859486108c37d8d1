/*
 * Draws an interactive floor plan measured in metres and turns touch input into selection, drag,
 * resize and wall-drawing callbacks on listener. Rooms, furniture, free wall lines and the
 * openings on them, room-wall openings and text are all drawn from planData. World metres map to
 * pixels through scaleFactor and offsetX/offsetY: cx/cy convert one way and wx/wy the other, and
 * pinch zoom and one-finger pan change only this transform. planData is assigned only in setData,
 * so a move or resize shows on screen once a new plan comes back through setData. onTouchEvent
 * feeds both gesture detectors first and then its own down/move/up handlers: handleDown sets the
 * shared drag state (dragTarget, the drag origins and isDragging), handleMove reads it and
 * handleUp clears it.
 */
package com.garvenia.layoutapps.ui.canvas

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.garvenia.layoutapps.data.model.FloorPlanData
import com.garvenia.layoutapps.data.model.FurnitureItem
import com.garvenia.layoutapps.data.model.OpeningType
import com.garvenia.layoutapps.data.model.RoomItem
import com.garvenia.layoutapps.data.model.WallEdge
import com.garvenia.layoutapps.data.model.WallLine
import com.garvenia.layoutapps.data.model.WallLineOpening
import com.garvenia.layoutapps.data.model.WallOpening
import com.garvenia.layoutapps.utils.CollisionDetector
import kotlin.math.abs
import kotlin.math.sqrt

class FloorPlanView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    companion object {
        /**
         * Handle radius in dp; it becomes handleSize in pixels once multiplied by density, and
         * handleDown accepts touches within twice that radius of a handle.
         */
        const val HANDLE_DP = 10f
        /**
         * Zoom limits in pixels per metre; onScale clamps scaleFactor to the range MIN_SCALE to
         * MAX_SCALE.
         */
        const val MAX_SCALE = 300f
        const val MIN_SCALE = 30f
    }

    /**
     * Receives every selection, move, resize and add event; when it is null, touches still pan,
     * zoom and show the wall preview, but nothing else changes.
     */
    var listener: PlanInteractionListener? = null

    /**
     * SELECT enables panning and long press; ADD_WALL turns down/move/up into wall drawing;
     * ADD_TEXT makes a tap report a snapped world point. Any value other than SELECT shows a hint
     * pill at the top.
     */
    var toolMode: ToolMode = ToolMode.SELECT

    /**
     * Replaced as a whole by setData; draw and hit-test code reads it but does not modify it.
     */
    private var planData = FloorPlanData()
    /**
     * The selection ids pick the selected paints and decide which items handleDown may grab.
     * Several can be non-null at once, in which case handleDown tries them in a fixed order: text,
     * wall, room, furniture.
     */
    private var selectedRoomId: String? = null
    private var selectedFurnId: String? = null
    private var selectedOpeningId: String? = null
    private var selectedTextId: String? = null
    private var selectedWallId: String? = null
    private var selectedWloId: String? = null

    /**
     * Rooms drawn in the collision colours. They are filled while a room is being moved and
     * cleared by handleUp, or by setData when no drag is running.
     */
    private var collidingRoomIds: Set<String> = emptySet()

    /**
     * True from an ADD_WALL touch-down until the lift. The start point is fixed at touch-down and
     * the current point follows each move; both are snapped world metres.
     */
    private var wallDrawing = false
    private var wallStartX = 0f; private var wallStartY = 0f
    private var wallCurX   = 0f; private var wallCurY   = 0f

    /**
     * Pixels per metre. offsetX/offsetY give the pixel position of world (0,0); for example, with
     * 60 and 80, a point 2.5 m in is drawn at 80 + 150 = 230 px.
     */
    private var scaleFactor = 60f
    private var offsetX = 80f
    private var offsetY = 80f

    /**
     * Converts the plan's grid size from millimetres to metres (250 mm gives 0.25). The result
     * sets the snapping step, the ruler tick spacing, the grid spacing and the smallest allowed
     * resize.
     */
    private fun getGridStepM(): Float = planData.gridSizeMm / 1000f

    private val density = context.resources.displayMetrics.density
    /**
     * Handle radius in pixels for the current screen density.
     */
    private val handleSize = HANDLE_DP * density

    /**
     * The item being dragged and how it is dragged; null means no drag, which lets onScroll pan
     * the view.
     */
    private var dragTarget: DragTarget? = null
    /**
     * dragStart is the touch-down pixel. What dragOrig holds depends on the mode: x/y position for
     * MOVE and MOVE_TEXT, width/height for the resizes, offsetAlongWall in dragOrigX for openings,
     * and both line endpoints for MOVE_WALL.
     */
    private var dragStartX = 0f; private var dragStartY = 0f
    private var dragOrigX = 0f ;  private var dragOrigY = 0f
    private var dragOrigX2 = 0f ; private var dragOrigY2 = 0f
    /**
     * Set once handleDown picks a target and cleared in handleUp. While it is set, panning is
     * blocked and setData keeps the collision highlight.
     */
    private var isDragging = false

    /**
     * The renderer gets lambdas rather than values, so it always reads the current zoom and pan
     * without being rebuilt; its mapping is the same formula as cx/cy.
     */
    private val openingRenderer = WallOpeningRenderer(
        scaleFactor = { scaleFactor },
        canvasX     = { wx -> offsetX + wx * scaleFactor },
        canvasY     = { wy -> offsetY + wy * scaleFactor }
    )

    /**
     * For MOVE the id may belong to a room or a piece of furniture; handleMove tells them apart by
     * searching planData.rooms.
     */
    private data class DragTarget(val id: String, val mode: DragMode)
    /**
     * RESIZE_BR resizes a room from its bottom-right handle and RESIZE_FURN does the same for
     * furniture. MOVE_OPENING slides a room-wall opening and MOVE_WLO slides an opening on a free
     * wall line.
     */
    private enum class DragMode {
        MOVE, RESIZE_BR, RESIZE_FURN, MOVE_OPENING, MOVE_TEXT,
        MOVE_WALL, MOVE_WLO
    }

    // ── Paints ────────────────────────────────────────────────────────────────
    private val outerBgPaint   = Paint().apply { color = 0xFFE2E8F0.toInt() }
    private val gridPaint      = Paint().apply { color = 0xFFE2E8F0.toInt(); strokeWidth = 0.5f }
    private val gridAccentP    = Paint().apply { color = 0xFFCBD5E1.toInt(); strokeWidth = 1.0f }
    private val borderPaint    = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); strokeWidth = 2.5f; style = Paint.Style.STROKE }
    private val canvasFillP    = Paint().apply { color = 0xFFF1F5F9.toInt() }
    private val roomFillP      = Paint().apply { color = 0x112C4A3E.toInt(); style = Paint.Style.FILL }
    private val roomStrokeP    = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); strokeWidth = 2f; style = Paint.Style.STROKE }
    /**
     * Literals without toInt() have an alpha byte below 0x80, so they already fit in an Int.
     */
    private val roomSelFill    = Paint().apply { color = 0x151E40AF; style = Paint.Style.FILL }
    private val roomSelStroke  = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1E40AF.toInt(); strokeWidth = 2.5f; style = Paint.Style.STROKE }
    private val roomCollFill   = Paint().apply { color = 0x20E53935; style = Paint.Style.FILL }
    private val roomCollStroke = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFE53935.toInt(); strokeWidth = 2.5f; style = Paint.Style.STROKE }
    /**
     * Its colour is reassigned for every room in drawRooms, so the value set here only lasts until
     * the first room is drawn.
     */
    private val roomLabelP     = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); textSize = 11f*density; typeface = Typeface.DEFAULT_BOLD; textAlign = Paint.Align.CENTER }
    private val roomDimP       = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF60A5FA.toInt(); textSize = 9f*density; textAlign = Paint.Align.CENTER }
    private val furnFillP      = Paint().apply { color = 0x2293C5F1.toInt(); style = Paint.Style.FILL }
    private val furnStrokeP    = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF93C5FD.toInt(); strokeWidth = 1.5f; style = Paint.Style.STROKE }
    private val furnSelP       = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1E40AF.toInt(); strokeWidth = 2f; style = Paint.Style.STROKE }
    private val handleFillP    = Paint().apply { color = 0xFF1E40AF.toInt() }
    private val handleRingP    = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFFFFF.toInt(); strokeWidth = 1.5f; style = Paint.Style.STROKE }
    private val dimLineP       = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF888888.toInt(); strokeWidth = 1f }
    private val dimTextP       = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF555555.toInt(); textSize = 8f*density; textAlign = Paint.Align.CENTER }
    /**
     * Dashed outline drawn around snapLineRect while a moved room is snapped to another room.
     */
    private val snapPaint      = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1E40AF.toInt(); strokeWidth = 1.5f; style = Paint.Style.STROKE; pathEffect = DashPathEffect(floatArrayOf(6f, 4f), 0f) }
    private val collideTextP   = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFE53935.toInt(); textSize = 9f*density; textAlign = Paint.Align.CENTER }
    private val openingHandleP    = Paint().apply { color = 0xFF60A5FA.toInt() }
    private val openingHandleSelP = Paint().apply { color = 0xFF1E40AF.toInt() }
    private val lockBgP        = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xCCFFFFFF.toInt(); style = Paint.Style.FILL }
    private val rulerBgP       = Paint().apply { color = 0xFFE0DDD8.toInt(); style = Paint.Style.FILL }
    private val rulerLineP     = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF8A9E99.toInt(); strokeWidth = 1f; style = Paint.Style.STROKE }
    private val rulerTickP     = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF5A7A74.toInt(); strokeWidth = 1f }
    private val rulerTextP     = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF4A6A64.toInt(); textSize = 8f*density; textAlign = Paint.Align.CENTER }
    private val rulerTextSmP   = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF93C5FD.toInt(); textSize = 6.5f*density; textAlign = Paint.Align.CENTER }
    /**
     * Shared between drawing and hit-testing: drawTextItems, handleTap, handleDoubleTap and
     * handleDown each set textSize before calling measureText, because the last item drawn leaves
     * its own size in this paint.
     */
    private val textPaint      = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1A1A1A.toInt(); textSize = 14 * density; style = Paint.Style.FILL }
    private val textSelBgP     = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x22D4874A.toInt(); style = Paint.Style.FILL }
    private val textSelBorderP = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1E40AF.toInt(); strokeWidth = 1.5f; style = Paint.Style.STROKE; pathEffect = DashPathEffect(floatArrayOf(6f, 3f), 0f) }
    /**
     * drawWallLines rewrites strokeWidth on this paint and on wallLineSelP for every line.
     */
    private val wallLinePaint  = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); strokeWidth = 2f; style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND }
    private val wallLineSelP   = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1E40AF.toInt(); strokeWidth = 2.5f; style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND }
    private val wallPreviewP   = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x882C4A3E.toInt(); strokeWidth = 2f; style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND; pathEffect = DashPathEffect(floatArrayOf(12f, 6f), 0f) }
    /**
     * drawToolHint sets the colour to white before drawing, so the blue set here is overwritten on
     * the first hint.
     */
    private val toolHintPaint  = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); textSize = 11f*density; textAlign = Paint.Align.CENTER }

    /**
     * Outline in pixels of the snapped room position, computed in handleMove only when the snap
     * matched another room; null hides it, and handleUp clears it.
     */
    private var snapLineRect: RectF? = null

    /**
     * Zooms about the pinch focus, so the world point under the fingers stays where it is.
     */
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(d: ScaleGestureDetector): Boolean {
            val prev = scaleFactor
            // The ratio uses the clamped new scale, so at a zoom limit the ratio is 1 and the
            // offsets stay put.
            scaleFactor = (scaleFactor * d.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
            // Keeps the focus fixed. Example: prev 60, factor 2, focusX 200, offsetX 80. The world
            // x under the focus is (200-80)/60 = 2 m; the new offset is 200 - 120*2 = -40, and -40
            // + 2*120 = 200 again.
            offsetX = d.focusX - (d.focusX - offsetX) * (scaleFactor / prev)
            offsetY = d.focusY - (d.focusY - offsetY) * (scaleFactor / prev)
            invalidate(); return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dX: Float, dY: Float): Boolean {
            // Pans only in SELECT mode when no drag target, wall drawing or drag is active. dX is
            // the previous position minus the current one, so subtracting it makes the plan follow
            // the finger.
            if (dragTarget == null && !wallDrawing && toolMode == ToolMode.SELECT && !isDragging) {
                offsetX -= dX; offsetY -= dY; invalidate()
            }
            return true
        }
        // Single taps go to handleTap and double taps to handleDoubleTap; both consume the event.
        override fun onSingleTapUp(e: MotionEvent): Boolean { handleTap(e.x, e.y); return true }
        override fun onDoubleTap(e: MotionEvent): Boolean   { handleDoubleTap(e.x, e.y); return true }
        // onLongPress fires while the finger is still down, after handleDown has run, so a press
        // that grabbed a drag target does not also report a wall tap.
        override fun onLongPress(e: MotionEvent) {
            // Long press hanya untuk wall tap di mode SELECT
            if (toolMode == ToolMode.SELECT && selectedWallId == null && dragTarget == null)
                handleLongPress(e.x, e.y)
        }
        override fun onDown(e: MotionEvent) = true
    })

    // ── Public API ────────────────────────────────────────────────────────────

    fun setData(
        data: FloorPlanData,
        selRoomId: String?,
        selFurnId: String?,
        selOpeningId: String? = null,
        selTextId: String? = null,
        selWallId: String? = null,
        selWloId: String? = null
    ) {
        // All seven fields are overwritten on every call, so a selection id left at its default
        // null clears that selection. An id with no matching item simply highlights nothing.
        planData          = data
        selectedRoomId    = selRoomId
        selectedFurnId    = selFurnId
        selectedOpeningId = selOpeningId
        selectedTextId    = selTextId
        selectedWallId    = selWallId
        selectedWloId     = selWloId
        // New data clears the collision highlight, except during a drag: each move pushes the
        // moved plan back here, and the highlight it set must stay until the finger lifts.
        if (!isDragging) collidingRoomIds = emptySet()
        invalidate()
    }

    /**
     * Returns without doing anything before layout, while the size is still zero. Example: width
     * 1080 and a 10 m plan at 60 px/m give scaledW 600, so offsetX = 240.
     */
    fun centerView() {
        if (width == 0 || height == 0) return
        val scaledW = planData.totalWidthM * scaleFactor
        val scaledH = planData.totalHeightM * scaleFactor
        offsetX = (width - scaledW) / 2f
        offsetY = (height - scaledH) / 2f
        invalidate()
    }

    // ── Draw ──────────────────────────────────────────────────────────────────

    override fun onDraw(canvas: Canvas) {
        // The order sets the stacking: free walls go under rooms, and the rooms' translucent fills
        // cover them. Openings, handles and text come after rooms and furniture, and the wall
        // preview, snap outline and tool hint are drawn last, on top of everything.
        super.onDraw(canvas)
        drawOuterBackground(canvas)
        drawRulers(canvas)
        drawCanvasFill(canvas)
        drawGrid(canvas)
        drawCanvasBorder(canvas)
        drawWallLines(canvas)        // tembok bebas
        drawWallLineOpenings(canvas) // objek pada tembok bebas
        drawRooms(canvas)
        drawFurniture(canvas)
        openingRenderer.drawAll(canvas, planData.rooms, planData.openings, selectedOpeningId)
        drawOpeningHandles(canvas)
        drawTextItems(canvas)
        drawWallPreview(canvas)      // preview garis tembok
        drawSnapIndicator(canvas)
        drawToolHint(canvas)
    }

    private fun drawOuterBackground(canvas: Canvas) {
        // The shadow is the plan rectangle shifted 6 px right and down; drawCanvasFill later
        // covers all of it except the 6 px edges.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), outerBgPaint)
        val shadowRect = RectF(offsetX+6f, offsetY+6f, offsetX+planData.totalWidthM*scaleFactor+6f, offsetY+planData.totalHeightM*scaleFactor+6f)
        canvas.drawRect(shadowRect, Paint().apply { color = 0x33000000 })
    }

    private fun drawCanvasFill(canvas: Canvas) {
        val r = RectF(offsetX, offsetY, offsetX+planData.totalWidthM*scaleFactor, offsetY+planData.totalHeightM*scaleFactor)
        canvas.drawRect(r, canvasFillP)
    }

    /**
     * Draws a ruler strip rW high above the plan and one rW wide to its left, with ticks every
     * grid step and labels on whole metres.
     */
    private fun drawRulers(canvas: Canvas) {
        val rW  = 20 * density
        val cW  = planData.totalWidthM  * scaleFactor
        val cH  = planData.totalHeightM * scaleFactor
        val gs  = getGridStepM()
        canvas.drawRect(offsetX, offsetY - rW, offsetX + cW, offsetY, rulerBgP)
        canvas.drawLine(offsetX, offsetY - rW, offsetX + cW, offsetY - rW, rulerLineP)
        canvas.drawLine(offsetX, offsetY,      offsetX + cW, offsetY,       rulerLineP)
        // Half a step of slack keeps the final tick even when repeatedly adding gs in Float lands
        // a little above the plan width.
        val epsilon = gs / 2f
        var wm = 0f
        while (wm <= planData.totalWidthM + epsilon) {
            val sx = offsetX + wm * scaleFactor
            // Rounds to whole centimetres and tests for a multiple of 100, so only whole-metre
            // positions count as major. With gs 0.25, the ticks at 0 and 1.0 are major and those
            // at 0.25, 0.5 and 0.75 are short minor ticks.
            val isMajor = (Math.round(wm * 100) % 100 == 0)
            val tickH = if (isMajor) rW * 0.6f else rW * 0.3f
            canvas.drawLine(sx, offsetY - tickH, sx, offsetY, rulerTickP)
            if (isMajor && sx >= offsetX && sx <= offsetX + cW) {
                // A whole value prints as "3m" instead of "3.0m".
                val label = if (wm == wm.toLong().toFloat()) "${wm.toInt()}m" else "${wm}m"
                canvas.drawText(label, sx, offsetY - rW + 9*density, rulerTextP)
            }
            wm += gs
        }
        // The total width label is centred on the top ruler, on the same baseline as the tick
        // labels.
        val wLabel = "← ${planData.totalWidthM} m →"
        val wLabelP = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); textSize = 7*density; textAlign = Paint.Align.CENTER }
        canvas.drawText(wLabel, offsetX + cW/2, offsetY - rW + 9*density, wLabelP)
        canvas.drawRect(offsetX - rW, offsetY, offsetX, offsetY + cH, rulerBgP)
        canvas.drawLine(offsetX - rW, offsetY, offsetX - rW, offsetY + cH, rulerLineP)
        canvas.drawLine(offsetX, offsetY, offsetX, offsetY + cH, rulerLineP)
        var hm = 0f
        while (hm <= planData.totalHeightM + epsilon) {
            val sy = offsetY + hm * scaleFactor
            val isMajor = (Math.round(hm * 100) % 100 == 0)
            val tickW = if (isMajor) rW * 0.6f else rW * 0.3f
            canvas.drawLine(offsetX - tickW, sy, offsetX, sy, rulerTickP)
            if (isMajor && sy >= offsetY && sy <= offsetY + cH) {
                // Rotates about the label point so the vertical ruler's labels read upwards;
                // restore undoes the rotation for each label.
                canvas.save(); canvas.rotate(-90f, offsetX - rW/2f, sy)
                val label = if (hm == hm.toLong().toFloat()) "${hm.toInt()}m" else "${hm}m"
                canvas.drawText(label, offsetX - rW/2f, sy + 3*density, rulerTextSmP)
                canvas.restore()
            }
            hm += gs
        }
        // The total height label is rotated the same way and centred along the left ruler.
        canvas.save(); canvas.rotate(-90f, offsetX - rW/2f, offsetY + cH/2f)
        canvas.drawText("${planData.totalHeightM} m", offsetX - rW/2f, offsetY + cH/2f + 3*density, wLabelP)
        canvas.restore()
        // Fills the corner where the two rulers meet; it is drawn last so it covers the tick ends
        // there.
        canvas.drawRect(offsetX - rW, offsetY - rW, offsetX, offsetY, rulerBgP)
    }

    /**
     * Draws vertical and horizontal grid lines every grid step, in pixels, and uses the darker
     * accent paint on every majorEvery-th line counted from the plan origin.
     */
    private fun drawGrid(canvas: Canvas) {
        val cW = planData.totalWidthM  * scaleFactor
        val cH = planData.totalHeightM * scaleFactor
        val gs = getGridStepM()
        val step = gs * scaleFactor
        // With 0.1, 0.25 or 0.5 m steps this puts an accent line every 1 m (10×0.1, 4×0.25,
        // 2×0.5). Coarser steps accent every line.
        val majorEvery = when {
            gs <= 0.10f  -> 10
            gs <= 0.25f  -> 4
            gs <= 0.50f  -> 2
            else         -> 1
        }
        var x = offsetX; var col = 0
        // Running to one step past the plan edge makes sure the last line at the edge is still
        // drawn despite Float rounding.
        while (x <= offsetX + cW + step) {
            canvas.drawLine(x, offsetY, x, offsetY + cH, if (col % majorEvery == 0) gridAccentP else gridPaint)
            x += step; col++
        }
        var y = offsetY; var row = 0
        while (y <= offsetY + cH + step) {
            canvas.drawLine(offsetX, y, offsetX + cW, y, if (row % majorEvery == 0) gridAccentP else gridPaint)
            y += step; row++
        }
    }

    private fun drawCanvasBorder(canvas: Canvas) {
        val r = RectF(offsetX, offsetY, offsetX+planData.totalWidthM*scaleFactor, offsetY+planData.totalHeightM*scaleFactor)
        canvas.drawRect(r, borderPaint)
    }

    /** Gambar tembok bebas (garis solid, bisa miring) */
    private fun drawWallLines(canvas: Canvas) {
        // Each free wall is drawn as one straight stroke between its two endpoints, converted to
        // pixels.
        planData.wallLines.forEach { line ->
            val sx1 = cx(line.x1); val sy1 = cy(line.y1)
            val sx2 = cx(line.x2); val sy2 = cy(line.y2)
            val isSel = line.id == selectedWallId
            val p = if (isSel) wallLineSelP else wallLinePaint
            // Reset on each line because the paint objects are shared; the selected wall is thicker.
            p.strokeWidth = if (isSel) 2.5f else 2f
            canvas.drawLine(sx1, sy1, sx2, sy2, p)
            // Handle ujung titik saat diseleksi
            if (isSel) {
                canvas.drawCircle(sx1, sy1, handleSize, handleFillP)
                canvas.drawCircle(sx1, sy1, handleSize, handleRingP)
                canvas.drawCircle(sx2, sy2, handleSize, handleFillP)
                canvas.drawCircle(sx2, sy2, handleSize, handleRingP)
            }
            // Lock icon
            if (line.isLocked) {
                // The lock badge sits at the midpoint of the line.
                drawLockIcon(canvas, sx1 + (sx2-sx1)/2f, sy1 + (sy2-sy1)/2f)
            }
        }
    }

    /** Gambar objek (pintu/jendela/dll) pada tembok bebas */
    private fun drawWallLineOpenings(canvas: Canvas) {
        // These paints are built on every draw, so they stay local to this method.
        val openFillP    = Paint().apply { color = 0xFFF1F5F9.toInt(); style = Paint.Style.FILL }
        val wallMaskP    = Paint().apply { color = 0xFFE2E8F0.toInt(); style = Paint.Style.FILL }
        val frameP       = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); style = Paint.Style.STROKE; strokeWidth = 2f; strokeCap = Paint.Cap.ROUND }
        val frameSelP    = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1E40AF.toInt(); style = Paint.Style.STROKE; strokeWidth = 2.5f; strokeCap = Paint.Cap.ROUND }
        val swingP       = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); style = Paint.Style.STROKE; strokeWidth = 1.2f; pathEffect = DashPathEffect(floatArrayOf(8f, 5f), 0f) }
        val swingSelP    = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1E40AF.toInt(); style = Paint.Style.STROKE; strokeWidth = 1.5f; pathEffect = DashPathEffect(floatArrayOf(8f, 5f), 0f) }
        val swingFillP   = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x1293C5F1.toInt(); style = Paint.Style.FILL }
        val winLineP     = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF60A5FA.toInt(); style = Paint.Style.STROKE; strokeWidth = 1.5f }
        val winFillP     = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x1860A5FA.toInt(); style = Paint.Style.FILL }
        val centerDotP   = Paint().apply { color = 0xFF60A5FA.toInt() }
        val centerDotSel = Paint().apply { color = 0xFF1E40AF.toInt() }

        planData.wallLineOpenings.forEach { wlo ->
            val line = planData.wallLines.firstOrNull { it.id == wlo.wallLineId } ?: return@forEach
            val isSel = (wlo.id == selectedWloId)
            val fP  = if (isSel) frameSelP else frameP
            val spP = if (isSel) swingSelP else swingP

            val sx1 = cx(line.x1); val sy1 = cy(line.y1)
            val sx2 = cx(line.x2); val sy2 = cy(line.y2)
            // The length is in pixels, so the direction and normal below are in screen space.
            val lineLen = sqrt((sx2-sx1)*(sx2-sx1) + (sy2-sy1)*(sy2-sy1))
            // Lines shorter than 1 px are skipped, so the division that follows never uses a
            // near-zero length.
            if (lineLen < 1f) return@forEach
            // (dx, dy) is the unit direction from the first endpoint to the second; (nx, ny) is
            // that direction turned 90°.
            val dx = (sx2-sx1)/lineLen; val dy = (sy2-sy1)/lineLen
            val nx = -dy; val ny = dx
            // Converts the opening position and width to pixels along the line. Example at 60
            // px/m: offset 1 m and width 0.9 m put a at 60 px and b at 114 px from the line's
            // start.
            val offsetCanvas = wlo.offsetAlongWall * scaleFactor
            val widthCanvas  = wlo.width * scaleFactor

            // Titik awal dan akhir objek
            val ax = sx1 + dx * offsetCanvas; val ay = sy1 + dy * offsetCanvas
            val bx = sx1 + dx * (offsetCanvas + widthCanvas); val by = sy1 + dy * (offsetCanvas + widthCanvas)

            // Background mask (tempel di atas tembok)
            val maskPath = Path().apply {
                val wH = 4f
                moveTo(ax - nx*wH, ay - ny*wH); lineTo(bx - nx*wH, by - ny*wH)
                lineTo(bx + nx*wH, by + ny*wH); lineTo(ax + nx*wH, ay + ny*wH)
                close()
            }
            // The band takes the plan fill colour when the wall midpoint lies inside the plan and
            // the outer background colour otherwise, so the gap matches what is behind it.
            canvas.drawPath(maskPath, if (isInsideCanvas(line)) openFillP else wallMaskP)

            when (wlo.type) {
                // The hinge is at a or b according to swingFromStart. The leaf is drawn from the
                // hinge along the normal, on the side set by swingInward, with a length equal to
                // the opening width.
                OpeningType.DOOR, OpeningType.DOUBLE_DOOR -> {
                    val pts: FloatArray = if (wlo.swingFromStart)
                        floatArrayOf(ax, ay, bx, by)
                    else
                        floatArrayOf(bx, by, ax, ay)

                    val hx = pts[0]; val hy = pts[1]
                    val ex = pts[2]; val ey = pts[3]

                    val fd = if (wlo.swingInward) 1f else -1f
                    val fnx = nx * fd; val fny = ny * fd
                    val doorSide = widthCanvas

                    val endX2 = hx + fnx * doorSide; val endY2 = hy + fny * doorSide

                    // Arc swing
                    val startAngle = Math.toDegrees(
                        kotlin.math.atan2((ey - hy).toDouble(), (ex - hx).toDouble())
                    ).toFloat()
                    val endAngle = Math.toDegrees(
                        kotlin.math.atan2((endY2 - hy).toDouble(), (endX2 - hx).toDouble())
                    ).toFloat()
                    // The leaf is perpendicular to the wall, so the raw difference is ±90 or ±270.
                    // Folding it into [-180, 180] makes the arc take the quarter turn. Example: a
                    // wall running rightwards with the hinge at a and an inward swing gives start
                    // 0° and end 90° (screen y points down), so the sweep is 90.
                    var sweep = endAngle - startAngle
                    if (sweep > 180f) sweep -= 360f
                    if (sweep < -180f) sweep += 360f

                    // A square of radius widthCanvas centred on the hinge, so the arc ends at both
                    // the closed position and the leaf tip.
                    val arcRect = RectF(hx - widthCanvas, hy - widthCanvas, hx + widthCanvas, hy + widthCanvas)
                    // The fan runs from the hinge to the closed end, along the arc to the open
                    // leaf tip, and closes back to the hinge.
                    val fanPath = Path().apply {
                        moveTo(hx, hy); lineTo(ex, ey)
                        arcTo(arcRect, startAngle, sweep); close()
                    }
                    canvas.drawPath(fanPath, swingFillP)
                    canvas.drawLine(ax, ay, bx, by, fP)
                    canvas.drawLine(hx, hy, endX2, endY2, fP)
                    canvas.drawArc(arcRect, startAngle, sweep, false, spP)
                }

                // Draws each half of the opening as an axis-aligned box padded by 4 px times the
                // size of each normal component, plus a frame line. On a slanted wall the boxes
                // are the bounding boxes of the halves, not rotated bands.
                OpeningType.SLIDING_DOOR -> {
                    val mx = (ax+bx)/2f; val my = (ay+by)/2f
                    canvas.drawRect(RectF(minOf(ax,mx)-abs(nx)*4f, minOf(ay,my)-abs(ny)*4f, maxOf(ax,mx)+abs(nx)*4f, maxOf(ay,my)+abs(ny)*4f), winFillP)
                    canvas.drawLine(ax, ay, mx, my, fP)
                    canvas.drawRect(RectF(minOf(mx,bx)-abs(nx)*4f, minOf(my,by)-abs(ny)*4f, maxOf(mx,bx)+abs(nx)*4f, maxOf(my,by)+abs(ny)*4f), winFillP)
                    canvas.drawLine(mx, my, bx, by, fP)
                }

                // Two panes run parallel to the wall, 5 px either side along the normal, closed by
                // frame lines at both ends, with a mullion line at the middle.
                OpeningType.WINDOW -> {
                    val gap = 5f
                    val wgx = nx*gap; val wgy = ny*gap
                    canvas.drawRect(RectF(minOf(ax,bx)-wgx, minOf(ay,by)-wgy, maxOf(ax,bx)+wgx, maxOf(ay,by)+wgy), winFillP)
                    canvas.drawLine(ax-wgx, ay-wgy, bx-wgx, by-wgy, winLineP)
                    canvas.drawLine(ax+wgx, ay+wgy, bx+wgx, by+wgy, winLineP)
                    canvas.drawLine(ax-wgx, ay-wgy, ax+wgx, ay+wgy, fP)
                    canvas.drawLine(bx-wgx, by-wgy, bx+wgx, by+wgy, fP)
                    val mx=(ax+bx)/2f; val my=(ay+by)/2f
                    canvas.drawLine(mx-wgx, my-wgy, mx+wgx, my+wgy, winLineP)
                }
            }

            // Center dot
            val midX = (ax+bx)/2f; val midY = (ay+by)/2f
            // The dot sits at the same point wloHandleCenter returns, which is where handleTap and
            // handleDown hit-test this opening.
            canvas.drawCircle(midX, midY, 5*density, if (isSel) centerDotSel else centerDotP)
        }
    }

    /**
     * Uses the line's midpoint in metres with inclusive bounds, so a wall on the plan border
     * counts as inside.
     */
    private fun isInsideCanvas(wl: WallLine): Boolean {
        val mx = (wl.x1+wl.x2)/2f; val my = (wl.y1+wl.y2)/2f
        return mx >= 0f && mx <= planData.totalWidthM && my >= 0f && my <= planData.totalHeightM
    }

    /**
     * Rooms that return at least three polygon points are drawn as a path and the rest as rounded
     * rectangles. Collision colouring takes precedence over selection colouring in both cases.
     */
    private fun drawRooms(canvas: Canvas) {
        planData.rooms.forEach { room ->
            val isSel  = room.id == selectedRoomId
            val isColl = room.id in collidingRoomIds
            val pts = room.polygonInMetres()
            if (pts != null && pts.size >= 3) {
                // Poligon custom
                val path = Path()
                path.moveTo(cx(pts[0].px), cy(pts[0].py))
                pts.drop(1).forEach { path.lineTo(cx(it.px), cy(it.py)) }
                path.close()
                canvas.drawPath(path, when { isColl->roomCollFill; isSel->roomSelFill; else->roomFillP })
                canvas.drawPath(path, when { isColl->roomCollStroke; isSel->roomSelStroke; else->roomStrokeP })
                // The label goes at the average of the vertices, which for an irregular polygon
                // can differ from its area centre.
                val labelX = cx(pts.map{it.px}.average().toFloat())
                val labelY = cy(pts.map{it.py}.average().toFloat())
                roomLabelP.color = if (isColl) 0xFFE53935.toInt() else if (isSel) 0xFF1E40AF.toInt() else 0xFF2563EB.toInt()
                canvas.drawText(room.label, labelX, labelY-2*density, roomLabelP)
                // Prints the stored width and height, not the polygon's area.
                val areaM = "${room.width}x${room.height} m"
                canvas.drawText(areaM, labelX, labelY+12*density, roomDimP)
                // The resize handle is at the bottom-right of room.x/y/width/height even for
                // polygons, matching where handleDown tests for RESIZE_BR.
                if (isSel) {
                    val rx = cx(room.x); val ry = cy(room.y)
                    drawHandle(canvas, rx + room.width*scaleFactor, ry + room.height*scaleFactor)
                }
                if (room.isLocked) {
                    val rx = cx(room.x); val ry = cy(room.y)
                    drawLockIcon(canvas, rx + room.width*scaleFactor - 4*density, ry+4*density)
                }
            } else {
                // Kotak biasa
                val rx= cx(room.x); val ry = cy(room.y)
                val rw= room.width*scaleFactor; val rh = room.height*scaleFactor
                val rf= RectF(rx,ry,rx+rw,ry+rh)
                val r = 8f
                canvas.drawRoundRect(rf, r, r, if (isColl) roomCollFill   else if (isSel) roomSelFill   else roomFillP)
                canvas.drawRoundRect(rf, r, r, if (isColl) roomCollStroke else if (isSel) roomSelStroke else roomStrokeP)
                roomLabelP.color = if (isColl) 0xFFE53935.toInt() else if (isSel) 0xFF1E40AF.toInt() else 0xFF2563EB.toInt()
                canvas.drawText(room.label, rx+rw/2f, ry+rh/2f-2*density, roomLabelP)
                val dimText = "${room.width}x${room.height} m"
                canvas.drawText(dimText, rx+rw/2f, ry+rh/2f+12*density, roomDimP)
                // Only rectangular rooms show the collision text and the dimension lines.
                if (isColl) canvas.drawText("Tabrakan!", rx+rw/2f, ry+rh/2f+24*density, collideTextP)
                if (room.isLocked) drawLockIcon(canvas, rx+rw-4*density, ry+4*density)
                if (isSel) {
                    drawHandle(canvas, rx+rw, ry+rh)
                    drawDimensionLines(canvas, rx, ry, rw, rh, room.width, room.height)
                }
            }
        }
    }

    /**
     * Furniture is drawn in list order, so later pieces cover earlier ones; tap testing also picks
     * the last piece that contains the point.
     */
    private fun drawFurniture(canvas: Canvas) {
        planData.furniture.forEach { furn ->
            val rx= cx(furn.x); val ry= cy(furn.y)
            val rw= furn.width*scaleFactor; val rh= furn.height*scaleFactor
            val rf= RectF(rx,ry,rx+rw,ry+rh)
            val isSel= furn.id == selectedFurnId
            canvas.drawRoundRect(rf, 4f, 4f, furnFillP)
            canvas.drawRoundRect(rf, 4f, 4f, if (isSel) furnSelP else furnStrokeP)
            // A label is only drawn when the piece is wider than 40 px and taller than 20 px on
            // screen. Paint(roomDimP) copies that paint before the colour and size are changed,
            // leaving the shared paint untouched.
            if (rw > 40f && rh > 20f) {
                val tp = Paint(roomDimP).apply { color = if (isSel) 0xFF1E40AF.toInt() else 0xFF60A5FA.toInt(); textSize = 8*density }
                canvas.drawText(furn.label, rx+rw/2f, ry+rh/2f+3*density, tp)
            }
            if (isSel) drawHandle(canvas, rx+rw, ry+rh)
            if (furn.isLocked) drawLockIcon(canvas, rx+rw-4*density, ry+4*density)
        }
    }

    /**
     * (sx, sy) is the text baseline, and the text is taken to extend fontSize*density above it.
     * The selection box, and all three hit-test rectangles, use that span plus padding.
     */
    private fun drawTextItems(canvas: Canvas) {
        planData.textItems.forEach { item ->
            val sx = cx(item.x); val sy = cy(item.y)
            textPaint.textSize = item.fontSize * density
            textPaint.color = item.color
            if (item.id == selectedTextId) {
                val w = textPaint.measureText(item.text)
                val pad = 6 * density
                val bgR = RectF(sx - pad, sy - item.fontSize*density - pad, sx + w + pad, sy + pad)
                canvas.drawRoundRect(bgR, 6f, 6f, textSelBgP)
                canvas.drawRoundRect(bgR, 6f, 6f, textSelBorderP)
            }
            canvas.drawText(item.text, sx, sy, textPaint)
            if (item.isLocked) drawLockIcon(canvas, sx, sy - item.fontSize*density)
        }
    }

    /**
     * The dot is placed on room A's wall at openingCenter; openings whose room is missing are
     * skipped, as they are in the tap and drag hit tests.
     */
    private fun drawOpeningHandles(canvas: Canvas) {
        planData.openings.forEach { o ->
            val room = planData.rooms.firstOrNull { it.id == o.wallRoomAId } ?: return@forEach
            val (ocx, ocy) = openingCenter(o, room)
            val isSel = o.id == selectedOpeningId
            canvas.drawCircle(ocx, ocy, 5*density, if (isSel) openingHandleSelP else openingHandleP)
        }
    }

    /**
     * A dashed line from the fixed start point to the finger's snapped position, with a dot
     * marking the start.
     */
    private fun drawWallPreview(canvas: Canvas) {
        if (!wallDrawing) return
        canvas.drawLine(cx(wallStartX), cy(wallStartY), cx(wallCurX), cy(wallCurY), wallPreviewP)
        canvas.drawCircle(cx(wallStartX), cy(wallStartY), 6*density, handleFillP)
    }

    /**
     * Modes other than ADD_WALL and ADD_TEXT get an empty string but still draw the pill. The
     * baseline works out to 26 dp from the top (8 dp + 26 dp - 8 dp).
     */
    private fun drawToolHint(canvas: Canvas) {
        if (toolMode == ToolMode.SELECT) return
        val text = when (toolMode) {
            ToolMode.ADD_WALL -> if (wallDrawing) "Lepas untuk selesai" else "Tap titik awal tembok"
            ToolMode.ADD_TEXT -> "Tap canvas untuk tambah teks"
            else              -> ""
        }
        val bgW = toolHintPaint.measureText(text) + 24*density
        val bgH = 26*density
        val centerX = width/2f
        val bgR = RectF(centerX-bgW/2, 8*density, centerX+bgW/2, 8*density+bgH)
        canvas.drawRoundRect(bgR, 12f, 12f, Paint().apply { color = 0xCC2C4A3E.toInt() })
        toolHintPaint.color = 0xFFFFFFFF.toInt()
        canvas.drawText(text, centerX, 8*density+bgH-8*density, toolHintPaint)
    }

    private fun drawSnapIndicator(canvas: Canvas) {
        snapLineRect?.let { canvas.drawRect(it, snapPaint) }
    }

    private fun drawHandle(canvas: Canvas, x: Float, y: Float) {
        canvas.drawCircle(x, y, handleSize, handleFillP)
        canvas.drawCircle(x, y, handleSize, handleRingP)
    }

    private fun drawDimensionLines(canvas: Canvas, rx: Float, ry: Float, rw: Float, rh: Float, wM: Float, hM: Float) {
        val offset = 16*density
        canvas.drawLine(rx, ry-offset, rx+rw, ry-offset, dimLineP)
        canvas.drawText("$wM m", rx+rw/2f, ry-offset-4*density, dimTextP)
        canvas.drawLine(rx-offset, ry, rx-offset, ry+rh, dimLineP)
        canvas.save(); canvas.rotate(-90f, rx-offset, ry+rh/2f)
        canvas.drawText("$hM m", rx-offset, ry+rh/2f+4*density, dimTextP)
        canvas.restore()
    }

    /**
     * A translucent white disc with radius 7 dp behind a lock glyph centred on (x, y).
     */
    private fun drawLockIcon(canvas: Canvas, x: Float, y: Float) {
        canvas.drawCircle(x, y, 7*density, lockBgP)
        val tp = Paint(Paint.ANTI_ALIAS_FLAG).apply { color=0xFF1E40AF.toInt(); textSize=10*density; textAlign=Paint.Align.CENTER }
        canvas.drawText("🔒", x, y+4*density, tp)
    }

    /**
     * Returns the pixel centre of an opening on a room edge. The offset is measured from the
     * room's left side for TOP/BOTTOM and from its top for LEFT/RIGHT. Example: TOP, room.x 2,
     * offset 1, width 0.8 gives x = 3.4 m on the line y = room.y.
     */
    private fun openingCenter(o: WallOpening, room: RoomItem): Pair<Float, Float> {
        val mid = o.width / 2
        return when (o.wallEdge) {
            WallEdge.TOP    -> Pair(cx(room.x + o.offsetAlongWall + mid), cy(room.y))
            WallEdge.BOTTOM -> Pair(cx(room.x + o.offsetAlongWall + mid), cy(room.y + room.height))
            WallEdge.LEFT   -> Pair(cx(room.x), cy(room.y + o.offsetAlongWall + mid))
            WallEdge.RIGHT  -> Pair(cx(room.x + room.width), cy(room.y + o.offsetAlongWall + mid))
        }
    }

    /**
     * Gives the same point as the centre dot drawn in drawWallLineOpenings; a line shorter than 1
     * px returns its first endpoint.
     */
    private fun wloHandleCenter(wlo: WallLineOpening, wl: WallLine): Pair<Float, Float> {
        val sx1 = cx(wl.x1); val sy1 = cy(wl.y1)
        val sx2 = cx(wl.x2); val sy2 = cy(wl.y2)
        val dx = sx2-sx1; val dy = sy2-sy1
        val len = sqrt(dx*dx+dy*dy)
        if (len < 1f) return Pair(sx1, sy1)
        val pos = wlo.offsetAlongWall * scaleFactor + wlo.width * scaleFactor / 2
        return Pair(sx1 + dx/len*pos, sy1 + dy/len*pos)
    }

    /**
     * Rounds to the nearest grid multiple. Example: step 0.25 and 1.13 m give 4.52, which rounds
     * to 5, so 1.25 m.
     */
    private fun snap(m: Float) = Math.round(m / getGridStepM()) * getGridStepM()

    // ── Touch ─────────────────────────────────────────────────────────────────

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Both detectors see every event before the view's own handlers, so a tap, scroll or pinch
        // is recognised alongside the drag logic.
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> handleDown(event.x, event.y)
            MotionEvent.ACTION_MOVE -> handleMove(event.x, event.y)
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> handleUp(event.x, event.y)
        }
        // Returning true keeps the whole gesture coming to this view.
        return true
    }

    /**
     * Hit-tests in a fixed order: free-wall opening handles, room opening handles, text (topmost
     * first), free walls, furniture, rooms. The first hit is reported and anything else becomes
     * onEmptyTap.
     */
    private fun handleTap(px: Float, py: Float) {
        val wx = wx(px); val wy = wy(py)
        if (toolMode == ToolMode.ADD_TEXT) {
            // In ADD_TEXT mode, every tap reports a grid-snapped world point instead of selecting.
            listener?.onCanvasTapped(snap(wx), snap(wy))
            return
        }
        if (toolMode == ToolMode.ADD_WALL) return // handled by touch down/up

        // Tap objek pada tembok bebas (prioritas tertinggi)
        for (wlo in planData.wallLineOpenings) {
            val line = planData.wallLines.firstOrNull { it.id == wlo.wallLineId } ?: continue
            val (hcx, hcy) = wloHandleCenter(wlo, line)
            // The 16 dp tap radius is smaller than the 20 dp radius handleDown uses to start
            // dragging these handles.
            if (dist(px, py, hcx, hcy) < 16*density) {
                listener?.onWallLineOpeningSelected(wlo.id); return
            }
        }
        for (o in planData.openings) {
            val room = planData.rooms.firstOrNull { it.id == o.wallRoomAId } ?: continue
            val (hcx, hcy) = openingCenter(o, room)
            if (dist(px, py, hcx, hcy) < 16*density) {
                listener?.onOpeningSelected(o.id); return
            }
        }
        // The padding here is 8 raw pixels, not dp. The list is walked from the end so the item
        // drawn on top wins.
        for (item in planData.textItems.reversed()) {
            textPaint.textSize = item.fontSize*density
            val hw = textPaint.measureText(item.text)
            val sx = cx(item.x); val sy = cy(item.y)
            val pad = 8f
            if (px >= sx-pad && px <= sx+hw+pad &&
                py >= sy-item.fontSize*density-pad && py <= sy+pad) {
                listener?.onTextSelected(item.id); return
            }
        }
        // Tap garis tembok bebas
        for (line in planData.wallLines.reversed()) {
            // The tolerance is 0.3 m in world units, so it covers more screen pixels when zoomed
            // in.
            val d = distToSegment(wx, wy, line.x1, line.y1, line.x2, line.y2)
            if (d < 0.3f) { listener?.onWallLineSelected(line.id); return }
        }
        val furn = planData.furniture.lastOrNull { it.containsPoint(wx, wy) }
        if (furn != null) { listener?.onFurnitureSelected(furn.id); return }
        val room = planData.rooms.lastOrNull { it.containsPoint(wx, wy) }
        if (room != null) { listener?.onRoomSelected(room.id); return }
        listener?.onEmptyTap()
    }

    /**
     * Only text responds. A hit selects the item and then calls onCanvasTapped with x set to -999
     * and y set to the item id's hashCode.
     */
    private fun handleDoubleTap(px: Float, py: Float) {
        for (item in planData.textItems.reversed()) {
            textPaint.textSize = item.fontSize*density
            val hw = textPaint.measureText(item.text)
            val sx = cx(item.x); val sy = cy(item.y)
            val pad = 8f
            if (px >= sx-pad && px <= sx+hw+pad &&
                py >= sy-item.fontSize*density-pad && py <= sy+pad) {
                listener?.onTextSelected(item.id)
                listener?.onCanvasTapped(-999f, item.id.hashCode().toFloat())
                return
            }
        }
    }

    /**
     * Checks each room's TOP, BOTTOM, LEFT and RIGHT edges in that order with a 0.3 m tolerance;
     * the first match reports the edge and the clamped position along it. Example: room.x 2, width
     * 4, press at wx 3.5 within 0.3 m of room.y gives TOP at 1.5.
     */
    private fun handleLongPress(px: Float, py: Float) {
        val wx = wx(px); val wy = wy(py)
        for (room in planData.rooms) {
            val tol = 0.3f
            when {
                abs(wy-room.y) < tol && wx >= room.x && wx <= room.x+room.width -> {
                    listener?.onWallTapped(room.id, WallEdge.TOP,    (wx-room.x).coerceIn(0f, room.width)); return
                }
                abs(wy-(room.y+room.height)) < tol && wx >= room.x && wx <= room.x+room.width -> {
                    listener?.onWallTapped(room.id, WallEdge.BOTTOM, (wx-room.x).coerceIn(0f, room.width)); return
                }
                abs(wx-room.x) < tol && wy >= room.y && wy <= room.y+room.height -> {
                    listener?.onWallTapped(room.id, WallEdge.LEFT,   (wy-room.y).coerceIn(0f, room.height)); return
                }
                abs(wx-(room.x+room.width)) < tol && wy >= room.y && wy <= room.y+room.height -> {
                    listener?.onWallTapped(room.id, WallEdge.RIGHT,  (wy-room.y).coerceIn(0f, room.height)); return
                }
            }
        }
    }

    /**
     * In ADD_WALL, starts a wall at the snapped point. Otherwise it tries to grab, in order: any
     * free-wall opening handle, any room opening handle, then the selected text, wall, room and
     * furniture. Any of these that matches returns. If nothing matches, dragTarget stays null and
     * the gesture pans.
     */
    private fun handleDown(px: Float, py: Float) {
        val wx = wx(px); val wy = wy(py)
        val sx = snap(wx); val sy = snap(wy)

        // Mode tambah tembok bebas
        if (toolMode == ToolMode.ADD_WALL) {
            wallDrawing = true; wallStartX = sx; wallStartY = sy; wallCurX = sx; wallCurY = sy
            invalidate(); return
        }

        // Objek pada tembok bebas (prioritas tertinggi)
        for (wlo in planData.wallLineOpenings) {
            val line = planData.wallLines.firstOrNull { it.id == wlo.wallLineId } ?: continue
            val (hcx, hcy) = wloHandleCenter(wlo, line)
            if (dist(px, py, hcx, hcy) < 20*density) {
                dragTarget = DragTarget(wlo.id, DragMode.MOVE_WLO)
                dragStartX = px; dragStartY = py
                dragOrigX = wlo.offsetAlongWall
                isDragging = true; return
            }
        }
        for (o in planData.openings) {
            val room = planData.rooms.firstOrNull { it.id == o.wallRoomAId } ?: continue
            val (hcx, hcy) = openingCenter(o, room)
            if (dist(px, py, hcx, hcy) < 20*density) {
                // Touching a locked opening's handle ends the search, so nothing underneath it can
                // be grabbed by that touch.
                if (o.isLocked) return
                dragTarget = DragTarget(o.id, DragMode.MOVE_OPENING)
                dragStartX = px; dragStartY = py; dragOrigX = o.offsetAlongWall
                isDragging = true; return
            }
        }
        selectedTextId?.let { tId ->
            val item = planData.textItems.firstOrNull { it.id == tId } ?: return@let
            if (!item.isLocked) {
                textPaint.textSize = item.fontSize*density
                val hw = textPaint.measureText(item.text)
                val textX = cx(item.x); val textY = cy(item.y)
                val pad = 10f
                if (px >= textX-pad && px <= textX+hw+pad &&
                    py >= textY-item.fontSize*density-pad && py <= textY+pad) {
                    dragTarget = DragTarget(tId, DragMode.MOVE_TEXT)
                    dragStartX = px; dragStartY = py; dragOrigX = item.x; dragOrigY = item.y
                    isDragging = true; return
                }
            }
        }
        // Drag garis tembok bebas yang dipilih
        selectedWallId?.let { wId ->
            val line = planData.wallLines.firstOrNull { it.id == wId } ?: return@let
            if (!line.isLocked) {
                val sx1 = cx(line.x1); val sy1 = cy(line.y1)
                val sx2 = cx(line.x2); val sy2 = cy(line.y2)
                val h = 20 * density
                // Touching near either endpoint starts the same whole-line MOVE_WALL drag as
                // touching the body, so the endpoints are never moved on their own.
                if (dist(px,py,sx1,sy1) < h || dist(px,py,sx2,sy2) < h) {
                    dragTarget = DragTarget(wId, DragMode.MOVE_WALL)
                    dragStartX = px; dragStartY = py
                    dragOrigX = line.x1; dragOrigY = line.y1
                    dragOrigX2 = line.x2; dragOrigY2 = line.y2
                    isDragging = true; return
                }
                // Drag seluruh garis
                val d = distToSegment(wx,wy,line.x1,line.y1,line.x2,line.y2)
                // A 0.4 m world tolerance, a little wider than the 0.3 m used to select a wall by
                // tap.
                if (d < 0.4f) {
                    dragTarget = DragTarget(wId, DragMode.MOVE_WALL)
                    dragStartX = px; dragStartY = py
                    dragOrigX = line.x1; dragOrigY = line.y1
                    dragOrigX2 = line.x2; dragOrigY2 = line.y2
                    isDragging = true; return
                }
            }
        }
        selectedRoomId?.let { rId ->
            val room = planData.rooms.firstOrNull { it.id == rId } ?: return@let
            val brX = cx(room.x+room.width); val brY = cy(room.y+room.height)
            // For a locked room, a touch on its handle starts nothing and the search goes on to
            // the furniture check.
            if (dist(px,py,brX,brY) < handleSize*2) {
                if (!room.isLocked) {
                    dragTarget = DragTarget(rId, DragMode.RESIZE_BR)
                    dragStartX=px; dragStartY=py; dragOrigX=room.width; dragOrigY=room.height
                    isDragging=true; return
                }
            } else if (room.containsPoint(wx, wy) && !room.isLocked) {
                dragTarget = DragTarget(rId, DragMode.MOVE)
                dragStartX=px; dragStartY=py; dragOrigX=room.x; dragOrigY=room.y
                isDragging=true; return
            }
        }
        selectedFurnId?.let { fId ->
            val furn = planData.furniture.firstOrNull { it.id == fId } ?: return@let
            if (furn.isLocked) return@let
            val brX = cx(furn.x+furn.width); val brY = cy(furn.y+furn.height)
            if (dist(px,py,brX,brY) < handleSize*2) {
                dragTarget = DragTarget(fId, DragMode.RESIZE_FURN)
                dragStartX=px; dragStartY=py; dragOrigX=furn.width; dragOrigY=furn.height
                isDragging=true; return
            } else if (furn.containsPoint(wx, wy)) {
                dragTarget = DragTarget(fId, DragMode.MOVE)
                dragStartX=px; dragStartY=py; dragOrigX=furn.x; dragOrigY=furn.y
                isDragging=true; return
            }
        }
    }

    /**
     * dx/dy are the total world-metre displacement since touch-down, not the step since the last
     * move. Each move therefore recomputes from the stored origins, so rounding does not build up.
     * Results go only to the listener.
     */
    private fun handleMove(px: Float, py: Float) {
        if (toolMode == ToolMode.ADD_WALL && wallDrawing) {
            wallCurX = snap(wx(px)); wallCurY = snap(wy(py))
            invalidate(); return
        }
        val target = dragTarget ?: return
        val dx = (px-dragStartX)/scaleFactor; val dy = (py-dragStartY)/scaleFactor

        when (target.mode) {
            DragMode.MOVE_TEXT ->
                listener?.onTextMoved(target.id, snap(dragOrigX+dx), snap(dragOrigY+dy))

            // Passes the snapped displacement along with both endpoints snapped after shifting
            // them from their original positions.
            DragMode.MOVE_WALL ->
                listener?.onWallLineMoved(target.id, snap(dx), snap(dy),
                    snap(dragOrigX+dx), snap(dragOrigY+dy),
                    snap(dragOrigX2+dx), snap(dragOrigY2+dy))

            DragMode.MOVE_WLO -> {
                val wlo  = planData.wallLineOpenings.firstOrNull { it.id==target.id } ?: return
                val line = planData.wallLines.firstOrNull { it.id==wlo.wallLineId } ?: return
                // Measured in metres, unlike the pixel length used for drawing.
                val lineLen = sqrt(((line.x2-line.x1)*(line.x2-line.x1)+(line.y2-line.y1)*(line.y2-line.y1)).toDouble()).toFloat()
                val nx = (line.x2-line.x1)/lineLen; val ny = (line.y2-line.y1)/lineLen
                // Only the part of the drag along the wall counts: it is the dot product with the
                // wall's unit direction.
                val proj = dx*nx + dy*ny
                // Clamps so the opening stays on the wall: a 5 m line with a 1 m opening allows
                // offsets 0 to 4. An opening longer than the wall is pinned at 0.
                val newOff = snap(dragOrigX+proj).coerceIn(0f, (lineLen-wlo.width).coerceAtLeast(0f))
                listener?.onWallLineOpeningMoved(target.id, newOff)
            }

            DragMode.MOVE_OPENING -> {
                val o = planData.openings.firstOrNull { it.id==target.id } ?: return
                val room = planData.rooms.firstOrNull { it.id==o.wallRoomAId } ?: return
                val wallLen = when (o.wallEdge) {
                    WallEdge.TOP, WallEdge.BOTTOM -> room.width
                    WallEdge.LEFT, WallEdge.RIGHT -> room.height
                }
                // Only the displacement along the opening's edge is used: x for TOP/BOTTOM and y
                // for LEFT/RIGHT.
                val delta = when (o.wallEdge) {
                    WallEdge.TOP, WallEdge.BOTTOM -> dx
                    WallEdge.LEFT, WallEdge.RIGHT -> dy
                }
                val newOff = snap(dragOrigX+delta).coerceIn(0f, (wallLen-o.width).coerceAtLeast(0f))
                listener?.onOpeningMoved(target.id, newOff)
            }

            DragMode.RESIZE_FURN -> {
                // The size is held at least one grid step before snapping, so a resize can never
                // reach zero or go negative.
                val nW = snap((dragOrigX+dx).coerceAtLeast(getGridStepM()))
                val nH = snap((dragOrigY+dy).coerceAtLeast(getGridStepM()))
                listener?.onFurnitureResized(target.id, nW, nH)
            }

            DragMode.MOVE -> {
                val nX = snap(dragOrigX+dx); val nY = snap(dragOrigY+dy)
                // MOVE is shared by rooms and furniture; an id found among the rooms takes the
                // room path, and anything else is treated as furniture.
                val isRoom = planData.rooms.any { it.id == target.id }
                if (isRoom) {
                    // Snap magnetik (hanya untuk room)
                    val rawRoom = planData.rooms.firstOrNull { it.id == target.id } ?: return
                    // Rooms go through grid snap, then CollisionDetector.snapToNearestWall, then
                    // the collision check on the snapped position, then clamping to the plan
                    // bounds. Only the clamped position is reported.
                    val movingRoom = rawRoom.copy(x=nX, y=nY)
                    val snapResult = CollisionDetector.snapToNearestWall(movingRoom, planData)
                    val afterSnap  = movingRoom.copy(x=snapResult.x, y=snapResult.y)
                    // Deteksi tabrakan
                    val collision = CollisionDetector.checkCollision(afterSnap, planData)
                    collidingRoomIds = if (collision.hasCollision)
                        // The moving room is added to the set, so it is drawn red together with
                        // the rooms it hits.
                        collision.collidingRoomIds.toSet() + target.id
                    else emptySet()
                    val (fX, fY) = CollisionDetector.clampToBounds(afterSnap, planData)
                    val snapId = snapResult.snappedToRoomId
                    if (snapId != null) {
                        // The outline uses the snapped position before clamping, widened by 1 px
                        // on every side.
                        snapLineRect = RectF(
                            cx(snapResult.x)-1f, cy(snapResult.y)-1f,
                            cx(snapResult.x+rawRoom.width)+1f, cy(snapResult.y+rawRoom.height)+1f
                        )
                    } else snapLineRect = null
                    listener?.onRoomMoved(target.id, fX, fY)
                } else {
                    listener?.onFurnitureMoved(target.id, nX, nY)
                }
            }

            DragMode.RESIZE_BR -> {
                val nW = snap((dragOrigX+dx).coerceAtLeast(getGridStepM()))
                val nH = snap((dragOrigY+dy).coerceAtLeast(getGridStepM()))
                listener?.onRoomResized(target.id, nW, nH)
            }
        }
        // Redraws immediately for the local state that changed (snap outline, collision set); the
        // moved item itself only appears once setData delivers the new plan.
        invalidate()
    }

    /**
     * ACTION_CANCEL also ends up here, so a cancelled gesture is treated like a lift.
     */
    private fun handleUp(px: Float, py: Float) {
        if (toolMode == ToolMode.ADD_WALL && wallDrawing) {
            val sx = snap(wx(px)); val sy = snap(wy(py))
            // A wall is added only when its snapped endpoints are more than 10 px apart on screen,
            // so a tap without dragging adds nothing.
            if (dist(cx(wallStartX), cy(wallStartY), cx(sx), cy(sy)) > 10f) {
                listener?.onWallLineAdded(wallStartX, wallStartY, sx, sy)
            }
            wallDrawing = false; invalidate(); return
        }
        // Clears all drag state, the snap outline and the collision highlight, so the next setData
        // starts from a plain display.
        isDragging=false; dragTarget=null; snapLineRect=null; collidingRoomIds=emptySet()
        invalidate()
    }

    /**
     * Inclusive world-metre test against the bounding rectangle, which for polygon rooms also
     * covers corners outside the polygon.
     */
    private fun RoomItem.containsPoint(wx: Float, wy: Float) =
        wx >= x && wx <= x+width && wy >= y && wy <= y+height

    private fun FurnitureItem.containsPoint(wx: Float, wy: Float) =
        wx >= x && wx <= x+width && wy >= y && wy <= y+height

    /**
     * Euclidean distance; the square root is taken in Double and then converted back to Float.
     */
    private fun dist(x1:Float,y1:Float,x2:Float,y2:Float): Float {
        val dx=x2-x1; val dy=y2-y1; return sqrt((dx*dx+dy*dy).toDouble()).toFloat()
    }

    /** Jarak terdekat titik ke segmen garis */
    private fun distToSegment(px:Float,py:Float,x1:Float,y1:Float,x2:Float,y2:Float): Float {
        val dx=x2-x1; val dy=y2-y1
        val lenSq=dx*dx+dy*dy
        if (lenSq==0f) return dist(px,py,x1,y1)
        val t=((px-x1)*dx+(py-y1)*dy)/lenSq
        return dist(px,py, x1+t.coerceIn(0f,1f)*dx, y1+t.coerceIn(0f,1f)*dy)
    }

    /**
     * cx/cy map world metres to pixels and wx/wy do the reverse; for example, at scale 60 and
     * offset 80, px 230 gives (230-80)/60 = 2.5 m.
     */
    private fun cx(m: Float) = offsetX + m * scaleFactor
    private fun cy(m: Float) = offsetY + m * scaleFactor
    private fun wx(px: Float) = (px - offsetX) / scaleFactor
    private fun wy(py: Float) = (py - offsetY) / scaleFactor
}
