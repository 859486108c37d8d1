/*
 * Checks FloorPlanData's JSON round trip. A plan holding one of every element, linked by ids, must
 * come back equal. Unreadable or empty input must yield the default empty plan instead of
 * throwing.
 */
package com.garvenia.layoutapps.data

import com.garvenia.layoutapps.data.model.FloorPlanData
import com.garvenia.layoutapps.data.model.FurnitureItem
import com.garvenia.layoutapps.data.model.FurnitureType
import com.garvenia.layoutapps.data.model.OpeningType
import com.garvenia.layoutapps.data.model.RoomItem
import com.garvenia.layoutapps.data.model.RoomPoint
import com.garvenia.layoutapps.data.model.RoomType
import com.garvenia.layoutapps.data.model.TextItem
import com.garvenia.layoutapps.data.model.WallEdge
import com.garvenia.layoutapps.data.model.WallLine
import com.garvenia.layoutapps.data.model.WallLineOpening
import com.garvenia.layoutapps.data.model.WallOpening
import org.junit.Assert.assertEquals
import org.junit.Test

class FloorPlanDataTest {

    @Test
    fun everyPartOfAPlanSurvivesTheJsonRoundTrip() {
        // customPoints give the room an explicit triangle outline, so the polygon list is covered
        // too.
        val room = RoomItem(type = RoomType.BEDROOM, x = 1f, y = 1f, width = 3f, height = 4f,
            customPoints = listOf(RoomPoint(1f, 1f), RoomPoint(4f, 1f), RoomPoint(4f, 5f)))
        val wall = WallLine(x1 = 0f, y1 = 0f, x2 = 3f, y2 = 4f)
        // Furniture, the door and the wall window refer to their room or wall by generated id, so
        // those ids must survive for the links to hold.
        val plan = FloorPlanData(
            rooms = listOf(room),
            furniture = listOf(FurnitureItem(type = FurnitureType.BED_QUEEN, x = 1.5f, y = 1.5f, width = 1.6f, height = 2f, roomId = room.id)),
            openings = listOf(WallOpening(type = OpeningType.DOOR, wallRoomAId = room.id, wallEdge = WallEdge.LEFT, offsetAlongWall = 1f)),
            textItems = listOf(TextItem(text = "Taman", x = 5f, y = 5f)),
            wallLines = listOf(wall),
            wallLineOpenings = listOf(WallLineOpening(wallLineId = wall.id, type = OpeningType.WINDOW, offsetAlongWall = 2f)),
            totalWidthM = 12f, totalHeightM = 8f, gridSizeMm = 250
        )
        // Relies on FloorPlanData's equality comparing contents, so any field lost or changed by
        // toJson or fromJson fails here.
        assertEquals(plan, FloorPlanData.fromJson(plan.toJson()))
    }

    @Test
    fun unreadableJsonGivesAnEmptyPlan() {
        // Both a malformed document and an empty string count as unreadable.
        assertEquals(FloorPlanData(), FloorPlanData.fromJson("{ not json"))
        assertEquals(FloorPlanData(), FloorPlanData.fromJson(""))
    }
}
