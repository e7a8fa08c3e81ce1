/*
 * Base of the SDK's activities: each resumed one becomes HtAdManager's current activity, and
 * beforeFinish opens the main screen, the activity that declares ACTION_MAIN_SCREEN.
 */
package base;

import android.app.Activity;
import android.content.Intent;

import manager.HtAdManager;

public class BaseActivity extends Activity {
    public static final String ACTION_MAIN_SCREEN = "com.ht.adsdk.action.MAIN_SCREEN";

    public void beforeFinish() {
        startActivity(new Intent(ACTION_MAIN_SCREEN).setPackage(getPackageName()));
    }

    @Override
    public void onResume() {
        super.onResume();
        HtAdManager.getInstance().setCurrentActivity(this);
    }
}
