/*
 * Reacts to the ad type that a game scene asks for.
 */
package api;

public interface SceneController {
    void onAdTypeChanged(Integer adType);

    void pauseAds();

    void onResume();

    void destroy();
}
