/*
 * Holds the ad controllers of the current activity. Each is made from the config the first time it
 * is asked for, and all of them, with the shared banner layout, are dropped when another activity
 * becomes current. Also initialises the vivo ad SDK with the configured app id.
 */
package manager;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ht.adsdk.R;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.vivo.mobilead.manager.VAdConfig;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;

import ad.control.BannerAd;
import ad.control.InterstitialAd;
import ad.control.NativeBannerAd;
import ad.control.NativePatchAd;
import ad.control.RewardVideoAd;

import adapi.PatchAd;

import adcallback.AdEventCallback;

import adslot.AdSlot;

import api.AdController;
import api.BannerController;

import util.AdLog;

public class HtAdManager {
    public static final String TAG = "HT_AD_" + HtAdManager.class.getSimpleName();
    /**
     * Banner size in config units; the controllers halve it into dp.
     */
    public static final double BANNER_WIDTH = 640;
    public static final double BANNER_HEIGHT = 100;
    /**
     * Created eagerly, so every caller shares this one instance.
     */
    private static final HtAdManager INSTANCE = new HtAdManager();

    /**
     * The application context, so keeping it in the singleton holds on to no activity; init must
     * run before initVivo uses it.
     */
    private Context context;
    /**
     * Each get*Ad builds its controller for this activity; it stays null until setCurrentActivity
     * is first called.
     */
    private Activity currentActivity;
    private BannerController bannerAd;
    private BannerController bobanAd;
    private AdController zxr1Ad;
    private AdController zxr2Ad;
    private PatchAd patchAd;
    private InterstitialAd interstitialAd;
    private InterstitialAd fullScreenAd;
    private RewardVideoAd rewardVideoAd;
    private ViewGroup bannerLayout;
    /**
     * Both helpers are kept when the activity changes, unlike the controllers and the layout.
     */
    private final LayoutConfig layoutConfig = new LayoutConfig();
    private final FloatingWindow floatingWindow = new FloatingWindow();

    public static HtAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void initVivo(VInitCallback callback) {
        // vivoAppId is read at call time, so the config must already be applied; an empty id is
        // passed to the SDK as it is.
        VAdConfig config = new VAdConfig.Builder().setMediaId(AdConfigHolder.INSTANCE.getVivoAppId()).build();
        VivoAdManager.getInstance().init(context, config, callback);
    }

    /**
     * Called from BaseActivity.onResume. When the same activity resumes again, the controllers and
     * layout are kept; a different activity drops them all, so the next getters build new ones for
     * it.
     */
    public void setCurrentActivity(Activity activity) {
        if (activity == currentActivity) {
            return;
        }
        currentActivity = activity;
        // The references are only cleared; no destroy call is made on the old controllers here.
        bannerAd = bobanAd = null;
        zxr1Ad = zxr2Ad = null;
        patchAd = null;
        interstitialAd = fullScreenAd = null;
        rewardVideoAd = null;
        // Cleared too, so the next getBannerLayout inflates a fresh layout for the new activity.
        bannerLayout = null;
    }

    public boolean isAdTypeEnabled(Integer adType) {
        // A null adType gives false, since the set holds only the ints read from the config.
        return AdConfigHolder.INSTANCE.getEnabledAdTypes().contains(adType);
    }

    private String adUnitId(AdSlot.AdFormat format) {
        return AdConfigHolder.INSTANCE.getAdUnitId(format);
    }

    public BannerController getBannerAd() {
        // Built on first call from currentActivity and the config at that moment; later config
        // changes reach it only after the activity changes.
        if (bannerAd == null) {
            // 640 by 100 config units, halved into 320 by 50 dp.
            bannerAd = new BannerAd(AdSlot.AdFormat.BANNER, currentActivity, adUnitId(AdSlot.AdFormat.BANNER), false, BANNER_WIDTH, BANNER_HEIGHT);
        }
        return bannerAd;
    }

    public BannerController getBobanAd() {
        if (bobanAd == null) {
            bobanAd = new BannerAd(AdSlot.AdFormat.BOBAN, currentActivity, adUnitId(AdSlot.AdFormat.BOBAN), false, BANNER_WIDTH, BANNER_HEIGHT);
        }
        return bobanAd;
    }

    public AdController getZxr1Ad() {
        if (zxr1Ad == null) {
            // HTHandler's ad type 5 and message 48 use this controller.
            zxr1Ad = new NativeBannerAd(AdSlot.AdFormat.NATIVE_BANNER, currentActivity, adUnitId(AdSlot.AdFormat.NATIVE_BANNER), false, BANNER_WIDTH, BANNER_HEIGHT);
        }
        return zxr1Ad;
    }

    public AdController getZxr2Ad() {
        if (zxr2Ad == null) {
            // HTHandler's ad type 6 and message 49 use this controller.
            zxr2Ad = new NativeBannerAd(AdSlot.AdFormat.NATIVE_BANNER_2, currentActivity, adUnitId(AdSlot.AdFormat.NATIVE_BANNER_2), false, BANNER_WIDTH, BANNER_HEIGHT);
        }
        return zxr2Ad;
    }

    public PatchAd getPatchAd() {
        if (patchAd == null) {
            // The patch uses the NATIVE_XXL unit id, and its events are only logged here.
            patchAd = new NativePatchAd(currentActivity, adUnitId(AdSlot.AdFormat.NATIVE_XXL), new AdEventCallback() {
                @Override
                public void onPatchClosed() {
                    AdLog.d(TAG, "patch closed");
                }

                @Override
                public void onAdClicked() {
                    AdLog.d(TAG, "patch clicked");
                }

                @Override
                public void onAdShown() {
                    AdLog.d(TAG, "patch shown");
                }
            });
        }
        return patchAd;
    }

    public InterstitialAd getInterstitialAd() {
        if (interstitialAd == null) {
            // HTHandler's ad type 1.
            interstitialAd = new InterstitialAd(currentActivity, AdSlot.AdFormat.INTERSTITIAL, adUnitId(AdSlot.AdFormat.INTERSTITIAL));
        }
        return interstitialAd;
    }

    public InterstitialAd getFullScreenAd() {
        if (fullScreenAd == null) {
            // The same class as the interstitial; FULL_SCREEN makes it load and show a video.
            fullScreenAd = new InterstitialAd(currentActivity, AdSlot.AdFormat.FULL_SCREEN, adUnitId(AdSlot.AdFormat.FULL_SCREEN));
        }
        return fullScreenAd;
    }

    public RewardVideoAd getRewardVideoAd() {
        if (rewardVideoAd == null) {
            // HTHandler's ad type 3.
            rewardVideoAd = new RewardVideoAd(currentActivity, adUnitId(AdSlot.AdFormat.REWARD_VIDEO));
        }
        return rewardVideoAd;
    }

    /**
     * The layout that banners and native banners show in, inflated once for the current activity.
     * Its close button hides the floating window.
     */
    public ViewGroup getBannerLayout(Activity activity) {
        if (bannerLayout == null) {
            // Inflated with no parent, so it has no layout params until FloatingWindow.show
            // supplies them.
            bannerLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.com_ht_adsdk_layout_banner, null);
            // The close button only detaches the layout; the layout object itself is kept for
            // reuse.
            bannerLayout.findViewById(R.id.com_ht_adsdk_banner_close).setOnClickListener(v -> floatingWindow.hide());
        }
        return bannerLayout;
    }

    public LayoutConfig getLayoutConfig() {
        return layoutConfig;
    }

    public FloatingWindow getFloatingWindow() {
        return floatingWindow;
    }

    public static class LayoutConfig {
        /**
         * Where the banner layout goes among the decor view's children; -1 puts it on top.
         */
        public int bannerIndex = -1;

        public int getBannerIndex() {
            // -1 unless a caller sets the public field.
            return bannerIndex;
        }
    }

    /**
     * Shows the banner layout over the current activity, at the bottom of its decor view.
     */
    public class FloatingWindow {

        public void show() {
            // Uses currentActivity, so an activity must already be current; the layout is inflated
            // on first use.
            ViewGroup decorView = (ViewGroup) currentActivity.getWindow().getDecorView();
            // addView throws IllegalStateException for a view that already has a parent, so hide
            // must come between two show calls.
            decorView.addView(getBannerLayout(currentActivity), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }

        public void hide() {
            // Does nothing when the layout was never inflated or is not attached.
            if (bannerLayout != null && bannerLayout.getParent() != null) {
                ((ViewGroup) bannerLayout.getParent()).removeView(bannerLayout);
            }
        }
    }
}
