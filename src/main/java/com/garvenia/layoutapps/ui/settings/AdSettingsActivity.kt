/*
 * Builds an ad settings screen entirely in code, with no layout file. When the screen opens, a
 * switch and three text fields are filled from AdManager's current values. Nothing is written back
 * while the user types; the Simpan button saves the switch state and the trimmed field texts
 * together. The reset button refills the fields from string resources, and the up arrow closes the
 * screen.
 */
package com.garvenia.layoutapps.ui.settings

import android.graphics.Typeface
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.garvenia.layoutapps.R
import com.garvenia.layoutapps.utils.AdManager

class AdSettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity itself, held in a local so the click lambdas below read and save through
        // the same context.
        val ctx = this
        val scroll = ScrollView(ctx)
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            // setPadding takes raw pixels, so these gaps are not scaled by screen density.
            setPadding(48, 32, 48, 32)
        }
        scroll.addView(root)
        setContentView(scroll)
        supportActionBar?.title = "Pengaturan AdMob"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // ── Info ─────────────────────────────────────────────
        root.addView(TextView(ctx).apply {
            text = "Konfigurasi ID iklan dari AdMob Console.\n" +
                    "Gunakan Test ID saat development/testing."
            textSize = 12f
            // The ARGB value needs all 32 bits, so the hex literal is a Long, and toInt keeps the
            // same bits, giving an opaque color.
            setTextColor(0xFF475569.toInt())
        })

        // ── Toggle ───────────────────────────────────────────
        val swAds = Switch(ctx).apply {
            text = "Aktifkan Iklan"
            // Starts from the stored switch state, so opening the screen and saving without
            // changes writes the same value back.
            isChecked = AdManager.isAdsEnabled(ctx)
            setPadding(0, 16, 0, 0)
        }
        root.addView(swAds)

        // ── App ID ───────────────────────────────────────────
        root.addView(sectionText("App ID"))
        root.addView(hintText("AdMob Console > Apps > App ID"))
        val etAppId = editField(AdManager.getAppId(ctx))
        root.addView(etAppId)

        // ── Interstitial Export ───────────────────────────────
        root.addView(sectionText("Interstitial — Saat Export"))
        root.addView(hintText("Tampil setiap kali user menekan tombol export (PDF/PNG/Share)"))
        val etInterExp = editField(AdManager.getInterExportId(ctx))
        root.addView(etInterExp)

        // ── Interstitial Navigasi ────────────────────────────
        root.addView(sectionText("Interstitial — Perpindahan Tab"))
        root.addView(hintText("Tampil setiap perpindahan tab ke-2 kali dan kelipatannya"))
        val etInterNav = editField(AdManager.getInterNavId(ctx))
        root.addView(etInterNav)

        // ── Test IDs referensi ───────────────────────────────
        root.addView(TextView(ctx).apply {
            // Reference text only: these values are never copied into the fields, and the reset
            // button below takes its values from string resources instead.
            text = "Test IDs (Google):\n" +
                    "App ID       : ca-app-pub-3940256099942544~3347511713\n" +
                    "Interstitial : ca-app-pub-3940256099942544/1033173712"
            textSize = 9f
            setTextColor(0xFF94A3B8.toInt())
            setBackgroundColor(0xFFF1F5F9.toInt())
            setPadding(16, 12, 16, 12)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(0, 16, 0, 0) }
        })

        // ── Simpan ───────────────────────────────────────────
        root.addView(Button(ctx).apply {
            text = "Simpan"
            setBackgroundColor(0xFF2563EB.toInt())
            setTextColor(0xFFFFFFFF.toInt())
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(0, 20, 0, 0) }
            setOnClickListener {
                // The switch and fields are read at tap time, so whatever the user changed after
                // the screen opened is what gets saved; leaving without tapping discards those
                // edits.
                AdManager.setAdsEnabled(ctx, swAds.isChecked)
                AdManager.saveAdSettings(
                    ctx,
                    etAppId.text.toString().trim(),
                    etInterExp.text.toString().trim(),
                    etInterNav.text.toString().trim()
                )
                Toast.makeText(ctx, "Tersimpan! Restart app untuk App ID baru.", Toast.LENGTH_LONG).show()
            }
        })

        // ── Reset ke Test ID ─────────────────────────────────
        root.addView(Button(ctx).apply {
            text = "Reset ke Test ID"
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(0, 8, 0, 0) }
            setOnClickListener {
                // Only the fields change here; the stored settings stay as they were until Simpan
                // is tapped.
                etAppId.setText(getString(R.string.admob_app_id))
                etInterExp.setText(getString(R.string.admob_interstitial_export))
                etInterNav.setText(getString(R.string.admob_interstitial_nav))
            }
        })
    }

    private fun sectionText(s: String) = TextView(this).apply {
        text = s; textSize = 13f
        setTextColor(0xFF2563EB.toInt())
        typeface = Typeface.DEFAULT_BOLD
        setPadding(0, 24, 0, 4)
    }

    private fun hintText(s: String) = TextView(this).apply {
        text = s; textSize = 10f
        setTextColor(0xFF888888.toInt())
        setPadding(0, 0, 0, 2)
    }

    private fun editField(value: String) = EditText(this).apply {
        setText(value); textSize = 11f
    }

    /**
     * Pairs with the up arrow enabled in onCreate, and returning true tells the toolbar the up
     * press was handled.
     */
    override fun onSupportNavigateUp(): Boolean { finish(); return true }
}
