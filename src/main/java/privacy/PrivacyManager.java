/*
 * Entry point for the consent step of the launch flow.
 */
package privacy;

import android.app.Activity;

import common.PrivacyDialog;

public final class PrivacyManager {

    /**
     * Shows the consent dialog; notifyUnion also tells the vivo union SDK once the user agrees.
     */
    public static void showPrivacy(Activity activity, PrivacyDialog.Listener listener, boolean notifyUnion) {
        PrivacyDialog.show(activity, listener, notifyUnion);
    }
}
