/*
 * Records whether the app was launched from the vivo game centre, which names itself as the
 * launch intent's referrer.
 */
package com.ht.adsdk.vivoPrivilege;

import android.content.Intent;

public final class HTViVoPrivilegManager {
    public static final String GAME_CENTER_REFERRER = "android-app://com.vivo.game";
    public static boolean startFromGameCenter;

    public static void checkStartFromGameCenter(Intent intent) {
        startFromGameCenter = GAME_CENTER_REFERRER.equals(intent.getStringExtra(Intent.EXTRA_REFERRER_NAME));
    }
}
