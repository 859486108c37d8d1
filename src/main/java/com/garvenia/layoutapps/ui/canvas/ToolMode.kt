/*
 * Declares exactly three tool modes: SELECT, ADD_TEXT and ADD_WALL.
 */
package com.garvenia.layoutapps.ui.canvas

enum class ToolMode { SELECT, ADD_TEXT, ADD_WALL }
