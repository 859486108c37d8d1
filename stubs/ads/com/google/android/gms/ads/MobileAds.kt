// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry
// here serves. Only what utils/AdManager.kt calls: initialisation completes at once, and no ad
// is ever served (see interstitial/InterstitialAd.kt).
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        // Calls the listener at once and with no status, where the real SDK reports completion
        // later.
        listener.onInitializationComplete()
    }
}

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete()
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(err: AdError) {}
    open fun onAdShowedFullScreenContent() {}
}
