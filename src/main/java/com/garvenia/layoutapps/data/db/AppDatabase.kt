/*
 * Room database with one floor-plan table, reached through a lazily built process-wide singleton
 * whose DAO serves every plan query.
 */
package com.garvenia.layoutapps.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The schema is at version 1 and is not exported, so changing the entity needs a version bump and
 * a migration.
 */
@Database(entities = [FloorPlanEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun floorPlanDao(): FloorPlanDao

    companion object {
        /**
         * Volatile, so a write made under the lock is visible to threads that read it without the
         * lock.
         */
        @Volatile private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Re-check inside the lock so only one instance is ever built
                INSTANCE ?: run {
                    // The application context keeps the singleton from holding a shorter-lived
                    // context.
                    val db = Room.databaseBuilder(
                        context.applicationContext,
                        AppDatabase::class.java,
                        "house_designer.db"
                    )
                    .build()
                    INSTANCE = db
                    db
                }
            }
        }
    }
}
