// Stand-in for the ad library, which no registry here serves: only what this app calls.
package com.start.application.basemodule.data

/**
 * One ad unit: its id, the app's name for it and its kind (an interstitial unless given).
 */
class AdModel(val id: String, val name: String, val type: AD_TYPE = AD_TYPE.INTERSTITIAL)
