/*
 * Room row for a saved plan that stores its content as a JSON string; toFloorPlanData parses that
 * string back, the reverse of toEntity.
 */
package com.garvenia.layoutapps.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.garvenia.layoutapps.data.model.FloorPlanData

/**
 * Both timestamps default to the clock reading at construction, so a new row starts with createdAt
 * and updatedAt about equal.
 */
@Entity(tableName = "floor_plans")
data class FloorPlanEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val planJson: String,         // Serialized FloorPlanData JSON
    val thumbnailPath: String = "",
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
) {
    fun toFloorPlanData(): FloorPlanData = FloorPlanData.fromJson(planJson)
}
