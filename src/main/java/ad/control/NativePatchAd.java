/*
 * Manages a native express ad that is shown as a patch overlay on the activity's decor view.
 * loadNativeAd requests an ad, and the SDK listener built in initialize stores the ready view.
 * inflatePatchView wraps that view in the patch layout and attaches it, either at once or when the
 * ad arrives if a show is pending. The flags requesting, adReady, pendingShow and patchVisible are
 * shared between these calls and the SDK callbacks. They keep at most one request in flight and at
 * most one patch on screen. Removing the patch destroys the view and starts loading the next ad.
 */
package ad.control;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.adsdk.R;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.AdPositions;
import com.ht.adsdk.core.model.Position;
import com.ht.adsdk.ya.Ads;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import adapi.PatchAd;

import adslot.AdSlot;

import adcallback.AdEventCallback;
import adcallback.PatchAdListener;

import report.AdReporter;
import util.AdLog;
import util.DisplayUtils;

public class NativePatchAd implements PatchAd {
    public static final String LOG_TAG = "HT_AD_" + NativePatchAd.class.getSimpleName();
    /**
     * Set only at the end of initialize, so without an app id every show and load call returns at
     * once.
     */
    public boolean initialized;
    /**
     * True from the start of a loadAd call until onAdReady or onAdFailed, so overlapping requests
     * are skipped.
     */
    public boolean requesting = false;

    public boolean nativeMode;
    public String[] adIds;
    /**
     * Starts at -1 so the first increment in loadNativeAd selects index 0. It keeps pointing at
     * the id of the latest request, which the click and show reports use.
     */
    public int adIndex = -1;
    public AdParams.Builder adParamsBuilder;
    public UnifiedVivoNativeExpressAd nativeAd;
    public UnifiedVivoNativeExpressAdListener adListener;
    public PatchAdListener listener;
    public VivoNativeExpressView expressView;
    /**
     * True while a ready ad view is held but not yet inflated. onAdReady sets it and
     * inflatePatchView clears it.
     */
    public boolean adReady = false;
    /**
     * Tells onAdReady whether to inflate the patch as soon as the ad arrives or only keep it
     * cached.
     */
    public boolean pendingShow = false;
    public LinearLayout patchLayout;
    public Position position;
    /**
     * Created once in initialize and reused, so each applyPosition call writes its gravity and
     * margins into the same object used when the ad view is added.
     */
    public FrameLayout.LayoutParams layoutParams;
    public Activity activity;
    /**
     * Set by the SDK's onAdShow rather than by inflation, and cleared in removePatchView. While
     * true, new loads and inflations are skipped.
     */
    public boolean patchVisible = false;
    public AdEventCallback callback;
    public MediaListener mediaListener;

    public NativePatchAd(Activity activity, String adIds, AdEventCallback callback) {
        this.requesting = false;

        this.activity = activity;
        this.callback = callback;
        if (!TextUtils.isEmpty(adIds)) {
            // A value such as "a,b" yields ["a","b"], which loadNativeAd cycles through in order.
            this.adIds = adIds.split(",");
        } else {
            // An empty value yields one empty id, whose requests fail like any empty id.
            this.adIds = new String[]{""};
        }
        // Builds the listeners and starts a background preload with no pending show.
        initialize();
    }

    /**
     * Hides the ad container and destroys the ad view. In native mode the patch layout stays
     * attached so its close and reward buttons remain usable.
     */
    public final void closePatch() {

        if (patchLayout != null) {
            FrameLayout adContainer = patchLayout.findViewById(R.id.patch_ad_view);
            adContainer.setVisibility(View.INVISIBLE);
        }
        if (expressView != null) {
            expressView.destroy();
            expressView = null;
        }
        if (!nativeMode) {
            removePatchView();
        }
    }

    /**
     * Detaches the patch, which also preloads the next ad. Native mode notifies the event
     * callback; a listener is present only when showPatch was used.
     */
    private void onCloseClicked(View v) {
        removePatchView();
        if (nativeMode) {
            this.callback.onPatchClosed();
        }
        if (this.listener != null) {
            this.listener.onClose();
        }
    }

    /**
     * Same teardown as closing, but reports onReward to the listener instead of onClose.
     */
    private void onRewardClicked(View v) {
        removePatchView();
        if (nativeMode) {
            this.callback.onPatchClosed();
        }
        if (this.listener != null) {
            this.listener.onReward();
        }
    }

    public final void removePatchView() {
        // With nothing shown and no layout inflated, there is nothing to detach.
        if (!patchVisible && patchLayout == null) return;
        if (patchLayout != null && patchLayout.getParent() != null) {
            ((ViewGroup) patchLayout.getParent()).removeView(patchLayout);
        }
        if (patchLayout != null) {
            patchLayout.removeAllViews();
            patchLayout = null;
        }
        if (expressView != null) {
            expressView.destroy();
            expressView = null;
        }
        patchVisible = false;
        // Preloads the next ad without showing it, so a later show can inflate right away through
        // the adReady branch.
        loadNativeAd(false);
    }

    @Override
    public void hidePatch() {
        // View removal must run on the UI thread. Clearing pendingShow first keeps an ad that
        // arrives later from being inflated.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativePatchAd.this.pendingShow = false;
                NativePatchAd.this.removePatchView();
            }
        });

    }

    public final void initialize() {

        // With no app id, no listeners are created and initialized stays false.
        if (TextUtils.isEmpty(AdConfigHolder.INSTANCE.getVivoAppId())) return;
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adListener = new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                requesting = false;
                AdLog.d(LOG_TAG, "onAdFailed:code=" + vivoAdError.getCode() + ",msg=" + vivoAdError.getMsg());
                // Clears any leftover ad view. In non-native mode it also removes a visible patch,
                // which triggers a new load.
                closePatch();
                if (listener != null) {
                    listener.onFailed();
                }
                AdReporter.getInstance().reportError(activity, "NATIVE_EXPRESS", "LoadFailed code="+vivoAdError.getCode()+", msg="+vivoAdError.getMsg());

            }

            @Override
            public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
                AdLog.d(LOG_TAG, "onAdClick");
                // Reported before closePatch, whose next load advances the index, so the click
                // counts against the id of the shown ad.
                AdReporter.getInstance().reportClick(activity, AdSlot.AdFormat.NATIVE_XXL,
                        adIds[adIndex], null);
                closePatch();
                callback.onAdClicked();
            }

            @Override
            public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
                AdLog.d(LOG_TAG, "onAdClose");
                closePatch();

            }

            @Override
            public void onAdReady(VivoNativeExpressView expressView) {
                AdLog.d(LOG_TAG, "onAdReady................");
                requesting = false;
                // Destroys a previously cached view that was never shown before it is replaced by
                // the new one.
                if (NativePatchAd.this.expressView != null) {
                    NativePatchAd.this.expressView.destroy();
                }

                NativePatchAd.this.expressView = expressView;
                // Marks a ready ad as available, so the next loadNativeAd(true) inflates it
                // without a new request.
                adReady = true;
                if (pendingShow) {
                    NativePatchAd.this.inflatePatchView();
                }
            }

            @Override
            public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
                AdLog.d(LOG_TAG, "onAdShow");
                // Only here does the patch count as visible, which enables removePatchView and
                // blocks further loads.
                patchVisible = true;
                callback.onAdShown();
                if (listener != null) {
                    listener.onShow();
                }
                AdReporter.getInstance().reportShow(activity, AdSlot.AdFormat.NATIVE_XXL,
                        adIds[adIndex], null, s -> {
                        });
            }
        };
        this.mediaListener = new MediaListener() {
            @Override
            public void onVideoCached() {
                AdLog.d(LOG_TAG, "onVideoCached................");
            }

            @Override
            public void onVideoCompletion() {
                AdLog.d(LOG_TAG, "onVideoCompletion................");
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                AdReporter.getInstance().reportError(activity, "NATIVE_EXPRESS", "onRenderFailed code="+vivoAdError.getCode()+", msg="+vivoAdError.getMsg());
                AdLog.d(LOG_TAG, "onRenderFailed");
                // A playback error is handled like a load failure: the view is torn down and the
                // listener gets onFailed.
                closePatch();
                if (listener != null) {
                    listener.onFailed();
                }
            }

            @Override
            public void onVideoPause() {
                AdLog.d(LOG_TAG, "onVideoPause................");
            }

            @Override
            public void onVideoPlay() {
                AdLog.d(LOG_TAG, "onVideoPlay................");
            }

            @Override
            public void onVideoStart() {
                AdLog.d(LOG_TAG, "onVideoStart................");
            }

        };
        this.initialized = true;
        // Starts preloading at once so a later show call can usually display the patch without
        // waiting.
        this.loadNativeAd(false);

    }

    public void inflatePatchView() {
        // Leaves adReady unchanged when a patch is already visible, so the cached ad stays
        // available.
        if (patchVisible) return;
        if (initialized) {

            // Inflated with no parent; it is attached to the decor view at the end of this method.
            patchLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.com_ht_adsdk_layout_native_patch, null);
            LinearLayout linearLayout = patchLayout.findViewById(R.id.patch_linear_layout);
            FrameLayout adContainer = patchLayout.findViewById(R.id.patch_ad_view);
            ImageView closeView = patchLayout.findViewById(R.id.btn_rest_close);
            ImageView claimButton = patchLayout.findViewById(R.id.btn_claim);
            TextView tvTitle = patchLayout.findViewById(R.id.patch_title);
            TextView tvContent = patchLayout.findViewById(R.id.patch_content);
            // The buttons are wired on every inflation because the layout is rebuilt each time.
            closeView.setOnClickListener(v -> onCloseClicked(v));
            claimButton.setOnClickListener(v -> onRewardClicked(v));

            // The title and content text replace the layout's defaults only when Ads provides
            // non-null values.
            String patchTitle = Ads.patchTitle;
            if (patchTitle != null) {
                tvTitle.setText(patchTitle);
            }
            String patchContent = Ads.patchContent;
            if (patchContent != null) {
                tvContent.setText(patchContent);
            }

            FrameLayout rewardView = patchLayout.findViewById(R.id.patch_reward);

            // Native mode shows the reward area next to the ad over a dimmed, clickable
            // full-layout background. The 120 margin is in pixels because setMargins takes pixels.
            if (nativeMode) {
                linearLayout.setClickable(true);
                rewardView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams rewardParams = (LinearLayout.LayoutParams) rewardView.getLayoutParams();
                // orientation 1: stack the reward area below the ad, otherwise beside it
                if (AdConfigHolder.INSTANCE.getOrientation().equals(1)) {
                    rewardParams.setMargins(0, 120, 0, 0);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                } else {
                    rewardParams.setMargins(120, 0, 0, 0);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                }
                // The #AARRGGBB value gives a semi-transparent black backdrop.
                linearLayout.setBackgroundColor(Color.parseColor("#99000000"));
                rewardView.setLayoutParams(rewardParams);
            } else {
                // Without native mode, the reward area is dropped and the ad container fills the
                // whole layout.
                rewardView.setVisibility(View.GONE);
                ViewGroup.LayoutParams viewGroupLayoutParams = adContainer.getLayoutParams();
                viewGroupLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                viewGroupLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // expressView must be non-null here; callers reach this only after onAdReady stored
            // it.
            expressView.setMediaListener(mediaListener);
            adContainer.addView(expressView, layoutParams);

            // The patch is added on top of the window's content, so it overlays the whole
            // activity.
            getDecorView(activity).setVisibility(View.VISIBLE);
            getDecorView(activity).addView(patchLayout);
        }

        // Runs whether or not inflation happened, so the cached ad counts as consumed.
        adReady = false;
    }


    public void applyPosition(Position position) {

        // Margins of an earlier position are cleared; only this position's positive ones are set.
        layoutParams.setMargins(0, 0, 0, 0);
        // Kept as the vertical gravity when pos is neither TOP nor BOTTOM.
        int gravityVer = Gravity.CENTER_VERTICAL;
        //垂直布局
        if (position.pos.equals(AdPositions.VerticalPos.TOP.name())) {
            gravityVer = Gravity.TOP;
            if (position.marginTop.intValue() > 0) {
                // Configured margins are halved before dp conversion: a marginTop of 40 becomes 20
                // dp, converted to pixels.
                layoutParams.topMargin = DisplayUtils.dp2px(activity, position.marginTop.floatValue() / 2f);
            }
        } else if (position.pos.equals(AdPositions.VerticalPos.BOTTOM.name())) {
            gravityVer = Gravity.BOTTOM;
            if (position.marginTop.intValue() > 0) {
                layoutParams.bottomMargin = DisplayUtils.dp2px(activity, position.marginTop.floatValue() / 2f);
            }
        } else {
            if (position.marginTop.intValue() > 0) {
                layoutParams.topMargin = DisplayUtils.dp2px(activity, position.marginTop.floatValue() / 2f);
            } else if (position.marginTop.intValue() < 0) {
                layoutParams.bottomMargin = DisplayUtils.dp2px(activity, Math.abs(position.marginTop.floatValue()) / 2f);
            }
        }

        int gravityHor = Gravity.CENTER_HORIZONTAL;
        //水平布局
        if (position.align.equals(AdPositions.HorizontalAlign.LEFT.name())) {
            gravityHor = Gravity.LEFT;

            if (position.marginLeft.intValue() > 0) {
                layoutParams.leftMargin = DisplayUtils.dp2px(activity, position.marginLeft.floatValue() / 2f);
            }
        } else if (position.align.equals(AdPositions.HorizontalAlign.RIGHT.name())) {
            gravityHor = Gravity.RIGHT;
            if (position.marginLeft.intValue() > 0) {
                layoutParams.rightMargin = DisplayUtils.dp2px(activity, position.marginLeft.floatValue() / 2f);
            }
        } else {
            if (position.marginLeft.intValue() > 0) {
                layoutParams.leftMargin = DisplayUtils.dp2px(activity, position.marginLeft.floatValue() / 2f);
            } else if (position.marginLeft.intValue() < 0) {
                layoutParams.rightMargin = DisplayUtils.dp2px(activity, Math.abs(position.marginLeft.floatValue()) / 2f);
            }
        }
        // For example, LEFT with TOP combines to Gravity.LEFT | Gravity.TOP. With neither matched,
        // the result is horizontal centering plus the default vertical value.
        layoutParams.gravity = gravityHor | gravityVer;
    }

    @Override
    public void destroy() {
        if (expressView != null) {
            expressView.destroy();
            expressView = null;
        }
        // Only the ad view and activity are released, and an ad that arrives later is not shown. A
        // patch layout already attached stays in the view tree.
        pendingShow = false;
        activity = null;
    }

    @Override
    public void showPatch(PatchAdListener listener) {
        if (!initialized) return;
        this.listener = listener;
        this.nativeMode = true;
        // Forces a centered placement with zero margins.
        position = new Position(AdPositions.VerticalPos.CENTER.name(), AdPositions.HorizontalAlign.CENTER.name(), 0, 0);

        applyPosition(position);

        // The position is applied on the calling thread, but the load and any inflation run on the
        // UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadNativeAd(true);
            }
        });


    }

    @Override
    public void showPatchOnNative(Position position, boolean nativeMode) {
        AdLog.d(LOG_TAG, "showPatchAdOnNative isInitial = " + initialized);
        if (!initialized) return;
        AdLog.d(LOG_TAG, "showPatchAdOnNative2");
        // Clears any earlier listener so that in this mode only the event callback receives
        // events.
        this.listener = null;
        this.position = position;
        this.nativeMode = nativeMode;

        applyPosition(position);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadNativeAd(true);
            }
        });
    }

    @Override
    public void loadNativeAd(boolean pendingShow) {
        AdLog.d(LOG_TAG, "loadNativeAd");
        if (!initialized) return;
        this.pendingShow = pendingShow;
        // pendingShow is stored before this early return. A show requested during an in-flight
        // request is therefore inflated by onAdReady when the ad arrives.
        if (requesting || patchVisible) {
            return;
        }

        // A cached ready ad is used instead of making a new request. A load without a pending show
        // simply keeps it cached.
        if (adReady) {
            if (pendingShow) {
                inflatePatchView();
            }
            return;
        }

        requesting = true;


        // rotate through the configured ad ids
        adIndex++;
        // Wraps around: with two ids, successive requests use indexes 0, 1, 0, 1.
        if (adIndex >= adIds.length) {
            adIndex = 0;
        }

        // Each request builds a fresh ad object using the current id. The result comes back
        // asynchronously through adListener.
        adParamsBuilder = new AdParams.Builder(adIds[adIndex]);
        adParamsBuilder.setVideoPolicy(1);
        adParamsBuilder.setNativeExpressWidth(200);

        nativeAd = new UnifiedVivoNativeExpressAd(activity, adParamsBuilder.build(), adListener);
        nativeAd.loadAd();

    }


    public final ViewGroup getDecorView(Activity act) {
        // The decor view is the window's top-level view, so a patch added here sits above the
        // activity layout.
        return (ViewGroup) act.getWindow().getDecorView();
    }

}
