/*
 * Drives FloorPlanRepository against the app's Room database under Robolectric through the whole
 * life of a plan: create, save, rename, duplicate and delete. It also checks that duplicating a
 * missing plan reports -1 and inserts nothing.
 */
package com.garvenia.layoutapps.data

import com.garvenia.layoutapps.data.db.AppDatabase
import com.garvenia.layoutapps.data.model.FloorPlanData
import com.garvenia.layoutapps.data.model.RoomItem
import com.garvenia.layoutapps.data.model.RoomType
import com.garvenia.layoutapps.data.repository.FloorPlanRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FloorPlanRepositoryTest {

    private lateinit var repo: FloorPlanRepository

    @Before
    fun setUp() = runBlocking(Dispatchers.IO) {
        val db = AppDatabase.getInstance(RuntimeEnvironment.getApplication())
        db.clearAllTables()
        repo = FloorPlanRepository(db)
    }

    @Test
    fun plansAreCreatedSavedRenamedDuplicatedAndDeleted() = runBlocking {
        val id = repo.createNewPlan("Rumah A")
        assertEquals("Rumah A", repo.getPlanById(id)!!.name)
        // A new plan holds an empty plan, equal to FloorPlanData().
        assertEquals(FloorPlanData(), repo.getPlanById(id)!!.toFloorPlanData())

        val data = FloorPlanData(rooms = listOf(RoomItem(type = RoomType.KITCHEN, x = 1f, y = 2f, width = 3f, height = 4f)))
        repo.savePlan(id, data, "/thumb.png")
        // savePlan stores both the plan data and the thumbnail path.
        assertEquals(data, repo.getPlanById(id)!!.toFloorPlanData())
        assertEquals("/thumb.png", repo.getPlanById(id)!!.thumbnailPath)

        repo.renamePlan(id, "Rumah B")
        assertEquals("Rumah B", repo.getPlanById(id)!!.name)

        val copyId = repo.duplicatePlan(id, "Rumah B - Salinan")
        val copy = repo.getPlanById(copyId)!!
        assertEquals("Rumah B - Salinan", copy.name)
        // The copy gets the new name and the same data under its own id.
        assertEquals(data, copy.toFloorPlanData())
        assertEquals(2, repo.getAllPlansOnce().size)

        repo.deletePlan(id)
        assertNull(repo.getPlanById(id))
        // Deleting the original leaves only the copy.
        assertEquals(listOf(copyId), repo.getAllPlansOnce().map { it.id })
    }

    @Test
    fun duplicatingAMissingPlanInsertsNothing() = runBlocking {
        // -1L reports that the source plan did not exist.
        assertEquals(-1L, repo.duplicatePlan(42L, "Salinan"))
        assertEquals(0, repo.getAllPlansOnce().size)
    }
}
