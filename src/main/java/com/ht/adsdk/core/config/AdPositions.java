/*
 * Patch ad position names used by Position.pos and Position.align.
 */
package com.ht.adsdk.core.config;

public final class AdPositions {

    public enum VerticalPos {
        TOP, CENTER, BOTTOM
    }

    public enum HorizontalAlign {
        LEFT, CENTER, RIGHT
    }
}
