/*
 * Loads the banners that HtAdManager holds for the current activity, by format.
 */
package loader;

import android.app.Activity;

import manager.HtAdManager;

import adslot.AdSlot;

public final class AdLoader {
    private static final AdLoader INSTANCE = new AdLoader();

    public static AdLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Reloads the banner of the format: BOBAN, or else BANNER.
     */
    public void showBanner(Activity activity, AdSlot.AdFormat format, String status) {
        HtAdManager manager = HtAdManager.getInstance();
        (AdSlot.AdFormat.BOBAN.equals(format) ? manager.getBobanAd() : manager.getBannerAd()).reloadAd();
    }

    /**
     * Shows the native banner of the format: NATIVE_BANNER_2, or else NATIVE_BANNER.
     */
    public void load(Activity activity, AdSlot.AdFormat format, String status) {
        HtAdManager manager = HtAdManager.getInstance();
        (AdSlot.AdFormat.NATIVE_BANNER_2.equals(format) ? manager.getZxr2Ad() : manager.getZxr1Ad()).show();
    }
}
