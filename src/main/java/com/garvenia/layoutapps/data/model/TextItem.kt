/*
 * Holds placed text with a position in metres; id defaults to a fresh random UUID string.
 */
package com.garvenia.layoutapps.data.model

data class TextItem(
    val id: String = java.util.UUID.randomUUID().toString(),
    val text: String,
    var x: Float, // Meters
    var y: Float, // Meters
    var fontSize: Float = 14f,
    var color: Int = 0xFF1A1A1A.toInt(),
    var isLocked: Boolean = false
)
