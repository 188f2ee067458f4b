package com.alvetra.caponate.ad.admob

import android.util.Log

/**
 * An ad of the decoded ad config. It is initialised only through UMPManager: while consent is
 * being asked it waits in UMPManager.pendingAdEntities, else realInit() runs at once.
 */
class AdmobAdEntity(val adId: String) {
    var initialized = false
        /**
         * Only realInit() sets this, and nothing turns it back to false.
         */
        private set

    init {
        // A waiting entity stays in the list until UMPManager initialises it.
        if (UMPManager.initializing) {
            UMPManager.pendingAdEntities.add(this)
        } else {
            realInit()
        }
    }

    fun realInit() {
        initialized = true
        Log.d("XXXX", "Admob ad entity $adId initialised")
    }
}
