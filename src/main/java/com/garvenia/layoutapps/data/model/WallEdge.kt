/*
 * Four edge constants; ordinals run 0 (TOP) to 3 (LEFT).
 */
package com.garvenia.layoutapps.data.model

enum class WallEdge {
    TOP, RIGHT, BOTTOM, LEFT
}
