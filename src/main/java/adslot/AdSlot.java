/*
 * The ad formats that the SDK shows and reports.
 */
package adslot;

public final class AdSlot {

    public enum AdFormat {
        SPLASH, BANNER, BOBAN, NATIVE_BANNER, NATIVE_BANNER_2, NATIVE_XXL, INTERSTITIAL, FULL_SCREEN, REWARD_VIDEO
    }
}
