// Stand-in for the ad library, which no registry here serves: only what this app calls.
package com.start.application.basemodule.data

enum class AD_TYPE {
    INTERSTITIAL, REWARD, NATIVE, BANNER
}
