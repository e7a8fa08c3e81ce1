/*
 * Events of a patch ad that its owner receives whichever way the patch was shown.
 */
package adcallback;

public interface AdEventCallback {
    void onPatchClosed();

    void onAdClicked();

    void onAdShown();
}
