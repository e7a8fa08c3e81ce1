/*
 * Stand-in for the vivo ad SDK, which cannot be had here: an image or video interstitial. Loading
 * answers later that it is ready, or fails on an empty ad unit id; showing reports show and then
 * close.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAdView;

public class UnifiedVivoInterstitialAd {
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAdView.answer(params, listener::onAdFailed, listener::onAdReady);
    }

    public void loadVideoAd() {
        loadAd();
    }

    public void showAd() {
        PlaceholderAdView.post(() -> {
            listener.onAdShow();
            listener.onAdClose();
        }, 0);
    }

    public void showVideoAd(Activity activity) {
        showAd();
    }
}
