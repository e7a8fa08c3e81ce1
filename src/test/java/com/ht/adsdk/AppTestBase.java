/*
 * Base for the Robolectric tests. Before each test it starts a backend, applies that backend's
 * policy to AdConfigHolder and initialises HTApiClient, in that order; after each test it stops
 * the backend. Subclasses drive the main looper with run and waitUntil, and check what reached the
 * backend through reported.
 */
package com.ht.adsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ht.adsdk.core.api.HTApiClient;
import com.ht.adsdk.core.config.AdConfigHolder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.AdBackend;

/**
 * Runs each test against a fresh backend stand-in, with the config set back to its policy.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AdBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = AdBackend.start();
        // Resetting the config from the policy here undoes any config(...) calls made by an
        // earlier test.
        AdConfigHolder.INSTANCE.apply(backend.policy);
        HTApiClient.getInstance().init();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Applies the given JSON to AdConfigHolder directly, for example {"adMode": 0}, without
     * touching the backend's policy.
     */
    protected static void config(String json) throws Exception {
        AdConfigHolder.INSTANCE.apply(new JSONObject(json));
    }

    /**
     * Runs the main looper and clock in 100 ms steps, leaving background threads time to answer.
     */
    protected static void run(long millis) {
        for (long ms = 0; ms < millis; ms += 100) {
            try {
                // Each step makes one short real sleep and moves the looper clock 100 ms. For
                // example, millis 250 runs steps at 0, 100 and 200: three steps, or 300 ms of
                // looper time.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    protected static void waitUntil(BooleanSupplier condition) {
        // Polls at most 300 times, each a 100 ms run, so a condition gets up to 30 s of looper
        // time. If it is still false after that, the final assert fails the test.
        for (int step = 0; step < 300 && !condition.getAsBoolean(); step++) {
            run(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected boolean reported(String event, String type) {
        // True when any report the backend received has both this event and this type, for example
        // event "show" with type "SPLASH".
        return backend.reports.stream().anyMatch(r -> event.equals(r.optString("event")) && type.equals(r.optString("type")));
    }
}
