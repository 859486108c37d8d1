/*
 * Shows a construction cost estimate for the plan held in the activity-wide FloorPlanViewModel,
 * and lets the user narrow it by category, edit its prices and export it as a PDF. Every plan
 * change, filter change or settings save goes through showEstimate. That method reruns
 * CostCalculator with the current plan, the settings stored for that plan and the enabled
 * categories, then rebuilds the list of cards. The last result is kept in summary, so the PDF
 * prints what is on screen. Settings are stored as JSON in shared preferences, one entry per plan
 * id.
 */
package com.garvenia.layoutapps.ui.cost

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.garvenia.layoutapps.data.model.CostCategory
import com.garvenia.layoutapps.data.model.CostSettings
import com.garvenia.layoutapps.data.model.CostSummary
import com.garvenia.layoutapps.data.model.FloorPlanData
import com.garvenia.layoutapps.databinding.FragmentCostBinding
import com.garvenia.layoutapps.databinding.ItemCostBreakdownBinding
import com.garvenia.layoutapps.databinding.ItemCostRowBinding
import com.garvenia.layoutapps.ui.canvas.FloorPlanViewModel
import com.garvenia.layoutapps.ui.canvas.FloorPlanViewModelFactory
import com.garvenia.layoutapps.utils.AdManager
import com.garvenia.layoutapps.utils.CostCalculator
import com.garvenia.layoutapps.utils.CostPdfExporter
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Construction cost estimate of the open plan (CostCalculator), with a category filter, the
 * project's CostSettings and the cost PDF (CostPdfExporter).
 */
class CostFragment : Fragment() {

    private var _binding: FragmentCostBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so this is the same instance the other tabs edit; the factory is
     * only used when no instance exists yet.
     */
    private val viewModel: FloorPlanViewModel by activityViewModels {
        FloorPlanViewModelFactory(requireActivity().application)
    }

    /** Categories counted in the estimate; the filter dialog changes it. */
    private var enabled: Set<CostCategory> = CostCalculator.ALL_CATEGORIES
    /**
     * Result of the last showEstimate; it is null until the first plan value arrives, and
     * exportPdf does nothing while it is null.
     */
    private var summary: CostSummary? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        _binding = FragmentCostBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers use viewLifecycleOwner, so they stop at onDestroyView, when binding is
        // cleared.
        viewModel.currentPlanName.observe(viewLifecycleOwner) { name ->
            binding.tvCostProjectName.text = name ?: "Estimasi Biaya"
        }
        // Recomputes on every plan change; filter and settings changes call showEstimate
        // themselves.
        viewModel.planData.observe(viewLifecycleOwner) { showEstimate() }

        binding.btnCostFilter.setOnClickListener { showFilterDialog() }
        binding.btnCostSettings.setOnClickListener { showSettingsDialog() }
        binding.btnExportCostPdf.setOnClickListener {
            // exportPdf runs as the gate's follow-up action; AdsTest checks that such an action
            // runs exactly once, with ads on or off.
            AdManager.showInterstitialExport(requireActivity()) { exportPdf() }
        }
    }

    /**
     * Falls back to an empty plan before the LiveData has a value, so the estimate can still be
     * computed.
     */
    private fun planData() = viewModel.planData.value ?: FloorPlanData()

    private fun showEstimate() {
        val data = planData()
        val s = CostCalculator.calculate(data, loadSettings(), enabled)
        summary = s
        // The area comes from getTotalArea, not from data; for example, 3 rooms and 42.5 m2 with
        // every category enabled read "3 ruangan - 42.5 m2 - N/N kategori", where N is the number
        // of CostCategory entries.
        binding.tvCostSubtitle.text = "${data.rooms.size} ruangan  -  %.1f m2  -  ${enabled.size}/${CostCategory.entries.size} kategori".format(viewModel.getTotalArea())

        // Clears the cards from the previous run; without this, every recompute would append
        // another full copy.
        binding.llCostItems.removeAllViews()
        // groupBy keeps the categories in the order CostCalculator adds them.
        s.items.groupBy { it.kategori }.forEach { (kategori, items) ->
            val card = ItemCostBreakdownBinding.inflate(layoutInflater, binding.llCostItems, true)
            card.tvCategory.text = kategori
            // Sums in Double and converts back once, so the card total does not pick up Float
            // rounding from adding many items.
            card.tvCategoryTotal.text = CostCalculator.formatRp(items.sumOf { it.totalBiaya.toDouble() }.toFloat())
            items.forEach { item ->
                val row = ItemCostRowBinding.inflate(layoutInflater, card.containerItems, true)
                row.tvItemName.text = item.deskripsi
                // Volume always shows two decimals; for example, 12.5 with unit m3 reads "12.50
                // m3".
                row.tvItemQty.text = "%.2f".format(item.volume) + " " + item.satuan
                row.tvItemTotal.text = CostCalculator.formatRp(item.totalBiaya)
                // INVISIBLE rather than GONE keeps the dot's space, so rows stay aligned whether
                // an item has material, wages or both.
                row.dotMaterial.visibility = if (item.totalMaterial > 0f) View.VISIBLE else View.INVISIBLE
                row.dotLabor.visibility = if (item.totalUpah > 0f) View.VISIBLE else View.INVISIBLE
            }
        }

        binding.tvTotalMaterial.text = "Material: ${CostCalculator.formatRp(s.totalMaterial)}"
        binding.tvTotalUpah.text = "Upah tukang: ${CostCalculator.formatRp(s.totalUpah)}"
        binding.tvGrandTotal.text = CostCalculator.formatRp(s.grandTotal)
        binding.tvGrandTotalNote.text = "Termasuk pajak 5% (${CostCalculator.formatRp(s.pajak)}) dari ${CostCalculator.formatRp(s.totalBiaya)}"
    }

    private fun showFilterDialog() {
        val categories = CostCategory.entries
        // Starts from the currently enabled set; the array is indexed in CostCategory.entries
        // order, the same order as the labels.
        val checked = BooleanArray(categories.size) { categories[it] in enabled }
        AlertDialog.Builder(requireContext())
            .setTitle("Kategori Biaya")
            .setMultiChoiceItems(categories.map { it.label }.toTypedArray(), checked) { _, which, isChecked ->
                checked[which] = isChecked
            }
            .setPositiveButton("Terapkan") { _, _ ->
                enabled = categories.filterIndexed { i, _ -> checked[i] }.toSet()
                // Only Terapkan replaces enabled, and Batal drops the ticks made in the dialog; an
                // empty selection is allowed and passed on as an empty set.
                showEstimate()
            }
            .setNegativeButton("Batal", null).show()
    }

    // ── Settings, kept per project like AdManager keeps its own ───────────────

    private fun prefs() = requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    /**
     * One settings entry per plan; for example, plan id 7 uses key plan_7, and with no plan entity
     * every unsaved plan shares plan_-1.
     */
    private fun settingsKey() = "plan_${viewModel.currentPlanEntity.value?.id ?: -1L}"

    /**
     * With no stored entry for the key, the CostSettings defaults are used.
     */
    private fun loadSettings(): CostSettings =
        prefs().getString(settingsKey(), null)?.let { Gson().fromJson(it, CostSettings::class.java) } ?: CostSettings()

    private fun showSettingsDialog() {
        // Serialising the current settings gives one JSON key per CostSettings field, and these
        // keys drive both the form and the saved object.
        val values = Gson().toJsonTree(loadSettings()).asJsonObject
        val layout = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(64, 16, 64, 16)
        }
        // One field per CostSettings value, labelled by its name: hargaKeramikLantai reads
        // "Harga keramik lantai".
        val fields = values.keySet().associateWith { key ->
            layout.addView(TextView(requireContext()).apply {
                text = key.replace(Regex("([a-z])([A-Z0-9])"), "$1 $2").lowercase().replaceFirstChar { it.uppercase() }
                setTextColor(0xFF888888.toInt()); textSize = 11f
                setPadding(0, 16, 0, 2)
            })
            // apply returns the EditText, which becomes the map value for key after its label has
            // been added above it.
            EditText(requireContext()).apply {
                // Float.toString shows large values in exponent form, so 10000000f appears as
                // 1.0E7, which toFloatOrNull reads back unchanged.
                setText(values.get(key).asFloat.toString())
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                layout.addView(this)
            }
        }
        AlertDialog.Builder(requireContext())
            .setTitle("Setting Biaya")
            .setView(ScrollView(requireContext()).apply { addView(layout) })
            .setPositiveButton("Simpan") { _, _ ->
                val edited = JsonObject()
                // Rebuilds the object from the fields under the same keys, so loadSettings can
                // read it back as CostSettings.
                fields.forEach { (key, et) ->
                    val v = et.text.toString().toFloatOrNull()
                    // One empty or unparsable field stops the whole save: nothing is written, the
                    // dialog still closes and the estimate keeps the old values.
                    if (v == null) { Toast.makeText(context, "Angka tidak valid", Toast.LENGTH_SHORT).show(); return@setPositiveButton }
                    edited.addProperty(key, v)
                }
                // apply writes to disk asynchronously but updates the in-memory preferences at
                // once, so the loadSettings inside the following showEstimate already sees the new
                // values.
                prefs().edit().putString(settingsKey(), edited.toString()).apply()
                showEstimate()
            }
            .setNegativeButton("Batal", null).show()
    }

    private fun exportPdf() {
        // Prints the summary last shown, not a fresh calculation; before the first estimate there
        // is nothing to print.
        val s = summary ?: return
        val data = planData()
        val name = viewModel.currentPlanName.value ?: "Denah"
        // The plan, summary and name were read on main before this switch; the IO work is
        // cancelled if the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val path = CostPdfExporter.export(requireContext(), s, data, name)
            withContext(Dispatchers.Main) {
                val msg = if (path != null) "PDF disimpan: $path" else "Gagal membuat PDF"
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view tree is not held while the fragment itself lives
        // on.
        _binding = null
    }

    private companion object {
        /**
         * Name of the shared preferences file that holds every plan's cost settings.
         */
        const val PREF_NAME = "cost_settings"
    }
}
