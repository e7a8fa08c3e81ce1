/*
 * Converts between dp and pixels with the display density of the given context, rounding to the
 * nearest pixel or dp.
 */
package util;

import android.content.Context;

public final class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
