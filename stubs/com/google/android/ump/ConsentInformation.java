// Stand-in for the consent SDK's consent information (see UserMessagingPlatform). The status
// starts REQUIRED with a form available; only a test's own call changes the status, the form's
// availability or makes the update fail. As the SDK does, it answers later, on the main thread.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private int consentStatus = ConsentStatus.REQUIRED;
    private boolean consentFormAvailable = true;
    private FormError updateError;

    /**
     * The activity and params are ignored, unlike the SDK, which sends them to fetch a status.
     * This stub's update never changes the status.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success,
                                         OnConsentInfoUpdateFailureListener failure) {
        FormError error = updateError;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                failure.onConsentInfoUpdateFailure(error);
            } else {
                success.onConsentInfoUpdateSuccess();
            }
        });
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return consentFormAvailable;
    }

    /** A test's call: the status that the user's choice has left. */
    public void setConsentStatus(int consentStatus) {
        this.consentStatus = consentStatus;
    }

    /** A test's call. */
    public void setConsentFormAvailable(boolean consentFormAvailable) {
        this.consentFormAvailable = consentFormAvailable;
    }

    /** A test's call: the next updates fail with this error; null lets them succeed. */
    public void setUpdateError(FormError updateError) {
        this.updateError = updateError;
    }

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
