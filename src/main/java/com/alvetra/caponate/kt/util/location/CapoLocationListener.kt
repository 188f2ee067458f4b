package com.alvetra.caponate.kt.util.location

import android.location.Location

/** Told of each new location that LocManager keeps. */
interface CapoLocationListener {
    /**
     * By its type, location is never null here.
     */
    fun locationChanged(location: Location)
}
