/*
 * Events of a patch shown through PatchAd.showPatch.
 */
package adcallback;

public interface PatchAdListener {
    void onClose();

    void onReward();

    void onFailed();

    void onShow();
}
