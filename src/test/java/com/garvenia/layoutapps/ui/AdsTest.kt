/*
 * Robolectric screen tests for the ad layer, built on ScreenTest: the AdMob settings screen, the
 * navigation interstitial counted on tab changes, and the export gate. The interstitials are
 * reported as not ready here. AdManager's log lines under its tag are what the tests read to see
 * when an ad was asked for and how the count stands.
 */
package com.garvenia.layoutapps.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import androidx.navigation.fragment.findNavController
import com.garvenia.layoutapps.R
import com.garvenia.layoutapps.ui.settings.AdSettingsActivity
import com.garvenia.layoutapps.utils.AdManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog

class AdsTest : ScreenTest() {

    /**
     * Flattens the view tree depth-first, each parent before its children.
     */
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private inline fun <reified T : View> all(v: View): List<T> = views(v).filterIsInstance<T>()

    /**
     * Messages AdManager logged under its tag that start with prefix, in logging order.
     */
    private fun adLog(prefix: String) = ShadowLog.getLogsForTag("AdManager").map { it.msg }.filter { it.startsWith(prefix) }

    @Test
    fun theSettingsScreenShowsSavesAndResetsTheIds() {
        val testIds = listOf(R.string.admob_app_id, R.string.admob_interstitial_export, R.string.admob_interstitial_nav).map { app.getString(it) }
        val screen = Robolectric.buildActivity(AdSettingsActivity::class.java).setup().get()
        assertEquals("Pengaturan AdMob", screen.supportActionBar!!.title)
        val root = screen.findViewById<View>(android.R.id.content)!!
        val switch = all<Switch>(root).single()
        val fields = all<EditText>(root)
        assertTrue(switch.isChecked)
        // With nothing saved, the switch is on and the three fields show the test IDs from string
        // resources, in the order app, export, nav.
        assertEquals(testIds, fields.map { it.text.toString() })

        switch.isChecked = false
        listOf(" ca-app-pub-1~1 ", "ca-app-pub-1/2 ", "  ca-app-pub-1/3").zip(fields).forEach { (t, f) -> f.setText(t) }
        // Saving trims surrounding spaces from each ID and stores the switch state.
        all<Button>(root).single { it.text == "Simpan" }.performClick()
        assertFalse(AdManager.isAdsEnabled(app))
        assertEquals(listOf("ca-app-pub-1~1", "ca-app-pub-1/2", "ca-app-pub-1/3"),
            listOf(AdManager.getAppId(app), AdManager.getInterExportId(app), AdManager.getInterNavId(app)))

        all<Button>(root).single { it.text == "Reset ke Test ID" }.performClick()
        // Reset only refills the fields with the test IDs; the saved app ID stays until Simpan is
        // pressed again.
        assertEquals(testIds, fields.map { it.text.toString() })
        assertEquals("ca-app-pub-1~1", AdManager.getAppId(app))

        screen.onSupportNavigateUp()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun everySecondTabChangeAsksForTheNavInterstitialAndNavigationGoesOn() {
        launch()
        val tabs = listOf(R.id.canvasFragment, R.id.specFragment, R.id.exportFragment, R.id.costFragment)
        val asked = tabs.map { tab ->
            val before = adLog("Nav interstitial not ready").size
            selectTab(tab)
            assertEquals(tab, shownFragment.findNavController().currentDestination!!.id)
            adLog("Nav interstitial not ready").size > before
        }
        // Every second change asks for an ad; with none ready, the not-ready log marks the ask
        // while navigation still goes on.
        assertEquals(listOf(false, true, false, true), asked)

        // Reselecting the tab shown neither counts nor navigates.
        val shown = shownFragment
        selectTab(R.id.costFragment)
        assertSame(shown, shownFragment)
        // Four counts logged, one for each tab change above.
        assertEquals(4, adLog("Nav count").size)

        // With ads off nothing counts; the count goes on after a restart.
        AdManager.setAdsEnabled(app, false)
        selectTab(R.id.projectListFragment)
        assertEquals(4, adLog("Nav count").size)
        AdManager.setAdsEnabled(app, true)
        controller.pause().stop().destroy()
        launch()
        selectTab(R.id.specFragment)
        // Five is not a multiple of the interval 2, so this change asks for no ad.
        assertEquals("Nav count: 5, interval: 2, show ad: false", adLog("Nav count").last())
    }

    @Test
    fun theExportGateRunsItsActionOnceAndAtOnceWithoutAnAd() {
        launch()
        for (enabled in listOf(true, false)) {
            AdManager.setAdsEnabled(app, enabled)
            var runs = 0
            // The action must run synchronously inside the call, and idling the looper must not
            // run it a second time.
            AdManager.showInterstitialExport(activity) { runs++ }
            assertEquals(1, runs)
            idle()
            assertEquals(1, runs)
        }
    }
}
