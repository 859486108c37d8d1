/*
 * Bundles every layer of a floor plan with its overall size and grid spacing, and turns it into
 * JSON and back through Gson.
 */
package com.garvenia.layoutapps.data.model

import com.google.gson.Gson

data class FloorPlanData(
    val rooms: List<RoomItem>            = emptyList(),
    val furniture: List<FurnitureItem>   = emptyList(),
    val openings: List<WallOpening>      = emptyList(),
    val textItems: List<TextItem>        = emptyList(),
    val wallLines: List<WallLine>        = emptyList(),
    val wallLineOpenings: List<WallLineOpening> = emptyList(),
    val totalWidthM: Float               = 10f,
    val totalHeightM: Float              = 10f,
    val gridSizeMm: Int                  = 500   // grid 500mm = 0.5m
) {
    fun toJson(): String = Gson().toJson(this)
    companion object {
        fun fromJson(json: String): FloorPlanData {
            return try {
                // Gson returns null for empty input, so the !! throws; the catch handles that like
                // any parse error and yields a default, empty 10 by 10 plan.
                Gson().fromJson(json, FloorPlanData::class.java)!!
            } catch (e: Exception) {
                FloorPlanData()
            }
        }
    }
}
