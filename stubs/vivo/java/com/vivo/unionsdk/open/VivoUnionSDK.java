/*
 * Stand-in for the vivo union SDK, which cannot be had here: it records that the user agreed to
 * the privacy terms.
 */
package com.vivo.unionsdk.open;

import android.content.Context;

public class VivoUnionSDK {
    private static boolean privacyAgreed;

    public static void onPrivacyAgreed(Context context) {
        privacyAgreed = true;
    }
}
