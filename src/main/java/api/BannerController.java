/*
 * A banner that is loaded, attached to and detached from the activity's decor view.
 */
package api;

public interface BannerController {
    void showAd();

    void reloadAd();

    boolean isReady();

    void attachBanner();

    void detachBanner();

    void destroy();

    boolean init();
}
