/*
 * Checks that LocManager hands each simulated location to registered listeners and keeps it as the
 * current location, that forceLocationChanged() resends that location, and that after stop() new
 * fixes are neither delivered nor stored.
 */
package com.alvetra.caponate.kt.util.location

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocManagerTest {

    @Test
    fun locationsReachListenersUntilStopped() {
        val app = RuntimeEnvironment.getApplication() as Application
        // Fine-location permission is granted before init().
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val system = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        val heard = mutableListOf<Location>()
        val listener = object : CapoLocationListener {
            override fun locationChanged(location: Location) {
                heard.add(location)
            }
        }
        LocManager.addCapoLocationListener(listener)
        // Cleared after registering, so only deliveries made during the test are counted.
        heard.clear()

        LocManager.init()
        val madrid = Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.4168; longitude = -3.7038 }
        system.simulateLocation(madrid)
        // Delivery happens on the main looper, so the looper is idled before anything is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(40.4168, heard.last().latitude, 1e-9)
        assertEquals(40.4168, LocManager.getCurrentLocation(false)!!.latitude, 1e-9)
        // Count before the forced resend; it has to rise by exactly one, from the resend alone.
        val told = heard.size
        LocManager.forceLocationChanged()
        // The resend passes the current Location object itself, not a copy.
        assertSame(LocManager.getCurrentLocation(false), heard.last())

        LocManager.stop()
        system.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 41.3874; longitude = 2.1686 })
        shadowOf(Looper.getMainLooper()).idle()
        // The second fix arrives after stop(), so neither the listener nor the current location
        // sees it.
        assertEquals(told + 1, heard.size)
        assertEquals(40.4168, LocManager.getCurrentLocation(false)!!.latitude, 1e-9)
        // Unregistered so that the listener does not outlast the test.
        LocManager.removeCapoLocationListener(listener)
    }
}
