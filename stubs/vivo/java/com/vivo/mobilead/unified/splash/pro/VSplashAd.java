/*
 * Stand-in for the vivo ad SDK, which cannot be had here: a loaded splash ad. Its placeholder view
 * reports show when attached and click when clicked, and the splash ends by itself (time over)
 * SHOW_MILLIS after it shows.
 */
package com.vivo.mobilead.unified.splash.pro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.mobilead.unified.base.PlaceholderAdView;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VSplashAd {
    public static final long SHOW_MILLIS = 5000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlaceholderAdView view;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClick();

        void onAdSkip();

        void onAdShow();

        void onAdTimeOver();

        void onAdFailed(VivoAdError vivoAdError);
    }

    VSplashAd(Context context, String positionId) {
        view = new PlaceholderAdView(context, "开屏广告 " + positionId);
        view.setActions(() -> {
            listener.onAdShow();
            handler.postDelayed(() -> listener.onAdTimeOver(), SHOW_MILLIS);
        }, () -> listener.onAdClick());
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return view;
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        view.setActions(null, null);
    }
}
