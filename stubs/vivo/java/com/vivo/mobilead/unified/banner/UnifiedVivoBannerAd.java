/*
 * Stand-in for the vivo ad SDK, which cannot be had here: a banner. loadAd answers later with a
 * placeholder view, or fails on an empty ad unit id; a destroyed banner answers nothing more.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAdView;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private boolean destroyed;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAdView.answer(params, error -> {
            if (!destroyed) {
                listener.onAdFailed(error);
            }
        }, () -> {
            if (destroyed) {
                return;
            }
            PlaceholderAdView view = new PlaceholderAdView(activity, "横幅广告 " + params.getPositionId());
            view.setActions(() -> {
                if (!destroyed) {
                    listener.onAdShow();
                }
            }, listener::onAdClick);
            listener.onAdReady(view);
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
