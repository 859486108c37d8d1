/*
 * Lists every furniture kind the planner offers, each with a display label and a default width and
 * height. The label becomes FurnitureItem's default label, and the constants are grouped by room
 * or use under comment banners.
 */
package com.garvenia.layoutapps.data.model

/**
 * Gson writes enum constants by name, so renaming one stops saved plans from mapping back to it,
 * while adding or reordering entries leaves them intact.
 */
enum class FurnitureType(val label: String, val defaultW: Float, val defaultH: Float) {
    // ── Living / Ruang Keluarga ──────────────────────────────────────────────
    SOFA_3("Sofa 3-seater", 2.2f, 0.9f),
    SOFA_2("Sofa 2-seater", 1.6f, 0.9f),
    /**
     * Only two sizes exist, so this L-shape is kept as a plain 2.4 by 2.0 rectangle.
     */
    SOFA_L("Sofa L-shape", 2.4f, 2.0f),
    /**
     * Shares its 0.8 by 0.8 size with OTTOMAN, so only the name and label tell them apart.
     */
    ARMCHAIR("Armchair", 0.8f, 0.8f),
    BEAN_BAG("Bean Bag", 0.9f, 0.9f),
    BENCH("Bangku Panjang", 1.2f, 0.4f),
    OTTOMAN("Ottoman", 0.8f, 0.8f),
    COFFEE_TABLE("Coffee Table", 1.0f, 0.6f),

    // ── Dining / Ruang Makan ─────────────────────────────────────────────────
    DINING_TABLE("Meja Makan", 1.6f, 0.9f),
    DINING_TABLE_6("Meja Makan 6-kursi", 1.8f, 1.0f),

    // ── Tables / Meja ────────────────────────────────────────────────────────
    DESK("Meja Kerja", 1.4f, 0.7f),
    DESK_L("Meja Kerja L-shape", 2.0f, 1.6f),
    SIDE_TABLE("Meja Samping", 0.5f, 0.5f),

    // ── Kitchen / Dapur ──────────────────────────────────────────────────────
    KITCHEN_COUNTER("Kitchen Counter", 2.4f, 0.6f),
    KITCHEN_ISLAND("Kitchen Island", 1.5f, 0.8f),

    // ── Games / Permainan ────────────────────────────────────────────────────
    POOL_TABLE("Meja Billiard", 2.5f, 1.4f),
    PING_PONG("Meja Ping Pong", 2.7f, 1.5f),

    // ── Bedroom / Kamar Tidur ────────────────────────────────────────────────
    BED_KING("Tempat Tidur King", 1.8f, 2.0f),
    BED_QUEEN("Tempat Tidur Queen", 1.6f, 2.0f),
    BED_SINGLE("Tempat Tidur Single", 1.0f, 2.0f),
    /**
     * Same 1.0 by 2.0 footprint as BED_SINGLE.
     */
    BED_BUNK("Tempat Tidur Susun", 1.0f, 2.0f),
    CRIB("Tempat Tidur Bayi", 0.8f, 1.4f),
    NIGHTSTAND("Meja Nakas", 0.5f, 0.4f),
    DRESSING_TABLE("Meja Rias", 1.2f, 0.5f),
    WARDROBE("Lemari Pakaian", 1.8f, 0.6f),
    WARDROBE_WALK_IN("Walk-in Wardrobe", 2.5f, 1.5f),

    // ── Storage / Lemari ────────────────────────────────────────────────────
    BOOKSHELF("Rak Buku", 1.0f, 0.3f),
    CABINET("Lemari Kabinet", 1.2f, 0.5f),
    SHOE_RACK("Rak Sepatu", 1.0f, 0.35f),
    FILING_CABINET("Lemari Arsip", 0.5f, 0.6f),

    // ── Electronics & Appliances / Elektronik ────────────────────────────────
    TV_CABINET("TV Cabinet", 1.6f, 0.45f),
    /**
     * The second size, 0.1, is fifteen times smaller than the 1.5 width.
     */
    TV("TV", 1.5f, 0.1f),
    TV_LARGE("TV Besar", 2.0f, 0.12f),
    WASHING_MACHINE("Mesin Cuci", 0.6f, 0.6f),
    DRYER("Mesin Pengering", 0.6f, 0.6f),
    REFRIGERATOR("Kulkas", 0.7f, 0.7f),
    REFRIGERATOR_2D("Kulkas 2 Pintu", 0.9f, 0.7f),
    OVEN("Oven", 0.6f, 0.6f),
    DISHWASHER("Mesin Cuci Piring", 0.6f, 0.6f),
    AC_INDOOR("AC Indoor", 1.0f, 0.25f),
    COMPUTER("Komputer PC", 0.6f, 0.6f),
    PRINTER("Printer", 0.5f, 0.4f),

    // ── Music / Hiburan ──────────────────────────────────────────────────────
    PIANO("Piano", 1.5f, 0.6f),
    PIANO_GRAND("Grand Piano", 2.2f, 1.6f),

    // ── Bathroom / Kamar Mandi ───────────────────────────────────────────────
    TOILET("Toilet", 0.4f, 0.7f),
    TOILET_BIDET("Toilet Bidet", 0.45f, 0.75f),
    SHOWER("Shower", 0.9f, 0.9f),
    BATHTUB("Bathtub", 1.7f, 0.8f),
    BATHTUB_ROUND("Bathtub Bulat", 1.2f, 1.2f),
    SINK("Wastafel", 0.5f, 0.4f),
    SINK_DOUBLE("Wastafel Double", 1.2f, 0.5f),
    URINAL("Urinal", 0.4f, 0.35f),

    // ── Vehicles / Kendaraan ─────────────────────────────────────────────────
    CAR("Mobil", 4.5f, 2.0f),
    CAR_SUV("Mobil SUV", 4.8f, 2.0f),
    MOTORCYCLE("Motor", 2.2f, 0.8f),
    BICYCLE("Sepeda", 1.8f, 0.6f),
    /**
     * Width and height are swapped relative to BICYCLE, 0.6 by 1.8 against 1.8 by 0.6.
     */
    BICYCLE_RACK("Rak Sepeda", 0.6f, 1.8f),

    // ── Outdoor / Lansekap ───────────────────────────────────────────────────
    PLANT_SMALL("Tanaman Kecil", 0.4f, 0.4f),
    PLANT_LARGE("Tanaman Besar", 0.8f, 0.8f),
    PLANT_POT_ROW("Deretan Pot", 1.5f, 0.3f),
    TREE("Pohon", 1.5f, 1.5f),
    FOUNTAIN("Kolam/Fountain", 1.2f, 1.2f),
    STATUE("Patung Dekorasi", 0.5f, 0.5f),

    // ── Sports & Fitness / Olahraga ──────────────────────────────────────────
    TREADMILL("Treadmill", 1.8f, 0.8f),
    /**
     * Same 1.2 by 0.4 size as BENCH.
     */
    GYM_BENCH("Bangku Gym", 1.2f, 0.4f),
    YOGA_MAT("Matras Yoga", 1.8f, 0.6f),
    PUNCHING_BAG("Samsak Tinju", 0.6f, 0.6f),

    // ── Garden / Taman Belakang ──────────────────────────────────────────────
    OUTDOOR_TABLE("Meja Outdoor", 1.2f, 0.8f),
    OUTDOOR_CHAIR("Kursi Outdoor", 0.6f, 0.6f),
    BBQ_GRILL("Panggangan BBQ", 0.6f, 0.5f),
    /**
     * At 8.0 by 4.0 it covers 32 of the 100 square units of a default 10 by 10 FloorPlanData.
     */
    SWIMMING_POOL("Kolam Renang", 8.0f, 4.0f),
    JACUZZI("Jacuzzi", 2.0f, 2.0f),
    /**
     * The trailing comma after the last constant is allowed in Kotlin, and no semicolon is needed
     * because no members follow.
     */
    PERGOLA("Pergola", 4.0f, 3.0f),
}
