package com.alvetra.caponate

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.alvetra.caponate.ad.admob.AdmobAdEntity
import com.alvetra.caponate.ad.admob.UMPManager
import com.alvetra.caponate.kt.manager.SectionManager
import com.alvetra.caponate.kt.model.App
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.ad.AdManager
import com.alvetra.caponate.kt.util.location.LocManager

/**
 * The launcher: decodes the app definition shipped in assets, then starts location and consent,
 * and the ad of the decoded ad config, which waits for consent.
 */
class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SectionManager.getInstance().currentActivity = this
        val reader = BinaryReader(DEFINITION)
        try {
            // Clears the previous decode first: every Section adds itself to SectionManager while
            // decoding, and a second start must still hold ten sections and the same ids.
            App.clean()
            App.decode(this, Handler(Looper.getMainLooper()), reader)
        } finally {
            reader.close()
        }
        LocManager.init()
        // Any ad made while UMPManager.initializing is true waits in the pending list instead of
        // initialising.
        UMPManager.load(this)
        // No ad is made when the decoded config gives no ad id.
        AdManager.adID?.let { AdmobAdEntity(it) }
    }

    override fun onDestroy() {
        LocManager.stop()
        super.onDestroy()
    }

    companion object {
        /** The app definition, in assets. */
        const val DEFINITION = "app.bin"
    }
}
