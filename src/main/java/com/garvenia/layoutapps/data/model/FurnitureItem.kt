/*
 * Describes one placed piece of furniture, sized and positioned in metres; each new item gets a
 * random UUID id and its type's label.
 */
package com.garvenia.layoutapps.data.model

import java.util.UUID

data class FurnitureItem(
    val id: String = UUID.randomUUID().toString(),
    val type: FurnitureType,
    var x: Float,          // in metres
    var y: Float,          // in metres
    var width: Float,      // in metres
    var height: Float,     // in metres
    var rotation: Float = 0f,
    var roomId: String = "",
    var label: String = type.label,
    var isLocked: Boolean = false
)
