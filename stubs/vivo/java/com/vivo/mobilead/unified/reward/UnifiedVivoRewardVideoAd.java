/*
 * Stand-in for the vivo ad SDK, which cannot be had here: a reward video. loadAd answers later that it is ready, or fails on an empty ad unit id;
 * showing reports show, the verified reward and then close.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAdView;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoRewardVideoAd {
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAdView.post(() -> {
            VivoAdError error = PlaceholderAdView.check(params);
            if (error != null) {
                listener.onAdFailed(error);
            } else {
                listener.onAdReady();
            }
        }, 0);
    }

    public void showAd(Activity activity) {
        PlaceholderAdView.post(() -> {
            listener.onAdShow();
            listener.onRewardVerify();
            listener.onAdClose();
        }, 0);
    }
}
