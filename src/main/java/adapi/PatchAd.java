/*
 * A patch ad shown as an overlay on the activity.
 */
package adapi;

import com.ht.adsdk.core.model.Position;

import adcallback.PatchAdListener;

public interface PatchAd {
    void showPatch(PatchAdListener listener);

    void showPatchOnNative(Position position, boolean nativeMode);

    void loadNativeAd(boolean pendingShow);

    void hidePatch();

    void destroy();
}
