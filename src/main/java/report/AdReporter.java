/*
 * Reports ad shows, clicks and errors to the backend (POST /report). The backend's reply carries a
 * status, which a show report hands to its callback on the main thread (null when there is none).
 */
package report;

import android.content.Context;

import com.ht.adsdk.core.api.HTApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.Consumer;

import adslot.AdSlot;

/**
 * Every public method funnels into report, which builds one JSON body and posts it through
 * HTApiClient; only the five-argument reportShow passes the caller's callback, the others pass one
 * that drops the status. Error reports put their type where formats put the enum name, with the
 * message as extra.
 */
public final class AdReporter {
    private static final AdReporter INSTANCE = new AdReporter();

    public static AdReporter getInstance() {
        return INSTANCE;
    }

    public void reportShow(Context context, AdSlot.AdFormat format, String adUnitId, String extra) {
        reportShow(context, format, adUnitId, extra, status -> {
        });
    }

    public void reportShow(Context context, AdSlot.AdFormat format, String adUnitId, String extra, Consumer<String> callback) {
        // A null format throws here, before anything is posted.
        report(context, "show", format.name(), adUnitId, extra, callback);
    }

    public void reportClick(Context context, AdSlot.AdFormat format, String adUnitId, String extra) {
        report(context, "click", format.name(), adUnitId, extra, status -> {
        });
    }

    public void reportError(Context context, String type, String msg) {
        report(context, "error", type, null, msg, status -> {
        });
    }

    private void report(Context context, String event, String type, String adUnitId, String extra, Consumer<String> callback) {
        JSONObject body = new JSONObject();
        try {
            // org.json drops a key whose value is null, so error reports send no adUnitId field.
            body.put("event", event).put("type", type).put("adUnitId", adUnitId).put("extra", extra)
                    .put("package", context.getPackageName());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // A missing reply or status gives null; a reply of {"status":"ok"} gives "ok".
        HTApiClient.getInstance().post("/report", body, reply -> callback.accept(reply == null ? null : reply.optString("status", null)));
    }
}
