/*
 * Base for the Robolectric screen tests: each test starts from cleared tables and cleared
 * preferences, launches MainActivity with launch(), then steers the UI through the helpers here.
 * Room's background work is given time to finish by alternating main-looper runs with short
 * sleeps, either for a fixed stretch (idle) or until a condition holds (waitFor). Dialog helpers
 * always act on the most recently shown dialog, so a test must open a dialog before answering it.
 */
package com.garvenia.layoutapps.ui

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.garvenia.layoutapps.R
import com.garvenia.layoutapps.data.db.AppDatabase
import com.garvenia.layoutapps.data.model.FloorPlanData
import com.garvenia.layoutapps.data.repository.FloorPlanRepository
import com.garvenia.layoutapps.ui.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Base of the screen tests: an empty database, MainActivity started as the launcher starts it,
 * and the few moves a user makes (waiting for the app, answering dialogs).
 */
@RunWith(RobolectricTestRunner::class)
abstract class ScreenTest {

    protected val app get() = RuntimeEnvironment.getApplication()
    protected val db get() = AppDatabase.getInstance(app)
    /**
     * Set by launch(); reading activity before that throws, as the lateinit property is still
     * uninitialised.
     */
    protected lateinit var controller: ActivityController<MainActivity>
    protected val activity: MainActivity get() = controller.get()

    @Before
    fun emptyDatabase() = runBlocking(Dispatchers.IO) {
        db.clearAllTables()
        app.getSharedPreferences("admob_settings", 0).edit().clear().commit()
        Unit
    }

    protected fun launch(): MainActivity {
        // setup() takes the activity through create, start and resume and makes it visible, like a
        // start from the launcher.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return activity
    }

    /** Runs the main looper until [done] holds, letting Room's threads finish in between. */
    protected fun waitFor(what: String = "the app", done: () -> Boolean) {
        // At most 500 rounds with a 10 ms sleep each, about five seconds, before the
        // AssertionError names what never happened.
        repeat(500) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("Timed out waiting for $what")
    }

    protected fun idle() {
        // Five runs with 20 ms sleeps give background threads time to post; the final run executes
        // what they posted during the last sleep.
        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        ShadowLooper.idleMainLooper()
    }

    /** Saves [data] as a new plan, starts the app and opens the plan from its project card. */
    protected fun openPlan(name: String, data: FloorPlanData): Long {
        val repo = FloorPlanRepository(db)
        val id = runBlocking { repo.createNewPlan(name).also { repo.savePlan(it, data) } }
        launch()
        val rv = view<RecyclerView>(R.id.rvProjects)
        // The database was cleared before the test, so position 0 is the plan just saved.
        waitFor("the project card") { rv.findViewHolderForAdapterPosition(0) != null }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Both the data and the name must have reached the view model before the test goes on.
        waitFor("the plan") { activity.viewModel.planData.value == data && activity.viewModel.currentPlanName.value == name }
        return id
    }

    /** The fragment the nav host shows now. */
    protected val shownFragment: Fragment
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    protected fun selectTab(id: Int) {
        // Setting selectedItemId runs the bar's selection handling as a tap would.
        view<BottomNavigationView>(R.id.bottomNav).selectedItemId = id
        idle()
    }

    protected fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    protected fun click(id: Int) { view<View>(id).performClick(); idle() }

    /**
     * The cast fails if the latest dialog is not an AppCompat AlertDialog.
     */
    protected fun latestDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * When the title view is missing, the safe call yields null and toString() turns it into the
     * text "null", so comparisons fail instead of throwing.
     */
    protected fun dialogTitle() = latestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString()

    protected fun dialogMessage() = latestDialog().findViewById<TextView>(android.R.id.message)?.text.toString()

    /** Types into the dialog's fields in order, then presses its positive button. */
    protected fun answer(vararg texts: String, button: Int = AlertDialog.BUTTON_POSITIVE) {
        val dialog = latestDialog()
        // zip stops at the shorter list: surplus texts or fields are ignored, and answer() with no
        // texts just presses the button.
        editTexts(dialog.window!!.decorView).zip(texts).forEach { (et, t) -> et.setText(t) }
        dialog.getButton(button).performClick()
        idle()
    }

    /** Picks item [index] of the latest list dialog, scrolled into view as a user would. */
    protected fun choose(index: Int) {
        val list = latestDialog().listView
        // setSelection scrolls the item into view before the click.
        list.setSelection(index)
        idle()
        list.performItemClick(null, index, list.adapter.getItemId(index))
        idle()
    }

    /**
     * Depth-first in child order, which is the order in which answer() fills the fields.
     */
    private fun editTexts(v: View): List<EditText> = when (v) {
        is EditText -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { editTexts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
