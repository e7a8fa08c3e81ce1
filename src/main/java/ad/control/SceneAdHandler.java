/*
 * Reacts to scene ad-type changes. It records the type and, if that type is enabled, either shows
 * a patch ad and forwards the stored type after it closes or fails, or forwards the type at once.
 * Forwarding posts message 27 to HTHandler with the type in a Bundle under "adType", plus message
 * 32 after 500 ms when a game controller is present. The patch-ad callbacks keep HTMonitor's show
 * count, showing flag and last patch time in step.
 */
package ad.control;

import android.os.Bundle;
import android.os.Message;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.manager.handler.HTHandler;
import com.ht.adsdk.ya.Ads;

import manager.HtAdManager;

import api.SceneController;

import listener.PatchAdListener;

public class SceneAdHandler implements SceneController {

	public Integer adType;

	@Override
	public void onAdTypeChanged(Integer adType) {
		this.adType = adType;
		// A disabled type is still stored but is never forwarded.
		if (!HtAdManager.getInstance().isAdTypeEnabled(adType)) {
			return;
		}
		if (AdConfigHolder.patchAdEnabled) {
			HtAdManager.getInstance().getPatchAd().showPatch(new PatchAdListener() {
				@Override
				public void onAdClick() {
					super.onAdClick();
					HTMonitor.lastPatchAdTime = System.currentTimeMillis();
					// A click forwards the type for scene "13" instead, and only when that type is
					// nonzero.
					int scene13AdType = Ads.getAdTypeByScene("13");
					if (scene13AdType != 0) {
						sendAdType(scene13AdType);
					}
				}

				@Override
				public void onAdClose() {
					super.onAdClose();
					sendAdType(getAdType(SceneAdHandler.this));
					HTMonitor.lastPatchAdTime = System.currentTimeMillis();
					HTMonitor.setPatchAdShowing(false);
				}

				@Override
				public void onAdFailed() {
					super.onAdFailed();
					sendAdType(getAdType(SceneAdHandler.this));
				}

				@Override
				public void onAdShow() {
					super.onAdShow();
					HTMonitor.patchAdShowCount.getAndIncrement();
					HTMonitor.setPatchAdShowing(true);
				}
			});
		} else {
			sendAdType(this.adType);
		}
	}

	@Override
	public void pauseAds() {
		if (Ads.hasGameController) {
			Ads.pause();
		}
	}

	@Override
	public void onResume() {

	}

	@Override
	public void destroy() {

	}

	public final void sendAdType(Integer adType) {
		Message message = new Message();
		Bundle data = new Bundle();
		// putInt takes an int, so adType must not be null here.
		data.putInt("adType", adType);
		message.setData(data);
		message.what = 27;
		HTHandler.getInstance().sendMessageDelayed(message, 0L);

		if (Ads.hasGameController) {
			HTHandler.getInstance().send(32, 500L);
		}
	}

	public static Integer getAdType(SceneAdHandler sceneAdHandler) {
		return sceneAdHandler.adType;
	}

	public static void dispatchAdType(SceneAdHandler sceneAdHandler, Integer adType) {
		sceneAdHandler.sendAdType(adType);
	}

}
