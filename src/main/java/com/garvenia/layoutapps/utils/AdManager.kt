/*
 * Loads, caches and shows two AdMob interstitials, one for exports and one for tab navigation, and
 * keeps the enable switch, the ad unit IDs and a navigation counter in SharedPreferences.
 * initialize starts the SDK and, in its callback, preloads both ads. Each show method uses the
 * cached ad if there is one, clears the cache once the ad is shown, dismissed or fails, and
 * requests a replacement. Callers pass an onDismiss continuation that runs after the ad closes, or
 * at once when no ad can be shown, and onNavTabChanged decides which navigations call
 * showInterstitialNav.
 */
package com.garvenia.layoutapps.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.garvenia.layoutapps.R

object AdManager {

    private const val TAG = "AdManager"
    private const val PREF_NAME = "admob_settings"
    private const val KEY_ADS_ENABLED = "ads_enabled"
    private const val KEY_APP_ID = "app_id"
    private const val KEY_INTER_EXPORT = "inter_export"
    private const val KEY_INTER_NAV = "inter_nav"
    private const val KEY_NAV_COUNT = "nav_count"
    private const val INTER_NAV_EVERY_DEFAULT = 2

    private fun prefs(ctx: Context) = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * Set only inside the SDK init callback, so initialize calls that arrive before it fires go
     * through MobileAds.initialize again.
     */
    private var isInitialized = false

    private var interstitialExport: InterstitialAd? = null
    private var interstitialNav: InterstitialAd? = null

    // ── Ads Enable/Disable (runtime toggle) ────────────────────────
    fun isAdsEnabled(ctx: Context): Boolean {
        // Ads are on until something stores false.
        return prefs(ctx).getBoolean(KEY_ADS_ENABLED, true)
    }

    fun setAdsEnabled(ctx: Context, enabled: Boolean) {
        prefs(ctx).edit().putBoolean(KEY_ADS_ENABLED, enabled).apply()
    }

    // ── AdMob Settings (custom IDs) ────────────────────────────────
    fun getAppId(ctx: Context): String {
        // A stored ID wins over the resource default, and the elvis covers a null from getString,
        // so these getters never return null.
        return prefs(ctx).getString(KEY_APP_ID, ctx.getString(R.string.admob_app_id))
            ?: ctx.getString(R.string.admob_app_id)
    }

    fun getInterExportId(ctx: Context): String {
        return prefs(ctx).getString(KEY_INTER_EXPORT, ctx.getString(R.string.admob_interstitial_export))
            ?: ctx.getString(R.string.admob_interstitial_export)
    }

    fun getInterNavId(ctx: Context): String {
        return prefs(ctx).getString(KEY_INTER_NAV, ctx.getString(R.string.admob_interstitial_nav))
            ?: ctx.getString(R.string.admob_interstitial_nav)
    }

    fun saveAdSettings(ctx: Context, appId: String, interExport: String, interNav: String) {
        // New IDs take effect on the next load; ads already cached stay as they are, because the
        // loaders return early while their field is non-null.
        prefs(ctx).edit()
            .putString(KEY_APP_ID, appId)
            .putString(KEY_INTER_EXPORT, interExport)
            .putString(KEY_INTER_NAV, interNav)
            .apply()
    }

    // ── Init ───────────────────────────────────────────────────────
    fun initialize(ctx: Context) {
        // After the first init, only the ads that are missing are requested.
        if (isInitialized) {
            if (interstitialExport == null) loadInterstitialExport(ctx)
            if (interstitialNav == null) loadInterstitialNav(ctx)
            return
        }
        // Both loads wait for the SDK callback, so no ad is requested before the SDK is ready.
        MobileAds.initialize(ctx) {
            isInitialized = true
            Log.d(TAG, "AdMob initialized")
            loadInterstitialExport(ctx)
            loadInterstitialNav(ctx)
        }
    }

    // ── Interstitial Export ───────────────────────────────────────
    fun loadInterstitialExport(ctx: Context) {
        if (!isAdsEnabled(ctx)) return
        if (interstitialExport != null) return
        InterstitialAd.load(ctx, getInterExportId(ctx), AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialExport = ad
                Log.d(TAG, "Interstitial export loaded")
            }
            override fun onAdFailedToLoad(err: LoadAdError) {
                // Leaving the field null lets the next show or initialize call try again.
                interstitialExport = null
                Log.w(TAG, "Interstitial export failed: ${err.message}")
            }
        })
    }

    fun showInterstitialExport(activity: Activity, onDismiss: () -> Unit) {
        val ad = interstitialExport
        // Without an ad, the caller's onDismiss runs at once so the export flow carries on, and a
        // load is started for the next time.
        if (!isAdsEnabled(activity) || ad == null) {
            loadInterstitialExport(activity)
            onDismiss()
            return
        }
        // The callback is attached before show so that dismissal and failure reach onDismiss.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                interstitialExport = null
                loadInterstitialExport(activity)
                onDismiss()
            }
            override fun onAdFailedToShowFullScreenContent(err: AdError) {
                interstitialExport = null
                loadInterstitialExport(activity)
                onDismiss()
            }
            // Cleared as soon as the ad appears so the same ad is never shown twice; the reload
            // waits for dismissal.
            override fun onAdShowedFullScreenContent() { interstitialExport = null }
        }
        ad.show(activity)
    }

    // ── Interstitial Navigation ────────────────────────────────────
    fun loadInterstitialNav(ctx: Context) {
        if (!isAdsEnabled(ctx)) return
        if (interstitialNav != null) return
        InterstitialAd.load(ctx, getInterNavId(ctx), AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialNav = ad
                Log.d(TAG, "Interstitial nav loaded")
            }
            override fun onAdFailedToLoad(err: LoadAdError) {
                interstitialNav = null
                Log.w(TAG, "Interstitial nav failed: ${err.message}")
            }
        })
    }

    fun onNavTabChanged(ctx: Context): Boolean {
        // With ads disabled, navigations are neither counted nor shown.
        if (!isAdsEnabled(ctx)) return false
        val p = prefs(ctx)
        // The count lives in preferences, so it carries across app restarts.
        val count = p.getInt(KEY_NAV_COUNT, 0)
        val newCount = count + 1
        p.edit().putInt(KEY_NAV_COUNT, newCount).apply()
        // coerceAtLeast(1) keeps the modulo off zero, and a missing or unreadable resource falls
        // back to 2.
        val interval = try { ctx.resources.getInteger(R.integer.admob_nav_interval).coerceAtLeast(1) } catch (_: Exception) { INTER_NAV_EVERY_DEFAULT }
        // With interval 2, counts 1, 2, 3, 4 give false, true, false, true.
        val shouldShow = newCount % interval == 0
        Log.d(TAG, "Nav count: $newCount, interval: $interval, show ad: $shouldShow")
        return shouldShow
    }

    /**
     * Same flow as showInterstitialExport; onDismiss defaults to doing nothing for callers with no
     * follow-up step.
     */
    fun showInterstitialNav(activity: Activity, onDismiss: () -> Unit = {}) {
        val ad = interstitialNav
        if (!isAdsEnabled(activity) || ad == null) {
            Log.d(TAG, "Nav interstitial not ready, skipping")
            loadInterstitialNav(activity)
            onDismiss()
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                interstitialNav = null
                loadInterstitialNav(activity)
                onDismiss()
            }
            override fun onAdFailedToShowFullScreenContent(err: AdError) {
                interstitialNav = null
                loadInterstitialNav(activity)
                onDismiss()
            }
            override fun onAdShowedFullScreenContent() { interstitialNav = null }
        }
        ad.show(activity)
    }
}
