/*
 * Timestamps and counters that the ad controllers keep about what they showed and when.
 */
package com.ht.adsdk.core.config;

import java.util.concurrent.atomic.AtomicInteger;

public final class HTMonitor {
    public static long lastBannerTime;
    public static long lastBannerStatusTime;
    public static long lastBannerLoadTime;
    public static long lastBannerShowTime;
    public static long lastPatchAdTime;
    public static final AtomicInteger patchAdShowCount = new AtomicInteger();
    public static boolean patchAdShowing;

    public static void setPatchAdShowing(boolean showing) {
        patchAdShowing = showing;
    }
}
