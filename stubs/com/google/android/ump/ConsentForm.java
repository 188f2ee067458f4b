// Stand-in for the consent SDK's consent form (see UserMessagingPlatform). show() only keeps the
// dismissal listener; the form is dismissed by a test's own call to dismissShownForm().
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {
    private static ConsentForm shownForm;
    private OnConsentFormDismissedListener onDismissed;

    /**
     * Shows nothing, unlike the SDK's real form.
     */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        onDismissed = listener;
        shownForm = this;
    }

    /** A test's call: the user closes the form that is shown, if any. */
    public static void dismissShownForm() {
        ConsentForm form = shownForm;
        shownForm = null;
        if (form != null) {
            form.onDismissed.onConsentFormDismissed(null);
        }
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
