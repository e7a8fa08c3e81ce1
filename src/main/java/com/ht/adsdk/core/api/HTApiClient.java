/*
 * JSON over HTTP to the ad backend named by the config's apiBaseUrl. Requests run on a background
 * executor that init() creates; each reply, or null when the request fails, is handed back on the
 * main thread.
 */
package com.ht.adsdk.core.api;

import android.os.Handler;
import android.os.Looper;

import com.ht.adsdk.core.config.AdConfigHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import util.AdLog;

public final class HTApiClient {
    public static final String TAG = "HT_AD_" + HTApiClient.class.getSimpleName();
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    public static final int TIMEOUT_MS = 5000;
    private static final HTApiClient INSTANCE = new HTApiClient();
    /**
     * A single thread, so requests run one at a time in the order they were submitted.
     */
    private ExecutorService executor;

    public static HTApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized and null-checked, so repeated or concurrent calls make only one executor; init
     * must run before get or post, which use the executor directly.
     */
    public synchronized void init() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public void get(String path, Consumer<JSONObject> callback) {
        request("GET", path, null, callback);
    }

    public void post(String path, JSONObject body, Consumer<JSONObject> callback) {
        request("POST", path, body, callback);
    }

    /**
     * A null body means the request has no body; get always passes null.
     */
    private void request(String method, String path, JSONObject body, Consumer<JSONObject> callback) {
        executor.execute(() -> {
            JSONObject reply = null;
            try {
                // The base URL is read when the request runs, and path is appended as is, so a
                // base ending in "api" with path "/config" gives ".../api/config".
                HttpURLConnection conn = (HttpURLConnection) new URL(AdConfigHolder.INSTANCE.getApiBaseUrl() + path).openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                conn.setRequestMethod(method);
                if (body != null) {
                    // Only a non-null body turns on output and sets the JSON content type; the
                    // body is written as UTF-8.
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                // getInputStream throws IOException for an HTTP error status, so such replies end
                // in the catch with reply still null.
                try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                    // The whole response is joined into one string that must be a JSON object; an
                    // array or plain text throws JSONException.
                    reply = new JSONObject(in.lines().collect(Collectors.joining("\n")));
                }
            } catch (IOException | JSONException e) {
                // A failure is only logged; the callback below still runs, with null.
                AdLog.e(TAG, method + " " + path + " failed: " + e);
            }
            // Copied into an effectively final local because the lambda cannot capture reply,
            // which is reassigned.
            JSONObject result = reply;
            // Posted to the main looper in every case, so the callback runs on the main thread
            // whether the request succeeded or not.
            new Handler(Looper.getMainLooper()).post(() -> callback.accept(result));
        });
    }
}
