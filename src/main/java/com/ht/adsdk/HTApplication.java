/*
 * The app: reads the ad config asset at start, before any screen shows it.
 */
package com.ht.adsdk;

import android.app.Application;

import com.ht.adsdk.core.config.AdConfigHolder;

public class HTApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AdConfigHolder.load(this);
    }
}
