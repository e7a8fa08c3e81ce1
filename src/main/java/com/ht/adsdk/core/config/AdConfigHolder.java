/*
 * Holds the ad configuration. The app's own settings are read from the asset ht_ad_config.json at
 * app start; fetchConfig then applies the ad policy that the backend serves at GET /config over
 * them. Both use the same keys, and a key that a source lacks keeps its current value.
 */
package com.ht.adsdk.core.config;

import android.content.Context;

import com.ht.adsdk.core.api.HTApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import adslot.AdSlot;

import util.AdLog;

public final class AdConfigHolder {
    public static final String TAG = "HT_AD_" + AdConfigHolder.class.getSimpleName();
    public static final String CONFIG_ASSET = "ht_ad_config.json";
    /**
     * The instance holds the per-app settings; the static fields below are read directly by other
     * classes, and apply writes both kinds from the same JSON.
     */
    public static final AdConfigHolder INSTANCE = new AdConfigHolder();

    public static String copyrightOwner = "";
    public static String registrationNumber = "";
    /**
     * Set only by setPrivacyAgreed; apply never touches it, and it is held only in memory.
     */
    public static boolean privacyAgreed;
    public static int adMode;
    public static boolean patchAdEnabled;
    /**
     * Delays in milliseconds: 60000 is one minute and 30000 half a minute, and apply can replace
     * each.
     */
    public static long statusThreeDelay = 60000L;
    public static long statusDefaultDelay = 30000L;
    public static long bannerReloadDelay = 30000L;
    public static long bannerReloadDelayAlt = 60000L;

    private String apiBaseUrl = "";
    private String vivoAppId = "";
    /**
     * Boxed defaults; each opt call in apply unboxes the current value as its fallback.
     */
    private Integer orientation = 1;
    /**
     * By default the banner is at the bottom and centred horizontally, using the BannerAlign
     * names.
     */
    private String bannerPosition = BannerAlign.Vertical.BOTTOM.name();
    private String bannerOffsetPosition = BannerAlign.Horizontal.CENTER.name();
    private Integer bannerOffset = 0;
    private Integer bannerMode = 0;
    private Double bannerAlpha = 1.0;
    /**
     * Keyed by format; apply adds or replaces ids but never removes one.
     */
    private final Map<AdSlot.AdFormat, String> adUnitIds = new EnumMap<>(AdSlot.AdFormat.class);
    /**
     * Read by HtAdManager.isAdTypeEnabled.
     */
    private final Set<Integer> enabledAdTypes = new HashSet<>();
    /**
     * Scene id to ad type, read by Ads.getAdTypeByScene.
     */
    private final Map<String, Integer> sceneAdTypes = new HashMap<>();

    /**
     * Reads the app's own settings from the asset; called once at app start.
     */
    public static void load(Context context) {
        // The asset is read as UTF-8 and its lines are joined with "\n" into one JSON text.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(CONFIG_ASSET), StandardCharsets.UTF_8))) {
            // When the asset is missing or is not a JSON object, nothing is applied and every
            // field keeps its default.
            INSTANCE.apply(new JSONObject(reader.lines().collect(Collectors.joining("\n"))));
        } catch (IOException | JSONException e) {
            // The error is only logged, so app start goes on.
            AdLog.e(TAG, "read " + CONFIG_ASSET + " failed: " + e);
        }
    }

    /**
     * Applies the backend's policy, then runs the callback on the main thread. When the backend
     * cannot be reached the current values stay and the callback still runs.
     */
    public static void fetchConfig(Context context, Runnable callback) {
        // Needs HTApiClient.init to have run first; the reply comes back on the main thread.
        HTApiClient.getInstance().get("/config", json -> {
            if (json != null) {
                // A null reply, from a failed request, leaves the configuration as it was.
                INSTANCE.apply(json);
            }
            callback.run();
        });
    }

    /**
     * The context is not used.
     */
    public static void setPrivacyAgreed(Context context, boolean agreed) {
        privacyAgreed = agreed;
    }

    /**
     * Every opt call falls back to the current value, so a key missing from json keeps what the
     * asset or an earlier apply set; if the asset sets bannerOffset to 20 and the backend omits
     * it, it stays 20. A value of the wrong type falls back the same way.
     */
    public void apply(JSONObject json) {
        apiBaseUrl = json.optString("apiBaseUrl", apiBaseUrl);
        vivoAppId = json.optString("vivoAppId", vivoAppId);
        orientation = json.optInt("orientation", orientation);
        bannerPosition = json.optString("bannerPosition", bannerPosition);
        bannerOffsetPosition = json.optString("bannerOffsetPosition", bannerOffsetPosition);
        bannerOffset = json.optInt("bannerOffset", bannerOffset);
        bannerMode = json.optInt("bannerMode", bannerMode);
        bannerAlpha = json.optDouble("bannerAlpha", bannerAlpha);
        copyrightOwner = json.optString("copyrightOwner", copyrightOwner);
        registrationNumber = json.optString("registrationNumber", registrationNumber);
        adMode = json.optInt("adMode", adMode);
        patchAdEnabled = json.optBoolean("patchAdEnabled", patchAdEnabled);
        statusThreeDelay = json.optLong("statusThreeDelay", statusThreeDelay);
        statusDefaultDelay = json.optLong("statusDefaultDelay", statusDefaultDelay);
        bannerReloadDelay = json.optLong("bannerReloadDelay", bannerReloadDelay);
        bannerReloadDelayAlt = json.optLong("bannerReloadDelayAlt", bannerReloadDelayAlt);
        // Merged key by key: only the listed formats change. Each key must be an exact AdFormat
        // constant name such as "BANNER", since valueOf throws IllegalArgumentException for any
        // other key.
        JSONObject ids = json.optJSONObject("adUnitIds");
        if (ids != null) {
            for (Iterator<String> it = ids.keys(); it.hasNext(); ) {
                String format = it.next();
                adUnitIds.put(AdSlot.AdFormat.valueOf(format), ids.optString(format));
            }
        }
        JSONArray types = json.optJSONArray("enabledAdTypes");
        if (types != null) {
            // Unlike adUnitIds, the set is cleared first, so a present array replaces the whole
            // list and an empty array enables no type.
            enabledAdTypes.clear();
            for (int i = 0; i < types.length(); i++) {
                // optInt gives 0 for an entry that is not a number.
                enabledAdTypes.add(types.optInt(i));
            }
        }
        JSONObject scenes = json.optJSONObject("scenes");
        if (scenes != null) {
            // Also cleared first: a present "scenes" object replaces every mapping.
            sceneAdTypes.clear();
            for (Iterator<String> it = scenes.keys(); it.hasNext(); ) {
                String scene = it.next();
                sceneAdTypes.put(scene, scenes.optInt(scene));
            }
        }
    }

    public String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public String getVivoAppId() {
        return vivoAppId;
    }

    public Integer getOrientation() {
        return orientation;
    }

    public String getBannerPosition() {
        return bannerPosition;
    }

    public String getBannerOffsetPosition() {
        return bannerOffsetPosition;
    }

    public Integer getBannerOffset() {
        return bannerOffset;
    }

    public Integer getBannerMode() {
        return bannerMode;
    }

    public Double getBannerAlpha() {
        return bannerAlpha;
    }

    /**
     * The ad unit id of a format; an unconfigured format gets "", which the vivo SDK refuses.
     */
    public String getAdUnitId(AdSlot.AdFormat format) {
        return adUnitIds.getOrDefault(format, "");
    }

    public String getSplashAdUnitId() {
        return getAdUnitId(AdSlot.AdFormat.SPLASH);
    }

    /**
     * Returns the field itself, so a caller's changes to the set affect isAdTypeEnabled.
     */
    public Set<Integer> getEnabledAdTypes() {
        return enabledAdTypes;
    }

    public Map<String, Integer> getSceneAdTypes() {
        return sceneAdTypes;
    }
}
