/*
 * Holds app-wide advertising state as one shared singleton: flags, intervals and timestamps that
 * other code reads and sets, plus the ad server and ID loaded from the binary model. Two enums map
 * stored integer codes to ad providers and ad formats. Only decode fills fields from the reader.
 * Every other field keeps its initializer until something assigns it.
 */
package com.alvetra.caponate.kt.model.ad

import com.alvetra.caponate.kt.model.BinaryReader
import java.util.Random

object AdManager {
    const val CACHING_INTERVAL = 30L
    const val BANNER_RETRY_TIME = 4000L
    const val AD_CONFIG_FILE        = "ads_android.json"

    enum class AdProvider(val value: Int) {
        INVALID(-1),
        ADMOB(0),
        ADCOLONY(1),
        ADFONIC(2),
        INNERACTIVE(3),
        SMAATO(4),
        MOBALOO(5),
        INMOBI(6),
        MMEDIA(7),
        MOBCLIX(8),
        BELEADER(9),
        MDOTM(10),
        IAD(11),
        MOPUB(12),
        TAPCONTEXT(13),
        MOBFOX(14),
        WEB(15),
        REVMOB(16),
        ADMOBNATIVE(17),
        APPODEAL(18),
        STARTAPP(19),
        AIRPUSH(20),
        UNITYADS(21),
        AMAZON(22),
        TAPPX(23),
        HEYZAP(24),
        SMARTADSERVER(25),
        FACEBOOK(26),
        APPLOVIN(27),
        HUAWEI(28),
        ;

        companion object {
            /**
             * Returns the provider whose code equals value. first throws NoSuchElementException
             * when nothing matches, for example for 29 or -2, so an unknown code never falls back
             * to INVALID.
             */
            fun fromInt(value: Int) = AdProvider.values().first { it.value == value }
        }
    }

    var disableOfflineBanner 	= false				// Disable the offline banner
    var returnAds				= false
    var hasOnExit				= false				// Show on exit ad
    var hasInterstitial		= false				// Show interstital ads
    var hasVideo				= false				// Has video ads
    var showVideoBeforeInterstitial = false		// Show a video to before showing an interstitial ad
    var interstitialOnScreen	= false				// Full screen ad currently on screen
    var hasAds				= false
    var videoPreRoll			= false				// Show a video ad before page showing
    var videoLoaded			= false
    var isAlive				= false
    var paused				= false				// App is paused/stopped

    var videoInterval			= 0
    var interstitialInterval	= 0
    var lastVideoShownTime 	= 0L
    var lastInterstitialShownTime = 0L

    var adServer:String?		= null
    var adID:String?			= null

    var itemsBetweenNativeAds			= 5
    /**
     * Seeded with the current time in milliseconds, so the sequence differs between runs.
     */
    var r 								= Random(System.currentTimeMillis())


    /**
     * Consumes two strings in stream order, server first and then ID, so it must run exactly where
     * those two values come next in the reader.
     */
    fun decode(binaryReader: BinaryReader) {
        adServer	= binaryReader.readString();
        adID		= binaryReader.readString();
    }

    enum class AdFormat(val value: Int) {
        INVALID(-1),
        BANNER(0),
        INTERSTITIAL(1),
        VIDEO(2),
        SLIDER(3),
        ONEXIT(4),
        SPLASH(5),
        NATIVE(6)
        ;

        companion object {
            /**
             * Follows the same lookup rule as AdProvider.fromInt: a code such as 7 throws instead
             * of returning INVALID.
             */
            fun fromInt(value: Int) = AdFormat.values().first { it.value == value }
        }
    }

}
