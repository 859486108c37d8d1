/*
 * Renders a floor plan into a multi-page PDF, a full-size bitmap or a square thumbnail, all
 * through one drawing routine that takes an origin and a scale in canvas units per metre.
 * exportToPdf fits the plan onto page 1 between a header band and a footer line. It then adds room
 * detail pages and, when a cost summary is given, cost pages, before writing the file to the app's
 * external documents folder. The PDF page helpers each start and finish their own pages on the
 * shared PdfDocument, so they must run one after another with no page left open between them.
 * Every drawing step maps metres to canvas units as origin plus value times scale, and later steps
 * paint over earlier ones.
 */
package com.garvenia.layoutapps.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.os.Environment
import com.garvenia.layoutapps.data.db.FloorPlanEntity
import com.garvenia.layoutapps.data.model.CostSummary
import com.garvenia.layoutapps.data.model.FloorPlanData
import com.garvenia.layoutapps.data.model.OpeningType
import com.garvenia.layoutapps.data.model.RoomItem
import com.garvenia.layoutapps.data.model.WallEdge
import com.garvenia.layoutapps.data.model.WallOpening
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Holds no state beyond the two constants; each call builds its own Paint objects, so separate
 * calls share nothing mutable.
 */
object ExportHelper {

    /**
     * Printed in the plan page header, every footer and the first cost page header.
     */
    private const val APP_NAME    = "Garvenia Layout"
    private const val APP_VERSION = "v1.0"

    // ─────────────────────────────────────────────────────────────────────────
    // PDF — full denah + info ruangan + cost summary
    // ─────────────────────────────────────────────────────────────────────────

    fun exportToPdf(
        context: Context,
        data: FloorPlanData,
        planName: String,
        entity: FloorPlanEntity? = null,
        costSummary: CostSummary? = null
    ): String? {
        // Created before the try so the catch block can still reach and close it.
        val pdfDoc  = PdfDocument()
        return try {
            // Page size in PDF points; the same width and height are passed to every later page,
            // room and cost pages included.
            val pageW   = 595
            val pageH   = 842
            val margin  = 36f

            // ── Page 1: Denah utama ───────────────────────────────────────
            val pageInfo = PdfDocument.PageInfo.Builder(pageW, pageH, 1).create()
            // A PdfDocument allows one open page at a time, so this page is finished before the
            // room pages start theirs.
            val page     = pdfDoc.startPage(pageInfo)
            val canvas   = page.canvas
            canvas.drawColor(Color.WHITE)

            // Header
            val contentTop = drawPageHeader(canvas, planName, data, entity, pageW.toFloat(), margin)
            // drawPageFooter returns 842 - 28 - 4 = 810 on this page size, the lowest y the plan
            // may reach.
            val contentBottom = drawPageFooter(canvas, pageW.toFloat(), pageH.toFloat(), margin)
            // With these values the drawing box is 810 - 80 - 16 = 714 high and 595 - 72 = 523
            // wide.
            val contentH   = contentBottom - contentTop - 16f
            val contentW   = pageW - margin * 2

            val scaleX     = contentW / data.totalWidthM
            val scaleY     = contentH / data.totalHeightM
            // The smaller scale keeps both sides inside the box. A 10 x 12 m plan gives 523 / 10 =
            // 52.3 and 714 / 12 = 59.5 points per metre, so 52.3 wins and the plan fills the
            // width.
            val fitScale   = minOf(scaleX, scaleY)

            val drawW      = data.totalWidthM * fitScale
            // Centred horizontally only; vertically the plan is top-aligned 8 points below the
            // header.
            val offsetX    = margin + (contentW - drawW) / 2
            val offsetY    = contentTop + 8f

            drawFloorPlanToCanvas(canvas, data, offsetX, offsetY, fitScale)

            // Scale info
            val scalePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; textSize = 8f; textAlign = Paint.Align.CENTER }
            // fitScale is points per metre and a point is 25.4/72 mm. Truncated toward zero. A
            // fitScale of 52.3 prints "Skala 1:54".
            val scaleDenominator = (1000f * 72f / 25.4f / fitScale).toInt()
            // Centred on the page, 6 points above the lowest content line.
            canvas.drawText("Skala 1:$scaleDenominator", pageW / 2f, contentBottom - 6f, scalePaint)

            pdfDoc.finishPage(page)

            // ── Page 2+: Info ruangan ─────────────────────────────────────
            drawRoomInfoPages(pdfDoc, data, planName, entity, pageW, pageH, margin)

            // ── Cost Summary pages (jika tersedia) ────────────────────────
            if (costSummary != null) {
                // Cost pages number themselves from the count of finished pages, so they follow
                // the room pages.
                appendCostPages(pdfDoc, costSummary, planName, pageW, pageH)
            }

            // ── Simpan file ───────────────────────────────────────────────
            val dir  = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
            // Spaces and slashes become underscores, so the file stays in dir. Any other characters
            // in planName go into the file name as they are.
            val file = File(dir, "${planName.replace(" ", "_").replace('/', '_')}_denah.pdf")
            // FileOutputStream truncates an existing file, so exporting the same plan name again
            // overwrites the earlier PDF. use closes the stream, also when writing fails.
            FileOutputStream(file).use { pdfDoc.writeTo(it) }
            // Releases the document after a successful write; the catch path closes it only when
            // something failed.
            pdfDoc.close()
            // Absolute path inside the app-specific external documents folder.
            file.absolutePath
        } catch (e: Exception) {
            // Any failure while drawing or writing returns null instead of a path. The document is
            // closed too; close refuses while a page is still open, as after a drawing failure.
            e.printStackTrace(); runCatching { pdfDoc.close() }; null
        }
    }

    // ── Page header ───────────────────────────────────────────────────────────

    private fun drawPageHeader(
        canvas: Canvas, planName: String, data: FloorPlanData,
        entity: FloorPlanEntity?, pageW: Float, margin: Float
    ): Float {
        // Indonesian locale for month names; the creation and update times appear when an entity
        // is passed, otherwise the print time.
        val sdf = SimpleDateFormat("dd MMM yyyy  HH:mm", Locale("id"))
        val totalRooms  = data.rooms.size
        val totalFurn   = data.furniture.size
        // Sums width times height of each room, the bounding rectangle even for polygon rooms,
        // summed as Double then narrowed.
        val totalArea   = data.rooms.sumOf { (it.width * it.height).toDouble() }.toFloat()

        // Header background
        val bgPaint = Paint().apply { color = 0xFF2563EB.toInt() }
        // Band across the full page width; content starts at the returned 80, leaving 8 points
        // below it.
        canvas.drawRect(0f, 0f, pageW, 72f, bgPaint)

        // Accent line
        val accentPaint = Paint().apply { color = 0xFF1E40AF.toInt() }
        canvas.drawRect(0f, 0f, 6f, 72f, accentPaint)

        // Plan name
        val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE; textSize = 16f; typeface = Typeface.DEFAULT_BOLD
        }
        canvas.drawText(planName, 16f, 24f, titlePaint)

        val subPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFBFDBFE.toInt(); textSize = 9f
        }
        // Plan size is truncated to whole metres, so 10.8 x 12.4 prints as 10 x 12 m, while the
        // area keeps one decimal.
        canvas.drawText(
            "$totalRooms ruangan  |  $totalFurn furniture  |  %.1f m2  |  ${data.totalWidthM.toInt()} x ${data.totalHeightM.toInt()} m".format(totalArea),
            16f, 40f, subPaint
        )

        // Dibuat + diubah date
        val dateText = buildString {
            if (entity != null) {
                // createdAt and updatedAt are taken as epoch milliseconds, the unit Date expects.
                append("Dibuat: ${sdf.format(Date(entity.createdAt))}")
                append("  |  Diubah: ${sdf.format(Date(entity.updatedAt))}")
            } else {
                append("Dicetak: ${sdf.format(Date())}")
            }
        }
        canvas.drawText(dateText, 16f, 54f, subPaint)

        // Right side — app name
        val rightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFBFDBFE.toInt(); textSize = 8f; textAlign = Paint.Align.RIGHT
        }
        canvas.drawText("$APP_NAME $APP_VERSION", pageW - 12f, 24f, rightPaint)

        // Top of the content area; exportToPdf places the plan 8 points below it.
        return 80f
    }

    // ── Page footer ───────────────────────────────────────────────────────────

    private fun drawPageFooter(canvas: Canvas, pageW: Float, pageH: Float, margin: Float): Float {
        val y = pageH - 28f
        val linePaint = Paint().apply { color = 0xFFDDDDDD.toInt(); strokeWidth = 0.5f }
        canvas.drawLine(margin, y, pageW - margin, y, linePaint)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFAAAAAA.toInt(); textSize = 7f }
        // Device locale and the current date, independent of the header's Indonesian format and
        // the entity's dates.
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        canvas.drawText("$APP_NAME $APP_VERSION  -  Generated ${sdf.format(Date())}", margin, y + 12f, paint)

        val rightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFAAAAAA.toInt(); textSize = 7f; textAlign = Paint.Align.RIGHT
        }
        canvas.drawText("Hak cipta dilindungi undang-undang", pageW - margin, y + 12f, rightPaint)
        // Lowest y content may use, 4 points above the footer line.
        return y - 4f
    }

    // ── Per-room info pages ───────────────────────────────────────────────────

    private fun drawRoomInfoPages(
        pdfDoc: PdfDocument, data: FloorPlanData,
        planName: String, entity: FloorPlanEntity?,
        pageW: Int, pageH: Int, margin: Float
    ) {
        // With no rooms no detail page is made, the summary box is skipped too, and cost pages
        // then follow page 1 directly.
        if (data.rooms.isEmpty()) return
        // Numbering starts at 2, which assumes the plan page has already been finished.
        var pageNum = 2
        var pi = PdfDocument.PageInfo.Builder(pageW, pageH, pageNum).create()
        var page = pdfDoc.startPage(pi)
        var c = page.canvas
        c.drawColor(Color.WHITE)
        var y = drawRoomInfoHeader(c, planName, pageNum, pageW.toFloat(), margin)
        drawPageFooter(c, pageW.toFloat(), pageH.toFloat(), margin)
        // Content starts at 44 + 6 = 50 below the room-page header.
        y += 6f

        // Content limit 40 points above the bottom, 802 on the default page, clear of the footer
        // line at 814.
        val maxY = pageH - 40f
        val titlePaint   = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); textSize = 11f; typeface = Typeface.DEFAULT_BOLD }
        val labelPaint   = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF888888.toInt(); textSize = 8f }
        val valuePaint   = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF444444.toInt(); textSize = 8f }
        val linePaint    = Paint().apply { color = 0xFFEEEEEE.toInt(); strokeWidth = 0.5f }
        val rowBgPaint   = Paint().apply { color = 0xFF2563EB.toInt(); style = Paint.Style.FILL }
        val areaPaint    = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1E40AF.toInt(); textSize = 9f; typeface = Typeface.DEFAULT_BOLD; textAlign = Paint.Align.RIGHT }
        val dotPaint     = Paint().apply { color = 0xFF1E40AF.toInt(); style = Paint.Style.FILL }
        val numPaint     = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); textSize = 8f }

        // Reassigns the outer page, canvas, page number and y, so every draw after a call lands on
        // whichever page is current. A new page gets its own header and footer and y restarts at
        // 50.
        fun newPageIfNeeded(needed: Float) {
            if (y + needed > maxY) {
                pdfDoc.finishPage(page)
                pageNum++
                pi   = PdfDocument.PageInfo.Builder(pageW, pageH, pageNum).create()
                page = pdfDoc.startPage(pi)
                c    = page.canvas
                c.drawColor(Color.WHITE)
                y = drawRoomInfoHeader(c, planName, pageNum, pageW.toFloat(), margin)
                drawPageFooter(c, pageW.toFloat(), pageH.toFloat(), margin)
                y += 6f
            }
        }

        // A piece counts for a room when its roomId matches or its top-left corner lies in the
        // room's rectangle, inclusive on the left and top, exclusive on the right and bottom, so
        // one piece can be listed under more than one room.
        data.rooms.forEachIndexed { idx, room ->
            val roomFurniture = data.furniture.filter { f ->
                f.roomId == room.id || (
                    f.x >= room.x && f.x < room.x + room.width &&
                    f.y >= room.y && f.y < room.y + room.height
                )
            }
            // Only openings whose first room is this room are listed; wallRoomBId is not
            // consulted.
            val roomOpenings = data.openings.filter { it.wallRoomAId == room.id }
            val area         = room.width * room.height
            val furnRows     = if (roomFurniture.isNotEmpty()) 11f + roomFurniture.size * 11f else 11f
            // Height estimate for the whole room block: three furniture pieces and no openings
            // give 28 + (11 + 33) + 0 + 14 = 86.
            val blockH       = 28f + furnRows + (if (roomOpenings.isNotEmpty()) 11f else 0f) + 14f
            // Starts a new page when the whole block would pass maxY, which keeps a room together
            // when it fits on one page.
            newPageIfNeeded(blockH)

            val blockTop = y

            // Header row
            y += 14f
            c.drawText("${idx + 1}.", margin + 6f, y, numPaint)
            c.drawText(room.label, margin + 16f, y, titlePaint)
            c.drawText("%.2f m2".format(area), pageW - margin, y, areaPaint)
            y += 4f
            // Each later 12-point line checks for 14 points, so a block taller than the remaining
            // space can still break mid-room.
            newPageIfNeeded(14f)
            y += 12f
            c.drawText("Ukuran: ${room.width} x ${room.height} m    |    Posisi: (${room.x}, ${room.y})", margin + 6f, y, labelPaint)

            // Furniture
            if (roomFurniture.isNotEmpty()) {
                newPageIfNeeded(14f)
                y += 12f
                c.drawText("Furniture (${roomFurniture.size}):", margin + 6f, y, labelPaint)
                roomFurniture.forEach { f ->
                    newPageIfNeeded(14f)
                    y += 12f
                    c.drawCircle(margin + 10f, y - 3f, 1.5f, dotPaint)
                    c.drawText("${f.label}   ${f.width} x ${f.height} m", margin + 16f, y, valuePaint)
                }
            } else {
                newPageIfNeeded(14f)
                y += 12f
                c.drawText("Tidak ada furniture", margin + 6f, y, labelPaint)
            }

            // Openings
            if (roomOpenings.isNotEmpty()) {
                newPageIfNeeded(14f)
                y += 12f
                val openStr = roomOpenings.joinToString("  |  ") { o ->
                    val t = when (o.type) { OpeningType.DOOR -> "Pintu"; OpeningType.DOUBLE_DOOR -> "Pintu Ganda"; OpeningType.SLIDING_DOOR -> "Pintu Geser"; OpeningType.WINDOW -> "Jendela" }
                    "$t (${o.width}m)"
                }
                c.drawText("Bukaan: $openStr", margin + 6f, y, labelPaint)
            }

            y += 6f
            // Accent left bar
            c.drawRect(margin, blockTop + 2f, margin + 3f, y, rowBgPaint)
            // Room separator after a 6-point gap, then 10 points of space before the next room.
            newPageIfNeeded(16f)
            y += 6f
            c.drawLine(margin, y, pageW - margin, y, linePaint)
            y += 10f
        }

        // The box needs 8 + 36 points; with less than 48 left it is dropped rather than moved to a
        // new page.
        if (y + 48f < maxY) {
            y += 8f
            val sPaint = Paint().apply { color = 0xFFF0F7F5.toInt() }
            c.drawRect(margin, y, pageW - margin, y + 36f, sPaint)
            val sumTitle = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); textSize = 9f; typeface = Typeface.DEFAULT_BOLD }
            c.drawText("RINGKASAN", margin + 8f, y + 14f, sumTitle)
            val totalArea = data.rooms.sumOf { (it.width * it.height).toDouble() }.toFloat()
            c.drawText(
                "${data.rooms.size} ruangan  |  ${data.furniture.size} furniture  |  Total luas: %.1f m2  |  Canvas: ${data.totalWidthM.toInt()} x ${data.totalHeightM.toInt()} m".format(totalArea),
                margin + 8f, y + 28f, labelPaint
            )
        }
        // Closes the last open page so the next caller may start its own.
        pdfDoc.finishPage(page)
    }

    /**
     * Draws a 36-point band with the title on the left and the page number on the right, and
     * returns 44 as the first content y.
     */
    private fun drawRoomInfoHeader(canvas: Canvas, planName: String, pageNum: Int, pageW: Float, margin: Float): Float {
        val bgPaint = Paint().apply { color = 0xFFF0F7F5.toInt() }
        canvas.drawRect(0f, 0f, pageW, 36f, bgPaint)
        val accentPaint = Paint().apply { color = 0xFF2563EB.toInt() }
        canvas.drawRect(0f, 0f, 4f, 36f, accentPaint)
        val tp = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); textSize = 11f; typeface = Typeface.DEFAULT_BOLD }
        canvas.drawText("$planName - Detail Ruangan", 12f, 23f, tp)
        val pp = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF888888.toInt(); textSize = 8f; textAlign = Paint.Align.RIGHT }
        canvas.drawText("Hal. $pageNum", pageW - 12f, 23f, pp)
        return 44f
    }

    /**
     * Lays out the cost pages with their own header, footer and limit of 802 on the default page;
     * the local helpers header, footer, newPg and nl share the page, canvas, page number and y
     * declared here.
     */
    private fun appendCostPages(pdfDoc: PdfDocument, summary: CostSummary, planName: String, pageW: Int, pageH: Int) {
        val margin = 36f
        val maxY = pageH - 40f
        // pages lists only finished pages, so numbering continues straight after the plan and room
        // pages.
        var pageNum = pdfDoc.pages.size + 1
        var pi   = PdfDocument.PageInfo.Builder(pageW, pageH, pageNum).create()
        var page = pdfDoc.startPage(pi)
        var c    = page.canvas
        var y    = 0f

        val bgPaint   = Paint().apply { color = 0xFF2563EB.toInt() }
        val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = 15f; typeface = Typeface.DEFAULT_BOLD }
        val subPaint  = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFBFDBFE.toInt(); textSize = 9f }
        val secPaint  = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); textSize = 11f; typeface = Typeface.DEFAULT_BOLD }
        val catPaint  = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF0F172A.toInt(); textSize = 9f }
        val detPaint  = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF888888.toInt(); textSize = 7.5f }
        val valPaint  = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF0F172A.toInt(); textSize = 9f; typeface = Typeface.DEFAULT_BOLD; textAlign = Paint.Align.RIGHT }
        val linePaint = Paint().apply { color = 0xFFE2E8F0.toInt(); strokeWidth = 0.5f }
        val accentPaint = Paint().apply { color = 0xFF2563EB.toInt() }
        val itemLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF475569.toInt(); textSize = 9f }
        val totalValPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF0F172A.toInt(); textSize = 9f; textAlign = Paint.Align.RIGHT }
        val grandPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); textSize = 12f; typeface = Typeface.DEFAULT_BOLD }
        val grandValPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1E40AF.toInt(); textSize = 12f; typeface = Typeface.DEFAULT_BOLD; textAlign = Paint.Align.RIGHT }
        val footPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFAAAAAA.toInt(); textSize = 7f }

        // Drawn at maxY itself, so content must stay at or above maxY, which nl enforces.
        fun footer() {
            c.drawLine(margin, maxY, pageW - margin, maxY, linePaint)
            c.drawText("$APP_NAME $APP_VERSION  -  Estimasi bersifat perkiraan  |  Hal. $pageNum", margin, maxY + 12f, footPaint)
        }

        // Repaints the page white, draws the 60-point band and sets y to 68; cont switches to the
        // continuation title and leaves out the app name.
        fun header(cont: Boolean = false) {
            c.drawColor(Color.WHITE)
            c.drawRect(0f, 0f, pageW.toFloat(), 60f, bgPaint)
            c.drawRect(0f, 0f, 5f, 60f, Paint().apply { color = 0xFF1E40AF.toInt() })
            c.drawText(if (cont) "Estimasi Biaya (lanjutan)" else "Estimasi Biaya Konstruksi", 14f, 22f, titlePaint)
            c.drawText("$planName  |  Hal. $pageNum", 14f, 38f, subPaint)
            if (!cont) {
                val rp = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFBFDBFE.toInt(); textSize = 8f; textAlign = Paint.Align.RIGHT }
                c.drawText("$APP_NAME $APP_VERSION", pageW - 12f, 22f, rp)
            }
            y = 68f
        }

        // The footer must go on the old page before finishPage; afterwards c points at the new
        // page.
        fun newPg() {
            footer()
            pdfDoc.finishPage(page)
            pageNum++
            pi   = PdfDocument.PageInfo.Builder(pageW, pageH, pageNum).create()
            page = pdfDoc.startPage(pi)
            c    = page.canvas
            header(true)
        }

        // Breaks the page only when the next needed points would pass maxY; callers pass the
        // height of the block they are about to draw.
        fun nl(needed: Float) { if (y + needed > maxY) newPg() }
        // No decimals in the default locale, then grouping commas become dots: with comma
        // grouping, 1250000f prints "Rp 1.250.000". A locale with another grouping mark keeps that
        // mark.
        fun fmt(v: Float) = "Rp ${"%,.0f".format(v).replace(',', '.')}"

        // First cost page gets the full title and y = 68.
        header()

        // Grand total card
        val cardP = Paint().apply { color = 0xFFEFF6FF.toInt() }
        val cardStroke = Paint().apply { color = 0xFF2563EB.toInt(); style = Paint.Style.STROKE; strokeWidth = 1f }
        // Card 52 points high, drawn without a page check because it is the first block on a fresh
        // page.
        c.drawRect(margin, y, pageW - margin, y + 52f, cardP)
        c.drawRect(margin, y, pageW - margin, y + 52f, cardStroke)
        val lbL = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); textSize = 9f }
        val lbV = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1E40AF.toInt(); textSize = 15f; typeface = Typeface.DEFAULT_BOLD }
        val lbD = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF475569.toInt(); textSize = 8f; textAlign = Paint.Align.RIGHT }
        c.drawText("ESTIMASI GRAND TOTAL", margin + 10f, y + 16f, lbL)
        c.drawText(fmt(summary.grandTotal), margin + 10f, y + 36f, lbV)
        c.drawText("Material: ${fmt(summary.totalMaterial)}  Tukang: ${fmt(summary.totalUpah)}  Overhead: ${fmt(summary.pajak)}", pageW - margin, y + 50f, lbD)
        // Card height plus a 10-point gap.
        y += 62f

        // Items by category
        val byKat = summary.items.groupBy { it.kategori }
        // groupBy keeps categories in the order they first appear and items in list order within
        // each.
        byKat.forEach { (cat, its) ->
            nl(24f); y += 14f
            c.drawText(cat.uppercase(), margin, y, secPaint)
            c.drawLine(margin, y + 3f, pageW - margin, y + 3f, linePaint)
            y += 8f
            its.forEach { item ->
                nl(28f)
                // Accent bar 24 points high beside the item's description and detail lines.
                c.drawRect(margin, y, margin + 2.5f, y + 24f, accentPaint)
                y += 11f
                c.drawText(item.deskripsi, margin + 7f, y, catPaint)
                c.drawText(fmt(item.totalBiaya), pageW - margin, y, valPaint)
                y += 10f
                c.drawText("Vol: ${"%.2f".format(item.volume)} ${item.satuan}  @  ${fmt(item.hargaSatuan)}  |  Mat: ${fmt(item.totalMaterial)}  +  Tukang: ${fmt(item.totalUpah)}", margin + 7f, y, detPaint)
                y += 8f
            }
            nl(14f)
            // Subtotal is summed here from the category's items; the grand total below is read
            // from the summary, not from these subtotals.
            val sub = its.sumOf { it.totalBiaya.toDouble() }.toFloat()
            val sp  = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1E40AF.toInt(); textSize = 9f; typeface = Typeface.DEFAULT_BOLD; textAlign = Paint.Align.RIGHT }
            c.drawText("Subtotal $cat: ${fmt(sub)}", pageW - margin, y, sp)
            c.drawLine(margin, y + 4f, pageW - margin, y + 4f, linePaint)
            // Past the subtotal line and divider, ready for the next category heading.
            y += 14f
        }

        // Summary totals
        nl(66f); y += 8f
        // The box sits 8 down and is 58 high (66 in all), holding four 13-point rows. The third
        // row's figure is read from summary.pajak, not computed here.
        val rb = Paint().apply { color = 0xFFEFF6FF.toInt() }
        c.drawRect(margin, y, pageW - margin, y + 58f, rb)
        val rows = listOf(
            Triple("Total Material",             summary.totalMaterial,  false),
            Triple("Total Upah Tukang",           summary.totalUpah,      false),
            Triple("Overhead & Tak Terduga (10%)", summary.pajak, false),
            Triple("GRAND TOTAL ESTIMASI",         summary.grandTotal,    true)
        )
        // Each row moves 13 down before drawing, so the four rows use 52 of the 58-point box.
        rows.forEach { (lbl, amt, gt) ->
            y += 13f
            c.drawText(lbl, margin + 8f, y, if (gt) grandPaint else itemLabelPaint)
            c.drawText(fmt(amt), pageW - margin, y, if (gt) grandValPaint else totalValPaint)
        }

        // Notes
        nl(70f); y += 12f
        // The separator 12 down, then the notes box, 50 high and 8 below it: 70 in all.
        c.drawLine(margin, y, pageW - margin, y, linePaint); y += 8f
        c.drawRect(margin, y, pageW - margin, y + 50f, Paint().apply { color = 0xFFF8FAFC.toInt() })
        c.drawRect(margin, y, margin + 3f, y + 50f, Paint().apply { color = 0xFF94A3B8.toInt() })
        val ntS = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF475569.toInt(); textSize = 8f; typeface = Typeface.DEFAULT_BOLD }
        val ntB = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF64748B.toInt(); textSize = 7.5f }
        c.drawText("CATATAN PENTING", margin + 8f, y + 12f, ntS)
        c.drawText("Semua perhitungan ini adalah estimasi sesuai data dan setting per proyek.", margin + 8f, y + 23f, ntB)
        c.drawText("Biaya aktual dapat berbeda tergantung kondisi lapangan, spesifikasi material,", margin + 8f, y + 32f, ntB)
        c.drawText("dan wilayah pelaksanaan. Konsultasikan dengan kontraktor atau RAB profesional.", margin + 8f, y + 41f, ntB)

        // Footer and finishPage close the last cost page, leaving no page open for writeTo.
        footer()
        pdfDoc.finishPage(page)
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Bitmap export
    // ─────────────────────────────────────────────────────────────────────────

    fun exportToBitmap(data: FloorPlanData, targetW: Int = 1200, targetH: Int = 1600): Bitmap {
        // 60-unit margin on all sides plus 80 more at the top left blank, so the plan starts at y
        // = 140.
        val margin   = 60f
        val scaleX   = (targetW - margin * 2) / data.totalWidthM
        val scaleY   = (targetH - margin * 2 - 80f) / data.totalHeightM
        // At the default 1200 x 1600, a 10 x 12 m plan gives 1080 / 10 = 108 and 1400 / 12 ≈
        // 116.7, so 108 px per metre.
        val scale    = minOf(scaleX, scaleY)
        val drawW    = data.totalWidthM * scale
        val offsetX  = margin + (targetW - margin * 2 - drawW) / 2
        val offsetY  = margin + 80f
        // A new bitmap on each call; the caller owns it.
        val bitmap   = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888)
        val canvas   = Canvas(bitmap)
        canvas.drawColor(0xFFF1F5F9.toInt())
        drawFloorPlanToCanvas(canvas, data, offsetX, offsetY, scale)
        return bitmap
    }

    fun renderThumbnail(data: FloorPlanData, sizePx: Int = 400): Bitmap {
        val bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(0xFFF1F5F9.toInt())
        val padding = 20f
        // Dividing by the larger side lets one scale fit both ways: 400 px and a 10 x 12 m plan
        // give 360 / 12 = 30 px per metre.
        val scale   = (sizePx.toFloat() - padding * 2) / maxOf(data.totalWidthM, data.totalHeightM)
        val ox      = padding + (sizePx.toFloat() - padding * 2 - data.totalWidthM * scale) / 2
        // Centred on both axes: ox = 20 + (360 - 300) / 2 = 50 and oy = 20 + 0 = 20.
        val oy      = padding + (sizePx.toFloat() - padding * 2 - data.totalHeightM * scale) / 2
        drawFloorPlanToCanvas(canvas, data, ox, oy, scale)
        return bitmap
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Core draw
    // ─────────────────────────────────────────────────────────────────────────

    private fun drawFloorPlanToCanvas(
        canvas: Canvas, data: FloorPlanData,
        ox: Float, oy: Float, scale: Float
    ) {
        // Grid lines
        val gridM  = data.gridSizeMm / 1000f
        val gridPx = gridM * scale
        // How many lines apart the heavier lines fall: grids of 100, 250 and 500 mm give 10, 4 and
        // 2, a heavy line every metre; grids over 500 mm make every line heavy.
        val gridEvery = when {
            gridM <= 0.1f -> 10
            gridM <= 0.25f -> 4
            gridM <= 0.5f -> 2
            else -> 1
        }

        val gridPaint = Paint().apply { color = 0xFFE0DBD0.toInt(); strokeWidth = 0.4f }
        val majorGrid = Paint().apply { color = 0xFFCBD5E1.toInt(); strokeWidth = 0.7f }
        // Lines start at the plan origin, and count 0 is heavy, so the plan edges use the heavier
        // paint.
        var gx = ox; var countX = 0
        // The bound allows half a unit past the far edge, so the edge line survives small
        // overshoot from repeated Float addition, and no line is drawn outside the plan.
        while (gx <= ox + data.totalWidthM * scale + 0.5f) {
            canvas.drawLine(gx, oy, gx, oy + data.totalHeightM * scale, if (countX % gridEvery == 0) majorGrid else gridPaint)
            gx += gridPx; countX++
        }
        var gy = oy; var countY = 0
        while (gy <= oy + data.totalHeightM * scale + 0.5f) {
            canvas.drawLine(ox, gy, ox + data.totalWidthM * scale, gy, if (countY % gridEvery == 0) majorGrid else gridPaint)
            gy += gridPx; countY++
        }

        // Outer border
        val border = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFF2563EB.toInt(); strokeWidth = 2f; style = Paint.Style.STROKE
        }
        // Border over the grid so its edge lines are covered.
        canvas.drawRect(ox, oy, ox + data.totalWidthM * scale, oy + data.totalHeightM * scale, border)

        // White fill handed to the wall-line opening step to cut gaps into walls already drawn.
        val erasePaint = Paint().apply { color = 0xFFFFFFFF.toInt(); style = Paint.Style.FILL }

        // Wall lines
        data.wallLines.forEach { wl ->
            val x1 = ox + wl.x1 * scale; val y1 = oy + wl.y1 * scale
            val x2 = ox + wl.x2 * scale; val y2 = oy + wl.y2 * scale
            // Stroke follows wall thickness at the current scale, never thinner than 2 units.
            val wp = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); strokeWidth = (wl.thickness * scale).coerceAtLeast(2f); style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND }
            canvas.drawLine(x1, y1, x2, y2, wp)
        }

        // Wall line openings
        drawWallLineOpeningsOnCanvas(canvas, data, ox, oy, scale, erasePaint)

        // Rooms
        val roomFillPaint   = Paint().apply { color = 0x112C4A3E; style = Paint.Style.FILL }
        val roomBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); strokeWidth = 1.5f; style = Paint.Style.STROKE }
        val roomTextPaint   = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); textSize = 9f; textAlign = Paint.Align.CENTER; typeface = Typeface.DEFAULT_BOLD }
        val roomSizePaint   = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF60A5FA.toInt(); textSize = 7f; textAlign = Paint.Align.CENTER }
        // Rooms come after walls and wall openings, so room fills and borders lie over them.
        data.rooms.forEach { room ->
            val rx = ox + room.x * scale; val ry = oy + room.y * scale
            val rw = room.width * scale; val rh = room.height * scale
            // Uses the polygon when it has at least three points; otherwise the room is drawn as
            // its x, y, width and height rectangle.
            val pts = room.polygonInMetres()
            if (pts != null && pts.size >= 3) {
                val path = Path().apply {
                    moveTo(ox + pts[0].px * scale, oy + pts[0].py * scale)
                    pts.drop(1).forEach { lineTo(ox + it.px * scale, oy + it.py * scale) }
                    close()
                }
                canvas.drawPath(path, roomFillPaint)
                canvas.drawPath(path, roomBorderPaint)
                // Label at the plain average of the vertices, not the area centroid; for a
                // rectangle both are the centre.
                val cx = ox + pts.map { it.px }.average().toFloat() * scale
                val cy = oy + pts.map { it.py }.average().toFloat() * scale
                canvas.drawText(room.label, cx, cy - 2f, roomTextPaint)
                canvas.drawText("${room.width}x${room.height} m", cx, cy + 9f, roomSizePaint)
            } else {
                val rect = RectF(rx, ry, rx + rw, ry + rh)
                canvas.drawRect(rect, roomFillPaint)
                canvas.drawRect(rect, roomBorderPaint)
                // Label centre of the rectangle, name 2 above and size 9 below.
                val cx = rx + rw / 2f; val cy = ry + rh / 2f
                canvas.drawText(room.label, cx, cy - 2f, roomTextPaint)
                canvas.drawText("${room.width}x${room.height} m", cx, cy + 9f, roomSizePaint)
            }
        }

        // Room openings — on rooms
        drawRoomOpenings(canvas, data, ox, oy, scale)

        // Furniture
        val furFillPaint   = Paint().apply { color = 0x2293C5F1; style = Paint.Style.FILL }
        val furBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF93C5FD.toInt(); strokeWidth = 1f; style = Paint.Style.STROKE }
        val furTextPaint   = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF60A5FA.toInt(); textSize = 6f; textAlign = Paint.Align.CENTER }
        // Furniture after rooms, so pieces are drawn over room fills and labels.
        data.furniture.forEach { f ->
            val fx = ox + f.x * scale; val fy = oy + f.y * scale
            val fw = f.width * scale;  val fh = f.height * scale
            canvas.drawRect(RectF(fx, fy, fx + fw, fy + fh), furFillPaint)
            canvas.drawRect(RectF(fx, fy, fx + fw, fy + fh), furBorderPaint)
            // Label only when the box is wider than 20 and taller than 12 units; smaller pieces
            // show the box alone.
            if (fw > 20f && fh > 12f) canvas.drawText(f.label, fx + fw / 2, fy + fh / 2 + 3f, furTextPaint)
        }

        // Text items
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1A1A1A.toInt() }
        // Font size is multiplied by 0.7, not by the plan scale, so text keeps one size on the
        // PDF, bitmap and thumbnail.
        data.textItems.forEach { t ->
            textPaint.textSize = t.fontSize * 0.7f
            // One paint is reused, so each item sets both size and color before drawing.
            textPaint.color    = t.color
            canvas.drawText(t.text, ox + t.x * scale, oy + t.y * scale, textPaint)
        }
    }

    // ── Wall line openings ────────────────────────────────────────────────────

    private fun drawWallLineOpeningsOnCanvas(
        canvas: Canvas, data: FloorPlanData,
        ox: Float, oy: Float, scale: Float, wallGapP: Paint
    ) {
        val wallP   = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); strokeWidth = 1.5f; style = Paint.Style.STROKE }
        val swingP  = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); strokeWidth = 1f;   style = Paint.Style.STROKE; pathEffect = DashPathEffect(floatArrayOf(6f, 4f), 0f) }
        val arcFill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x1293C5F1; style = Paint.Style.FILL }
        val winP    = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF60A5FA.toInt(); strokeWidth = 1f;  style = Paint.Style.STROKE }

        // An opening whose wall line id matches no wall line is skipped.
        data.wallLineOpenings.forEach { opening ->
            val wl = data.wallLines.firstOrNull { it.id == opening.wallLineId } ?: return@forEach
            val x1 = ox + wl.x1 * scale; val y1 = oy + wl.y1 * scale
            val x2 = ox + wl.x2 * scale; val y2 = oy + wl.y2 * scale
            val dx = x2 - x1; val dy = y2 - y1
            val len = sqrt(dx * dx + dy * dy)
            // Walls shorter than 1 unit on the canvas are skipped, avoiding division by a
            // near-zero length.
            if (len < 1f) return@forEach
            val ux = dx / len; val uy = dy / len
            // Unit normal: the wall direction turned by 90 degrees.
            val nx = -uy;      val ny = ux
            val offset = opening.offsetAlongWall * scale
            val ow     = opening.width * scale
            val sx = x1 + ux * offset;     val sy = y1 + uy * offset
            val ex = x1 + ux * (offset + ow); val ey = y1 + uy * (offset + ow)
            // Half-width of the cut: half the scaled wall thickness, at least 5, so the cut spans
            // the wall stroke drawn earlier.
            val gapHalf = (wl.thickness * scale / 2f).coerceAtLeast(5f)
            val gapPath = Path().apply {
                moveTo(sx - nx * gapHalf, sy - ny * gapHalf); lineTo(ex - nx * gapHalf, ey - ny * gapHalf)
                lineTo(ex + nx * gapHalf, ey + ny * gapHalf); lineTo(sx + nx * gapHalf, sy + ny * gapHalf); close()
            }
            // The cut uses the white fill passed in, covering the wall stroke under the opening.
            canvas.drawPath(gapPath, wallGapP)

            // Sliding doors fall to the else branch and get a single line across the gap.
            when (opening.type) {
                OpeningType.DOOR, OpeningType.DOUBLE_DOOR -> {
                    // The hinge is the start point when swingFromStart is set, else the end point;
                    // the jamb is the other end.
                    val (hx, hy, jx, jy) = if (opening.swingFromStart) floatArrayOf(sx, sy, ex, ey) else floatArrayOf(ex, ey, sx, sy)
                    val s = if (opening.swingInward) 1f else -1f
                    // Open leaf end: the hinge moved one opening width along the normal, flipped
                    // when swingInward is false.
                    val dpx = hx + nx * s * ow; val dpy = hy + ny * s * ow
                    val startAngle = Math.toDegrees(atan2((jy - hy).toDouble(), (jx - hx).toDouble())).toFloat()
                    val endAngle   = Math.toDegrees(atan2((dpy - hy).toDouble(), (dpx - hx).toDouble())).toFloat()
                    var sweep = endAngle - startAngle
                    // Keeps the sweep between -180 and 180. On a wall drawn left to right with the
                    // hinge at the start, the jamb is at 0 degrees and the leaf end at 90 (y grows
                    // down), so the sweep is +90; outward gives -90.
                    if (sweep > 180f) sweep -= 360f; if (sweep < -180f) sweep += 360f
                    val arcRect = RectF(hx - ow, hy - ow, hx + ow, hy + ow)
                    // The wedge is filled first, so the wall line, leaf and dashed arc are drawn
                    // on top of it.
                    canvas.drawPath(Path().apply { moveTo(hx, hy); lineTo(jx, jy); arcTo(arcRect, startAngle, sweep); close() }, arcFill)
                    canvas.drawLine(sx, sy, ex, ey, wallP)
                    canvas.drawLine(hx, hy, dpx, dpy, wallP)
                    canvas.drawArc(arcRect, startAngle, sweep, false, swingP)
                }
                OpeningType.WINDOW -> {
                    // Two lines sit 4 units either side of the wall axis, joined by end caps.
                    val gh = 4f; val gx = nx * gh; val gy = ny * gh
                    canvas.drawLine(sx - gx, sy - gy, ex - gx, ey - gy, winP)
                    canvas.drawLine(sx + gx, sy + gy, ex + gx, ey + gy, winP)
                    // End caps use the wall paint to join the two window lines.
                    canvas.drawLine(sx - gx, sy - gy, sx + gx, sy + gy, wallP)
                    canvas.drawLine(ex - gx, ey - gy, ex + gx, ey + gy, wallP)
                }
                else -> canvas.drawLine(sx, sy, ex, ey, wallP)
            }
        }
    }

    // ── Room openings ─────────────────────────────────────────────────────────

    private fun drawRoomOpenings(canvas: Canvas, data: FloorPlanData, ox: Float, oy: Float, scale: Float) {
        val wallP     = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); strokeWidth = 1.5f; style = Paint.Style.STROKE }
        val swingP    = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2563EB.toInt(); strokeWidth = 0.8f; style = Paint.Style.STROKE; pathEffect = DashPathEffect(floatArrayOf(6f, 4f), 0f) }
        val arcFill   = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x1293C5F1; style = Paint.Style.FILL }
        val winP      = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF60A5FA.toInt(); strokeWidth = 1f;   style = Paint.Style.STROKE }
        val gapP      = Paint().apply { color = 0xFFFFFFFF.toInt(); style = Paint.Style.FILL }

        // Openings are placed on their first room; one whose room id is not found is skipped.
        data.openings.forEach { opening ->
            val roomA = data.rooms.firstOrNull { it.id == opening.wallRoomAId } ?: return@forEach
            // Start and end of the opening along the room edge, on the canvas.
            val (x1, y1, x2, y2) = wallCoords(opening, roomA, ox, oy, scale)
            when (opening.wallEdge) {
                // The white cut reaches 4 units either side of the edge.
                WallEdge.TOP, WallEdge.BOTTOM -> canvas.drawRect(RectF(minOf(x1, x2), minOf(y1, y2) - 4f, maxOf(x1, x2), maxOf(y1, y2) + 4f), gapP)
                WallEdge.LEFT, WallEdge.RIGHT -> canvas.drawRect(RectF(minOf(x1, x2) - 4f, minOf(y1, y2), maxOf(x1, x2) + 4f, maxOf(y1, y2)), gapP)
            }
            when (opening.type) {
                OpeningType.DOOR, OpeningType.DOUBLE_DOOR -> {
                    // Same hinge and jamb choice as on wall lines.
                    val (hx, hy, jx, jy) = if (opening.swingFromStart) floatArrayOf(x1, y1, x2, y2) else floatArrayOf(x2, y2, x1, y1)
                    // The leaf length equals the scaled opening width.
                    val ww = sqrt(((jx - hx).pow(2) + (jy - hy).pow(2)).toDouble()).toFloat()
                    val s  = if (opening.swingInward) 1f else -1f
                    // With swingInward the leaf points into the room: since y grows down, a bottom
                    // edge swings up (0, -1), a top edge down, a left edge right and a right edge
                    // left; outward flips each.
                    val (dx, dy) = when (opening.wallEdge) { WallEdge.BOTTOM -> Pair(0f, -s); WallEdge.TOP -> Pair(0f, s); WallEdge.LEFT -> Pair(s, 0f); WallEdge.RIGHT -> Pair(-s, 0f) }
                    val px = hx + dx * ww; val py = hy + dy * ww
                    val startAngle = Math.toDegrees(atan2((jy - hy).toDouble(), (jx - hx).toDouble())).toFloat()
                    val endAngle   = Math.toDegrees(atan2((py - hy).toDouble(), (px - hx).toDouble())).toFloat()
                    var sweep = endAngle - startAngle
                    // Same normalisation as on wall lines, so the arc takes the shorter way round.
                    if (sweep > 180f) sweep -= 360f; if (sweep < -180f) sweep += 360f
                    val arcRect = RectF(hx - ww, hy - ww, hx + ww, hy + ww)
                    canvas.drawPath(Path().apply { moveTo(hx, hy); lineTo(jx, jy); arcTo(arcRect, startAngle, sweep); close() }, arcFill)
                    canvas.drawLine(x1, y1, x2, y2, wallP)
                    canvas.drawLine(hx, hy, px, py, wallP)
                    canvas.drawArc(arcRect, startAngle, sweep, false, swingP)
                }
                OpeningType.WINDOW -> {
                    val gh = 4f
                    // On vertical edges x1 equals x2, so only x1 is used; on horizontal edges only
                    // y1.
                    if (opening.wallEdge == WallEdge.LEFT || opening.wallEdge == WallEdge.RIGHT) {
                        canvas.drawLine(x1 - gh, y1, x1 - gh, y2, winP); canvas.drawLine(x1 + gh, y1, x1 + gh, y2, winP)
                        canvas.drawLine(x1 - gh, y1, x1 + gh, y1, wallP); canvas.drawLine(x1 - gh, y2, x1 + gh, y2, wallP)
                    } else {
                        canvas.drawLine(x1, y1 - gh, x2, y1 - gh, winP); canvas.drawLine(x1, y1 + gh, x2, y1 + gh, winP)
                        canvas.drawLine(x1, y1 - gh, x1, y1 + gh, wallP); canvas.drawLine(x2, y1 - gh, x2, y1 + gh, wallP)
                    }
                }
                // Two segments meeting at the midpoint, together one straight line across the gap.
                OpeningType.SLIDING_DOOR -> { val midX = (x1 + x2) / 2f; val midY = (y1 + y2) / 2f; canvas.drawLine(x1, y1, midX, midY, wallP); canvas.drawLine(midX, midY, x2, y2, wallP) }
            }
        }
    }

    /**
     * Returns x1, y1, x2, y2 on the canvas. The offset runs from the room's left end on TOP and
     * BOTTOM and from its top end on LEFT and RIGHT. A room at x = 2 m with origin 36, scale 50,
     * offset 1 m and width 0.9 m on TOP spans x = 186 to 231.
     */
    private fun wallCoords(o: WallOpening, room: RoomItem, ox: Float, oy: Float, scale: Float): FloatArray {
        val offset = o.offsetAlongWall * scale; val ow = o.width * scale
        val rx = ox + room.x * scale; val ry = oy + room.y * scale
        return FloatArray(4).also { arr ->
            when (o.wallEdge) {
                WallEdge.TOP    -> { arr[0] = rx + offset;              arr[1] = ry;                  arr[2] = rx + offset + ow;   arr[3] = ry }
                WallEdge.BOTTOM -> { arr[0] = rx + offset;              arr[1] = ry + room.height*scale; arr[2] = rx + offset + ow; arr[3] = ry + room.height*scale }
                WallEdge.LEFT   -> { arr[0] = rx;                       arr[1] = ry + offset;         arr[2] = rx;                  arr[3] = ry + offset + ow }
                WallEdge.RIGHT  -> { arr[0] = rx + room.width*scale;    arr[1] = ry + offset;         arr[2] = rx + room.width*scale; arr[3] = ry + offset + ow }
            }
        }
    }
}
