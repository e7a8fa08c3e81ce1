/*
 * Plays a vivo reward video for an activity. Each play call loads a new ad and shows it once it is
 * ready; show and click are reported, and a failure is reported as an error and, with showTip,
 * told to the user.
 */
package ad.control;

import android.app.Activity;
import android.widget.Toast;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import adslot.AdSlot;

import report.AdReporter;

import util.AdLog;

/**
 * Unlike InterstitialAd it has no format field; every log and report uses REWARD_VIDEO.
 */
public class RewardVideoAd {
    public static final String TAG = "HT_AD_" + RewardVideoAd.class.getSimpleName();
    public Activity activity;
    public String adUnitId;
    /**
     * Holds the ad of the latest play call; onAdReady shows through this field.
     */
    public UnifiedVivoRewardVideoAd rewardVideoAd;

    public RewardVideoAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /**
     * showTip only decides whether a load failure also shows a toast; HTHandler passes true.
     */
    public void play(boolean showTip) {
        rewardVideoAd = new UnifiedVivoRewardVideoAd(activity, new AdParams.Builder(adUnitId).build(), new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                // Shows as soon as loading completes, on the activity given to the constructor.
                rewardVideoAd.showAd(activity);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                AdLog.d(TAG, "reward video load failed, code=" + vivoAdError.getCode() + ", msg=" + vivoAdError.getMsg());
                // Same error form as InterstitialAd: the format name, then "LoadFailed code=...,
                // msg=...".
                AdReporter.getInstance().reportError(activity, AdSlot.AdFormat.REWARD_VIDEO.name(), "LoadFailed code=" + vivoAdError.getCode() + ", msg=" + vivoAdError.getMsg());
                // Without showTip the failure is only logged and reported, and the user sees
                // nothing.
                if (showTip) {
                    Toast.makeText(activity, "暂无广告，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAdClick() {
                AdReporter.getInstance().reportClick(activity, AdSlot.AdFormat.REWARD_VIDEO, adUnitId, null);
            }

            @Override
            public void onAdShow() {
                AdLog.d(TAG, "reward video show");
                AdReporter.getInstance().reportShow(activity, AdSlot.AdFormat.REWARD_VIDEO, adUnitId, null);
            }

            @Override
            public void onRewardVerify() {
                // Verification is only logged; nothing in this class grants a reward or tells a
                // caller.
                AdLog.d(TAG, "reward verified");
            }

            @Override
            public void onAdClose() {
                AdLog.d(TAG, "reward video close");
            }
        });
        // Loading starts after the listener is wired in; the outcome arrives through onAdReady or
        // onAdFailed.
        rewardVideoAd.loadAd();
    }
}
