/*
 * Room queries over floor_plans, listing plans with the most recently updated first, either as a
 * live stream or as a single read, plus lookup, writes and partial column updates that refresh
 * updatedAt.
 */
package com.garvenia.layoutapps.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface FloorPlanDao {

    /**
     * The Flow emits again whenever the table changes, so observers see saves and renames.
     */
    @Query("SELECT * FROM floor_plans ORDER BY updatedAt DESC")
    fun getAllPlans(): Flow<List<FloorPlanEntity>>

    @Query("SELECT * FROM floor_plans ORDER BY updatedAt DESC")
    suspend fun getAllPlansOnce(): List<FloorPlanEntity>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM floor_plans WHERE id = :id")
    suspend fun getPlanById(id: Long): FloorPlanEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPlan(plan: FloorPlanEntity): Long

    @Update
    suspend fun updatePlan(plan: FloorPlanEntity)

    @Delete
    suspend fun deletePlan(plan: FloorPlanEntity)

    /**
     * An id that does not exist affects no rows and raises no error.
     */
    @Query("DELETE FROM floor_plans WHERE id = :id")
    suspend fun deletePlanById(id: Long)

    /**
     * Only name and updatedAt change; the default time of now moves the plan to the top of both
     * ordered lists.
     */
    @Query("UPDATE floor_plans SET name = :name, updatedAt = :time WHERE id = :id")
    suspend fun renamePlan(id: Long, name: String, time: Long = System.currentTimeMillis())

    /**
     * Overwrites the plan content and thumbnail without touching name or createdAt.
     */
    @Query("UPDATE floor_plans SET planJson = :json, thumbnailPath = :thumb, updatedAt = :time WHERE id = :id")
    suspend fun savePlanData(id: Long, json: String, thumb: String, time: Long = System.currentTimeMillis())
}
