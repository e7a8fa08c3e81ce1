/*
 * Stand-in for the vivo ad SDK, which cannot be had here: a native express ad. loadAd answers
 * later with a placeholder view, or fails on an empty ad unit id.
 */
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAdView;

public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAdView.answer(params, listener::onAdFailed, () -> {
            VivoNativeExpressView view = new VivoNativeExpressView(activity, "原生广告 " + params.getPositionId());
            view.setActions(() -> listener.onAdShow(view), () -> listener.onAdClick(view));
            listener.onAdReady(view);
        });
    }
}
