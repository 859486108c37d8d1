/*
 * One line of a cost estimate with material and labour totals, which are summed and formatted as
 * rupiah.
 */
package com.garvenia.layoutapps.data.model

data class CostItem(
    val kategori: String,
    val deskripsi: String,
    val volume: Float,
    val satuan: String,
    val hargaSatuan: Float,
    val totalMaterial: Float,
    val upahSatuan: Float,
    val totalUpah: Float,
) {
    val totalBiaya: Float get() = totalMaterial + totalUpah
    val formattedTotal: String get() = totalBiaya.formatRp()

    private fun Float.formatRp(): String {
        // Grouping follows the default locale; with comma grouping, 1234567.4 formats as 1,234,567
        // and then becomes 1.234.567.
        val s = "%,.0f".format(this).replace(',', '.')
        return "Rp $s"
    }
}
