/*
 * Runs the consent flow at activity start-up under chosen consent states and checks when the
 * pending banner ad entity gets initialised. Each test calls start(), which fixes the consent
 * state and then builds MainActivity so that its start-up reads that state. Tests that show a form
 * close it through ConsentForm.dismissShownForm() and idle the main looper before checking
 * UMPManager's flags and the initialisation log count.
 */
package com.alvetra.caponate.ad.admob

import android.os.Looper
import com.alvetra.caponate.MainActivity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentInformation.ConsentStatus
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class UMPManagerTest {
    /**
     * Same ConsentInformation the app gets from the application; its setters let each test fix
     * what the consent flow sees.
     */
    private val consent: ConsentInformation = UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication())

    /** Starts the app with the consent that the user's device gives; its ad entity, if pending. */
    private fun start(status: Int = ConsentStatus.REQUIRED, formAvailable: Boolean = true, updateError: FormError? = null): AdmobAdEntity? {
        // UMPManager keeps its pending list between start() calls, so it is emptied first;
        // otherwise singleOrNull() below could find two entries and return null.
        UMPManager.pendingAdEntities.clear()
        consent.setConsentStatus(status)
        consent.setConsentFormAvailable(formAvailable)
        consent.setUpdateError(updateError)
        // setup() takes the activity through its start-up, where the consent flow reads the values
        // just set, so they have to be set before this call.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        return UMPManager.pendingAdEntities.singleOrNull()
    }

    /**
     * Counts this entity's initialisation lines; the log gathers across start() calls within one
     * test, so the third test sees 1 and then 2.
     */
    private fun initialisations() = ShadowLog.getLogsForTag("XXXX").count { it.msg == "Admob ad entity caponate-banner initialised" }

    @Test
    fun consentGivenOnTheFormInitialisesTheEntityOnce() {
        val entity = start()!!
        assertFalse(entity.initialized)

        // Status changes before the dismissal so that the dismissal listener sees consent as
        // obtained.
        consent.setConsentStatus(ConsentStatus.OBTAINED)
        ConsentForm.dismissShownForm()
        // Runs any work the dismissal posted to the main thread before the asserts read its
        // results.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(entity.initialized)
        assertEquals(1, initialisations())
        assertFalse(UMPManager.initializing)
        assertTrue(UMPManager.consentObtained)
    }

    @Test
    fun formDismissedWithoutConsentKeepsTheEntityPending() {
        val entity = start()!!

        // Status stays REQUIRED, so the form closes without consent: the entity stays queued and
        // initializing stays true.
        ConsentForm.dismissShownForm()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(entity), UMPManager.pendingAdEntities)
        assertFalse(entity.initialized)
        assertTrue(UMPManager.initializing)
    }

    @Test
    fun entityIsInitialisedWhereNoConsentIsAsked() {
        // With no form to show, or with consent not required, nothing is queued and the entity is
        // initialised straight away.
        assertEquals(null, start(formAvailable = false))
        assertEquals(1, initialisations())

        assertEquals(null, start(status = ConsentStatus.NOT_REQUIRED))
        assertEquals(2, initialisations())
        assertFalse(UMPManager.initializing)
    }

    @Test
    fun failedUpdateEndsInitialisingAndLeavesTheEntityPending() {
        // An update error ends the flow without a form or looper idling: initializing is false,
        // yet the entity stays queued and uninitialised.
        val entity = start(updateError = FormError("offline"))!!

        assertFalse(UMPManager.initializing)
        assertFalse(entity.initialized)
    }
}
