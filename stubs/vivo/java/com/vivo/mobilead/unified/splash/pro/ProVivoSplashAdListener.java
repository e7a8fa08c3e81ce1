/*
 * Stand-in for the vivo ad SDK, which cannot be had here: the outcome of loading a splash ad.
 */
package com.vivo.mobilead.unified.splash.pro;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface ProVivoSplashAdListener {
    void onAdLoadSuccess(VSplashAd vSplashAd);

    void onAdFailed(VivoAdError vivoAdError);
}
