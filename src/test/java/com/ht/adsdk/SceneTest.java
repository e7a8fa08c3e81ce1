/*
 * Tests scene-triggered ads on HTTestActivity, where a scene id is typed into the cjgg field and
 * the cjgg button is clicked. For scene 1 a NATIVE_XXL patch shows first, and closing or claiming
 * it shows the next ad. Other tests cover config that skips the patch or shows nothing, patch
 * placement through applyPosition, hiding and preloading, the id carried by click reports, and
 * destroy during a pending request. Each test gets a freshly set up activity, and backend reports
 * are checked through AppTestBase.reported.
 */
package com.ht.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ht.adsdk.core.config.AdPositions;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.model.Position;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import ad.control.NativePatchAd;
import util.DisplayUtils;

public class SceneTest extends AppTestBase {
    private HTTestActivity activity;

    @Before
    public void openTestScreen() {
        // JUnit runs the base class's @Before first, so the backend and config are ready before
        // this activity is set up.
        activity = Robolectric.buildActivity(HTTestActivity.class).setup().get();
    }

    private void triggerScene(String sceneId) {
        ((EditText) activity.findViewById(R.id.cjgg_et)).setText(sceneId);
        activity.findViewById(R.id.cjgg).performClick();
    }

    private View patch() {
        // Searches the whole window from the decor view; null means no patch view is attached
        // anywhere in it.
        return activity.getWindow().getDecorView().findViewById(R.id.patch_linear_layout);
    }

    private static Position bottomCentre() {
        // Both offsets are 0, so no margin offsets apply.
        return new Position(AdPositions.VerticalPos.BOTTOM.name(), AdPositions.HorizontalAlign.CENTER.name(), 0, 0);
    }

    private void showPatchForScene1() {
        // The count is read before the trigger, so the check below proves exactly one more patch
        // show.
        int shown = HTMonitor.patchAdShowCount.get();
        triggerScene("1");
        waitUntil(() -> patch() != null && HTMonitor.patchAdShowing);
        assertEquals(shown + 1, HTMonitor.patchAdShowCount.get());
        // The patch is reported as NATIVE_XXL, and the scene's INTERSTITIAL must not show while
        // the patch is up.
        waitUntil(() -> reported("show", "NATIVE_XXL"));
        assertFalse(reported("show", "INTERSTITIAL"));
    }

    @Test
    public void sceneShowsPatchThenOnCloseItsAd() {
        int shown = HTMonitor.patchAdShowCount.get();
        showPatchForScene1();
        // btn_rest_close removes the patch at once, without a looper run. The show count stays one
        // higher, and only afterwards is the interstitial reported.
        activity.getWindow().getDecorView().findViewById(R.id.btn_rest_close).performClick();
        assertNull(patch());
        assertFalse(HTMonitor.patchAdShowing);
        assertEquals(shown + 1, HTMonitor.patchAdShowCount.get());
        waitUntil(() -> reported("show", "INTERSTITIAL"));
    }

    @Test
    public void claimShowsTheAdOfScene13() {
        showPatchForScene1();
        // btn_claim leads to a REWARD_VIDEO show instead of the interstitial.
        activity.getWindow().getDecorView().findViewById(R.id.btn_claim).performClick();
        assertNull(patch());
        waitUntil(() -> reported("show", "REWARD_VIDEO"));
        assertFalse(reported("show", "INTERSTITIAL"));
    }

    @Test
    public void failedPatchShowsTheSceneAd() throws Exception {
        // With the id list ",p1" the patch ends in an error report of type NATIVE_EXPRESS, and the
        // scene's interstitial shows in its place.
        config("{\"adUnitIds\": {\"NATIVE_XXL\": \",p1\"}}");
        triggerScene("1");
        waitUntil(() -> reported("show", "INTERSTITIAL"));
        assertTrue(reported("error", "NATIVE_EXPRESS"));
        assertNull(patch());
    }

    @Test
    public void emptyPatchIdShowsTheSceneAd() throws Exception {
        // An empty patch id falls back to the interstitial in the same way, with no patch
        // attached.
        config("{\"adUnitIds\": {\"NATIVE_XXL\": \"\"}}");
        triggerScene("1");
        waitUntil(() -> reported("show", "INTERSTITIAL"));
        assertNull(patch());
    }

    @Test
    public void withoutPatchTheAdShowsAtOnce() throws Exception {
        // With patchAdEnabled false, scene 2's FULL_SCREEN ad shows directly and no patch view
        // appears.
        config("{\"patchAdEnabled\": false}");
        triggerScene("2");
        waitUntil(() -> reported("show", "FULL_SCREEN"));
        assertNull(patch());
    }

    @Test
    public void disabledTypeOrUnknownSceneShowsNothing() throws Exception {
        // With enabledAdTypes [2, 3], scene 1 shows nothing, and neither do an empty id or the
        // unknown id 99. After 1000 ms the backend must have received no report at all.
        config("{\"enabledAdTypes\": [2, 3]}");
        triggerScene("1");
        triggerScene("");
        triggerScene("99");
        run(1000);
        assertNull(patch());
        assertTrue(backend.reports.isEmpty());
    }

    @Test
    public void positionSetsGravityAndMargins() {
        NativePatchAd ad = new NativePatchAd(activity, "p1", null);
        // TOP/LEFT with offsets 40 and 20 is expected to give gravity LEFT|TOP, a left margin of
        // 10 dp and a top margin of 20 dp.
        ad.applyPosition(new Position(AdPositions.VerticalPos.TOP.name(), AdPositions.HorizontalAlign.LEFT.name(), 40, 20));
        assertEquals(Gravity.LEFT | Gravity.TOP, ad.layoutParams.gravity);
        assertEquals(DisplayUtils.dp2px(activity, 20), ad.layoutParams.topMargin);
        assertEquals(DisplayUtils.dp2px(activity, 10), ad.layoutParams.leftMargin);

        ad = new NativePatchAd(activity, "p1", null);
        // BOTTOM/RIGHT mirrors this: the same values go to the right and bottom margins.
        ad.applyPosition(new Position(AdPositions.VerticalPos.BOTTOM.name(), AdPositions.HorizontalAlign.RIGHT.name(), 40, 20));
        assertEquals(Gravity.RIGHT | Gravity.BOTTOM, ad.layoutParams.gravity);
        assertEquals(DisplayUtils.dp2px(activity, 20), ad.layoutParams.bottomMargin);
        assertEquals(DisplayUtils.dp2px(activity, 10), ad.layoutParams.rightMargin);

        ad = new NativePatchAd(activity, "p1", null);
        // CENTER/CENTER with the negative offsets -40 and -20 still expects positive margins of 10
        // dp right and 20 dp bottom.
        ad.applyPosition(new Position(AdPositions.VerticalPos.CENTER.name(), AdPositions.HorizontalAlign.CENTER.name(), -40, -20));
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, ad.layoutParams.gravity);
        assertEquals(DisplayUtils.dp2px(activity, 20), ad.layoutParams.bottomMargin);
        assertEquals(DisplayUtils.dp2px(activity, 10), ad.layoutParams.rightMargin);
    }

    @Test
    public void hidePatchRemovesItAndPreloadsTheNext() {
        // Uses the manager's shared patch ad, unlike the tests that construct a NativePatchAd
        // themselves.
        NativePatchAd ad = (NativePatchAd) manager.HtAdManager.getInstance().getPatchAd();
        ad.showPatchOnNative(bottomCentre(), false);
        waitUntil(() -> ad.patchVisible);
        assertNotNull(patch());
        // The show was called with false, and in that case the reward view is expected to be GONE.
        assertEquals(View.GONE, activity.getWindow().getDecorView().findViewById(R.id.patch_reward).getVisibility());
        // hidePatch detaches the view and clears patchVisible without a looper run. adReady turns
        // true only later, which the final wait covers.
        ad.hidePatch();
        assertNull(patch());
        assertFalse(ad.patchVisible);
        waitUntil(() -> ad.adReady);
    }

    @Test
    public void hideBeforeTheAdReportsShownStillRemovesThePatch() {
        // The activity is only created, not started or resumed. The patch view is attached but
        // patchVisible stays false, and hidePatch must remove it anyway.
        HTTestActivity starting = Robolectric.buildActivity(HTTestActivity.class).create().get();
        NativePatchAd ad = new NativePatchAd(starting, "p1", null);
        ad.showPatchOnNative(bottomCentre(), false);
        run(100);
        assertNotNull(starting.getWindow().getDecorView().findViewById(R.id.patch_linear_layout));
        assertFalse(ad.patchVisible);
        ad.hidePatch();
        assertNull(starting.getWindow().getDecorView().findViewById(R.id.patch_linear_layout));
    }

    @Test
    public void clickIsReportedAgainstTheShownId() throws Exception {
        // With ids "p1,p2" the shown ad is p1, and the click report must carry p1 as its adUnitId.
        config("{\"adUnitIds\": {\"NATIVE_XXL\": \"p1,p2\"}}");
        NativePatchAd ad = (NativePatchAd) manager.HtAdManager.getInstance().getPatchAd();
        ad.showPatchOnNative(bottomCentre(), false);
        waitUntil(() -> ad.patchVisible);
        ((ViewGroup) activity.getWindow().getDecorView().findViewById(R.id.patch_ad_view)).getChildAt(0).performClick();
        waitUntil(() -> reported("click", "NATIVE_XXL"));
        assertTrue(backend.reports.stream().anyMatch(r -> "click".equals(r.optString("event")) && "p1".equals(r.optString("adUnitId"))));
    }

    @Test
    public void destroyDuringTheRequestDropsThePendingShow() {
        NativePatchAd ad = new NativePatchAd(activity, "p1", null);
        // destroy comes right after the request, before any looper run, and must keep the pending
        // show from attaching the patch.
        ad.showPatch(null);
        ad.destroy();
        run(100);
        assertNull(patch());
    }
}
