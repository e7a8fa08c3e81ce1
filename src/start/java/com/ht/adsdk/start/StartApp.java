/*
 * Starts the app on Robolectric, which stands in for the phone here, with the ad backend
 * stand-in: launches the launcher activity as the phone would, runs the main looper and clock,
 * follows each activity that a screen starts, and prints what each screen shows. On a first
 * start the privacy dialog asks for consent, and the user's tap on "同意" is made here.
 * Run with `mvn -q test-compile exec:java@start`.
 */
package com.ht.adsdk.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ht.adsdk.HTMainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.AdBackend;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AdBackend backend = AdBackend.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = Robolectric.buildActivity(HTMainActivity.class, launch).setup().get();
            print("launch screen", activity);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                print("dialog", dialog.getWindow().getDecorView());
                System.out.println("-- the user taps 同意");
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            for (int second = 0; second < 30 && activity != null; second++) {
                run(Duration.ofSeconds(1));
                Intent next = shadowOf(app).getNextStartedActivity();
                if (second == 0 || next != null) {
                    print(second + 1 + " s", activity);
                }
                if (next != null) {
                    ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
                    Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
                    activity = Robolectric.buildActivity(screen, next).setup().get();
                    run(Duration.ofSeconds(1));
                    print("started " + screen.getSimpleName(), activity);
                    activity = null;
                }
            }
        } finally {
            backend.stop();
        }
    }

    /**
     * Runs the main looper for the given time of the app's clock, in steps that leave the
     * background threads time to answer.
     */
    private static void run(Duration time) throws InterruptedException {
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void print(String title, Activity activity) {
        print(title + ": " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""),
                activity.getWindow().getDecorView());
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        print(root, "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView text && text.getText().length() + (text.getHint() == null ? 0 : text.getHint().length()) > 0) {
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(hint) " + text.getHint();
            System.out.println(indent + view.getClass().getSimpleName() + ": " + shown.replace("\n", "\n" + indent + "  "));
        } else if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            System.out.println(indent + view.getClass().getSimpleName() + " #" + view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
