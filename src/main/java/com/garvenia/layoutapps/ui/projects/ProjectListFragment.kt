/*
 * Shows the saved floor plans in a list and handles their lifecycle: create, open, rename,
 * duplicate, delete, backup export and backup import. Every action goes through a
 * FloorPlanViewModel scoped to the activity, and the list redraws from its allPlans LiveData
 * rather than being updated by hand. Export and import share one path: a popup menu item, then an
 * AdManager interstitial call, then a confirm dialog, then a system document picker, then
 * BackupManager work on the IO dispatcher, then a result dialog on the main thread. The view
 * binding is valid only between onCreateView and onDestroyView.
 */
package com.garvenia.layoutapps.ui.projects

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.garvenia.layoutapps.R
import com.garvenia.layoutapps.data.db.FloorPlanEntity
import com.garvenia.layoutapps.databinding.FragmentProjectListBinding
import com.garvenia.layoutapps.ui.canvas.FloorPlanViewModel
import com.garvenia.layoutapps.ui.canvas.FloorPlanViewModelFactory
import com.garvenia.layoutapps.utils.AdManager
import com.garvenia.layoutapps.utils.BackupManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProjectListFragment : Fragment() {

    private var _binding: FragmentProjectListBinding? = null
    /**
     * Throws if read while _binding is null, which is before onCreateView or after onDestroyView,
     * so only code that runs while the view exists may use it.
     */
    private val binding get() = _binding!!

    /**
     * activityViewModels gives back the instance owned by the activity, so any other fragment that
     * gets the ViewModel the same way sees the same state, including the plan chosen with
     * loadPlan.
     */
    private val viewModel: FloorPlanViewModel by activityViewModels {
        FloorPlanViewModelFactory(requireActivity().application)
    }

    // Launcher untuk simpan file backup
    private val exportLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/octet-stream")
    ) { uri ->
        uri?.let { doExport(it) }
    }

    // Launcher untuk pilih file backup
    private val importLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->
        uri?.let { doImport(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentProjectListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ── RecyclerView ─────────────────────────────────────────────────────
        val adapter = ProjectAdapter(
            onOpen      = { plan -> viewModel.loadPlan(plan.id); findNavController().navigate(R.id.canvasFragment, Bundle().apply { putLong("planId", plan.id) }) },
            onCopy      = { plan -> showCopyDialog(plan) },
            onDelete    = { plan ->
                AlertDialog.Builder(requireContext())
                    .setTitle("Hapus Proyek?")
                    .setMessage("\"${plan.name}\" akan dihapus permanen.")
                    .setPositiveButton("Hapus") { _, _ -> viewModel.deletePlan(plan.id) }
                    .setNegativeButton("Batal", null).show()
            },
            onRename = { plan -> showRenameDialog(plan) }
        )
        binding.rvProjects.layoutManager = LinearLayoutManager(context)
        binding.rvProjects.adapter = adapter

        // Observing with viewLifecycleOwner detaches the observer when the view is destroyed, so
        // the callback never touches a binding that has already been cleared.
        viewModel.allPlans.observe(viewLifecycleOwner) { plans ->
            adapter.submitList(plans)
            // The empty-state view is shown only when the list has zero plans and is hidden for
            // any non-empty list.
            binding.emptyState.visibility = if (plans.isEmpty()) View.VISIBLE else View.GONE
        }

        // ── Pre-warm interstitial ────────────────────────────────────────────
        AdManager.initialize(requireContext())
        // The export interstitial is requested here, well before a menu item can be tapped.
        AdManager.loadInterstitialExport(requireContext())

        // ── FAB Proyek Baru ──────────────────────────────────────────────────
        binding.fabNewProject.setOnClickListener {
            val inputLayout = android.widget.LinearLayout(requireContext()).apply {
                orientation = android.widget.LinearLayout.VERTICAL
                // setPadding takes raw pixels, so the spacing changes with screen density.
                setPadding(64, 24, 64, 8)
            }
            val label = TextView(requireContext()).apply {
                text = "Nama proyek"; setTextColor(0xFF888888.toInt()); textSize = 11f; setPadding(0, 0, 0, 4)
            }
            val input = EditText(context).apply { hint = "contoh: Rumah Lantai 1" }
            inputLayout.addView(label); inputLayout.addView(input)
            AlertDialog.Builder(requireContext())
                .setTitle("Proyek Baru")
                .setView(inputLayout)
                .setPositiveButton("Buat") { _, _ ->
                    viewModel.createNewPlan(input.text.toString().trim().ifEmpty { "Denah Baru" })
                }
                .setNegativeButton("Batal", null).show()
        }

        // ── Backup Menu ──────────────────────────────────────────────────────
        binding.btnBackupMenu.setOnClickListener { anchor ->
            val popup = PopupMenu(requireContext(), anchor)
            // Item ids 1 and 2 must match the branches of the when below, and the order argument
            // puts Export above Import.
            popup.menu.add(0, 1, 0, "⬆  Export Backup")
            popup.menu.add(0, 2, 1, "⬇  Import Backup")
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    // Both items call the same interstitial method and pass the confirm dialog as
                    // its callback, so the dialog opens only when AdManager runs that lambda.
                    1 -> AdManager.showInterstitialExport(requireActivity()) {
                        showExportConfirmDialog()
                    }
                    2 -> AdManager.showInterstitialExport(requireActivity()) {
                        showImportConfirmDialog()
                    }
                }
                // Returning true marks the click as handled for every item, including ids that
                // match no branch.
                true
            }
            popup.show()
        }
    }

    // ── Export ────────────────────────────────────────────────────────────────
    private fun showExportConfirmDialog() {
        // A null LiveData value, meaning the list has not loaded yet, counts as 0, so export is
        // refused with a toast and returns early instead of writing an empty backup.
        val count = viewModel.allPlans.value?.size ?: 0
        if (count == 0) { Toast.makeText(context, "Tidak ada proyek untuk di-export", Toast.LENGTH_SHORT).show(); return }

        AlertDialog.Builder(requireContext())
            .setTitle("Export Backup")
            .setMessage("$count proyek akan disimpan ke file backup (.krb).\n\nFile ini dapat digunakan untuk restore data di perangkat lain atau setelah reinstall aplikasi.")
            .setPositiveButton("Export") { _, _ -> exportLauncher.launch(BackupManager.defaultFileName()) }
            .setNegativeButton("Batal", null).show()
    }

    /**
     * Called from the CreateDocument result only when the user picked a destination; a cancel
     * gives a null uri and never reaches here.
     */
    private fun doExport(uri: Uri) {
        lifecycleScope.launch(Dispatchers.IO) {
            // Both the JSON build and the file write run on the IO dispatcher, and requireContext
            // is also called from that background coroutine.
            val json    = viewModel.exportAllToJson()
            // writeToUri reports success as a boolean; only the UI reaction switches back to Main.
            val success = BackupManager.writeToUri(requireContext(), uri, json)
            withContext(Dispatchers.Main) {
                if (success) {
                    AlertDialog.Builder(requireContext())
                        .setTitle("✓ Export Berhasil")
                        .setMessage("${viewModel.allPlans.value?.size ?: 0} proyek berhasil disimpan.\n\nSimpan file backup ini di tempat aman (Google Drive, email, dll) agar bisa di-restore kapan saja.")
                        .setPositiveButton("OK", null).show()
                } else {
                    Toast.makeText(context, "Gagal menyimpan file backup", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    // ── Import ────────────────────────────────────────────────────────────────
    private fun showImportConfirmDialog() {
        // This dialog only explains the merge behaviour; the picker opens on the positive button.
        AlertDialog.Builder(requireContext())
            .setTitle("Import Backup")
            .setMessage("Pilih file backup (.krb) untuk di-restore.\n\nProyek dari file backup akan ditambahkan ke daftar proyek yang ada (tidak menghapus proyek yang sudah ada).")
            .setPositiveButton("Pilih File") { _, _ ->
                importLauncher.launch(arrayOf("application/octet-stream", "*/*"))
            }
            .setNegativeButton("Batal", null).show()
    }

    /**
     * The file is parsed fully off the main thread before any confirmation, so the second dialog
     * can show the real project count.
     */
    private fun doImport(uri: Uri) {
        lifecycleScope.launch(Dispatchers.IO) {
            val result = BackupManager.readFromUri(requireContext(), uri)
            withContext(Dispatchers.Main) {
                when {
                    // On failure, the message text comes straight from result.errorMessage.
                    !result.success -> {
                        AlertDialog.Builder(requireContext())
                            .setTitle("Gagal Import")
                            .setMessage(result.errorMessage)
                            .setPositiveButton("OK", null).show()
                    }
                    else -> {
                        // Nothing is written until the user confirms here, so choosing Batal
                        // leaves the parsed entities unused.
                        AlertDialog.Builder(requireContext())
                            .setTitle("Konfirmasi Import")
                            .setMessage("Ditemukan ${result.projectCount} proyek di file backup.\n\nSemua proyek akan ditambahkan ke daftar proyek yang ada.")
                            .setPositiveButton("Import Sekarang") { _, _ ->
                                viewModel.importPlans(result.entities)
                                // The toast follows the importPlans call directly and does not
                                // wait for any result from it.
                                Toast.makeText(context, "${result.projectCount} proyek berhasil di-import", Toast.LENGTH_LONG).show()
                            }
                            .setNegativeButton("Batal", null).show()
                    }
                }
            }
        }
    }

    // ── Rename ────────────────────────────────────────────────────────────────
    private fun showRenameDialog(plan: FloorPlanEntity) {
        val inputLayout = android.widget.LinearLayout(requireContext()).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(64, 24, 64, 8)
        }
        val label = TextView(requireContext()).apply {
            text = "Nama proyek"; setTextColor(0xFF888888.toInt()); textSize = 11f; setPadding(0, 0, 0, 4)
        }
        // The field is filled with the current name, so leaving it unchanged renames to the same
        // value.
        val input = EditText(context).apply { setText(plan.name) }
        inputLayout.addView(label); inputLayout.addView(input)
        AlertDialog.Builder(requireContext())
            .setTitle("Ganti Nama Proyek")
            .setView(inputLayout)
            .setPositiveButton("Simpan") { _, _ ->
                viewModel.renamePlan(plan.id, input.text.toString().trim().ifEmpty { plan.name })
            }
            .setNegativeButton("Batal", null).show()
    }

    // ── Copy dengan custom nama ───────────────────────────────────────────────
    private fun showCopyDialog(plan: FloorPlanEntity) {
        val inputLayout = android.widget.LinearLayout(requireContext()).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(64, 24, 64, 8)
        }
        val label = TextView(requireContext()).apply {
            text = "Nama proyek baru"; setTextColor(0xFF888888.toInt()); textSize = 11f; setPadding(0, 0, 0, 4)
        }
        val input = EditText(context).apply {
            setText("${plan.name} - Salinan")
            // Selecting all the text means the first keystroke replaces the suggested name, for
            // example "Rumah - Salinan".
            selectAll()
        }
        inputLayout.addView(label); inputLayout.addView(input)
        AlertDialog.Builder(requireContext())
            .setTitle("Duplikat: ${plan.name}")
            .setView(inputLayout)
            .setPositiveButton("Buat Salinan") { _, _ ->
                val newName = input.text.toString().trim().ifEmpty { "${plan.name} - Salinan" }
                // The copy is made from plan.id with the new name; the source plan is left as it
                // was.
                viewModel.duplicatePlan(plan.id, newName)
            }
            .setNegativeButton("Batal", null).show()
    }

    /**
     * Clearing _binding releases the view hierarchy; after this point, any access to binding
     * throws.
     */
    override fun onDestroyView() { super.onDestroyView(); _binding = null }
}
