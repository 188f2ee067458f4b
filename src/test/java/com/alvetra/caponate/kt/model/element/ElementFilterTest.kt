/*
 * Decodes single elements that carry filter conditions and checks what passFilter() returns, both
 * for each operator and for the distance condition, which depends on LocManager's current
 * location.
 */
package com.alvetra.caponate.kt.model.element

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.alvetra.caponate.DefinitionWriter
import com.alvetra.caponate.kt.util.location.LocManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ElementFilterTest {

    /** Whether an element decoded with these (operand, operator, value) conditions passes its filter. */
    private fun passes(vararg conditions: Triple<String, Int, String>) =
        Element(DefinitionWriter().element(100, *conditions).reader(), null).filter!!.passFilter()

    @Test
    fun filterEvaluatesEachOperatorAndDistanceFromTheCurrentLocation() {
        // Results pair with the calls in order, e.g. operator 0 passes for (caponate, pon) but not
        // for (caponate, x); an element with no conditions is expected to fail.
        assertEquals(
            listOf(true, false, true, true, false, true, true, true, false, true, false, false, false),
            listOf(
                passes(Triple("caponate", 0, "pon")), passes(Triple("caponate", 0, "x")),
                passes(Triple("sol", 1, "sol")),
                passes(Triple("2", 2, "10")), passes(Triple("10", 2, "2")),
                passes(Triple("10", 3, "2")),
                passes(Triple("3", 6, "3")), passes(Triple("3", 7, "3")), passes(Triple("2", 7, "3")),
                passes(Triple("caponate", 5, "cap")),
                passes(Triple("abc", 2, "3"), Triple("a", 1, "a")),
                passes(), passes(Triple("a", 1, "b"))
            ))
        assertEquals(true, passes(Triple("a", 1, "b"), Triple("b", 1, "b")))

        // Clears any location an earlier test left in LocManager, so the first distance check runs
        // without one and fails.
        LocManager::class.java.getDeclaredField("currentLocation").apply { isAccessible = true }.set(null, null)
        assertEquals(false, passes(Triple("40.4168,-3.7038", 4, "500")))
        val app = RuntimeEnvironment.getApplication() as Application
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Permission is granted first; the simulated fix reaches LocManager when the main looper
        // is idled, and stop() keeps that last location.
        LocManager.init()
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.4170; longitude = -3.7040 })
        shadowOf(Looper.getMainLooper()).idle()
        LocManager.stop()
        // The fix lies about 28 m from the point and passes with threshold 500; the second point
        // is hundreds of kilometres away and fails.
        assertEquals(true, passes(Triple("40.4168,-3.7038", 4, "500")))
        assertEquals(false, passes(Triple("41.3874,2.1686", 4, "500")))
    }
}
