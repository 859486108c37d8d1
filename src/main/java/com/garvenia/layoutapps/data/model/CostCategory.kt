/*
 * Cost categories, each with an Indonesian label for display, while the enum name serves as the
 * identifier.
 */
package com.garvenia.layoutapps.data.model

/**
 * CostItem keeps its category as a plain String, so nothing here links the two.
 */
enum class CostCategory(val label: String) {
    KERAMIK("Keramik"),
    STRUKTUR("Struktur & Plester"),
    FINISHING("Cat & Finishing"),
    KUSEN("Kusen & Kaca"),
    PLAFON("Plafon"),
    ATAP("Atap"),
    MEP("Instalasi Listrik"),
    FURNITURE("Furniture"),
    PERSIAPAN("Biaya Persiapan"),
    DESAIN("Biaya Desain"),
    PERIZINAN("Perizinan"),
    PONDASI("Pondasi"),
    PLUMBING("Plumbing"),
    SANITASI("Sanitasi"),
    AREA_LUAR("Area Luar"),
    CADANGAN("Cadangan (Contingency)")
}
