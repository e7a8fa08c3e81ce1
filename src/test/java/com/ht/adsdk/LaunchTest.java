/*
 * Launches HTMainActivity under Robolectric and checks the start flow. It covers the privacy
 * dialog on a first start with its agree and disagree buttons, the storage permission request and
 * its rationale on later starts, the retries with an empty vivoAppId, a launch with the backend
 * stopped, and the recorded referrer. Several tests end with assertOpensTestScreen, which waits
 * for the main-screen intent, checks that it resolves to HTTestActivity, and checks that the
 * launch activity is finishing.
 */
package com.ht.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.vivoPrivilege.HTViVoPrivilegManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import base.BaseActivity;

import common.SpUtils;

public class LaunchTest extends AppTestBase {

    private HTMainActivity launch(Intent intent) {
        // setup runs create, start and resume, so the launch flow begins within this call.
        return Robolectric.buildActivity(HTMainActivity.class, intent).setup().get();
    }

    private HTMainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    private static void agreeAtLaunch() {
        // Storing the consent flag before launch makes the activity behave as on a later start,
        // with no privacy dialog.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "KEY_PRIVACY", true);
    }

    private static AlertDialog dialog() {
        // Only the latest dialog is returned, so once a second dialog opens, the first can no
        // longer be reached through here.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The next screen that was started, past the permission requests.
     */
    private static Intent startedScreen() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Intents without ACTION_MAIN_SCREEN, such as the permission requests, are taken off the
        // queue. The first matching intent is only peeked and stays queued, so a repeated call
        // returns the same intent.
        while (app.peekNextStartedActivity() != null
                && !BaseActivity.ACTION_MAIN_SCREEN.equals(app.peekNextStartedActivity().getAction())) {
            app.getNextStartedActivity();
        }
        return app.peekNextStartedActivity();
    }

    private static void assertOpensTestScreen(HTMainActivity activity) {
        // Because polling leaves the intent queued, the second startedScreen call below still
        // finds it.
        waitUntil(() -> startedScreen() != null);
        Intent next = startedScreen();
        assertEquals(HTTestActivity.class.getName(),
                activity.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstStartAgreeRunsSplashThroughToTestScreen() {
        HTMainActivity activity = launch();
        TextView notice = activity.findViewById(com.ht.adsdk.core.R.id.splash_rz);
        // The notice text must already be set at launch, before any consent is given.
        assertTrue(notice.getText().toString().contains("著作权人:HT Games 登记号:2024SR0000001"));
        assertTrue(dialog().isShowing());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One 100 ms step lets the click's work run before consent is checked in both SpUtils and
        // AdConfigHolder.
        run(100);
        assertTrue(SpUtils.isPrivacyAgreed(activity));
        assertTrue(AdConfigHolder.privacyAgreed);

        // A child in splashContainer means the splash ad was added; at that point the progress
        // view is expected to be visible.
        waitUntil(() -> activity.splashContainer.getChildCount() > 0);
        assertEquals(View.VISIBLE, activity.progressContainer.getVisibility());
        assertOpensTestScreen(activity);
    }

    @Test
    public void disagreeClosesTheApp() {
        HTMainActivity activity = launch();
        // Disagreeing must finish the activity without storing consent and without starting the
        // main screen.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run(1000);
        assertTrue(activity.isFinishing());
        assertFalse(SpUtils.isPrivacyAgreed(activity));
        assertNull(startedScreen());
    }

    @Test
    public void laterStartSkipsDialogAndAsksForStorageWithRationaleOnFirstDenial() {
        agreeAtLaunch();
        HTMainActivity activity = launch();
        assertFalse(dialog() != null && dialog().isShowing());
        ShadowActivity shadow = shadowOf(activity);
        // The request may come after the launch returns, hence the wait. Code 100 is the one that
        // onRequestPermissionsResult is later called with.
        waitUntil(() -> shadow.getLastRequestedPermission() != null);
        assertEquals(100, shadow.getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Calling onRequestPermissionsResult directly plays the user's denial. On this first
        // denial a rationale dialog opens and the progress view is hidden.
        activity.onRequestPermissionsResult(100, permissions, denied);
        AlertDialog rationale = dialog();
        assertTrue(rationale.isShowing());
        assertEquals(View.GONE, activity.progressContainer.getVisibility());

        // A second denial no longer shows the rationale: the splash loads anyway.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.onRequestPermissionsResult(100, permissions, denied);
        run(100);
        // The latest dialog is still the rationale, which shows that the second denial opened no
        // new dialog.
        assertEquals(rationale, dialog());
        assertEquals(View.VISIBLE, activity.progressContainer.getVisibility());
        assertOpensTestScreen(activity);
    }

    @Test
    public void storageRationaleAsksAgain() {
        agreeAtLaunch();
        HTMainActivity activity = launch();
        waitUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // Posts message 22 straight to the activity's handler. The test expects it to open a
        // dialog whose positive button makes a new permission request, again with code 100.
        activity.handler.sendEmptyMessage(22);
        run(100);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void vivoInitRetriesThreeTimesThenGoesOn() throws Exception {
        agreeAtLaunch();
        // The policy is edited before launch; with an empty vivoAppId the test expects retryCount
        // to reach 3 before any screen starts.
        backend.policy.put("vivoAppId", "").put("adMode", 0);
        HTMainActivity activity = launch();
        waitUntil(() -> activity.retryCount == 3);
        // When the third retry is reached, no main screen has started yet. It starts afterwards,
        // and the splash show is reported.
        assertNull(startedScreen());
        assertOpensTestScreen(activity);
        assertTrue(reported("show", "SPLASH"));
    }

    @Test
    public void backendDownStillLaunches() throws Exception {
        agreeAtLaunch();
        // With the backend stopped, adMode 0 is set in the config directly. The launch must still
        // reach the test screen, and retryCount must stay 0.
        backend.stop();
        config("{\"adMode\": 0}");
        HTMainActivity activity = launch();
        assertOpensTestScreen(activity);
        assertEquals(0, activity.retryCount);
    }

    @Test
    public void launchFromGameCentreIsRecorded() {
        agreeAtLaunch();
        // A second launch without the referrer extra must clear the static flag, so the flag
        // follows each launch instead of sticking.
        launch(new Intent(Intent.ACTION_MAIN).putExtra(Intent.EXTRA_REFERRER_NAME, "android-app://com.vivo.game"));
        assertTrue(HTViVoPrivilegManager.startFromGameCenter);
        launch(new Intent(Intent.ACTION_MAIN));
        assertFalse(HTViVoPrivilegManager.startFromGameCenter);
    }
}
