/*
 * Holds an estimate's items, aggregate totals and tax; nothing here enforces any relation between
 * the fields.
 */
package com.garvenia.layoutapps.data.model

data class CostSummary(
    val items: List<CostItem>,
    val totalMaterial: Float,
    val totalUpah: Float,
    val totalBiaya: Float,
    val pajak: Float,
    val grandTotal: Float,
)
