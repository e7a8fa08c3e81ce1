/*
 * An ad that is loaded and shown on request and follows the activity's lifecycle.
 */
package api;

public interface AdController {
    void load();

    boolean isLoaded();

    void show();

    void close();

    void pause();

    void resume();

    void destroy();
}
