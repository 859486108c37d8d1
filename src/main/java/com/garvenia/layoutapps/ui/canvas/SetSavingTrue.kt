/*
 * Sets the saving flag by writing true into _isSaving's value.
 */
package com.garvenia.layoutapps.ui.canvas

internal fun FloorPlanViewModel.setSavingTrue()  { _isSaving.value = true }
