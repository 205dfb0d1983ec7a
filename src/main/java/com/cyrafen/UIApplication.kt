/*
 * Registers an activity lifecycle tracker when the application starts. Each time MainActivity is
 * created, the tracker builds a list of five ad models from string resources and hands it to
 * AdsHelper. The application instance is kept in a companion field so the tracker can pass it to
 * AdsHelper without holding an activity.
 */
package com.cyrafen

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.library.ads.AdsHelper
import com.start.application.basemodule.data.AD_TYPE
import com.start.application.basemodule.data.AdModel

class UIApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set before the tracker is registered, because init reads appInstance and reading a
        // lateinit property before it is assigned throws.
        appInstance = this
        registerActivityLifecycleCallbacks(
            AppLifecycleTracker()
        )
    }


    class AppLifecycleTracker : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstance: Bundle?) {
            // Only MainActivity triggers setup. A recreated MainActivity, for example after a
            // configuration change, goes through onActivityCreated again, so setup runs once per
            // creation, not once per process.
            if (activity is MainActivity) {
                init(activity)
            }
        }


        // Ad unit ids are string resources named by the ads prefix plus a fixed suffix
        fun init(activity: Activity) {
            // Each entry pairs an ad unit id with a name. getIdentifier returns 0 when the
            // resource is missing, and getString(0) then throws Resources.NotFoundException, so
            // every suffix must exist under the current prefix.
            val adsList = mutableListOf<AdModel>()
            // No AD_TYPE is passed for the start and click entries, so AdModel's own default type
            // applies to them.
            adsList.add(
                AdModel(
                    activity.getString(
                        activity.resources.getIdentifier(
                            AdsHelper.prefix + "adStart",
                            "string",
                            activity.packageName
                        )
                    ),
                    "start"
                )
            )
            adsList.add(
                AdModel(
                    activity.getString(
                        activity.resources.getIdentifier(
                            AdsHelper.prefix + "adInterstitial",
                            "string",
                            activity.packageName
                        )
                    ),
                    "click"
                )
            )
            adsList.add(
                AdModel(
                    activity.getString(
                        activity.resources.getIdentifier(
                            AdsHelper.prefix + "adReward",
                            "string",
                            activity.packageName
                        )
                    ),
                    "reward",
                    AD_TYPE.REWARD
                )
            )
            adsList.add(
                AdModel(
                    activity.getString(
                        activity.resources.getIdentifier(
                            AdsHelper.prefix + "adNative",
                            "string",
                            activity.packageName
                        )
                    ),
                    "native",
                    AD_TYPE.NATIVE
                )
            )
            adsList.add(
                AdModel(
                    activity.getString(
                        activity.resources.getIdentifier(
                            AdsHelper.prefix + "adBanner",
                            "string",
                            activity.packageName
                        )
                    ),
                    "banner",
                    AD_TYPE.BANNER
                )
            )
            // destroy runs first, then init with the application instance, then prepareAds with
            // the list, in that fixed order on every MainActivity creation.
            AdsHelper.destroy()
            AdsHelper.getInstance().init(appInstance)
            AdsHelper.getInstance().prepareAds(adsList)
        }

        /**
         * Left empty like the other callbacks, so ads are not torn down when an activity is
         * destroyed; they are only redone at the next MainActivity creation.
         */
        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
    }

    companion object {
        lateinit var appInstance: Application
    }
}
