package com.garvenia.layoutapps.ui.canvas

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Draws an architectural opening symbol chosen by the view's tag (no tag means DOOR).
 *
 *  DOOR         →  90 ° quarter-circle swing arc
 *  DOUBLE_DOOR  →  two opposing arcs
 *  WINDOW       →  triple parallel line pattern
 *  SLIDING_DOOR →  two staggered bands with direction strokes
 *  Any other    →  nothing drawn
 */
class DoorSymbolView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    // ── Paints ──────────────────────────────────────────────────────────────
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color       = 0xFF2563EB.toInt()
        strokeWidth = 3f
        style       = Paint.Style.STROKE
        strokeCap   = Paint.Cap.ROUND
    }
    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color       = 0xFF2563EB.toInt()
        strokeWidth = 2f
        style       = Paint.Style.STROKE
        pathEffect  = DashPathEffect(floatArrayOf(8f, 5f), 0f)
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // This literal fits in Int because its top byte is below 0x80, so it needs no toInt().
        color = 0x15B5C8C0
        style = Paint.Style.FILL
    }
    private val winPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color       = 0xFF60A5FA.toInt()
        strokeWidth = 2.5f
        style       = Paint.Style.STROKE
    }
    private val winFill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x25A8D8E0
        style = Paint.Style.FILL
    }

    // ── Dispatch by tag ──────────────────────────────────────────────────────
    override fun onDraw(canvas: Canvas) {
        val w   = width.toFloat()
        val h   = height.toFloat()
        val pad = 12f          // inner inset so arc stays inside visible area

        // A null tag falls back to DOOR; any other tag is compared by its toString(), so unknown
        // values draw nothing.
        when (tag?.toString() ?: "DOOR") {
            "DOOR"         -> drawDoorSymbol(canvas, pad, w, h)
            "DOUBLE_DOOR"  -> drawDoubleDoorSymbol(canvas, pad, w, h)
            "SLIDING_DOOR" -> drawSlidingDoorSymbol(canvas, pad, w, h)
            "WINDOW"       -> drawWindowSymbol(canvas, pad, w, h)
            // other types: nothing drawn
        }
    }

    // ── Single swing door ────────────────────────────────────────────────────
    private fun drawDoorSymbol(c: Canvas, pad: Float, w: Float, h: Float) {
        val bot = h - pad
        // Threshold line along the bottom
        c.drawLine(pad, bot, w - pad, bot, linePaint)
        // Leaf length = widget width minus both paddings
        val r    = w - 2 * pad
        // r depends only on width: w = 100 gives r = 76, so the leaf stays inside only when h is
        // at least 88.
        val top  = bot - r          // top end of the leaf
        // Door leaf on the left edge
        c.drawLine(pad, bot, pad, top, linePaint)
        // 90 ° sweep inside the leaf-sized square
        val oval = RectF(pad, top, pad + r, bot)
        // Filled wedge (pivot → leaf end → arc end → close)
        val path = Path().apply {
            moveTo(pad, bot)
            lineTo(pad, top)
            // Canvas angles run clockwise from three o'clock; 270 starts at the top of the oval
            // and sweeps to its right edge.
            arcTo(oval, 270f, 90f)
            close()
        }
        c.drawPath(path, fillPaint)
        // Dashed arc
        c.drawArc(oval, 270f, 90f, false, dashPaint)
    }

    // ── Double door ──────────────────────────────────────────────────────────
    private fun drawDoubleDoorSymbol(c: Canvas, pad: Float, w: Float, h: Float) {
        val bot = h - pad

        // Left swing (like the single door, half width)
        c.drawLine(pad, bot, w - pad, bot, linePaint)
        // Each leaf gets half the span: w = 100 gives rL = 38, so both leaves meet at x = 50.
        val rL   = (w - 2 * pad) / 2
        val topL = bot - rL
        c.drawLine(pad, bot, pad, topL, linePaint)
        val ovalL = RectF(pad, topL, pad + rL, bot)
        val pathL = Path().apply {
            moveTo(pad, bot); lineTo(pad, topL); arcTo(ovalL, 270f, 90f); close()
        }
        c.drawPath(pathL, fillPaint)
        c.drawArc(ovalL, 270f, 90f, false, dashPaint)

        // Right swing (mirrored on the right edge)
        c.drawLine(w - pad, bot, w - pad, topL, linePaint)
        val ovalR = RectF(w - pad - rL, topL, w - pad, bot)
        val pathR = Path().apply {
            // Negative sweep runs counter-clockwise from the top to the oval's left edge,
            // mirroring the left swing.
            moveTo(w - pad, bot); lineTo(w - pad, topL); arcTo(ovalR, 270f, -90f); close()
        }
        c.drawPath(pathR, fillPaint)
        c.drawArc(ovalR, 270f, -90f, false, dashPaint)
    }

    // ── Sliding door ─────────────────────────────────────────────────────────
    private fun drawSlidingDoorSymbol(c: Canvas, pad: Float, w: Float, h: Float) {
        val my   = h / 2f
        // With h = 60, my = 30 and frag = 20: the left panel spans y 10–34, the right 26–50.
        val frag = h / 3                  // panel extent from the centre line
        // Centre divider line
        c.drawLine(pad, my, w - pad, my, linePaint)
        // Left panel (filled + outlined)
        val lPanel = RectF(pad, my - frag, w / 2f - 2, my + 4f)
        c.drawRect(lPanel, winFill)
        c.drawRect(lPanel, winPaint)
        // Right panel
        val rPanel = RectF(w / 2f + 2, my - 4f, w - pad, my + frag)
        c.drawRect(rPanel, winFill)
        c.drawRect(rPanel, winPaint)
        // Direction strokes, one per panel
        val ap = Paint(linePaint).apply { strokeWidth = 2f }
        val ay1 = my - frag / 2
        c.drawLine(pad + 8, ay1, w / 2f - 10, ay1, ap)
        val ay2 = my + frag / 2
        c.drawLine(w / 2f + 10, ay2, w - pad - 8, ay2, ap)
    }

    // ── Window ───────────────────────────────────────────────────────────────
    private fun drawWindowSymbol(c: Canvas, pad: Float, w: Float, h: Float) {
        val my  = h / 2f
        // Main horizontal line
        c.drawLine(pad, my, w - pad, my, linePaint)
        // Glass fill
        val gap = 8f
        c.drawRect(RectF(pad, my - gap, w - pad, my + gap), winFill)
        // Three parallel lines (architectural window symbol)
        val lineSpacing = 6f
        // Lines at my ± 6 sit inside the fill band my ± 8, which the mullion spans.
        c.drawLine(pad, my - lineSpacing, w - pad, my - lineSpacing, winPaint)
        c.drawLine(pad, my, w - pad, my, winPaint)
        c.drawLine(pad, my + lineSpacing, w - pad, my + lineSpacing, winPaint)
        // Mullion (vertical divider)
        c.drawLine(w / 2f, my - gap, w / 2f, my + gap, winPaint)
    }
}
