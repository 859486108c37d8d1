// Stand-in for Google Mobile Ads' interstitials (see ../MobileAds.kt): every load fails with a
// no-fill error, so callers go on as they do without an ad.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

class InterstitialAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) {
        // Never shows anything, where a loaded real ad would show.
        fullScreenContentCallback?.onAdFailedToShowFullScreenContent(AdError(ERROR_NOT_READY, "Ad not ready."))
    }

    companion object {
        private const val ERROR_NO_FILL = 3
        private const val ERROR_NOT_READY = 4

        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            // Every load fails at once, where the real SDK fetches an ad.
            callback.onAdFailedToLoad(LoadAdError(ERROR_NO_FILL, "No fill."))
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(ad: InterstitialAd) {}
    open fun onAdFailedToLoad(err: LoadAdError) {}
}
