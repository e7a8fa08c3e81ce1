/*
 * Manual test screen whose buttons each show one ad type through the HtAdManager singleton, plus
 * two buttons that call Ads.exit and Ads.triggerScene. Each click goes straight to its handler,
 * and no state is kept between clicks.
 */
package com.ht.adsdk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ht.adsdk.ya.Ads;

import manager.HtAdManager;

import base.BaseActivity;

public class HTTestActivity extends BaseActivity {
	public static final String TAG = "HT_AD_" + HTTestActivity.class.getSimpleName();

	@Override
	@SuppressLint("MissingInflatedId")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_ht_adsdk_layout_test);
		// Each listener only forwards to a handler method. The static handlers ignore the view and
		// depend only on the HtAdManager singleton, so they work for any clicked view.
		findViewById(R.id.but1).setOnClickListener(v->{
			onRewardVideoClick(v);
		});
		findViewById(R.id.chapin).setOnClickListener(v->{
			onInterstitialClick(v);
		});
		findViewById(R.id.quanping).setOnClickListener(v->{
			onFullScreenClick(v);
		});
		findViewById(R.id.banner).setOnClickListener(v->{
			onBannerClick(v);
		});
		findViewById(R.id.zxr1).setOnClickListener(v->{
			onZxr1Click(v);
		});
		findViewById(R.id.zxr2).setOnClickListener(v->{
			onZxr2Click(v);
		});
		findViewById(R.id.boban).setOnClickListener(v->{
			onBobanClick(v);
		});
		findViewById(R.id.jzmb).setOnClickListener(v->{
			onExitClick(v);
		});
		findViewById(R.id.cjgg).setOnClickListener(v->{
			onTriggerSceneClick(v);
		});
	}

	public static void onRewardVideoClick(View view) {
		HtAdManager.getInstance().getRewardVideoAd().play(false);
	}

	public static void onFullScreenClick(View view) {
		HtAdManager.getInstance().getFullScreenAd().showAd();
	}

	public static void onInterstitialClick(View view) {
		HtAdManager.getInstance().getInterstitialAd().showAd();
	}

	public static void onBannerClick(View view) {
		HtAdManager.getInstance().getBannerAd().showAd();
	}

	public static void onZxr1Click(View view) {
		HtAdManager.getInstance().getZxr1Ad().show();
	}

	public static void onBobanClick(View view) {
		HtAdManager.getInstance().getBobanAd().showAd();
	}

	public static void onZxr2Click(View view) {
		HtAdManager.getInstance().getZxr2Ad().show();
	}

	/**
	 * 点击后调用exit接口退出应用
	 */
	private void onExitClick(View v) {
		Ads.exit(this);
	}

	/**
	 * 读取输入的触发场景ID，然后调用triggerScene接口触发场景
	 */
	private void onTriggerSceneClick(View v) {
		// The scene ID is read at click time, not cached; an empty field passes an empty string to
		// triggerScene.
		EditText editText = findViewById(R.id.cjgg_et);
		String sceneId = editText.getText().toString();
		Ads.triggerScene(sceneId);
	}

}
