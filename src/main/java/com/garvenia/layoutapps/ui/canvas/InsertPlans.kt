package com.garvenia.layoutapps.ui.canvas

import com.garvenia.layoutapps.data.db.FloorPlanEntity

/**
 * Inserts each of the given plans into the repository, one after another.
 */
internal suspend fun FloorPlanViewModel.insertPlans(entities: List<FloorPlanEntity>) {
    // Inserts run one at a time in order; a throw skips the rest, and an empty list does nothing.
    entities.forEach { repo.insertPlan(it) }
}
