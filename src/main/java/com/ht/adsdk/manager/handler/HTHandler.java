/*
 * Main-thread handler for the ad SDK's scheduled work: 27 shows the ad whose type is in the data
 * under "adType", 32 pauses the ads, 44 and 51 show the banner and the boban banner again, and 48
 * and 49 load the two native banners again.
 */
package com.ht.adsdk.manager.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.ht.adsdk.ya.Ads;

import manager.HtAdManager;

public class HTHandler extends Handler {
    private static final HTHandler INSTANCE = new HTHandler();

    private HTHandler() {
        super(Looper.getMainLooper());
    }

    public static HTHandler getInstance() {
        return INSTANCE;
    }

    public void send(int what, long delayMillis) {
        sendEmptyMessageDelayed(what, delayMillis);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        HtAdManager manager = HtAdManager.getInstance();
        switch (msg.what) {
            case 27 -> showAd(msg.getData().getInt("adType"));
            case 32 -> Ads.pause();
            case 44 -> manager.getBannerAd().showAd();
            case 51 -> manager.getBobanAd().showAd();
            case 48 -> manager.getZxr1Ad().load();
            case 49 -> manager.getZxr2Ad().load();
        }
    }

    /**
     * Ad types: 1 interstitial, 2 full screen, 3 reward video, 4 banner, 5 and 6 the native
     * banners, 7 boban.
     */
    private void showAd(int adType) {
        HtAdManager manager = HtAdManager.getInstance();
        switch (adType) {
            case 1 -> manager.getInterstitialAd().showAd();
            case 2 -> manager.getFullScreenAd().showAd();
            case 3 -> manager.getRewardVideoAd().play(true);
            case 4 -> manager.getBannerAd().showAd();
            case 5 -> manager.getZxr1Ad().show();
            case 6 -> manager.getZxr2Ad().show();
            case 7 -> manager.getBobanAd().showAd();
        }
    }
}
