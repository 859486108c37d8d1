package com.garvenia.layoutapps.data.model

// ── Opening type (door / window) ──────────────────────────────────────────────

enum class OpeningType { DOOR, WINDOW, SLIDING_DOOR, DOUBLE_DOOR }
