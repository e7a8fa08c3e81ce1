/*
 * Abstract base activity that loads a splash ad through the Vivo unified SDK and shows it in a
 * container from the layout. Subclasses must call initAdListeners before loadSplashAd, because
 * loadSplashAd passes loadListener and the success callback adds the ad view to splashContainer. A
 * successful load attaches the interaction listener and adds the ad view. Skip, time-over and
 * failure remove that view and close the splash. The resumeReady flag, driven by onPause, onResume and
 * handleResume, decides when closeSplash runs beforeFinish and then finish.
 */
package ad.splash;

import android.view.View;
import android.widget.FrameLayout;

import com.ht.adsdk.core.R;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAd;
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdListener;
import com.vivo.mobilead.unified.splash.pro.VSplashAd;

import base.BaseActivity;

import adslot.AdSlot;

import report.AdReporter;

import util.AdLog;

public abstract class SplashAdActivity extends BaseActivity {

	public static final String TAG = "HT_AD_" + SplashAdActivity.class.getSimpleName();
	public ProVivoSplashAd proSplashAd;
	public VSplashAd.AdInteractionListener interactionListener;
	public ProVivoSplashAdListener loadListener;
	public VSplashAd splashAd;
	public View splashView;
	public FrameLayout splashContainer;
	/**
	 * Passed to AdParams.Builder.setFetchTimeout in loadSplashAd.
	 */
	public static final int FETCH_TIMEOUT = 3000;
	/**
	 * Cleared by onPause and set at the end of every onResume. handleResume closes the splash only
	 * when the flag is already set.
	 */
	public boolean resumeReady;

	public static String getTag() {
		return TAG;
	}

	public static VSplashAd.AdInteractionListener getInteractionListener(
		SplashAdActivity splashAdActivity) {
		return splashAdActivity.interactionListener;
	}

	public static VSplashAd getSplashAd(SplashAdActivity splashAdActivity) {
		return splashAdActivity.splashAd;
	}

	/**
	 * Returns the stored value so callers can use it inline.
	 */
	public static VSplashAd setSplashAd(
		SplashAdActivity splashAdActivity, VSplashAd splashAd) {
		splashAdActivity.splashAd = splashAd;
		return splashAdActivity.splashAd;
	}

	/**
	 * A call with the flag clear only arms it. A call with it set closes the activity. Because
	 * onPause clears the flag, a resume that follows a pause re-arms the flag without closing.
	 */
	public void handleResume() {
		if (!resumeReady) {
			resumeReady = true;
			return;
		}
		closeSplash();
	}

	public void initAdListeners() {
		// The container is looked up here, so this must run after the content view is set and
		// before any load callback adds the ad view.
		splashContainer = findViewById(R.id.com_ht_adsdk_main_splash_container);
		interactionListener = new VSplashAd.AdInteractionListener() {

			@Override
			public void onAdClick() {
				AdLog.d(getTag(), "splash onAdClick");
				AdReporter.getInstance().reportClick(SplashAdActivity.this, AdSlot.AdFormat.SPLASH, AdConfigHolder.INSTANCE.getSplashAdUnitId(), null);
			}

			@Override
			public void onAdSkip() {
				AdLog.d(getTag(), "splash skip");
				removeSplashView();
			}

			@Override
			public void onAdShow() {
				AdLog.d(getTag(), "splash show");
				AdReporter.getInstance().reportShow(SplashAdActivity.this, AdSlot.AdFormat.SPLASH, AdConfigHolder.INSTANCE.getSplashAdUnitId(), null);
			}

			@Override
			public void onAdTimeOver() {
				AdLog.d(getTag(), "splash onAdTimeOver");
				removeSplashView();
			}

			@Override
			public void onAdFailed(@NonNull VivoAdError vivoAdError) {
				AdLog.d(getTag(), "splashShowFail, code= " + vivoAdError.getCode() + ", msg=" + vivoAdError.getMsg());
				removeSplashView();
			}

		};
		loadListener = new ProVivoSplashAdListener() {
			@Override
			public void onAdLoadSuccess(VSplashAd vSplashAd) {
				AdLog.d(getTag(), "splash load success.");
				setSplashAd(SplashAdActivity.this, vSplashAd);
				// The interaction listener is attached before the view is fetched and added, so
				// show, click, skip and time-over events reach the reporter and removeSplashView.
				getSplashAd(SplashAdActivity.this).setSplashInteractionListener(getInteractionListener(SplashAdActivity.this));
				splashView = getSplashAd(SplashAdActivity.this).getAdView();
				splashContainer.addView(splashView);
			}

			@Override
			public void onAdFailed(VivoAdError vivoAdError) {
				AdLog.d(getTag(), "splash load fail, code=" + vivoAdError.getCode() + ", msg=" + vivoAdError.getMsg());
				removeSplashView();
			}
		};
	}

	public void closeSplash() {
		beforeFinish();
		finish();
	}

	public void loadSplashAd() {
		AdLog.d(TAG, "loadSplashAd");

		AdParams.Builder builder = new AdParams.Builder(AdConfigHolder.INSTANCE.getSplashAdUnitId());
		builder.setFetchTimeout(FETCH_TIMEOUT);

		// A configured orientation of 1 is passed as 1, and any other value becomes 2. For
		// example, a config of 0 or 2 gives 2.
		int splashOrientation = 1;
		if (!AdConfigHolder.INSTANCE.getOrientation().equals(1)) {
			splashOrientation = 2;
		}

		builder.setSplashOrientation(splashOrientation);

		proSplashAd = new ProVivoSplashAd(this, loadListener, builder.build());
		proSplashAd.loadAd();
	}

	public void removeSplashView() {
		// Detaches the ad view, leaving splashView set, and closes the splash.
		if (splashView != null) {
			splashContainer.removeView(splashView);
		}
		closeSplash();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Both branches end with splashAd null. The loader is destroyed only if loadSplashAd
		// created one.
		if (proSplashAd != null) {
			proSplashAd.destroy();
			splashAd = null;
		}

		if (splashAd != null) {
			splashAd = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		resumeReady = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the first resume the flag is still false, so handleResume is skipped and the flag is
		// then set. After a pause it is false again, so this branch runs only when onResume
		// repeats with no pause in between.
		if (resumeReady) {
			handleResume();
		}
		resumeReady = true;
	}


}
