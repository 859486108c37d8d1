/*
 * Wraps the plan DAO, turning FloorPlanData into stored entities and exposing plans as entities or
 * a Flow. New rows have their id reset to 0L, and the Long returned by insertPlan is handed back
 * as the new plan's id.
 */
package com.garvenia.layoutapps.data.repository

import com.garvenia.layoutapps.data.db.AppDatabase
import com.garvenia.layoutapps.data.db.FloorPlanEntity
import com.garvenia.layoutapps.data.db.toEntity
import com.garvenia.layoutapps.data.model.FloorPlanData
import kotlinx.coroutines.flow.Flow

class FloorPlanRepository(private val db: AppDatabase) {

    val allPlans: Flow<List<FloorPlanEntity>> = db.floorPlanDao().getAllPlans()

    suspend fun getPlanById(id: Long): FloorPlanEntity? =
        db.floorPlanDao().getPlanById(id)

    /**
     * Starts from a default FloorPlanData, so a new plan holds whatever its no-argument
     * constructor gives.
     */
    suspend fun createNewPlan(name: String): Long {
        val defaultData = FloorPlanData()
        return db.floorPlanDao().insertPlan(defaultData.toEntity(name = name))
    }

    /**
     * Serialises data to JSON and stores it with the thumbnail path on the row with this id.
     */
    suspend fun savePlan(id: Long, data: FloorPlanData, thumbPath: String = "") {
        db.floorPlanDao().savePlanData(id, data.toJson(), thumbPath)
    }

    suspend fun renamePlan(id: Long, name: String) {
        db.floorPlanDao().renamePlan(id, name)
    }

    suspend fun deletePlan(id: Long) {
        db.floorPlanDao().deletePlanById(id)
    }

    suspend fun duplicatePlan(id: Long, newName: String): Long {
        // Returns -1L without inserting when no plan has this id.
        val original = db.floorPlanDao().getPlanById(id) ?: return -1L
        // The copy keeps the original's other stored fields but gets a new name and the current
        // time as createdAt.
        return db.floorPlanDao().insertPlan(
            original.copy(id = 0L, name = newName, createdAt = System.currentTimeMillis())
        )
    }

    /** One-shot snapshot of all plans */
    suspend fun getAllPlansOnce(): List<FloorPlanEntity> =
        db.floorPlanDao().getAllPlansOnce()

    /** Insert an entity as a new plan with a freshly generated id */
    suspend fun insertPlan(entity: FloorPlanEntity): Long =
        db.floorPlanDao().insertPlan(entity.copy(id = 0L))
}
