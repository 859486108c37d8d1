/*
 * Returns edited copies of a plan with one opening appended, removed by id, or replaced by id.
 */
package com.garvenia.layoutapps.data.model

// ── Extension helpers for editing a plan's openings ──
fun FloorPlanData.withOpening(opening: WallOpening) =
    copy(openings = openings + opening)

fun FloorPlanData.withoutOpening(id: String) =
    copy(openings = openings.filter { it.id != id })

/**
 * Only openings whose id matches are swapped; an unmatched id leaves the list as it was.
 */
fun FloorPlanData.updateOpening(opening: WallOpening) =
    copy(openings = openings.map { if (it.id == opening.id) opening else it })
