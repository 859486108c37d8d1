package com.garvenia.layoutapps.ui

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
    fun everyTabShowsItsScreenAndBackMovesTheBottomBar() {
        launch()
        assertTrue(shownFragment is ProjectListFragment)

        val tabs = listOf(
            R.id.canvasFragment to CanvasFragment::class.java,
            R.id.specFragment to SpecFragment::class.java,
            R.id.exportFragment to ExportFragment::class.java,
            R.id.costFragment to CostFragment::class.java,
            R.id.projectListFragment to ProjectListFragment::class.java
        )
        for ((id, type) in tabs) {
            selectTab(id)
            assertTrue("tab $id shows ${shownFragment.javaClass}", type.isInstance(shownFragment))
        }

        val bottomNav = view<BottomNavigationView>(R.id.bottomNav)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(shownFragment is CostFragment)
        assertEquals(R.id.costFragment, bottomNav.selectedItemId)
    }
}
