/*
 * Export tab for the shared plan: it shows a summary and preview of the plan and offers PDF, PNG
 * and share actions, each passed through the export ad gate first. binding and the do* methods are
 * internal, and the fragment itself is handed to the action and helper classes. Work reads the
 * plan on main, writes files on IO and returns to main to update views. PDF output goes through
 * withPdf, which also drives the progress bar. Files reach other apps as FileProvider content
 * URIs.
 */
package com.garvenia.layoutapps.ui.export

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.garvenia.layoutapps.data.model.FloorPlanData
import com.garvenia.layoutapps.databinding.FragmentExportBinding
import com.garvenia.layoutapps.ui.canvas.FloorPlanViewModel
import com.garvenia.layoutapps.utils.AdManager
import com.garvenia.layoutapps.utils.ExportHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExportFragment : Fragment() {

    private var _binding: FragmentExportBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    internal val binding get() = _binding!!

    /**
     * The activity's FloorPlanViewModel, the plan the other tabs edit.
     */
    private val viewModel: FloorPlanViewModel by createViewModelLazy(
        FloorPlanViewModel::class,
        ViewModelStoreProducer(this),
        CreationExtrasProducer(null, this),
        ViewModelFactoryProducer(this)
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        _binding = FragmentExportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observed value arrives untyped and is cast here; a null name falls back to Export.
        viewModel.currentPlanName.observe(viewLifecycleOwner, FunctionObserver { name ->
            binding.tvExportProjectName.text = (name as String?) ?: "Export"
        })
        viewModel.planData.observe(viewLifecycleOwner, FunctionObserver { value ->
            val data = value as FloorPlanData
            // A method call binds tighter than +, so format applies only to the second literal;
            // for example, 42.5 m2 on a 12.9 by 8 m sheet reads "42.5 m2 - 12x8 m", because toInt
            // truncates.
            binding.tvSummary.text = "${data.rooms.size} ruangan  -  ${data.furniture.size} furniture  -  " +
                "%.1f m2  -  ${data.totalWidthM.toInt()}x${data.totalHeightM.toInt()} m".format(viewModel.getTotalArea())
            // Each plan change starts its own thumbnail job on Default, tied to the view's
            // lifecycle, so it is cancelled when the view goes away.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) { loadPreviewThumbnail(data, this@ExportFragment) }
        })

        // Every export entry point goes through the same export ad gate, with its action wrapped
        // in AdThenAction.
        binding.btnExportPdf.setOnClickListener { AdManager.showInterstitialExport(requireActivity(), AdThenAction(ExportPdfAction(this))) }
        binding.cardPdf.setOnClickListener { AdManager.showInterstitialExport(requireActivity(), AdThenAction(ExportPdfAltAction(this))) }
        binding.cardPng.setOnClickListener { AdManager.showInterstitialExport(requireActivity(), AdThenAction(ExportPngAction(this))) }
        binding.cardShare.setOnClickListener { AdManager.showInterstitialExport(requireActivity(), AdThenAction(GenericShareAction(this))) }
        binding.cardWhatsapp.setOnClickListener { AdManager.showInterstitialExport(requireActivity(), AdThenAction(WhatsAppAction(this))) }
    }

    internal fun getPlanName(): String = viewModel.currentPlanName.value ?: "Denah"

    private fun planData() = viewModel.planData.value ?: FloorPlanData()

    /** Writes the plan's PDF on IO, then hands its path (null on failure) to [then] on main. */
    private fun withPdf(then: (String?) -> Unit) {
        // Shown on main before the work starts and hidden on main just before then runs.
        binding.progressBar.visibility = View.VISIBLE
        val data = planData()
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Runs off the main thread and reads the name and plan entity there; a null return
            // reaches then as the failure case.
            val path = ExportHelper.exportToPdf(requireContext(), data, getPlanName(), viewModel.currentPlanEntity.value)
            withContext(Dispatchers.Main) {
                binding.progressBar.visibility = View.GONE
                // then runs on main, so it may touch views, show toasts and start activities.
                then(path)
            }
        }
    }

    internal fun doExportPdf() = withPdf { path ->
        val msg = if (path != null) "PDF disimpan: $path" else "Gagal membuat PDF"
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }

    internal fun doExportPng() {
        // Unlike withPdf, nothing here hides the progress bar; showExportedPng does that when it
        // receives the file.
        binding.progressBar.visibility = View.VISIBLE
        val data = planData()
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { saveExportPng(data, this@ExportFragment) }
    }

    /**
     * The path may be null; shareGenericPdf and shareWhatsAppPdf receive it unchanged, together
     * with this fragment.
     */
    internal fun doShareGeneric() = withPdf { path -> shareGenericPdf(path, this) }

    internal fun doShareWhatsApp() = withPdf { path -> shareWhatsAppPdf(path, this) }

    internal fun showExportedPng(file: File) {
        binding.progressBar.visibility = View.GONE
        Toast.makeText(context, "PNG disimpan: ${file.absolutePath}", Toast.LENGTH_LONG).show()
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(providerUri(file), "image/png")
            // Lets the viewer read the content URI without holding any storage permission.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // With no image viewer installed, the toast alone tells where the file is.
        if (intent.resolveActivity(requireContext().packageManager) != null) startActivity(intent)
    }

    internal fun openShareIntent(file: File, mime: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = mime
            putExtra(Intent.EXTRA_STREAM, providerUri(file))
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // The chooser asks the user for a target every time, even when a default app is set.
        startActivity(Intent.createChooser(intent, "Bagikan denah"))
    }

    /**
     * The authority must match the FileProvider declared for the app, and the file must lie under
     * its configured paths; otherwise getUriForFile throws IllegalArgumentException.
     */
    private fun providerUri(file: File) =
        FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".provider", file)

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view tree is not held by the fragment.
        _binding = null
    }
}
