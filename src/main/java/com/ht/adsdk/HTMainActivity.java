/*
 * Runs the launch splash flow. On a first start it waits for privacy consent; then it initialises
 * the ad manager, fetches ad config, initialises the vivo ad SDK with delayed retries, checks
 * write-storage permission and loads a splash ad before closing the splash. Control passes through
 * callbacks rather than straight-line code: the config fetch calls back into
 * refreshStoragePermissionAndInit, the vivo callback calls onInitFinished, and
 * checkStorageAndStart either loads directly or posts message 21 to the main-thread handler.
 * Permission results come back under request code 100 and end in message 21 or a rationale dialog.
 * initAdListeners must run before anything posts to handler, because handler is created there.
 */
package com.ht.adsdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ht.adsdk.core.api.HTApiClient;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.vivoPrivilege.HTViVoPrivilegManager;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Objects;

import ad.splash.SplashAdActivity;

import manager.HtAdManager;

import common.PrivacyDialog;
import util.AdLog;
import common.SpUtils;
import common.SplashAdLoader;

import privacy.PrivacyManager;

public class HTMainActivity extends SplashAdActivity implements PrivacyDialog.Listener {
    public static final String TAG = "HT_AD_" + HTMainActivity.class.getSimpleName();

    /**
     * True when no stored consent was found at onCreate. Nothing here resets it after the user
     * accepts, so the rest of a first-run session takes the privacy branch of
     * checkStorageAndStart.
     */
    public boolean privacyPending;
    public Handler handler;
    /**
     * Shown by message 21 while the splash ad loads and hidden again by message 11.
     */
    public ViewGroup progressContainer;
    /**
     * Snapshot of the stored storage-permission flag, taken only after config has been fetched;
     * until then it holds the default false.
     */
    public boolean hasStoragePermission;

    /**
     * Counts failed vivo init attempts. failed() retries only while it is below 3, so at most 3
     * retries (4 attempts) run before the flow continues anyway.
     */
    public int retryCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch that lands in an existing task finishes at once, so a second splash flow never
        // starts on top of a running task.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // 设置content布局
        setContentView(com.ht.adsdk.core.R.layout.com_ht_adsdk_activity_splash);
        // 初始化消息监听器
        initAdListeners();
        HTApiClient.getInstance().init();
        // 检查隐私授权，并初始化广告SDK
        privacyPending = !SpUtils.isPrivacyAgreed(getApplicationContext());
        // Mirrors the stored consent into AdConfigHolder before any ad SDK work starts, so both
        // agree for the rest of the flow.
        AdConfigHolder.setPrivacyAgreed(getApplicationContext(), !privacyPending);
        if (privacyPending) {
            PrivacyManager.showPrivacy(this, this, false);
        } else {
            initAdSdk();
        }
        // Runs on every create and again in onNewIntent, so an intent delivered to this existing
        // instance is checked too.
        HTViVoPrivilegManager.checkStartFromGameCenter(getIntent());
    }

    public static String getTag() {
        return TAG;
    }

    public static void onSdkReady() {
    }

    /**
     * Single exit from vivo init, reached both on success and after the last failed retry, so the
     * splash flow goes on even when init never succeeds.
     */
    public static void onInitFinished(HTMainActivity host) {
        host.checkStorageAndStart();
    }

    /**
     * Pre-increment returns the new count, e.g. a count of 0 becomes 1 and 1 is returned.
     */
    public static int incrementRetryCount(HTMainActivity host) {
        return ++host.retryCount;
    }

    public static int getRetryCount(HTMainActivity host) {
        return host.retryCount;
    }

    public static void retryVivoInit(HTMainActivity host) {
        host.initVivoSdk();
    }

    public static Handler getHandler(HTMainActivity host) {
        return host.handler;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HTViVoPrivilegManager.checkStartFromGameCenter(intent);
    }

    /**
     * 设置handler消息监听器
     */
    @Override
    public void initAdListeners() {
        super.initAdListeners();
        // Messages are dispatched on the main looper, so handleMessage may touch views even when a
        // message is sent from another thread.
        handler = new Handler(Looper.getMainLooper(), msg -> handleMessage(msg));
        progressContainer = findViewById(com.ht.adsdk.core.R.id.com_ht_adsdk_splash_progressbar_container);
        findViewById(com.ht.adsdk.core.R.id.privacy_sltx).setVisibility(View.VISIBLE);
        TextView healthTip = findViewById(com.ht.adsdk.core.R.id.splash_rz);
        healthTip.setText("健康游戏忠告\n抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当\n适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。\n著作权人:" + AdConfigHolder.copyrightOwner + " 登记号:" + AdConfigHolder.registrationNumber);
    }

    /**
     * 隐私协议同意时回调
     */
    @Override
    public void onPrivacyAccepted() {
        // Consent is stored under KEY_PRIVACY and mirrored into AdConfigHolder before SDK init
        // starts; privacyPending keeps its first-run value for this session.
        SpUtils.putBoolean(getApplicationContext(), "KEY_PRIVACY", true);
        AdConfigHolder.setPrivacyAgreed(getApplicationContext(), true);
        initAdSdk();
    }

    /**
     * 通知联运SDK隐私协议已同意
     */
    @Override
    public void notifyUnionPrivacyAgreed() {
        VivoUnionSDK.onPrivacyAgreed(getApplicationContext());
        handleResume();
    }

    /**
     * 初始化广告SDK
     */
    public final void initAdSdk() {
        // The ad manager is initialised first. The rest of the chain waits for the config fetch
        // callback, so nothing after it runs until that callback fires.
        HtAdManager.getInstance().init(getApplicationContext());
        // 加载广告配置后继续初始化
        AdConfigHolder.fetchConfig(getApplicationContext(), () -> refreshStoragePermissionAndInit());
    }

    /**
     * 存储权限状态校验后，请求广告初始化
     */
    private void refreshStoragePermissionAndInit() {
        // Read only after config is fetched; checkStorageAndStart relies on this value when
        // consent was already given at launch.
        hasStoragePermission = SpUtils.isStoragePermissionGranted(getApplicationContext());
        initVivoSdk();
    }

    /**
     * 初始化Vivo SDK
     */
    public final void initVivoSdk() {
        HtAdManager.getInstance().initVivo(new VInitCallback() {
            @Override
            public void suceess() {
                AdLog.d(getTag(), "init vivo success.");
                HTMainActivity.onInitFinished(HTMainActivity.this);
            }

            @Override
            public void failed(VivoAdError vivoAdError) {
                AdLog.d(getTag(), "init vivo fail, code=" + vivoAdError.getCode() + ", msg=" + vivoAdError.getMsg());
                if (getRetryCount(HTMainActivity.this) < 3) {
                    // The retry is posted before the count is bumped. With retryCount 2 the third
                    // retry is scheduled and the count becomes 3, so the next failure takes the
                    // else branch.
                    new Handler(Looper.getMainLooper()).postDelayed(this::retryInit, 3000);
                    incrementRetryCount(HTMainActivity.this);
                } else {
                    AdLog.e(getTag(), "vivo init fail, force finish");
                    HTMainActivity.onInitFinished(HTMainActivity.this);
                }
            }

            private void retryInit() {
                retryVivoInit(HTMainActivity.this);
            }
        });
    }

    /**
     * 检查存储权限，未授权时申请权限或显示加载界面
     */
    public final void checkStorageAndStart() {
        // adMode 0 never needs storage and goes straight to loadSplashAd. With consent given this
        // session, no permission is requested here; missing write permission sends message 21
        // instead. Otherwise storage matters only until data is unzipped. When the stored flag
        // says permission is missing, a request is made and onRequestPermissionsResult continues.
        // A false return (already granted, or below Android 6) falls back to message 21.
        if (privacyPending) {
            if (AdConfigHolder.adMode != 0 && !hasAllPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                handler.sendEmptyMessage(21);
                return;
            }
        } else {
            if (AdConfigHolder.adMode != 0 && !SpUtils.isDataUnzipped(getApplicationContext())) {
                if (!hasStoragePermission) {
                    if (!requestPermissionsIfNeeded(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                        handler.sendEmptyMessage(21);
                    }
                } else {
                    handler.sendEmptyMessage(21);
                }
                return;
            }
        }
        loadSplashAd();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Counts every permission result across launches; the value after the increment decides
        // whether the rationale may show. A stored 0 becomes 1 and allows it; a stored 1 becomes 2
        // and does not.
        long reqPermitTimes = SpUtils.getLong(getApplicationContext(), "KEY_REQ_PERMIT_TIMES", 0L);
        SpUtils.putLong(getApplicationContext(), "KEY_REQ_PERMIT_TIMES", ++reqPermitTimes);
        // Only request code 100, the one requestPermissionsIfNeeded uses, continues the flow;
        // results for other codes are ignored after being counted.
        if (requestCode == 100) {
            if (AdConfigHolder.adMode == 0) {
                loadSplashAd();
            } else {
                // For modes 1 and 4, a first denial of write storage shows the rationale and
                // stops. Every other outcome, including a grant or a later denial, goes on to
                // message 21.
                if (AdConfigHolder.adMode == 1 || AdConfigHolder.adMode == 4) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (Objects.equals(permissions[i], Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // 写权限首次被拒绝时，进行弹框提示
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !hasStoragePermission && reqPermitTimes <= 1) {
                                // 文件读写权限申请，进行引导提示用户主动授权。
                                showPermissionRationale(this, new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                });
                                return;
                            }
                        }
                    }
                }
                handler.sendEmptyMessage(21);
            }
        }
    }

    /**
     * 显示加载页面并请求广告
     */
    public final void showProgressAndLoadAds() {
        // The progress UI is shown on the calling thread, and the ad load then moves to a new
        // background thread.
        progressContainer.setVisibility(View.VISIBLE);
        new Thread(this::loadSplashAdWithLoader).start();
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAdWithLoader() {
        // Every listener outcome ends in closeSplash except onGdtGameOurAd, which does nothing.
        // The sdk-ready path fetches config and the click path calls handleResume first.
        SplashAdLoader.load(this, AdConfigHolder.adMode, new SplashAdLoader.Listener() {
            @Override
            public void jumpToMainActivity() {
                closeSplash();
            }

            @Override
            public void jumpToMainActivityWithSdkReady() {
                AdConfigHolder.fetchConfig(getApplicationContext(), () -> onSdkReady());
                closeSplash();
            }

            @Override
            public void onSplashAdClick() {
                handleResume();
                closeSplash();
            }

            @Override
            public void onAdError(Object error) {
                closeSplash();
            }

            @Override
            public void onGdtGameOurAd(String firstLink) {
            }

            @Override
            public void close() {
                closeSplash();
            }

            @Override
            public void jumpToMainActivity(int downloadStatus) {
                closeSplash();
            }
        });
    }

    /**
     * 处理handler消息
     */
    public final boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 11 -> {
                progressContainer.setVisibility(View.GONE);
                // Records that data has been unzipped. Later checkStorageAndStart calls then skip
                // the storage step when consent was given at launch.
                SpUtils.putBoolean(getApplicationContext(), "KEY_UNZIP_DATA", true);
                AdConfigHolder.fetchConfig(getApplicationContext(), () -> onSdkReady());
                closeSplash();
            }
            case 21 -> showProgressAndLoadAds();
            case 22 -> showStorageRationale(this);
            case 13 -> {
                Toast.makeText(this, "初始化失败，请重新打开游戏", Toast.LENGTH_SHORT).show();
            }
        }
        // Always returns true, so every message counts as handled, including codes with no case.
        return true;
    }

    /**
     * 申请广告所需要的必须权限
     */
    public final boolean requestPermissionsIfNeeded(Activity activity, String[] appPermissions) {
        // 6.0版本以上进行权限检测和申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检测是否已获得对应权限
            if (!hasAllPermissions(activity, appPermissions)) {
                handler.sendEmptyMessage(20);
                activity.requestPermissions(appPermissions, 100);
                // True means a system request was launched and onRequestPermissionsResult will
                // continue the flow; false means the caller must continue itself.
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first missing permission; an empty array yields true.
     */
    public final boolean hasAllPermissions(Activity activity, String[] appPermissions) {
        for (String perm : appPermissions) {
            if (!hasPermission(activity, perm)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检测是否有权限
     */
    public final boolean hasPermission(Context context, String permissionName) {
        // Below Android 6 permissions are granted at install time, so the method returns true; on
        // newer versions a null context yields false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context != null) {
                return context.checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
            }
            return false;
        }
        return true;
    }

    /**
     * 文件读写权限申请，进行引导提示用户主动授权。
     */
    public void showPermissionRationale(Activity activity, String[] appPermissions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        TextView tv = new TextView(activity);
        tv.setText("很抱歉，您需要同意权限申请才能进入应用哦～");
        tv.setTextColor(activity.getResources().getColor(com.ht.adsdk.core.R.color.com_ht_adsdk_black));
        tv.setPadding(40, 10, 40, 30);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(16);
        TextView tvTitle = new TextView(activity);
        tvTitle.setText("温馨提示");
        tvTitle.setPadding(10, 30, 10, 10);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle.setTextSize(22);
        tvTitle.setTextColor(activity.getResources().getColor(com.ht.adsdk.core.R.color.com_ht_adsdk_black));
        builder.setCustomTitle(tvTitle).setView(tv);
        builder.setNegativeButton("拒绝", (dialog, which) -> {
            onPermissionRationaleDenied(activity, dialog, which);
        });
        builder.setPositiveButton("同意", (dialog, which) -> {
            onPermissionRationaleAccepted(activity, appPermissions, dialog, which);
        });
        AlertDialog dialog = builder.create();
        // Not cancelable, so the user must press a button: deny finishes the activity and agree
        // requests the permissions again.
        dialog.setCancelable(false);
        dialog.show();
        // getButton returns the button only after show() has built the dialog, which is why the
        // colour is set afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                activity.getResources().getColor(com.ht.adsdk.core.R.color.com_ht_adsdk_blue));
    }

    public static void onPermissionRationaleDenied(Activity activity, DialogInterface dialog, int which) {
        activity.finish();
    }

    private void onPermissionRationaleAccepted(Activity activity, String[] appPermissions, DialogInterface dialog,
                                               int which) {
        requestPermissionsIfNeeded(activity, appPermissions);
    }

    /**
     * 文件读写权限申请未通过，进行引导提示用户主动授权。
     */
    public void showStorageRationale(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        TextView tv = new TextView(activity);
        tv.setText("需要申请读写外置存储器权限用于保存游戏进度");
        tv.setTextColor(activity.getResources().getColor(com.ht.adsdk.core.R.color.com_ht_adsdk_black));
        tv.setPadding(40, 10, 40, 30);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(16);
        TextView tvTitle = new TextView(activity);
        tvTitle.setText("温馨提示");
        tvTitle.setPadding(10, 30, 10, 10);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle.setTextSize(22);
        tvTitle.setTextColor(activity.getResources().getColor(com.ht.adsdk.core.R.color.com_ht_adsdk_black));
        builder.setCustomTitle(tvTitle).setView(tv);
        builder.setPositiveButton("好的", (dialog, which) -> {
            onStorageRationaleAccepted(activity, dialog, which);
        });
        AlertDialog dialog = builder.create();
        // Only a positive button exists and cancel is off, so this dialog always ends in a new
        // write-storage request.
        dialog.setCancelable(false);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                activity.getResources().getColor(com.ht.adsdk.core.R.color.com_ht_adsdk_blue));
    }

    private void onStorageRationaleAccepted(Activity activity, DialogInterface dialog, int which) {
        requestPermissionsIfNeeded(activity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        });
    }
}
