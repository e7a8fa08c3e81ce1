/*
 * Stand-in for the vivo ad SDK, which cannot be had here: loads a splash ad. loadAd answers later
 * with a splash, or fails on an empty ad unit id; destroy ends the splash it loaded.
 */
package com.vivo.mobilead.unified.splash.pro;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAdView;

public class ProVivoSplashAd {
    private final Activity activity;
    private final ProVivoSplashAdListener listener;
    private final AdParams params;
    private VSplashAd splashAd;

    public ProVivoSplashAd(Activity activity, ProVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        PlaceholderAdView.answer(params, listener::onAdFailed, () -> {
            splashAd = new VSplashAd(activity, params.getPositionId());
            listener.onAdLoadSuccess(splashAd);
        });
    }

    public void destroy() {
        if (splashAd != null) {
            splashAd.destroy();
        }
    }
}
