/*
 * Stand-in for the vivo ad SDK, which cannot be had here: a reward video. loadAd answers later
 * that it is ready, or fails on an empty ad unit id; showing reports show, the verified reward and
 * then close.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAdView;

public class UnifiedVivoRewardVideoAd {
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAdView.answer(params, listener::onAdFailed, listener::onAdReady);
    }

    public void showAd(Activity activity) {
        PlaceholderAdView.post(() -> {
            listener.onAdShow();
            listener.onRewardVerify();
            listener.onAdClose();
        }, 0);
    }
}
