/*
 * Round-trips entities through BackupManager.serialize and parse and checks that parsed plans come
 * back as new rows, with id 0 and an empty thumbnail path but name, plan JSON and both timestamps
 * kept. It also checks that a backup with a higher version and text that is not JSON are both
 * refused.
 */
package com.garvenia.layoutapps.utils

import com.garvenia.layoutapps.data.db.FloorPlanEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BackupManagerTest {

    @Test
    fun serializedPlansParseBackAsNewEntities() {
        val plans = listOf(
            FloorPlanEntity(id = 7, name = "Rumah A", planJson = "{\"gridSizeMm\":250}", thumbnailPath = "/t.png", createdAt = 100, updatedAt = 200),
            FloorPlanEntity(id = 9, name = "Rumah B", planJson = "{}", createdAt = 300, updatedAt = 400)
        )
        val result = BackupManager.parse(BackupManager.serialize(plans))
        assertTrue(result.success)
        assertEquals(2, result.projectCount)
        // Positional order here is id, name, planJson, thumbnailPath, createdAt, updatedAt.
        assertEquals(
            listOf(FloorPlanEntity(0, "Rumah A", "{\"gridSizeMm\":250}", "", 100, 200),
                   FloorPlanEntity(0, "Rumah B", "{}", "", 300, 400)),
            result.entities
        )
    }

    @Test
    fun newerBackupVersionsAndInvalidJsonAreRefused() {
        val newer = BackupManager.parse("{\"version\":2,\"projects\":[]}")
        assertFalse(newer.success)
        assertTrue(newer.errorMessage, newer.errorMessage.contains("Versi backup (2)"))

        val invalid = BackupManager.parse("bukan backup")
        assertFalse(invalid.success)
        assertTrue(invalid.errorMessage.startsWith("Gagal parse file"))
        // A failed parse yields no entities.
        assertEquals(emptyList<FloorPlanEntity>(), invalid.entities)
    }
}
