/*
 * Loads a vivo splash ad into the activity's splash container on the UI thread and reports its
 * outcome to the listener: failure -> onAdError, click -> onSplashAdClick, skip or time over ->
 * jumpToMainActivity. The loader is kept on the activity, which destroys it with itself.
 */
package common;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAd;
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdListener;
import com.vivo.mobilead.unified.splash.pro.VSplashAd;

import ad.splash.SplashAdActivity;

import util.AdLog;

public final class SplashAdLoader {
    public static final String TAG = "HT_AD_" + SplashAdLoader.class.getSimpleName();

    /**
     * load calls only onSplashAdClick, onAdError and jumpToMainActivity() from this interface.
     */
    public interface Listener {
        void jumpToMainActivity();

        void jumpToMainActivityWithSdkReady();

        void onSplashAdClick();

        void onAdError(Object error);

        void onGdtGameOurAd(String firstLink);

        void close();

        void jumpToMainActivity(int downloadStatus);
    }

    /**
     * Returns at once, because all the ad work is posted to the UI thread; adMode is only logged
     * when the ad shows.
     */
    public static void load(SplashAdActivity activity, int adMode, Listener listener) {
        // Attached to the ad once it loads. Skip and time over both lead to jumpToMainActivity, so
        // the listener cannot tell them apart.
        VSplashAd.AdInteractionListener interactionListener = new VSplashAd.AdInteractionListener() {
            @Override
            public void onAdClick() {
                listener.onSplashAdClick();
            }

            @Override
            public void onAdSkip() {
                listener.jumpToMainActivity();
            }

            @Override
            public void onAdShow() {
                AdLog.d(TAG, "splash show, adMode=" + adMode);
            }

            @Override
            public void onAdTimeOver() {
                listener.jumpToMainActivity();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                // A failure while showing goes to the same onAdError as a load failure, with the
                // VivoAdError passed as an Object.
                listener.onAdError(vivoAdError);
            }
        };
        // Creating the ad and adding its view both run on the UI thread, where addView has to be
        // called.
        activity.runOnUiThread(() -> {
            // The unit id is read at call time and is "" when SPLASH is not configured.
            AdParams.Builder builder = new AdParams.Builder(AdConfigHolder.INSTANCE.getSplashAdUnitId());
            // SplashAdActivity.FETCH_TIMEOUT limits how long loading waits.
            builder.setFetchTimeout(SplashAdActivity.FETCH_TIMEOUT);
            // Stored on the activity before loadAd, so the activity holds it and can destroy it.
            activity.proSplashAd = new ProVivoSplashAd(activity, new ProVivoSplashAdListener() {
                @Override
                public void onAdLoadSuccess(VSplashAd vSplashAd) {
                    // The interaction listener is set before the view is added, so events from the
                    // shown ad reach it.
                    vSplashAd.setSplashInteractionListener(interactionListener);
                    activity.splashContainer.addView(vSplashAd.getAdView());
                }

                @Override
                public void onAdFailed(VivoAdError vivoAdError) {
                    AdLog.d(TAG, "splash load fail, code=" + vivoAdError.getCode() + ", msg=" + vivoAdError.getMsg());
                    // A load failure is logged, then handed to the same onAdError.
                    listener.onAdError(vivoAdError);
                }
            }, builder.build());
            activity.proSplashAd.loadAd();
        });
    }
}
