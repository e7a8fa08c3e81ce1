/*
 * Stand-in for the vivo ad SDK, which cannot be had here: init answers later on the main thread,
 * failing when the media id is empty.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.PlaceholderAdView;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, VAdConfig config, VInitCallback callback) {
        PlaceholderAdView.post(() -> {
            if (TextUtils.isEmpty(config.getMediaId())) {
                callback.failed(new VivoAdError(VivoAdError.ERROR_EMPTY_ID, "media id is empty"));
            } else {
                callback.suceess();
            }
        }, 0);
    }
}
