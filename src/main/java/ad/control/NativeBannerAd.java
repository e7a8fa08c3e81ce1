/*
 * Shows a native express banner in a floating banner layout, rotating through one or more
 * comma-separated code ids. The constructor works out the layout size in pixels and the ad request
 * size from it, then builds the ad and media listeners; the controller counts as loaded only once
 * those listeners exist. Each show() call sends a fresh ad request, and the banner is attached to
 * the layout later, in the onAdReady callback. A reported show can store a status string that
 * later load() calls pass on, and can schedule a reload through HTHandler.
 */
package ad.control;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.ht.adsdk.R;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.manager.handler.HTHandler;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import loader.AdLoader;

import manager.HtAdManager;

import api.AdController;

import report.AdReporter;

import adslot.AdSlot;

import util.AdLog;
import util.DisplayUtils;

public class NativeBannerAd implements AdController {
    private Activity activity;
    /**
     * Set only at the end of createListeners, so it is true exactly when at least one code id was
     * supplied; show() and destroy() rely on this guard.
     */
    private boolean loaded;
    /**
     * Stays null until the show report's callback calls updateStatus; load() passes the current
     * value to AdLoader.
     */
    private String status;
    private AdSlot.AdFormat adType;
    private VivoNativeExpressView adView;
    private String[] codeIds;
    private static final String TAG = "HT_AD_" + NativeBannerAd.class.getSimpleName();
    private UnifiedVivoNativeExpressAdListener adListener;
    private MediaListener mediaListener;
    /**
     * Starts at -1 so that the first show() increments it to 0, the first code id.
     */
    private int adIndex = -1;

    /**
     * layoutWidth and layoutHeight are pixel sizes applied to the banner layout; adWidth and
     * adHeight are the same sizes converted back through px2dp for the ad request.
     */
    private int layoutWidth;
    private int layoutHeight;
    private int adWidth;
    private int adHeight;

    public NativeBannerAd(AdSlot.AdFormat adFormat, Activity activity, String vivoAdId, Boolean isFullWidth, Double width, Double height) {
        this.adType = adFormat;
        this.activity = activity;
        if(!TextUtils.isEmpty(vivoAdId)){
            codeIds = vivoAdId.split(",");
        }
        if(AdConfigHolder.INSTANCE.getBannerMode().equals(1) || isFullWidth){
            // Full width uses the shorter side of the screen
            DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
            // On a 1080x2340 screen this gives 1080 in either orientation.
            this.layoutWidth = Math.min(dm.widthPixels, dm.heightPixels);
        }else{
            // The supplied width and height are halved before dp2px, so a height of 100 becomes 50
            // before conversion.
            this.layoutWidth = DisplayUtils.dp2px(this.activity, width.floatValue() / 2.0F);
        }
        this.layoutHeight = DisplayUtils.dp2px(this.activity, height.floatValue() / 2.0F);
        this.adWidth = DisplayUtils.px2dp(this.activity, this.layoutWidth);
        this.adHeight = DisplayUtils.px2dp(this.activity, this.layoutHeight);
        this.createListeners();
    }

    @Override
    public void load() {
        AdLoader.getInstance().load(activity, adType, status);
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void show() {
        // Without code ids loaded stays false, so returning here keeps codeIds from being indexed
        // while it is null.
        if(!loaded){
            return;
        }
        HTMonitor.lastBannerLoadTime = System.currentTimeMillis();

        // Rotate through the configured code ids
        if (++adIndex >= codeIds.length) {
            adIndex = 0;
        }

        AdParams.Builder builder = new AdParams.Builder(codeIds[adIndex]);
        builder.setVideoPolicy(1);
        builder.setNativeExpressWidth(adWidth);
        builder.setNativeExpressHegiht(adHeight);

        // Every call builds a new ad object and request; nothing is displayed here, since the view
        // only arrives through adListener.onAdReady.
        UnifiedVivoNativeExpressAd nativeExpressAd = new UnifiedVivoNativeExpressAd(activity, builder.build(), adListener);
        nativeExpressAd.loadAd();

    }

    public void releaseAdView(){
        // The floating window is hidden even when no ad view is held.
        HtAdManager.getInstance().getFloatingWindow().hide();
        if(adView !=null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void close() {
        releaseAdView();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // The activity is cleared before the loaded check, so listener callbacks that arrive later
        // see a null activity.
        activity = null;
        if(!loaded){
            return;
        }
        if(adView !=null) {
            adView.destroy();
            adView = null;
        }
    }

    private void createListeners() {
        // Returning early leaves both listeners null and loaded false.
        if(codeIds == null || codeIds.length == 0){
            return;
        }

        adListener = new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdClose(VivoNativeExpressView view) {
                AdLog.d(TAG, "nativeBanner onAdClosed");
                releaseAdView();
            }

            @Override
            public void onAdReady(VivoNativeExpressView adView) {
                AdLog.d(TAG, "nativeBanner load success.");

                // Only one ad view is kept: the previous one is destroyed before the new one
                // replaces it.
                if(NativeBannerAd.this.adView != null){
                    NativeBannerAd.this.adView.destroy();
                }

                NativeBannerAd.this.adView = adView;
                adView.setMediaListener(mediaListener);
                adView.setPadding(0,0,0,0);
                FrameLayout container = HtAdManager.getInstance().getBannerLayout(activity).
                        findViewById(R.id.com_ht_adsdk_banner_container);
                // The container is emptied first so that it only ever holds the newest banner.
                container.removeAllViews();
                container.setAlpha(AdConfigHolder.INSTANCE.getBannerAlpha().floatValue());
                container.addView(adView);

                // Attach the banner layout if it is not shown yet
                if (HtAdManager.getInstance().getBannerLayout(activity).getParent() == null) {
                    HtAdManager.getInstance().getFloatingWindow().show();
                }
                // The layout is resized after it may have been shown, and the close button is made
                // visible for the new banner.
                HtAdManager.getInstance().getBannerLayout(activity).getLayoutParams().width = layoutWidth;
                HtAdManager.getInstance().getBannerLayout(activity).getLayoutParams().height = layoutHeight;
                HtAdManager.getInstance().getBannerLayout(activity).findViewById(R.id.com_ht_adsdk_banner_close).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClick(VivoNativeExpressView view) {
                AdLog.d(TAG, "nativeBanner click");
                // The report uses the code id of the most recent request, because adIndex is only
                // changed in show().
                AdReporter.getInstance().reportClick(activity, adType, codeIds[adIndex], null);
                releaseAdView();
            }

            @Override
            public void onAdShow(VivoNativeExpressView view) {
                AdLog.d(TAG, "nativeBanner show");

                // The callback status is handed to updateStatus, which stores it for later load()
                // calls and may schedule a reload.
                AdReporter.getInstance().reportShow(activity, adType, codeIds[adIndex], null, status -> updateStatus(status));
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                AdLog.d(TAG, "nativeBanner load failed. code=" + vivoAdError.getCode() + ", msg=" + vivoAdError.getMsg());
                // Move the load timestamp back by two minutes
                HTMonitor.lastBannerLoadTime -= 120000L;
            }

            private void updateStatus(String status){
                NativeBannerAd.this.status = status;
                // A null or "0" status stops here, so no show time is recorded and no reload is
                // scheduled.
                if (NativeBannerAd.this.status == null || NativeBannerAd.this.status.equals("0")) {
                    return;
                }
                HTMonitor.lastBannerShowTime = System.currentTimeMillis();
                // Message 48 is sent when adType is NATIVE_BANNER and 49 otherwise; a status of
                // "3" picks bannerReloadDelayAlt instead of bannerReloadDelay.
                HTHandler.getInstance().send(AdSlot.AdFormat.NATIVE_BANNER.equals(adType)?48:49, NativeBannerAd.this.status.equals("3")? AdConfigHolder.bannerReloadDelayAlt :  AdConfigHolder.bannerReloadDelay);
            }
        };

        mediaListener = new MediaListener() {
            @Override
            public void onVideoStart() {
                AdLog.d(TAG, "onVideoStart");
            }

            @Override
            public void onVideoPlay() {
                AdLog.d(TAG, "onVideoPlay");
            }

            @Override
            public void onVideoPause() {
                AdLog.d(TAG, "onVideoPause");
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                AdLog.d(TAG, "onRenderFailed");
            }

            @Override
            public void onVideoCompletion() {
                AdLog.d(TAG, "onVideoCompletion");
            }

            @Override
            public void onVideoCached() {
                AdLog.d(TAG, "onVideoCached");
            }
        };
        // This is reached only when the code id guard above passes, which is why loaded implies
        // that both listeners are set.
        loaded = true;
    }
}
