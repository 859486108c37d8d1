package com.garvenia.layoutapps.data.model

/**
 * Unit prices, wages and sizes that CostCalculator prices a plan with. Lengths in metres, areas
 * in m2, money in rupiah per the unit CostCalculator gives each item.
 */
data class CostSettings(
    // ── Ukuran ─────────────────────────────────────────────────────────────
    val tinggiRuangan: Float         = 3.0f,
    val tinggiKeramikDinding: Float  = 1.5f,
    val tebalTembok: Float           = 0.15f,
    val faktorAtap: Float            = 1.2f,   // roof area per m2 of plan
    val estimasiListrikM2: Float     = 0.5f,   // electrical points per m2 of floor
    val lebarPondasi: Float          = 0.6f,
    val kedalamanPondasi: Float      = 0.8f,
    val jumlahTitikAir: Float        = 0f,     // 0 or below = automatic
    val panjangPagar: Float          = 0f,     // 0 = fallback estimate
    val luasCarport: Float           = 0f,     // 0 = fallback estimate
    val luasTaman: Float             = 0f,     // 0 = fallback estimate
    val persenCadangan: Float        = 10f,    // contingency, percent of the subtotal

    // ── Harga material ─────────────────────────────────────────────────────
    val hargaKeramikLantai: Float    = 150_000f,    // m2
    val hargaKeramikDinding: Float   = 130_000f,    // m2
    val hargaBata: Float             = 900_000f,    // m3
    val hargaPlester: Float          = 60_000f,     // m2
    val hargaCat: Float              = 25_000f,     // m2
    val hargaKusenPintu: Float       = 2_500_000f,  // unit
    val hargaKusenJendela: Float     = 1_500_000f,  // unit
    val hargaKacaJendela: Float      = 350_000f,    // m2
    val hargaPlafon: Float           = 120_000f,    // m2
    val hargaAtap: Float             = 350_000f,    // m2
    val hargaListrikPerTitik: Float  = 250_000f,    // titik
    val hargaGalianM3: Float         = 100_000f,    // m3
    val hargaBetonM3: Float          = 1_200_000f,  // m3
    val hargaPipaPVC: Float          = 80_000f,     // batang
    val hargaFitting: Float          = 15_000f,     // buah
    val hargaSepticTank: Float       = 6_000_000f,
    val hargaSumurResapan: Float     = 3_000_000f,
    val hargaSaluranDrainase: Float  = 100_000f,    // m
    val hargaPagarPerM: Float        = 750_000f,    // m
    val hargaCarportM2: Float        = 500_000f,    // m2
    val hargaTamanM2: Float          = 150_000f,    // m2

    // ── Upah tukang ────────────────────────────────────────────────────────
    val upahTukangKeramik: Float     = 75_000f,     // m2
    val upahTukangBata: Float        = 350_000f,    // m3
    val upahTukangPlester: Float     = 40_000f,     // m2
    val upahTukangCat: Float         = 20_000f,     // m2
    val upahTukangKusen: Float       = 350_000f,    // unit
    val upahTukangPlafon: Float      = 50_000f,     // m2
    val upahTukangAtap: Float        = 100_000f,    // m2
    val upahTukangListrik: Float     = 150_000f,    // titik
    val upahTukangPondasi: Float     = 300_000f,    // m3
    val upahTukangPlumbing: Float    = 200_000f,    // titik

    // ── Biaya paket ────────────────────────────────────────────────────────
    val biayaPersiapanLahan: Float   = 5_000_000f,
    val biayaSewa: Float             = 3_000_000f,
    val biayaK3: Float               = 2_000_000f,
    val biayaArsitek: Float          = 10_000_000f,
    val biayaStruktur: Float         = 5_000_000f,
    val biayaIM3D: Float             = 3_000_000f,
    val biayaIMB: Float              = 10_000_000f,
    val biayaNotaris: Float          = 5_000_000f,
    val biayaSambungListrik: Float   = 3_000_000f,
    val biayaSambungAir: Float       = 2_000_000f,
)
