// Stand-in for the ad library, which no registry here serves: only what this app calls.
package com.start.application.basemodule.ads

interface IAdsListener {
    fun interstitialClosed(s: String)
    fun interstitialError(s: String)
    fun interstitialLoaded(s: String)
}
