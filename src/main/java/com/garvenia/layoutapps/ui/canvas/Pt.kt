/*
 * Pairs an x and a y float with value equality and copy.
 */
package com.garvenia.layoutapps.ui.canvas

internal data class Pt(val x: Float, val y: Float)
