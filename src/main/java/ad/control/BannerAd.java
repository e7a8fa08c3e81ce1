/*
 * Controls one Vivo unified banner for an activity. The constructor works out the pixel size and
 * calls init, which builds the SDK listener and FrameLayout.LayoutParams from the configured
 * alignment and offset, then sets ready. reloadAd replaces the SDK banner with a new one and
 * starts loading it. onAdReady puts the ad view into the shared banner layout from HtAdManager and
 * attaches that layout to the activity's decor view if it has no parent. Clicks and closes detach
 * and destroy the banner, and shows report with a status callback that schedules handler messages.
 * HTMonitor.lastBannerTime is stamped on reload, attach and detach.
 */
package ad.control;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ht.adsdk.R;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.BannerAlign;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.manager.handler.HTHandler;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import manager.HtAdManager;

import api.BannerController;

import adslot.AdSlot;

import loader.AdLoader;

import report.AdReporter;

import util.AdLog;

import util.DisplayUtils;

public class BannerAd implements BannerController {

    public static final String TAG = "HT_AD_" + BannerAd.class.getSimpleName();
    public String adUnitId;
    public AdSlot.AdFormat adType;
    public Activity activity;
    public int widthPx;
    public int heightPx;
    public boolean ready;
    public View bannerView;
    public UnifiedVivoBannerAd bannerAd;
    public UnifiedVivoBannerAdListener bannerListener;
    public FrameLayout.LayoutParams layoutParams;
    /**
     * The last status passed back by the show report. It is also handed to AdLoader in showAd.
     */
    public String lastStatus;

    public BannerAd(AdSlot.AdFormat adType, Activity activity, String adUnitId, Boolean isCollapsible, Double width, Double height) {
        this.adType = adType;
        this.activity = activity;
        this.adUnitId = adUnitId;

        // Orientation 1 or a collapsible banner uses the shorter screen side in pixels. Otherwise
        // half the given width is converted from dp, so a width of 640 becomes dp2px(320). With
        // orientation 1 the || short-circuits and isCollapsible is not unboxed. height is always
        // unboxed and must not be null.
        if (AdConfigHolder.INSTANCE.getOrientation().equals(1) || isCollapsible) {
            // 返回屏幕的最小尺寸值
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            this.widthPx = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } else {
            this.widthPx = DisplayUtils.dp2px(this.activity, width.floatValue() / 2);
        }

        this.heightPx = DisplayUtils.dp2px(this.activity, height.floatValue() / 2);

        // init leaves ready false when the ad unit id is empty, and every later reloadAd then
        // returns early.
        init();
    }

    @Override
    public void showAd() {
        AdLoader.getInstance().showBanner(this.activity, this.adType, lastStatus);
    }

    @Override
    public void reloadAd() {
        // Does nothing until setupBannerAd has completed.
        if(!ready) {
            return;
        }
        HTMonitor.lastBannerTime = System.currentTimeMillis();
        if (bannerAd != null) {
            // Any previous SDK banner is destroyed before a new one is created with the same
            // listener.
            bannerAd.destroy();
        }

        AdParams.Builder builder = new AdParams.Builder(adUnitId);
        // A 120-second refresh, the same span that onAdFailed subtracts from lastBannerTime.
        builder.setRefreshIntervalSeconds(120);
        bannerAd = new UnifiedVivoBannerAd(activity, builder.build(), bannerListener);
        bannerAd.loadAd();
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void attachBanner() {
        HTMonitor.lastBannerTime = System.currentTimeMillis();
        // The shared layout is inserted at the configured index with this banner's layoutParams.
        // addView throws IllegalStateException if the layout already has a parent, which is why
        // onAdReady checks first.
        getDecorView(activity).addView(HtAdManager.getInstance().getBannerLayout(activity), HtAdManager.getInstance().getLayoutConfig().getBannerIndex(), layoutParams);

    }

    @Override
    public void detachBanner() {
        HTMonitor.lastBannerTime = System.currentTimeMillis();
        // Removes the shared layout from whatever parent holds it, drops the view reference and
        // destroys the SDK banner. The next reloadAd then starts from a fresh banner.
        if (HtAdManager.getInstance().getBannerLayout(activity).getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) HtAdManager.getInstance().getBannerLayout(activity).getParent();
            viewGroup.removeView(HtAdManager.getInstance().getBannerLayout(activity));
        }
        if (bannerView != null) {
            bannerView = null;
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    public final ViewGroup getDecorView(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }


    public final void setupBannerAd() {

        // A null or empty id leaves ready false and creates neither the listener nor layoutParams.
        if (TextUtils.isEmpty(adUnitId)) {
            ready = false;
            return;
        }
        String bannerPosition = AdConfigHolder.INSTANCE.getBannerPosition();

        // -----------------设置广告事件监听器---------------------------------------------------------------
        bannerListener = new UnifiedVivoBannerAdListener() {

            // Records the status. Any non-null status other than "0" stamps the status time and
            // sends message 44 for BANNER or 51 for other formats. The delay is statusThreeDelay
            // when the status is "3" and statusDefaultDelay otherwise, so "3" on a BANNER gives
            // send(44, statusThreeDelay).
            private void handleStatus(String status) {
                lastStatus = status;
                if (getLastStatus(BannerAd.this) != null && !getLastStatus(BannerAd.this).equals("0")) {
                    HTMonitor.lastBannerStatusTime = System.currentTimeMillis();
                    HTHandler.getInstance().send(AdSlot.AdFormat.BANNER.equals(getAdType(BannerAd.this)) ? 44 : 51, "3".equals(getLastStatus(BannerAd.this)) ? AdConfigHolder.statusThreeDelay : AdConfigHolder.statusDefaultDelay);
                }
            }
            @Override
            public void onAdShow() {
                // ----数据上报---
                AdLog.d(getTag(), getAdType(BannerAd.this) + " show");

                // The report's callback receives the status and feeds it to handleStatus.
                AdReporter.getInstance().reportShow(getActivity(BannerAd.this), getAdType(BannerAd.this), getAdUnitId(BannerAd.this), null, this::handleStatus);

            }

            @Override
            public void onAdReady(@NonNull View view) {
                AdLog.d(getTag(), getAdType(BannerAd.this) + " load success, adUnitId=" + getAdUnitId(BannerAd.this));
                // 获取广告View、设置广告相关属性、设置广告视图到屏幕上

                setBannerView(BannerAd.this, view);

                FrameLayout bannerContainer = HtAdManager.getInstance().getBannerLayout(getActivity(BannerAd.this)).findViewById(R.id.com_ht_adsdk_banner_container);
                // Clearing first keeps only the newest ad view in the container, and alpha is
                // reset to fully visible.
                bannerContainer.removeAllViews();
                bannerContainer.setAlpha(1);
                bannerContainer.addView(view);

                // Attaches only when detached, so repeated loads never add the layout twice.
                if (HtAdManager.getInstance().getBannerLayout(getActivity(BannerAd.this)).getParent() == null) {
                    attachBanner();
                }
                // Sizes are written into the layout's existing params, which exist once it has
                // been attached.
                HtAdManager.getInstance().getBannerLayout(getActivity(BannerAd.this)).getLayoutParams().width = getWidthPx(BannerAd.this);
                HtAdManager.getInstance().getBannerLayout(getActivity(BannerAd.this)).getLayoutParams().height = getHeightPx(BannerAd.this);

                HtAdManager.getInstance().getBannerLayout(getActivity(BannerAd.this)).findViewById(R.id.com_ht_adsdk_banner_close).setVisibility(View.GONE);
            }

            @Override
            public void onAdFailed(@NonNull VivoAdError vivoAdError) {
                AdLog.d(getTag(), getAdType(BannerAd.this) + " load failed, code=" + vivoAdError.getCode() + ", msg=" + vivoAdError.getMsg());
                // Moves the last banner time back by 120 seconds.
                HTMonitor.lastBannerTime -= 120 * 1000;
            }

            @Override
            public void onAdClick() {
                // The banner is detached and destroyed before the click is reported.
                detachBanner();
                // ----数据上报---
                AdReporter.getInstance().reportClick(getActivity(BannerAd.this), getAdType(BannerAd.this), getAdUnitId(BannerAd.this), null);
            }

            @Override
            public void onAdClose() {
                detachBanner();
            }
        };

        // -----------------设置广告容器的layoutParams---------------------------------------------------------------
        layoutParams = new FrameLayout.LayoutParams(widthPx, heightPx);
        // Horizontal alignment: LEFT gives START with a positive offset as leftMargin, and RIGHT
        // gives END with a positive offset as rightMargin. For example, LEFT with offset 20 gives
        // leftMargin dp2px(10), and LEFT or RIGHT with an offset of 0 or less adds no margin.
        int gravity = 0;
        String bannerOffsetPosition = AdConfigHolder.INSTANCE.getBannerOffsetPosition();
        Integer bannerOffset = AdConfigHolder.INSTANCE.getBannerOffset();
        if( bannerOffsetPosition.equals(BannerAlign.Horizontal.LEFT.name()) ) {
            gravity = Gravity.START;
            if( bannerOffset > 0 ) {
                layoutParams.leftMargin = DisplayUtils.dp2px(this.activity, bannerOffset.floatValue() / 2);
            }
        } else if( bannerOffsetPosition.equals(BannerAlign.Horizontal.RIGHT.name()) ) {
            gravity = Gravity.END;
            if( bannerOffset > 0 ) {
                layoutParams.rightMargin = DisplayUtils.dp2px(this.activity, bannerOffset.floatValue() / 2);
            }
        } else {
            // Any other alignment centres the banner. A positive offset becomes leftMargin, and
            // zero or negative becomes rightMargin from its absolute value, so -20 gives
            // rightMargin dp2px(10).
            gravity = Gravity.CENTER_HORIZONTAL;
            if( bannerOffset > 0 ) {
                layoutParams.leftMargin = DisplayUtils.dp2px(this.activity, bannerOffset.floatValue() / 2);
            } else {
                layoutParams.rightMargin = DisplayUtils.dp2px(this.activity, Math.abs(bannerOffset.floatValue()) / 2);
            }
        }
        // Only the TOP name gives TOP. Every other vertical setting falls back to BOTTOM.
        if( bannerPosition.equals(BannerAlign.Vertical.TOP.name()) ) {
            gravity |= Gravity.TOP;
        } else {
            gravity |= Gravity.BOTTOM;
        }
        layoutParams.gravity = gravity;

        // ready is set only after the listener and params both exist.
        ready = true;
    }

    @Override
    public void destroy() {
        // The activity reference is cleared even when not ready. The shared layout is not detached
        // here, and bannerAd keeps its reference after destroy.
        activity = null;
        if(!ready) {
            return;
        }
        if (bannerView != null) {
            bannerView = null;
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    public boolean init() {
        setupBannerAd();
        return ready;
    }

    public static String getAdUnitId(BannerAd bannerAd) {
        return bannerAd.adUnitId;
    }

    public static String getTag() {
        return TAG;
    }

    public static AdSlot.AdFormat getAdType(BannerAd bannerAd) {
        return bannerAd.adType;
    }

    public static Activity getActivity(BannerAd bannerAd) {
        return bannerAd.activity;
    }

    public static View setBannerView(BannerAd bannerAd, View bannerView) {
        bannerAd.bannerView = bannerView;
        return bannerAd.bannerView;
    }

    public static int getWidthPx(BannerAd bannerAd) {
        return bannerAd.widthPx;
    }

    public static int getHeightPx(BannerAd bannerAd) {
        return bannerAd.heightPx;
    }

    public static String setLastStatus(BannerAd bannerAd, String lastStatus) {
        bannerAd.lastStatus = lastStatus;
        return lastStatus;
    }

    public static String getLastStatus(BannerAd bannerAd) {
        return bannerAd.lastStatus;
    }

}
