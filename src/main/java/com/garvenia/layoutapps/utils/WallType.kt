/*
 * Defines the two wall kinds that WallSegment records.
 */
package com.garvenia.layoutapps.utils

enum class WallType { EXTERIOR, INTERIOR }
