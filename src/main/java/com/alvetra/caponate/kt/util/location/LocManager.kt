package com.alvetra.caponate.kt.util.location

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.util.Log
import com.alvetra.caponate.ApplicationContextProvider

object LocManager {
    private const val MIN_TIME = 2000
    private const val MIN_DISTANCE = 1
    
    private var currentLocation: Location? = null
    /**
     * Every access takes this list's own monitor.
     */
    private var capoLocationListeners = mutableListOf<CapoLocationListener>()
    private var locationManager: LocationManager? = null

    /** Keeps each new location of the system and tells every listener. */
    private val systemListener = LocationListener { location ->
        currentLocation = location
        tellListeners(location)
    }
    
    /**
     * Asks the system for updates from each provider the device has enabled, at most every
     * MIN_TIME ms and MIN_DISTANCE m. Without the location permission no update comes.
     */
    fun init() {
        val manager = ApplicationContextProvider.getContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager = manager
        try {
            for (provider in manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, MIN_TIME.toLong(), MIN_DISTANCE.toFloat(), systemListener, Looper.getMainLooper())
            }
        } catch (e: SecurityException) {
            Log.d("XXXX", "LocManager: no location permission")
        }
    }
    
    fun stop() {
        locationManager?.removeUpdates(systemListener)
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
    
    /** Tells the listeners the current location again, if there is one. */
    fun forceLocationChanged() {
        currentLocation?.let { tellListeners(it) }
    }

    /** Delivered outside the lock, as to a new listener. */
    private fun tellListeners(location: Location) {
        val listeners = synchronized(capoLocationListeners) { capoLocationListeners.toList() }
        for (listener in listeners) {
            listener.locationChanged(location)
        }
    }
}
