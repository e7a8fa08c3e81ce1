/*
 * Stand-in for the vivo ad SDK, which cannot be had here: loads a splash ad. loadAd answers later with a splash, or fails on an empty ad unit id;
 * destroy ends the splash it loaded.
 */
package com.vivo.mobilead.unified.splash.pro;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAdView;
import com.vivo.mobilead.unified.base.VivoAdError;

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
        PlaceholderAdView.post(() -> {
            VivoAdError error = PlaceholderAdView.check(params);
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            splashAd = new VSplashAd(activity, params.getPositionId());
            listener.onAdLoadSuccess(splashAd);
        }, 0);
    }

    public void destroy() {
        if (splashAd != null) {
            splashAd.destroy();
        }
    }
}
