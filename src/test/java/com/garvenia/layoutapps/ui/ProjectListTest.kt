/*
 * Exercises the project list screen end to end against a real, emptied database: creating,
 * opening, renaming, copying and deleting plans through their cards and dialogs, thumbnails on
 * recycled cards, and backup export and import. Plans are seeded straight through
 * FloorPlanRepository before launch(), and results are read back from the same database, polled
 * with waitFor because Room writes finish off the main thread. Backup tests open the popup menu,
 * confirm its dialog, then answer the system document picker with a local file through
 * Robolectric's activity shadow.
 */
package com.garvenia.layoutapps.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garvenia.layoutapps.R
import com.garvenia.layoutapps.data.db.FloorPlanEntity
import com.garvenia.layoutapps.data.model.FloorPlanData
import com.garvenia.layoutapps.data.model.RoomItem
import com.garvenia.layoutapps.data.model.RoomType
import com.garvenia.layoutapps.data.repository.FloorPlanRepository
import com.garvenia.layoutapps.ui.canvas.CanvasFragment
import com.garvenia.layoutapps.utils.BackupManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ProjectListTest : ScreenTest() {

    /**
     * Built anew over db on each use, so seeding and reading back hit the same database the app
     * reads.
     */
    private val repo get() = FloorPlanRepository(db)
    /**
     * Blocking read of every saved plan, used as the polling condition in waitFor.
     */
    private fun plans() = runBlocking { repo.getAllPlansOnce() }
    /**
     * One 3 x 4 m bedroom, which a card shows as "1 ruangan" and "12.0 m²".
     */
    private val sample = FloorPlanData(rooms = listOf(RoomItem(type = RoomType.BEDROOM, x = 1f, y = 1f, width = 3f, height = 4f)))

    /**
     * createNewPlan gives the id, and also() returns that id after the plan data is stored under
     * it.
     */
    private fun addPlan(name: String, data: FloorPlanData = sample): Long = runBlocking {
        repo.createNewPlan(name).also { repo.savePlan(it, data) }
    }

    private fun card(position: Int): View {
        val rv = view<RecyclerView>(R.id.rvProjects)
        // A card only has a view holder once the adapter holds it and the list has laid it out, so
        // both are waited for; a position that is never laid out times out.
        waitFor("card $position") { rv.adapter!!.itemCount > position && rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id)!!.text.toString()

    /** Opens the backup menu and taps its [position]-th entry (0 export, 1 import). */
    private fun backupMenu(position: Int) {
        click(R.id.btnBackupMenu)
        // The popup is reached through the application shadow; its list sits somewhere inside the
        // content view, hence the recursive search.
        val list = findList(shadowOf(app).latestPopupWindow.contentView)
        list.performItemClick(list.getChildAt(position), position, list.adapter.getItemId(position))
        idle()
    }

    /**
     * Depth-first search: a leaf that is not a ListView fails the ViewGroup cast, runCatching
     * turns that into null and the search moves on; if nothing matches, firstNotNullOf throws.
     */
    private fun findList(v: View): ListView = v as? ListView
        ?: (0 until (v as ViewGroup).childCount).firstNotNullOf { runCatching { findList(v.getChildAt(it)) }.getOrNull() }

    /** Answers the document launcher the way the system picker would, with [file]. */
    private fun pickDocument(action: String, file: File) {
        val started = shadowOf(activity).nextStartedActivityForResult
        // The intent launched for a result must carry the expected document action, so an open
        // request cannot be answered as a create or the reverse.
        assertEquals(action, started.intent.action)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** Starts the app and imports [file] through the backup menu up to the dialog titled [title]. */
    private fun importBackup(file: File, title: String) {
        launch()
        backupMenu(1)
        // The import entry shows a dialog before the picker opens; its positive button is pressed
        // here.
        answer()
        pickDocument(Intent.ACTION_OPEN_DOCUMENT, file)
        // The picked file is handled off the main thread, so the dialog is polled until it is
        // showing with the expected title.
        waitFor("the dialog $title") { latestDialog().isShowing && dialogTitle() == title }
    }

    @Test
    fun newProjectTakesTheTypedNameOrDenahBaru() {
        launch()
        assertEquals(View.VISIBLE, view<View>(R.id.emptyState).visibility)

        click(R.id.fabNewProject)
        // The padded name checks that surrounding spaces are trimmed.
        answer("  Rumah Lantai 1 ")
        waitFor("the new plan") { plans().size == 1 }
        val card = card(0)
        assertEquals("Rumah Lantai 1", text(card, R.id.tvProjectName))
        assertEquals("0 ruangan", text(card, R.id.tvRoomCount))
        assertTrue(text(card, R.id.tvCreatedAt).isNotBlank() && text(card, R.id.tvUpdatedAt).isNotBlank())
        assertEquals(View.GONE, view<View>(R.id.emptyState).visibility)

        click(R.id.fabNewProject)
        // A blank name falls back to "Denah Baru", as the name set below shows.
        answer("   ")
        waitFor("the second plan") { plans().size == 2 }
        assertEquals(setOf("Rumah Lantai 1", "Denah Baru"), plans().map { it.name }.toSet())
    }

    @Test
    fun tappingACardOpensThePlanOnTheCanvas() {
        addPlan("Rumah A")
        launch()
        assertEquals("1 ruangan", text(card(0), R.id.tvRoomCount))
        assertEquals("12.0 m²", text(card(0), R.id.tvArea))

        card(0).performClick()
        // Both the canvas fragment and its header must show the plan before its data is compared
        // with the view model.
        waitFor("the canvas") { shownFragment is CanvasFragment && view<TextView>(R.id.tvProjectName).text == "Rumah A" }
        assertEquals(sample, activity.viewModel.planData.value)
    }

    @Test
    fun aRecycledCardShowsNoThumbnailOfThePlanItShowedBefore() {
        val thumb = File(app.cacheDir, "thumb_a.png")
        // An 8 x 8 PNG gives plan A a real thumbnail file to decode.
        thumb.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Only Rumah A gets a thumbnail path; Rumah B is saved without one.
        runBlocking { repo.savePlan(addPlan("Rumah A"), sample, thumb.path) }
        addPlan("Rumah B")
        launch()
        val rv = view<RecyclerView>(R.id.rvProjects)
        waitFor("both cards") { rv.adapter!!.itemCount == 2 && rv.findViewHolderForAdapterPosition(0) != null }
        // The order is read from the adapter rather than assumed, giving the positions a and b of
        // the two plans.
        val names = (rv.adapter as ListAdapter<*, *>).currentList.map { (it as FloorPlanEntity).name }
        val (a, b) = names.indexOf("Rumah A") to names.indexOf("Rumah B")
        // Scrolling hands the card of Rumah A to Rumah B before A's thumbnail is decoded.
        val holder = rv.findViewHolderForAdapterPosition(0)!!
        @Suppress("UNCHECKED_CAST")
        val adapter = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Binding one holder to A and at once to B is what recycling does: A's thumbnail load has
        // been started but not finished.
        adapter.bindViewHolder(holder, a)
        adapter.bindViewHolder(holder, b)
        // The sleep gives A's decode time to finish and idle() runs whatever it posts, so a late
        // result would now land on B's card.
        Thread.sleep(300)
        idle()
        assertEquals("Rumah B", text(holder.itemView, R.id.tvProjectName))
        // The cast expects a BitmapDrawable; its null bitmap shows that no picture of A was left
        // on the card.
        assertNull((holder.itemView.findViewById<ImageView>(R.id.thumbnail)!!.drawable as BitmapDrawable).bitmap)
    }

    @Test
    fun renameSavesTheNewNameAndBlankKeepsTheOld() {
        val id = addPlan("Rumah A")
        launch()
        card(0).findViewById<View>(R.id.btnRename)!!.performClick()
        answer("Rumah B")
        waitFor("the rename") { plans().single().name == "Rumah B" }

        card(0).findViewById<View>(R.id.btnRename)!!.performClick()
        // An empty answer must leave the stored name as it was.
        answer("")
        idle()
        // idle() alone may return before the list settles, so the card's name is polled.
        waitFor("the list") { text(card(0), R.id.tvProjectName) == "Rumah B" }
        assertEquals("Rumah B", runBlocking { repo.getPlanById(id)!!.name })
    }

    @Test
    fun duplicateCopiesThePlanUnderTheGivenOrSuggestedName() {
        addPlan("Rumah A")
        launch()
        card(0).findViewById<View>(R.id.btnCopy)!!.performClick()
        // The first copy takes the typed name; the second, left empty, gets the suggested name
        // "Rumah A - Salinan".
        answer("Rumah A2")
        card(0).findViewById<View>(R.id.btnCopy)!!.performClick()
        answer("")
        waitFor("two copies") { plans().size == 3 }
        val byName = plans().associateBy { it.name }
        assertEquals(setOf("Rumah A", "Rumah A2", "Rumah A - Salinan"), byName.keys)
        assertTrue(byName.values.all { it.toFloorPlanData() == sample })
    }

    @Test
    fun deleteAsksFirstEvenOnTheLastCardThenTheEmptyStateShows() {
        listOf("Rumah A", "Rumah B", "Rumah C", "Rumah D").forEach { addPlan(it) }
        launch()
        // Scrolled to the end, the last card's Hapus lies clear of "Proyek Baru": a finger on it
        // reaches the card.
        view<RecyclerView>(R.id.rvProjects).scrollToPosition(3)
        val delete = card(3).findViewById<View>(R.id.btnDelete)!!
        // Touch events use window coordinates, so the button's location in the window is taken and
        // its centre is hit.
        val at = IntArray(2).also { delete.getLocationInWindow(it) }
        // ACTION_DOWN then ACTION_UP at one point through the decor view make a tap that must pass
        // every view drawn above the button; each event is recycled after dispatch.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) MotionEvent.obtain(0, 0, action,
            at[0] + delete.width / 2f, at[1] + delete.height / 2f, 0).also { activity.window.decorView.dispatchTouchEvent(it) }.recycle()
        idle()
        assertEquals("Hapus Proyek?", dialogTitle())
        // The negative button cancels, and all four plans remain.
        answer(button = AlertDialog.BUTTON_NEGATIVE)
        assertEquals(4, plans().size)

        // Deleting the last card each round, at positions 3, 2, 1, 0, always targets a card that
        // still exists: after the first delete only positions 0 to 2 remain.
        repeat(4) { n ->
            card(3 - n).findViewById<View>(R.id.btnDelete)!!.performClick()
            answer()
            waitFor("delete ${n + 1}") { plans().size == 3 - n }
        }
        waitFor("the empty state") { plans().isEmpty() && view<View>(R.id.emptyState).visibility == View.VISIBLE }
    }

    @Test
    fun backupExportWritesEveryPlanToTheChosenDocument() {
        launch()
        backupMenu(0)
        // With no plans the export stops at a toast and opens no picker.
        assertEquals("Tidak ada proyek untuk di-export", ShadowToast.getTextOfLatestToast())

        addPlan("Rumah A")
        addPlan("Rumah B", FloorPlanData(totalWidthM = 20f))
        // Plans written straight to the database reach the list through the app, so the card count
        // is waited for.
        waitFor("the list") { view<RecyclerView>(R.id.rvProjects).adapter!!.itemCount == 2 }
        backupMenu(0)
        answer()
        val out = File.createTempFile("backup", ".krb")
        pickDocument(Intent.ACTION_CREATE_DOCUMENT, out)
        waitFor("the export") { latestDialog().isShowing && dialogTitle() == "✓ Export Berhasil" }

        val parsed = BackupManager.parse(out.readText())
        assertEquals(2, parsed.projectCount)
        // Pairs are compared as sets, so the order in which the backup stores plans does not
        // matter.
        assertEquals(plans().map { it.name to it.planJson }.toSet(), parsed.entities.map { it.name to it.planJson }.toSet())
    }

    @Test
    fun backupImportAddsThePlansBesideTheExistingOnes() {
        val keep = addPlan("Lama")
        val file = File.createTempFile("backup", ".krb").apply {
            // One imported entity reuses the id of the existing plan "Lama", to show that import
            // adds plans rather than overwriting by id.
            writeText(BackupManager.serialize(listOf(
                FloorPlanEntity(id = keep, name = "Impor 1", planJson = sample.toJson()),
                FloorPlanEntity(id = 99, name = "Impor 2", planJson = FloorPlanData().toJson())
            )))
        }
        importBackup(file, "Konfirmasi Import")
        assertTrue(dialogMessage().contains("Ditemukan 2 proyek"))
        answer()
        waitFor("the import") { plans().size == 3 }
        val byName = plans().associateBy { it.name }
        assertEquals(sample, byName.getValue("Impor 1").toFloorPlanData())
        // Three distinct ids: both imported plans got ids of their own.
        assertEquals(3, plans().map { it.id }.toSet().size)
        assertEquals("Lama", runBlocking { repo.getPlanById(keep)!!.name })
    }

    @Test
    fun aFileThatIsNoBackupIsRefusedAndChangesNothing() {
        addPlan("Lama")
        // Plain text in a .krb file: the extension alone does not make a backup.
        val file = File.createTempFile("notes", ".krb").apply { writeText("bukan backup") }
        importBackup(file, "Gagal Import")
        assertTrue(dialogMessage().startsWith("Gagal parse file"))
        answer()
        assertEquals(listOf("Lama"), plans().map { it.name })
    }
}
