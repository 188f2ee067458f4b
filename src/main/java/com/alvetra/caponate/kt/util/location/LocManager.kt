package com.alvetra.caponate.kt.util.location

import android.location.Location

object LocManager {
    private const val MIN_TIME = 2000
    private const val MIN_DISTANCE = 1
    
    private var currentLocation: Location? = null
    /**
     * Every access takes this list's own monitor.
     */
    private var capoLocationListeners = mutableListOf<CapoLocationListener>()
    
    fun init() {
    }
    
    fun stop() {
    }
    
    /**
     * force is ignored, and the result is null until a location has been stored.
     */
    fun getCurrentLocation(force: Boolean): Location? {
        return currentLocation
    }
    
    fun addCapoLocationListener(loc: CapoLocationListener) {
        synchronized(capoLocationListeners) {
            capoLocationListeners.add(loc)
        }
        // A new listener immediately gets the last known location, delivered outside the lock.
        currentLocation?.let {
            loc.locationChanged(it)
        }
    }
    
    fun removeCapoLocationListener(loc: CapoLocationListener) {
        synchronized(capoLocationListeners) {
            capoLocationListeners.remove(loc)
        }
    }
    
    fun containsCapoLocationListener(loc: CapoLocationListener): Boolean {
        synchronized(capoLocationListeners) {
            return capoLocationListeners.contains(loc)
        }
    }
    
    fun forceLocationChanged() {
    }
}
