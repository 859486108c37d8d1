/*
 * Clears the saving flag by writing false into _isSaving's value.
 */
package com.garvenia.layoutapps.ui.canvas

internal fun FloorPlanViewModel.setSavingFalse() { _isSaving.value = false }
