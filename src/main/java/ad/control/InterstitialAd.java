/*
 * Shows a vivo interstitial for an activity: an image ad, or a video ad for FULL_SCREEN. Each
 * showAd call loads a new ad and shows it once it is ready; show and click are reported, and a
 * failure is reported as an error.
 */
package ad.control;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import adslot.AdSlot;

import report.AdReporter;

import util.AdLog;

/**
 * Each instance serves one format and one unit id for one activity; HtAdManager makes one for
 * INTERSTITIAL and one for FULL_SCREEN.
 */
public class InterstitialAd {
    public static final String TAG = "HT_AD_" + InterstitialAd.class.getSimpleName();
    public Activity activity;
    public AdSlot.AdFormat adType;
    public String adUnitId;
    /**
     * Holds the ad of the latest showAd call; the listener reads this field, not a local, when the
     * ad becomes ready.
     */
    public UnifiedVivoInterstitialAd interstitialAd;

    public InterstitialAd(Activity activity, AdSlot.AdFormat adType, String adUnitId) {
        this.activity = activity;
        this.adType = adType;
        this.adUnitId = adUnitId;
    }

    public void showAd() {
        // FULL_SCREEN picks the video load and show calls, and every other format, INTERSTITIAL
        // included, uses the image pair; both branches below test this same flag, so an ad is
        // always shown the way it was loaded.
        boolean video = AdSlot.AdFormat.FULL_SCREEN.equals(adType);
        // The ad is created with its listener before the load call at the end, so every callback
        // can reach it through the field.
        interstitialAd = new UnifiedVivoInterstitialAd(activity, new AdParams.Builder(adUnitId).build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                // Shows in the mode it was loaded in: showVideoAd after loadVideoAd, showAd after
                // loadAd.
                if (video) {
                    interstitialAd.showVideoAd(activity);
                } else {
                    interstitialAd.showAd();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                AdLog.d(TAG, adType + " load failed, code=" + vivoAdError.getCode() + ", msg=" + vivoAdError.getMsg());
                // The error is reported under the format's name, for example "FULL_SCREEN",
                // followed by the SDK's code and message.
                AdReporter.getInstance().reportError(activity, adType.name(), "LoadFailed code=" + vivoAdError.getCode() + ", msg=" + vivoAdError.getMsg());
            }

            @Override
            public void onAdClick() {
                AdReporter.getInstance().reportClick(activity, adType, adUnitId, null);
            }

            @Override
            public void onAdShow() {
                AdLog.d(TAG, adType + " show");
                // Show is reported here rather than in onAdReady, so an ad that loads but is never
                // displayed is not counted.
                AdReporter.getInstance().reportShow(activity, adType, adUnitId, null);
            }

            @Override
            public void onAdClose() {
                AdLog.d(TAG, adType + " close");
            }
        });
        // Loading starts only after the listener is attached; the outcome arrives through
        // onAdReady or onAdFailed.
        if (video) {
            interstitialAd.loadVideoAd();
        } else {
            interstitialAd.loadAd();
        }
    }
}
