/*
 * Builds a construction cost estimate PDF for a floor plan, saves it in the app's external
 * documents folder, and returns the file path, or null on any failure. The single export call
 * draws top to bottom: a header, a grand-total box, item rows grouped by category with subtotals,
 * a summary box and fixed notes. The local helpers share the mutable page, canvas, page number and
 * vertical cursor y. Before each block, need compares y plus its height with SAFE_BOT. If the
 * block does not fit, newPage adds the footer, finishes the current page, starts the next one and
 * draws a continuation header.
 */
package com.garvenia.layoutapps.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.os.Environment
import com.garvenia.layoutapps.data.model.CostSummary
import com.garvenia.layoutapps.data.model.FloorPlanData
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CostPdfExporter {

    /**
     * Page size in PDF points, which is A4 at 595 by 842. MG is the left and right margin used by
     * body content.
     */
    private const val PW      = 595
    private const val PH      = 842
    private const val MG      = 36f
    /**
     * This is the lowest y that body content may reach. The footer rule at 814 and its text at 826
     * sit below it, so content never runs into the footer.
     */
    private const val SAFE_BOT = 810f
    private const val APP_NAME = "Garvenia Layout"
    private const val APP_VERSION = "v1.0"

    fun export(context: Context, summary: CostSummary, data: FloorPlanData, planName: String): String? {
        val doc    = PdfDocument()
        return try {
            var pg     = 1
            var page   = doc.startPage(PdfDocument.PageInfo.Builder(PW, PH, pg).create())
            var canvas = page.canvas
            var y      = 0f

            // ── Paints ────────────────────────────────────────────────────────
            fun mkP(color:Long, size:Float, bold:Boolean=false, right:Boolean=false) =
                Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    // Colors are passed as Long ARGB literals such as 0xFFFFFFFF, which are too
                    // large for an Int literal, so they are narrowed here. With right set, the x
                    // given to drawText marks where the text ends.
                    this.color     = color.toInt()
                    textSize       = size
                    typeface       = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                    textAlign      = if (right) Paint.Align.RIGHT else Paint.Align.LEFT
                }

            val pRule      = Paint().apply { color=0xFFDDDDDD.toInt(); strokeWidth=0.5f }
            val pRuleSoft  = Paint().apply { color=0xFFE2E8F0.toInt(); strokeWidth=0.5f }
            val pMarker    = Paint().apply { color=0xFF2563EB.toInt() }

            // ── Helpers ───────────────────────────────────────────────────────
            fun fmt(v: Float): String {
                // %,.0f rounds to whole units and groups digits the way the default locale does.
                // In a comma-grouping locale, 1234567.4 becomes "1,234,567", which prints as Rp
                // 1.234.567.
                val s = "%,.0f".format(v)
                return "Rp ${s.replace(',', '.')}"
            }

            // Paints the whole page white and then the 72-high blue band. It returns 80, the y
            // where body content starts on every page.
            fun drawHeader(c: Canvas, pg: Int, isContinuation: Boolean): Float {
                val headerH = 72f
                c.drawColor(Color.WHITE)

                val pHBg = Paint().apply { color = 0xFF2563EB.toInt() }
                c.drawRect(0f, 0f, PW.toFloat(), headerH, pHBg)
                c.drawRect(0f, 0f, 6f, headerH, Paint().apply { color = 0xFF1E40AF.toInt() })

                // The first page shows the name, metrics, print date and title. Continuation pages
                // show only the name and the page number.
                if (!isContinuation) {
                    // Nama proyek
                    c.drawText(planName, MG - 20f, 24f,
                        mkP(0xFFFFFFFF, 16f, true, false))

                    // Baris metrik
                    val metaY = 40f
                    var totalM2 = 0.0
                    // Area is the sum of width times height over all rooms, shown with one
                    // decimal.
                    data.rooms.forEach { r -> totalM2 += (r.width * r.height) }
                    val metaText = "${data.rooms.size} ruangan  |  " +
                            "${data.furniture.size} furniture  |  ${"%.1f".format(totalM2.toFloat())} m2  |  " +
                            "${data.totalWidthM.toInt()} x ${data.totalHeightM.toInt()} m"
                    c.drawText(metaText, MG - 20f, metaY, mkP(0xFFBFDBFE, 9f, false, false))
                    // Baris tanggal di bawah metrik
                    val dateStr = "Dicetak: ${SimpleDateFormat("dd MMM yyyy  HH:mm", Locale("id")).format(Date())}"
                    c.drawText(dateStr, MG - 20f, metaY + 14f, mkP(0xFFBFDBFE, 9f, false, false))
                    // Judul dokumen di baris ketiga
                    c.drawText("Estimasi Biaya Konstruksi", MG - 20f, metaY + 26f,
                        mkP(0xFFBFDBFE, 8f, false, false))
                } else {
                    c.drawText("$planName  —  Estimasi Biaya (lanjutan)",
                        MG - 20f, 30f, mkP(0xFFFFFFFF, 12f, true, false))
                    c.drawText("Hal. $pg", MG - 20f, 46f,
                        mkP(0xFFBFDBFE, 9f, false, false))
                }

                // Versi app — pojok kanan atas
                c.drawText(APP_NAME + " " + APP_VERSION,
                    PW - 12f, 24f, mkP(0xFFBFDBFE, 8f, false, true))

                return headerH + 8f
            }

            fun drawFooter(c: Canvas) {
                c.drawLine(MG, 814f, PW-MG, 814f, pRule)
                c.drawText("$APP_NAME $APP_VERSION  -  Generated ${
                    SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date())}",
                    MG, 826f, mkP(0xFFAAAAAA, 7f))
                c.drawText("Hak cipta dilindungi undang-undang",
                    PW-MG, 826f, mkP(0xFFAAAAAA, 7f, right=true))
            }

            // The order matters. The footer must go onto the old page before finishPage. The page
            // and canvas are reassigned because the drawing code after a need call reads these
            // shared vars and must land on the new page.
            fun newPage() {
                drawFooter(canvas)
                doc.finishPage(page)
                pg++
                page   = doc.startPage(PdfDocument.PageInfo.Builder(PW, PH, pg).create())
                canvas = page.canvas
                y      = drawHeader(canvas, pg, isContinuation=true)
            }

            // For example, with y = 790, need(28f) gives 818 > 810. A new page is started and
            // drawing resumes at y = 80.
            fun need(h: Float) { if (y + h > SAFE_BOT) newPage() }

            // ── Draw first page ───────────────────────────────────────────────
            y = drawHeader(canvas, pg, isContinuation=false)

            // ── GRAND TOTAL BOX ───────────────────────────────────────────────
            need(60f)
            // The box is 56 high, and need(60f) reserves room for it. The later y += 66f leaves a
            // 10-point gap below it.
            canvas.drawRect(MG, y, PW-MG, y+56f, Paint().apply { color=0xFFEFF6FF.toInt() })
            canvas.drawRect(MG, y, PW-MG, y+56f, Paint().apply {
                color=0xFF2563EB.toInt(); style=Paint.Style.STROKE; strokeWidth=1f
            })
            canvas.drawText("ESTIMASI GRAND TOTAL", MG+10f, y+16f,
                mkP(0xFF2563EB, 9f))
            canvas.drawText(fmt(summary.grandTotal), MG+10f, y+38f,
                mkP(0xFF1E40AF, 17f, bold=true))
            // breakdown kanan
            canvas.drawText(
                "Material: ${fmt(summary.totalMaterial)}  Tukang: ${fmt(summary.totalUpah)}  Overhead: ${fmt(summary.pajak)}",
                PW-MG, y+52f, mkP(0xFF475569, 8f, false, true))
            y += 66f

            // ── RINCIAN PER KATEGORI ──────────────────────────────────────────
            val katGroups = summary.items.groupBy { it.kategori }

            // groupBy keeps categories in the order each first appears, and keeps items in their
            // original order within each category.
            katGroups.forEach { (kategori, items) ->
                // kategori header
                need(22f)
                // The baseline sits 14 below the cursor, and 8 more follow the rule. Each category
                // header therefore takes 22, the same amount that need checks.
                y += 14f
                canvas.drawText(kategori.uppercase(), MG, y, mkP(0xFF2563EB, 11f, bold=true))
                canvas.drawLine(MG, y+3f, PW-MG, y+3f, pRuleSoft)
                y += 8f

                // rows
                items.forEach { item ->
                    need(28f)
                    // vertical left color marker
                    canvas.drawRect(MG, y, MG+2.5f, y+24f, pMarker)

                    // Each row moves y by 11 + 10 + 8 = 29: description and total on the first
                    // baseline, volume and cost split on the second.
                    y += 11f
                    canvas.drawText(item.deskripsi, MG+7f, y, mkP(0xFF0F172A, 9f))
                    canvas.drawText(fmt(item.totalBiaya), PW-MG, y,
                        mkP(0xFF0F172A, 9f, bold=true, right=true))
                    y += 10f
                    canvas.drawText(
                        "Vol: ${"%.2f".format(item.volume)} ${item.satuan}  |  " +
                        "Mat: ${fmt(item.totalMaterial)}  +  Tukang: ${fmt(item.totalUpah)}",
                        MG+7f, y, mkP(0xFF888888, 7.5f))
                    y += 8f
                }

                // subtotal baris
                need(14f)
                // The totals are summed as Double and narrowed back to Float for fmt.
                val subtotal = items.sumOf { it.totalBiaya.toDouble() }.toFloat()
                canvas.drawText("Subtotal $kategori: ${fmt(subtotal)}",
                    PW-MG, y, mkP(0xFF1E40AF, 9f, bold=true, right=true))
                canvas.drawLine(MG, y+4f, PW-MG, y+4f, pRuleSoft)
                y += 14f
            }

            // ── RINGKASAN BIAYA ───────────────────────────────────────────────
            need(66f)
            // need(66f) covers this 10-point gap plus four 14-point rows. The rows below are not
            // checked one by one, so the whole summary box stays on one page.
            y += 10f

            // box background
            canvas.drawRect(MG, y, PW-MG, y+60f, Paint().apply { color=0xFFEFF6FF.toInt() })

            val summaryRows = listOf(
                Triple("Total Material", summary.totalMaterial, false),
                Triple("Total Upah Tukang", summary.totalUpah, false),
                Triple("Overhead & Tak Terduga (10%)", summary.pajak, false),
                Triple("GRAND TOTAL ESTIMASI", summary.grandTotal, true),
            )
            // Only the grand-total row is drawn larger, bold and in blue.
            summaryRows.forEach { (label, value, isGrand) ->
                y += 14f
                val sz = if (isGrand) 11f else 9f
                canvas.drawText(label, MG+8f, y, mkP(if(isGrand) 0xFF2563EB else 0xFF475569, sz, isGrand))
                canvas.drawText(fmt(value), PW-MG, y,
                    mkP(if(isGrand) 0xFF1E40AF else 0xFF0F172A, sz, isGrand, right=true))
            }
            y += 6f

            // ── CATATAN ───────────────────────────────────────────────────────
            // The rule 14 down, a 10 gap and the 44-high box: 68 in all.
            need(68f)
            y += 14f
            canvas.drawLine(MG, y, PW-MG, y, pRule)
            y += 10f

            canvas.drawRect(MG, y, PW-MG, y+44f, Paint().apply { color=0xFFF8FAFC.toInt() })
            canvas.drawRect(MG, y, MG+3f, y+44f, Paint().apply { color=0xFF94A3B8.toInt() })

            val notes = listOf(
                "Semua perhitungan ini adalah estimasi sesuai data dan setting per proyek.",
                "Biaya aktual dapat berbeda tergantung kondisi lapangan dan spesifikasi material.",
                "Konsultasikan dengan kontraktor atau RAB profesional sebelum memulai pembangunan."
            )
            canvas.drawText("CATATAN PENTING", MG+8f, y+12f, mkP(0xFF475569, 8f, bold=true))
            // Note baselines fall at y+23, y+32 and y+41, all inside the 44-high box.
            notes.forEachIndexed { i, note ->
                canvas.drawText(note, MG+8f, y+23f+i*9, mkP(0xFF64748B, 7.5f))
            }

            // ── Footer akhir ─────────────────────────────────────────────────
            drawFooter(canvas)
            // The last page is finished before writeTo, because PdfDocument cannot be written
            // while a page is still open.
            doc.finishPage(page)

            // ── Save file ─────────────────────────────────────────────────────
            val dir  = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
            // Spaces and slashes become underscores, so the file stays in dir. Exporting the same
            // plan name again overwrites the earlier file.
            val file = File(dir, "${planName.replace(" ", "_").replace('/', '_')}_estimasi_biaya.pdf")
            // use closes the stream even when writing fails.
            FileOutputStream(file).use { out -> doc.writeTo(out) }
            // The document is closed only after writeTo succeeds. The absolute path is what the
            // caller receives.
            doc.close()
            file.absolutePath
        } catch (e: Exception) {
            // Any exception, including layout or I/O errors, is printed and reported to the caller
            // as null. The document is closed too; close refuses while a page is still open.
            e.printStackTrace()
            // runCatching keeps a second failure from escaping the catch block, so the caller
            // still gets null.
            runCatching { doc.close() }
            null
        }
    }
}
