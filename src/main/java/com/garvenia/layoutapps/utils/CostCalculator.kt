/*
 * Builds a building cost estimate from a floor plan and a settings object by turning measured
 * quantities into cost lines, each priced as volume times a material unit price plus volume times
 * a labour unit price. calculate walks the whole plan once, appends a line for each enabled
 * category whose quantity is positive, then adds a contingency line and a 5% tax on top.
 * calculatePerRoom repeats the area-based work for each room separately and does not use the
 * category filter. Both use furnitureHargaDefault for furniture prices, and formatRp turns any
 * amount into a display string.
 */
package com.garvenia.layoutapps.utils

import com.garvenia.layoutapps.data.model.CostCategory
import com.garvenia.layoutapps.data.model.CostItem
import com.garvenia.layoutapps.data.model.CostSettings
import com.garvenia.layoutapps.data.model.CostSummary
import com.garvenia.layoutapps.data.model.FloorPlanData
import com.garvenia.layoutapps.data.model.FurnitureType
import com.garvenia.layoutapps.data.model.OpeningType
import com.garvenia.layoutapps.data.model.RoomItem
import com.garvenia.layoutapps.data.model.RoomType

object CostCalculator {

    /**
     * Default for the enabled parameter, so a caller that passes no filter gets every category.
     */
    val ALL_CATEGORIES: Set<CostCategory> = CostCategory.entries.toSet()

    /**
     * The order of items in the result follows the order of the blocks below. Contingency must be
     * computed after every other block, because it is a percentage of the subtotal of all items
     * already added.
     */
    fun calculate(data: FloorPlanData, s: CostSettings, enabled: Set<CostCategory> = ALL_CATEGORIES): CostSummary {
        val items = mutableListOf<CostItem>()
        // Room height, used for net wall area and for the volume of standalone wall lines.
        val h = s.tinggiRuangan

        // Total luas dari semua ruangan
        val totalFloorArea   = data.rooms.sumOf { (it.width * it.height).toDouble() }.toFloat()
        // Kept as a list because it is used twice: here for the wall tile area and later for the
        // default number of water points.
        val bathKitchenRooms = data.rooms.filter { it.type == RoomType.BATHROOM || it.type == RoomType.KITCHEN }
        // Wall tile area is the room perimeter times the tile height, for example a 2 × 3 room
        // with tile height 1.5 gives 2 × 5 × 1.5 = 15 m2.
        val bathKitchenArea  = bathKitchenRooms.sumOf {
            (2 * (it.width + it.height) * s.tinggiKeramikDinding).toDouble()
        }.toFloat()

        // Both totals are volume times unit price; for example vol 10 and hmt 100,000 give a
        // material total of 1,000,000.
        fun mat(kategori: String, uraian: String, vol: Float, sat: String, hmt: Float, hut: Float) {
            items.add(CostItem(kategori, uraian, vol, sat, hmt, vol * hmt, hut, vol * hut))
        }

        // 1. Keramik lantai (+ waste 10%)
        if (totalFloorArea > 0 && CostCategory.KERAMIK in enabled) {
            // Floor area is increased by 10%, so 20 m2 is ordered as 22 m2.
            val vol = totalFloorArea * 1.10f
            mat("Keramik", "Keramik lantai (waste 10%)", vol, "m2", s.hargaKeramikLantai, s.upahTukangKeramik)
        }

        // 2. Keramik dinding kamar mandi & dapur
        if (bathKitchenArea > 0 && CostCategory.KERAMIK in enabled) {
            val vol = bathKitchenArea * 1.10f
            mat("Keramik", "Keramik dinding KM/Dapur (h=${s.tinggiKeramikDinding}m)", vol, "m2", s.hargaKeramikDinding, s.upahTukangKeramik)
        }

        // Kalkulasi luas dinding bersih (dikurangi bukaan)
        val perimeter  = data.rooms.sumOf { 2.0 * (it.width + it.height) }.toFloat()
        // Only openings in data.openings are deducted here, and each one is removed as a strip of
        // the full room height h.
        val openingWidth = data.openings.sumOf { it.width.toDouble() }.toFloat()
        // The result is floored at zero, so openings wider than the walls can't give a negative
        // area; for example perimeter 20, h 3 and openings 2 give 60 − 6 = 54. Each room's full
        // perimeter is summed, so a wall shared by two rooms counts once per room.
        val wallAreaRaw  = (perimeter * h - openingWidth * h).coerceAtLeast(0f)

        // Dinding standalone (wall lines): panjang × tinggi × tebal
        val wallLineArea = data.wallLines.sumOf { line ->
            val dx = line.x2 - line.x1; val dy = line.y2 - line.y1
            // The segment length times height times thickness is already a volume, so it is added
            // straight to the brick volume below.
            Math.sqrt((dx*dx + dy*dy).toDouble()) * h * line.thickness
        }.toFloat()

        // 3. Pasangan bata (luas dinding × tebal + dinding standalone)
        val volumeBata = s.tebalTembok * wallAreaRaw + wallLineArea
        // Brick volume is wall thickness times net wall area, plus the standalone wall volume; for
        // example 0.15 × 54 = 8.1.
        if (volumeBata > 0 && CostCategory.STRUKTUR in enabled)
            mat("Struktur", "Pasangan bata", volumeBata, "m3", s.hargaBata, s.upahTukangBata)

        // 4. Plesteran + aci / acian (2 sisi dinding)
        val plesterArea = wallAreaRaw * 2f
        if (plesterArea > 0 && CostCategory.STRUKTUR in enabled)
            mat("Struktur", "Plesteran & aci (2 sisi)", plesterArea, "m2", s.hargaPlester, s.upahTukangPlester)

        // 5. Pengecatan dinding + plafon
        val catArea = wallAreaRaw + totalFloorArea
        if (catArea > 0 && CostCategory.FINISHING in enabled)
            mat("Finishing", "Cat dinding + plafon", catArea, "m2", s.hargaCat, s.upahTukangCat)

        // 6. Kusen + daun pintu (per unit bukaan pintu)
        val doorCount = data.openings.count {
            it.type == OpeningType.DOOR || it.type == OpeningType.DOUBLE_DOOR || it.type == OpeningType.SLIDING_DOOR
        } + data.wallLineOpenings.count {
            it.type == OpeningType.DOOR || it.type == OpeningType.DOUBLE_DOOR || it.type == OpeningType.SLIDING_DOOR
        }
        if (doorCount > 0 && CostCategory.KUSEN in enabled)
            mat("Kusen", "Kusen + daun pintu", doorCount.toFloat(), "unit", s.hargaKusenPintu, s.upahTukangKusen)

        // 7. Kusen + kaca jendela
        val windowCount  = data.openings.count  { it.type == OpeningType.WINDOW } +
                           data.wallLineOpenings.count  { it.type == OpeningType.WINDOW }
        // The summed window widths are multiplied by 1.2; for example widths 1.0 and 1.5 give 3.0
        // m2 of glass.
        val windowArea   = (data.openings.filter  { it.type == OpeningType.WINDOW }.sumOf { it.width.toDouble() } +
                            data.wallLineOpenings.filter  { it.type == OpeningType.WINDOW }.sumOf { it.width.toDouble() }).toFloat() * 1.2f
        if (windowCount > 0 && CostCategory.KUSEN in enabled) {
            mat("Kusen", "Kusen jendela", windowCount.toFloat(), "unit", s.hargaKusenJendela, s.upahTukangKusen)
            // Glass is priced as material only, with zero labour.
            mat("Kusen", "Kaca jendela", windowArea, "m2", s.hargaKacaJendela, 0f)
        }

        // 8. Plafon (luas = luas lantai)
        if (totalFloorArea > 0 && CostCategory.PLAFON in enabled)
            mat("Plafon", "Plafon gypsum/GRC", totalFloorArea, "m2", s.hargaPlafon, s.upahTukangPlafon)

        // 9. Atap
        val atapArea = (data.totalWidthM * data.totalHeightM) * s.faktorAtap
        // Roof area comes from the plan's overall width and height times faktorAtap, not from the
        // sum of room areas.
        if (atapArea > 0 && CostCategory.ATAP in enabled)
            mat("Atap", "Rangka + penutup atap", atapArea, "m2", s.hargaAtap, s.upahTukangAtap)

        // 10. Instalasi listrik (titik)
        if (CostCategory.MEP in enabled) {
            // Points are the floor area times the rate, truncated to an integer and never fewer
            // than 4; for example 50 × 0.3 = 15. An empty plan still gets 4 points, so this line
            // is always present while MEP is enabled.
            val titikListrik = (totalFloorArea * s.estimasiListrikM2).toInt().coerceAtLeast(4)
            mat("MEP", "Instalasi listrik (~$titikListrik titik)", titikListrik.toFloat(), "titik", s.hargaListrikPerTitik, s.upahTukangListrik)
        }

        // 11. Furniture (jika ada)
        if (data.furniture.isNotEmpty() && CostCategory.FURNITURE in enabled) {
            val furnitureTotal = data.furniture.sumOf { furniture ->
                furnitureHargaDefault(furniture.type).toDouble()
            }.toFloat()
            // All furniture is one line, with the piece count as volume and the average price as
            // unit price; for example 3.5M and 6M give a total of 9.5M at 4.75M per item. There is
            // no labour.
            items.add(CostItem("Furniture", "${data.furniture.size} item furniture", data.furniture.size.toFloat(), "item",
                furnitureTotal / data.furniture.size.coerceAtLeast(1), furnitureTotal, 0f, 0f))
        }

        // ── FASE 1: Persiapan ─────────────────────────────────────────────
        val totalWallLen = data.rooms.sumOf { 2.0 * (it.width + it.height) }.toFloat()
        // totalWallLen holds the same value as the perimeter above and is used by the foundation
        // and drainage blocks. This lump sum is added whenever its category is enabled, even for
        // an empty plan.
        if (CostCategory.PERSIAPAN in enabled) {
            val hm = s.biayaPersiapanLahan + s.biayaSewa + s.biayaK3
            mat("Persiapan", "Pembersihan lahan, gudang, K3", 1f, "paket", hm, 0f)
        }

        // ── FASE 2: Desain ────────────────────────────────────────────────
        if (CostCategory.DESAIN in enabled) {
            val hm = s.biayaArsitek + s.biayaStruktur + s.biayaIM3D
            mat("Desain", "Arsitek, perhitungan struktur, gambar 3D", 1f, "paket", hm, 0f)
        }

        // ── FASE 3: Perizinan ─────────────────────────────────────────────
        if (CostCategory.PERIZINAN in enabled) {
            val hm = s.biayaIMB + s.biayaNotaris + s.biayaSambungListrik + s.biayaSambungAir
            mat("Perizinan", "IMB/PBG, notaris, sambungan PLN & PDAM", 1f, "paket", hm, 0f)
        }

        // ── FASE 4: Pondasi ───────────────────────────────────────────────
        if (CostCategory.PONDASI in enabled) {
            // Foundation volume is wall length times width times depth; for example 40 × 0.6 × 0.8
            // = 19.2 m3.
            val pondasiM3 = totalWallLen * s.lebarPondasi * s.kedalamanPondasi
            // The material unit price is the excavation price and the concrete price added
            // together.
            val hm = pondasiM3 * (s.hargaGalianM3 + s.hargaBetonM3)
            val hu = pondasiM3 * s.upahTukangPondasi
            items.add(CostItem("Pondasi", "Galian + cor beton pondasi (${"%.1f".format(pondasiM3)} m3)", pondasiM3, "m3",
                s.hargaGalianM3 + s.hargaBetonM3, hm, s.upahTukangPondasi, hu))
        }

        // ── FASE 5: KM / Plumbing ─────────────────────────────────────────
        if (CostCategory.PLUMBING in enabled) {
            // A setting above zero overrides the default; otherwise the count is 2 plus 3 for each
            // bathroom or kitchen, so two such rooms give 8.
            val jumlahTitikAir = if (s.jumlahTitikAir > 0f) s.jumlahTitikAir
                else 2f + bathKitchenRooms.size * 3f  // 2 umum + 3 per KM/dapur
            // The ×4 and ÷4 cancel out, so the pipe count is the number of water points rounded
            // up, for example 7.5 becomes 8.
            val pipaBatang  = Math.ceil((jumlahTitikAir * 4f / 4f).toDouble()).toFloat()
            // Each water point is charged three fittings.
            val hm  = pipaBatang * s.hargaPipaPVC + 3f * jumlahTitikAir * s.hargaFitting
            val hu  = jumlahTitikAir * s.upahTukangPlumbing
            // The unit price shown is the average material cost per point, floored at 1, while the
            // stored material total is hm itself.
            items.add(CostItem("Plumbing", "Pipa PVC + fitting (${jumlahTitikAir.toInt()} titik air)", jumlahTitikAir, "titik",
                (hm / jumlahTitikAir).coerceAtLeast(1f), hm, s.upahTukangPlumbing, hu))
        }

        // ── FASE 6: Sanitasi ──────────────────────────────────────────────
        if (CostCategory.SANITASI in enabled) {
            // Tank and well are fixed prices, and drainage is priced per metre of totalWallLen.
            val hm = s.hargaSepticTank + s.hargaSumurResapan + totalWallLen * s.hargaSaluranDrainase
            mat("Sanitasi", "Septic tank, sumur resapan, drainase", 1f, "paket", hm, 0f)
        }

        // ── FASE 7: Area Luar ─────────────────────────────────────────────
        if (CostCategory.AREA_LUAR in enabled) {
            // Only entries with a positive size add to the cost; if all are zero, the block falls
            // back to an area-based estimate.
            var hm = 0f
            if (s.panjangPagar > 0f)    hm += s.panjangPagar * s.hargaPagarPerM
            if (s.luasCarport > 0f)     hm += s.luasCarport  * s.hargaCarportM2
            if (s.luasTaman > 0f)       hm += s.luasTaman    * s.hargaTamanM2
            if (hm > 0f) mat("Area Luar", "Pagar, carport, taman", 1f, "paket", hm, 0f)
            else {
                // Estimasi dari total luas kalau tidak diisi
                val totalArea = data.totalWidthM * data.totalHeightM
                // The fallback prices the plan's overall area at 200,000 per m2, so a plan with
                // zero size still adds a line with a total of zero.
                mat("Area Luar", "Estimasi area luar (pagar, jalan, taman)", totalArea, "m2", 200_000f, 0f)
            }
        }

        // ── CADANGAN ──────────────────────────────────────────────────────
        val subtotal    = items.sumOf { it.totalMaterial.toDouble() }.toFloat() +
                          items.sumOf { it.totalUpah.toDouble() }.toFloat()
        // For example a subtotal of 500,000,000 at 10% gives a contingency of 50,000,000.
        val totalCadangan = if (CostCategory.CADANGAN in enabled) subtotal * (s.persenCadangan / 100f) else 0f
        // The line is skipped when the category is disabled or the percentage gives zero, which
        // also keeps the division below from dividing by zero.
        if (totalCadangan > 0f) {
            // The volume is the percentage and the unit price is total divided by percentage, so
            // volume times unit price equals the total. The whole amount is booked as material.
            items.add(CostItem("Cadangan",
                "Contingency ${s.persenCadangan.toInt()}% (biaya tak terduga)",
                s.persenCadangan, "%", totalCadangan / s.persenCadangan, totalCadangan, 0f, 0f))
        }

        // Totals are taken again after the contingency line is added, so they include it.
        val totalMaterial = items.sumOf { it.totalMaterial.toDouble() }.toFloat()
        val totalUpah     = items.sumOf { it.totalUpah.toDouble() }.toFloat()
        val grandTotal    = totalMaterial + totalUpah
        // Tax is 5% of the grand total; 550M gives 27.5M, for a final 577.5M.
        val pajak         = grandTotal * 0.05f
        return CostSummary(items, totalMaterial, totalUpah, grandTotal, pajak, grandTotal + pajak)
    }

    // ── RAB per-kamar ─────────────────────────────────────────────────────────

    data class RoomCostDetail(
        val room: RoomItem,
        val lines: List<RoomCostLine>,
        val totalMaterial: Float,
        val totalUpah: Float,
        val totalBiaya: Float
    )

    /**
     * total is recomputed from material plus labour each time it is read.
     */
    data class RoomCostLine(
        val pekerjaan: String,
        val volume: Float,
        val satuan: String,
        val material: Float,
        val upah: Float
    ) { val total get() = material + upah }

    /**
     * Returns one detail per room, in the order of data.rooms. Standalone walls, wall-line
     * openings, roof, MEP, the phase lump sums and contingency are not included.
     */
    fun calculatePerRoom(data: FloorPlanData, s: CostSettings): List<RoomCostDetail> {
        val h = s.tinggiRuangan
        return data.rooms.map { room ->
            val lines = mutableListOf<RoomCostLine>()
            // Stores the totals directly, volume times material price and volume times labour
            // price.
            fun add(p: String, v: Float, sat: String, mat: Float, upah: Float) {
                lines.add(RoomCostLine(p, v, sat, v * mat, v * upah))
            }

            val floorArea   = room.width * room.height
            val wallPerim   = 2 * (room.width + room.height)
            // An opening belongs to this room only through wallRoomAId, and only those openings
            // are deducted from this room's walls.
            val openingsIn  = data.openings.filter { it.wallRoomAId == room.id }
            val openW       = openingsIn.sumOf { it.width.toDouble() }.toFloat()
            // Uses the same net-area formula as the whole-plan calculation, applied to one room.
            val wallAreaNet = (wallPerim * h - openW * h).coerceAtLeast(0f)

            // Dinding bata + plester
            val bata    = wallAreaNet * s.tebalTembok
            if (bata > 0) add("Pasangan bata merah", bata, "m3", s.hargaBata, s.upahTukangBata)
            val plester = wallAreaNet * 2f
            if (plester > 0) add("Plesteran & aci dinding", plester, "m2", s.hargaPlester, s.upahTukangPlester)

            // Keramik lantai (+ waste 10%)
            val keramikLantai = floorArea * 1.10f
            // The floor tile, paint and ceiling lines are added with no check for a positive
            // amount, so a zero-area room still gets them with zero totals.
            add("Keramik lantai (waste 10%)", keramikLantai, "m2", s.hargaKeramikLantai, s.upahTukangKeramik)

            // Keramik dinding kalau kamar mandi atau dapur
            if (room.type == RoomType.BATHROOM || room.type == RoomType.KITCHEN) {
                // Perimeter times tile height plus 10% waste, matching the whole-plan wall tile
                // line.
                val kd = wallPerim * s.tinggiKeramikDinding * 1.10f
                add("Keramik dinding (h=${s.tinggiKeramikDinding}m)", kd, "m2", s.hargaKeramikDinding, s.upahTukangKeramik)
            }

            // Cat dinding + plafon
            add("Cat dinding", wallAreaNet, "m2", s.hargaCat, s.upahTukangCat)
            // Unlike calculate, ceiling paint is a separate line from wall paint.
            add("Cat plafon",  floorArea,   "m2", s.hargaCat, s.upahTukangCat)

            // Plafon gypsum
            add("Plafon gypsum/GRC", floorArea, "m2", s.hargaPlafon, s.upahTukangPlafon)

            // Bukaan
            val doors   = openingsIn.count { it.type == OpeningType.DOOR || it.type == OpeningType.DOUBLE_DOOR || it.type == OpeningType.SLIDING_DOOR }
            if (doors > 0)
                add("Kusen + daun pintu",  doors.toFloat(),   "unit", s.hargaKusenPintu,    s.upahTukangKusen)
            val windows = openingsIn.count { it.type == OpeningType.WINDOW }
            if (windows > 0) {
                val wArea   = openingsIn.filter { it.type == OpeningType.WINDOW }.sumOf { it.width.toDouble() }.toFloat()
                add("Kusen jendela",       windows.toFloat(), "unit", s.hargaKusenJendela,   s.upahTukangKusen)
                add("Kaca jendela",        wArea * 1.2f,      "m2",  s.hargaKacaJendela,    0f)
            }

            // Furniture di ruangan ini
            val furn = data.furniture.filter { it.roomId == room.id || (it.x >= room.x && it.x < room.x + room.width && it.y >= room.y && it.y < room.y + room.height) }
            // A piece matches if its roomId is this room, or if its x and y fall inside the room
            // rectangle, where the left and top edges count as inside and the right and bottom
            // edges do not. Each piece is one unit with no labour.
            furn.forEach { f ->
                val harga = furnitureHargaDefault(f.type).toFloat()
                add("Furniture: ${f.label}", 1f, "unit", harga, 0f)
            }

            // Room totals are summed as Double and then converted to Float, the same way calculate
            // does.
            val totalM = lines.sumOf { it.material.toDouble() }.toFloat()
            val totalU = lines.sumOf { it.upah.toDouble() }.toFloat()
            RoomCostDetail(room, lines, totalM, totalU, totalM + totalU)
        }
    }

    /**
     * Fixed price for each furniture type; any type not listed costs 1,500,000.
     */
    private fun furnitureHargaDefault(type: FurnitureType): Long = when (type) {
        FurnitureType.BED_SINGLE    -> 3_500_000L
        FurnitureType.BED_QUEEN     -> 6_000_000L
        FurnitureType.BED_KING,
        FurnitureType.KITCHEN_COUNTER,
        FurnitureType.TV_LARGE,
        FurnitureType.REFRIGERATOR_2D,
        FurnitureType.BATHTUB       -> 8_000_000L
        FurnitureType.BED_BUNK,
        FurnitureType.WARDROBE,
        FurnitureType.KITCHEN_ISLAND,
        FurnitureType.REFRIGERATOR  -> 5_000_000L
        FurnitureType.SOFA_2,
        FurnitureType.TV            -> 4_000_000L
        FurnitureType.SOFA_3        -> 5_500_000L
        FurnitureType.SOFA_L        -> 7_500_000L
        FurnitureType.WARDROBE_WALK_IN -> 12_000_000L
        FurnitureType.WASHING_MACHINE,
        FurnitureType.AC_INDOOR     -> 4_500_000L
        FurnitureType.SHOWER        -> 2_500_000L
        FurnitureType.SINK          -> 800_000L
        FurnitureType.CAR           -> 200_000_000L
        FurnitureType.CAR_SUV       -> 350_000_000L
        FurnitureType.SWIMMING_POOL -> 150_000_000L
        FurnitureType.PIANO_GRAND   -> 80_000_000L
        else -> 1_500_000L
    }

    /**
     * Rounds to a whole number with grouping separators and then swaps commas for dots, for
     * example 1234567.8 becomes "Rp 1.234.568". The swap works only when the default locale groups
     * digits with commas.
     */
    fun formatRp(value: Float): String = "Rp " + "%,.0f".format(value).replace(',', '.')
}
