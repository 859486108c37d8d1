/*
 * Turns plan data into a storable row by serializing it to JSON; the default id of 0 lets Room
 * generate the key on insert.
 */
package com.garvenia.layoutapps.data.db

import com.garvenia.layoutapps.data.model.FloorPlanData

// Extension to convert FloorPlanData to Entity
fun FloorPlanData.toEntity(id: Long = 0, name: String, thumb: String = ""): FloorPlanEntity {
    return FloorPlanEntity(
        id = id,
        name = name,
        planJson = this.toJson(),
        thumbnailPath = thumb
    )
}
