/*
 * Application subclass whose onCreate only calls the superclass and adds no startup work.
 */
package com.garvenia.layoutapps

import android.app.Application

// ── Application class ────────────────────────────────────────────────────────
class HouseDesignerApp : Application() {
    override fun onCreate() {
        super.onCreate()
    }
}
