/*
 * The game-facing calls of the ad SDK: exit, scene triggers and the patch texts.
 */
package com.ht.adsdk.ya;

import android.app.Activity;

import com.ht.adsdk.core.config.AdConfigHolder;

import ad.control.SceneAdHandler;

import api.SceneController;

import manager.HtAdManager;

public final class Ads {
    public static boolean hasGameController;
    public static String patchTitle;
    public static String patchContent;
    private static final SceneController SCENE_CONTROLLER = new SceneAdHandler();

    public static void exit(Activity activity) {
        activity.finishAffinity();
    }

    public static void triggerScene(String sceneId) {
        SCENE_CONTROLLER.onAdTypeChanged(getAdTypeByScene(sceneId));
    }

    /**
     * The ad type that the config gives the scene, or 0 when it gives none.
     */
    public static int getAdTypeByScene(String sceneId) {
        return AdConfigHolder.INSTANCE.getSceneAdTypes().getOrDefault(sceneId, 0);
    }

    public static void pause() {
        HtAdManager.getInstance().getZxr1Ad().pause();
        HtAdManager.getInstance().getZxr2Ad().pause();
    }
}
