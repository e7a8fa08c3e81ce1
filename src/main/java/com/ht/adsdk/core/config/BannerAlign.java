/*
 * Banner alignment names as the config gives them in bannerOffsetPosition and bannerPosition.
 */
package com.ht.adsdk.core.config;

public final class BannerAlign {

    public enum Horizontal {
        LEFT, CENTER, RIGHT
    }

    public enum Vertical {
        TOP, BOTTOM
    }
}
