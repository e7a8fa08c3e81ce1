/*
 * Adapts the patch events to ad-style names: reward is a click, and close, failure and show keep
 * their meaning. Subclasses override the four onAd methods, which do nothing here.
 */
package listener;

public class PatchAdListener implements adcallback.PatchAdListener {

    @Override
    public void onClose() {
        onAdClose();
    }

    @Override
    public void onReward() {
        onAdClick();
    }

    @Override
    public void onFailed() {
        onAdFailed();
    }

    @Override
    public void onShow() {
        onAdShow();
    }

    public void onAdClick() {
    }

    public void onAdClose() {
    }

    public void onAdFailed() {
    }

    public void onAdShow() {
    }
}
