/*
 * A singleton that reports network state, read anew from the system ConnectivityManager on each
 * access through the app's context.
 */
package com.alvetra.caponate.util.config

import android.content.Context
import android.net.ConnectivityManager
import com.alvetra.caponate.ApplicationContextProvider

class ConfigManager private constructor() {

    /** True when the device has no connected network. */
    val isVeryBadInternetConnexion: Boolean
        get() {
            val connectivity = ApplicationContextProvider.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A missing active network counts as no connection, as does one that is not connected.
            return connectivity.activeNetworkInfo?.isConnected != true
        }

    companion object {
        private val instance = ConfigManager()

        fun getInstance(): ConfigManager = instance
    }
}
