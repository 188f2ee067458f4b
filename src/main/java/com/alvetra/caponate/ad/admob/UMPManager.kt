package com.alvetra.caponate.ad.admob

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.alvetra.caponate.kt.manager.SectionManager
import android.util.Log

/**
 * Gates ad entity initialisation on user consent. Entities queued in pendingAdEntities get
 * realInit() called only once consent is OBTAINED, or found not to be asked (no form, or
 * NOT_REQUIRED). While initializing is true, callers are expected to queue instead of
 * initialising.
 */
object UMPManager {

    private lateinit var  consentInformation: ConsentInformation
    private lateinit var  consentForm: ConsentForm

    @JvmField
    var pendingAdEntities = mutableListOf<AdmobAdEntity>()
    var initializing = false
    var consentObtained = false

    @JvmStatic
    fun load(activity: Activity) {

        Log.d("XXXX", "UMP load")

        // Set before the async request so ads created meanwhile are queued. It is reset on either
        // failure callback or after pending entities are initialised.
        initializing = true

        // Set tag for under age of consent. Here false means users are not under age
        // of consent.
        val params = ConsentRequestParameters
            .Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        consentInformation = UserMessagingPlatform.getConsentInformation(activity)

        consentInformation.requestConsentInfoUpdate(
            activity, params,
            {
                if (consentInformation.isConsentFormAvailable) {
                    loadForm()
                }else{
                    // With no form available there is no consent to ask: the pending entities
                    // are initialised.
                    Log.d("XXXX", "UMP ConsentForm Not Available!!!!")
                    initializePendingAdEntities()
                }
            },
            { formError ->
                Log.d("XXXX", "UMP OnConsentInfoUpdateFailureListener Error: ${formError.message}")
                initializing = false
            })
    }

    private fun loadForm() {
        Log.d("XXXX", "UMP loadForm")

        // The form is loaded against the section manager's current activity, not the activity
        // passed to load. After a dismissal it follows whatever activity is current then.
        val activity = SectionManager.getInstance().currentActivity

        UserMessagingPlatform.loadConsentForm(
            activity,
            {
                consentForm = it

                // Where consent is OBTAINED or NOT_REQUIRED the pending entities are initialised.
                // Other statuses, such as UNKNOWN, do nothing here: queued entities stay pending
                // and initializing stays true.
                when (consentInformation.consentStatus) {
                    ConsentInformation.ConsentStatus.REQUIRED -> {
                        consentForm.show(
                            activity,
                            {
                                // onConsentFormDismissedListener
                                if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
                                    initializePendingAdEntities()
                                }
                                // Reloading after dismissal re-checks status. If consent is still
                                // REQUIRED the form shows again, and if OBTAINED,
                                // initializePendingAdEntities runs a second time on an already
                                // cleared list.
                                loadForm()
                            }
                        )
                    }
                    ConsentInformation.ConsentStatus.OBTAINED -> {
                        initializePendingAdEntities()
                    }
                    ConsentInformation.ConsentStatus.NOT_REQUIRED -> initializePendingAdEntities()
                }

            }, { formError ->
                // Handle the error
                Log.d("XXXX", "UMP OnConsentFormLoadFailureListener Error: ${formError.message}")
                initializing = false
            }
        )
    }

    /**
     * Calls realInit() on each queued entity in insertion order, then empties the queue. Entities
     * added during iteration would make the for loop throw ConcurrentModificationException.
     */
    fun initializePendingAdEntities() {
        Log.d("XXXX", "UMP ConsentStatus.OBTAINED")
        for (adEntity in pendingAdEntities) {
            adEntity.realInit()
            Log.d("XXXX", "UMP adEntity $adEntity realInit() called")
        }
        pendingAdEntities.clear()
        initializing = false
        consentObtained = true
    }

}
