/*
 * Clicks the buttons of HTTestActivity and checks the results: which ad types the backend receives
 * as reported, where the shared banner layout is attached, and which HTHandler messages are
 * scheduled after a show, with what delay. The status in the show report's reply decides whether a
 * follow-up message is posted and which AdConfigHolder delay it gets. Other tests construct
 * BannerAd and NativeBannerAd directly to check layout params from config, rotation through code
 * ids, and empty ids.
 */
package com.ht.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.manager.handler.HTHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import ad.control.BannerAd;
import ad.control.NativeBannerAd;
import adslot.AdSlot;
import manager.HtAdManager;
import util.DisplayUtils;

public class TestScreenTest extends AppTestBase {
    private HTTestActivity activity;

    @Before
    public void openTestScreen() {
        activity = Robolectric.buildActivity(HTTestActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private ViewGroup bannerLayout() {
        // One shared layout from HtAdManager; its parent shows whether it is currently attached to
        // the window.
        return HtAdManager.getInstance().getBannerLayout(activity);
    }

    private ViewGroup bannerContainer() {
        return bannerLayout().findViewById(R.id.com_ht_adsdk_banner_container);
    }

    private static long delayOfNextMessage() {
        // The time from now to the earliest scheduled main-looper task, read as the delay of the
        // message that was just posted.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void rewardInterstitialAndFullScreenButtonsShowTheirAds() {
        click(R.id.but1);
        click(R.id.chapin);
        click(R.id.quanping);
        // The three show reports may arrive in any order, so all three are awaited together.
        waitUntil(() -> reported("show", "REWARD_VIDEO") && reported("show", "INTERSTITIAL") && reported("show", "FULL_SCREEN"));
    }

    @Test
    public void bannerButtonAttachesBannerAndStatusSchedulesReload() {
        click(R.id.banner);
        // Message 44 is posted once the show report has been answered, so waiting for it also
        // means the show was reported.
        waitUntil(() -> HTHandler.getInstance().hasMessages(44));
        assertSame(activity.getWindow().getDecorView(), bannerLayout().getParent());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) bannerLayout().getLayoutParams()).gravity);
        assertTrue(reported("show", "BANNER"));
        long delay = delayOfNextMessage();
        // Up to 1000 ms of looper time can pass between posting and measuring. So the delay must
        // lie in the last second below statusDefaultDelay: if that were 30000, any value in
        // (29000, 30000] would pass.
        assertTrue(delay > AdConfigHolder.statusDefaultDelay - 1000 && delay <= AdConfigHolder.statusDefaultDelay);

        // A click detaches the banner; message 44 then loads and shows it again.
        bannerContainer().getChildAt(0).performClick();
        // The click detaches the banner at once. Running the full statusDefaultDelay then fires
        // message 44, which must attach the same layout again.
        assertNull(bannerLayout().getParent());
        waitUntil(() -> reported("click", "BANNER"));
        run(AdConfigHolder.statusDefaultDelay);
        assertSame(activity.getWindow().getDecorView(), bannerLayout().getParent());
    }

    @Test
    public void bobanButtonShowsBanner() {
        click(R.id.boban);
        // The BOBAN button leads to message 51 and, unlike the banner button, to no message 44.
        waitUntil(() -> HTHandler.getInstance().hasMessages(51));
        assertTrue(reported("show", "BOBAN"));
        assertFalse(HTHandler.getInstance().hasMessages(44));
    }

    @Test
    public void nativeBannerButtonsShowInFloatingWindow() {
        click(R.id.zxr1);
        waitUntil(() -> HTHandler.getInstance().hasMessages(48));
        assertSame(activity.getWindow().getDecorView(), bannerLayout().getParent());
        // zxr1 attaches the same shared layout with its close button visible; clicking close
        // detaches it without a looper run.
        assertEquals(View.VISIBLE, bannerLayout().findViewById(R.id.com_ht_adsdk_banner_close).getVisibility());
        // The close button hides the floating window.
        bannerLayout().findViewById(R.id.com_ht_adsdk_banner_close).performClick();
        assertNull(bannerLayout().getParent());

        click(R.id.zxr2);
        waitUntil(() -> HTHandler.getInstance().hasMessages(49));
        // For zxr2 (message 49), a click on the ad itself also detaches the layout and is reported
        // as NATIVE_BANNER_2.
        bannerContainer().getChildAt(0).performClick();
        assertNull(bannerLayout().getParent());
        waitUntil(() -> reported("click", "NATIVE_BANNER_2"));
    }

    @Test
    public void exitButtonClosesTheApp() {
        click(R.id.jzmb);
        // Finishing happens within the click itself, with no looper run.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerGravityAndMarginsFollowConfig() throws Exception {
        // LEFT/TOP with bannerOffset 20 is expected to give START|TOP and a left margin of 10 dp.
        config("{\"bannerOffsetPosition\": \"LEFT\", \"bannerOffset\": 20, \"bannerPosition\": \"TOP\"}");
        FrameLayout.LayoutParams params = new BannerAd(AdSlot.AdFormat.BANNER, activity, "b", false, 640.0, 100.0).layoutParams;
        assertEquals(Gravity.START | Gravity.TOP, params.gravity);
        assertEquals(DisplayUtils.dp2px(activity, 10), params.leftMargin);

        // MIDDLE is expected to give BOTTOM, not a vertical centre. RIGHT gives END with a right
        // margin of 10 dp, and the left margin stays 0.
        config("{\"bannerOffsetPosition\": \"RIGHT\", \"bannerOffset\": 20, \"bannerPosition\": \"MIDDLE\"}");
        params = new BannerAd(AdSlot.AdFormat.BANNER, activity, "b", false, 640.0, 100.0).layoutParams;
        assertEquals(Gravity.END | Gravity.BOTTOM, params.gravity);
        assertEquals(DisplayUtils.dp2px(activity, 10), params.rightMargin);
        assertEquals(0, params.leftMargin);

        // With CENTER and offset -40, the placement stays at the bottom and the right margin is
        // expected to be 20 dp.
        config("{\"bannerOffsetPosition\": \"CENTER\", \"bannerOffset\": -40}");
        params = new BannerAd(AdSlot.AdFormat.BANNER, activity, "b", false, 640.0, 100.0).layoutParams;
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);
        assertEquals(DisplayUtils.dp2px(activity, 20), params.rightMargin);
    }

    @Test
    public void nativeBannerRotatesItsCodeIds() {
        // Each show moves to the next id in "a,b" and wraps around, so three shows display a, b
        // and a. The text of the container's first child ends with the id shown.
        NativeBannerAd ad = new NativeBannerAd(AdSlot.AdFormat.NATIVE_BANNER, activity, "a,b", false, 640.0, 100.0);
        for (String expected : new String[]{"a", "b", "a"}) {
            ad.show();
            run(100);
            assertEquals("原生广告 " + expected, ((TextView) bannerContainer().getChildAt(0)).getText());
        }
    }

    @Test
    public void statusZeroOrNoneSchedulesNothingAndThreeTakesTheOtherDelay() throws Exception {
        // Policy edits apply to the next report reply. Status "0" and a missing status schedule no
        // follow-up, while "3" schedules message 48 with bannerReloadDelayAlt.
        backend.policy.put("reportStatus", "0");
        click(R.id.banner);
        waitUntil(() -> reported("show", "BANNER"));
        run(500);
        assertFalse(HTHandler.getInstance().hasMessages(44));

        backend.policy.remove("reportStatus");
        click(R.id.zxr1);
        waitUntil(() -> reported("show", "NATIVE_BANNER"));
        run(500);
        assertFalse(HTHandler.getInstance().hasMessages(48));
        // Hides the floating window left by the previous show before zxr1 is clicked again.
        HtAdManager.getInstance().getFloatingWindow().hide();

        backend.policy.put("reportStatus", "3");
        click(R.id.zxr1);
        waitUntil(() -> HTHandler.getInstance().hasMessages(48));
        long delay = delayOfNextMessage();
        assertTrue(delay > AdConfigHolder.bannerReloadDelayAlt - 1000 && delay <= AdConfigHolder.bannerReloadDelayAlt);
    }

    @Test
    public void emptyAdUnitIdLoadsNothingAndReportsTheError() throws Exception {
        // With an empty id, neither ad kind is ready right after construction.
        assertFalse(new BannerAd(AdSlot.AdFormat.BANNER, activity, "", false, 640.0, 100.0).isReady());
        assertFalse(new NativeBannerAd(AdSlot.AdFormat.NATIVE_BANNER, activity, "", false, 640.0, 100.0).isLoaded());
        // An empty REWARD_VIDEO id makes the reward button produce an error report of that type
        // and no show report.
        config("{\"adUnitIds\": {\"REWARD_VIDEO\": \"\"}}");
        click(R.id.but1);
        waitUntil(() -> reported("error", "REWARD_VIDEO"));
        assertFalse(reported("show", "REWARD_VIDEO"));
    }
}
