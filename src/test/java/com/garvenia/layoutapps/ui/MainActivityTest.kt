/*
 * Drives the bottom navigation through every tab on a freshly launched app and checks that each
 * selection shows the matching fragment and the header title a screen shows when no plan is open.
 * The tab list ends back on the project list, so the single back press afterwards must return to
 * the cost screen and move the bar's selection with it.
 */
package com.garvenia.layoutapps.ui

import android.widget.TextView
import com.garvenia.layoutapps.R
import com.garvenia.layoutapps.ui.canvas.CanvasFragment
import com.garvenia.layoutapps.ui.cost.CostFragment
import com.garvenia.layoutapps.ui.export.ExportFragment
import com.garvenia.layoutapps.ui.projects.ProjectListFragment
import com.garvenia.layoutapps.ui.spec.SpecFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MainActivityTest : ScreenTest() {

    @Test
    fun everyTabShowsItsScreenWithItsOwnTitleAndBackMovesTheBottomBar() {
        launch()
        assertTrue(shownFragment is ProjectListFragment)

        val tabs = listOf(
            R.id.canvasFragment to CanvasFragment::class.java,
            R.id.specFragment to SpecFragment::class.java,
            R.id.exportFragment to ExportFragment::class.java,
            R.id.costFragment to CostFragment::class.java,
            R.id.projectListFragment to ProjectListFragment::class.java
        )
        // With no plan open, the headers show the screens' own titles.
        val titles = mapOf(R.id.canvasFragment to (R.id.tvProjectName to "Editor"), R.id.specFragment to (R.id.tvSpecProjectName to "Dimensi"),
            R.id.exportFragment to (R.id.tvExportProjectName to "Export"), R.id.costFragment to (R.id.tvCostProjectName to "Estimasi Biaya"))
        // The project list has no entry in titles, so for it only the fragment type is checked.
        for ((id, type) in tabs) {
            selectTab(id)
            assertTrue("tab $id shows ${shownFragment.javaClass}", type.isInstance(shownFragment))
            titles[id]?.let { (header, title) -> assertEquals(title, view<TextView>(header).text.toString()) }
        }

        val bottomNav = view<BottomNavigationView>(R.id.bottomNav)
        // Back goes through the dispatcher as the system back key would; idle() lets the pop and
        // the bar update finish before the checks.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(shownFragment is CostFragment)
        assertEquals(R.id.costFragment, bottomNav.selectedItemId)
    }
}
