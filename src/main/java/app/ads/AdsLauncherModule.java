/*
 * Connects the game to the KsAdSDK ad library as one AdChannel, covering splash, interstitial and
 * rewarded video slots. initSdk must run first, because it sets loadManager, which every load
 * method uses. Each load method builds a KsScene from a numeric slot ID in C and passes one of the
 * listener fields. The load listeners show an ad as soon as it arrives and report to the AdManager
 * under the tags "open", "inter" and "video", with name() as the channel. A rewarded video passes
 * its reward to the game only after the SDK verifies it and the page closes.
 */
package app.ads;

import app.GameGlobals;
import app.game.GameApp;
import app.stats.AdChannel;

import and.libgdx.AndroidLauncher;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.badlogic.gdx.C;
import com.badlogic.gdx.Gdx;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;

import java.util.List;

public class AdsLauncherModule implements AdChannel {
    private final Activity activity;
    private final ViewGroup splashContainer;
    private GameApp game;
    private AdManager gameApp;
    /**
     * Null until initSdk runs; loadSplash, loadInterstitial and loadVideo all call it, so calling
     * any of them earlier throws a NullPointerException.
     */
    KsLoadManager loadManager;

    public AdsLauncherModule(Activity activity, GameApp game, AdManager gameApp) {
        this.game = game;
        this.activity = activity;
        this.gameApp = gameApp;
        // The cast requires the Activity to be an AndroidLauncher, otherwise a ClassCastException
        // is thrown here; splash views are placed in its container.
        splashContainer = ((AndroidLauncher) activity).splashContainer;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * A load failure is reported to gameApp, and a loaded ad is put into splashContainer so it
     * shows at once. A null ad is neither shown nor reported.
     */
    KsLoadManager.SplashScreenAdListener splashListener = new KsLoadManager.SplashScreenAdListener() {
        @Override
        public void onError(int i, String s) {
            String msg = String.format("code=%s, msg=%s", i, s);
            log("开屏广告加载失败:" + msg);
            // The SDK's error code and message are passed on unchanged.
            gameApp.onSlotFailed("open", name(), i, s);
        }

        @Override
        public void onRequestResult(int i) {
            log("开屏广告加载结果:" + i);
        }

        @Override
        public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
            if (ksSplashScreenAd != null) {
                View view = ksSplashScreenAd.getView(activity, splashInteractionListener);
                // Clearing first leaves exactly one splash view in the container, and MATCH_PARENT
                // in both directions makes that view fill it.
                splashContainer.removeAllViews();
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                splashContainer.addView(view);
                gameApp.onSlotLoaded("open", name());
            }
        }
    };

    /**
     * The three ways a splash can end (show finished, show error, skipped) each remove the ad view
     * from splashContainer; the other callbacks only log.
     */
    KsSplashScreenAd.SplashScreenAdInteractionListener splashInteractionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {

        @Override
        public void onAdClicked() {
            log("开屏广告点击");
        }

        @Override
        public void onAdShowEnd() {
            log("开屏广告显示结束");
            splashContainer.removeAllViews();
        }

        @Override
        public void onAdShowError(int i, String s) {
            String msg = String.format("code=%s, extra=%s", i, s);
            log("开屏广告显示错误：" + msg);
            splashContainer.removeAllViews();
        }

        @Override
        public void onAdShowStart() {
            log("开屏广告显示开始");
        }

        @Override
        public void onDownloadTipsDialogCancel() {
            log("开屏广告 onDownloadTipsDialogCancel");
        }

        @Override
        public void onDownloadTipsDialogDismiss() {
            log("开屏广告 onDownloadTipsDialogDismiss");
        }

        @Override
        public void onDownloadTipsDialogShow() {
            log("开屏广告 onDownloadTipsDialogShow");
        }

        @Override
        public void onSkippedAd() {
            log("开屏广告跳过");
            splashContainer.removeAllViews();
        }
    };

    /**
     * A loaded interstitial is shown at once and reported as loaded. Only the first ad in the list
     * is used, and a null or empty list does nothing.
     */
    KsLoadManager.InterstitialAdListener interstitialListener =
            new KsLoadManager.InterstitialAdListener() {
                @Override
                public void onError(int code, String msg) {
                    String str = String.format("code=%s, extra=%s", code, msg);
                    log("插屏广告加载错误：" + str);
                    gameApp.onSlotFailed("inter", name(), code, msg);
                }


                @Override
                public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> ksInterstitialAds) {
                    if (ksInterstitialAds != null && ksInterstitialAds.size() > 0) {
                        KsInterstitialAd ksInterstitialAd = ksInterstitialAds.get(0);
                        ksInterstitialAd.setAdInteractionListener(interstitialInteractionListener);
                        KsVideoPlayConfig playConfig =
                                new KsVideoPlayConfig.Builder().build();
                        ksInterstitialAd.showInterstitialAd(activity, playConfig);
                        gameApp.onSlotLoaded("inter", name());
                    }
                }

                @Override
                public void onRequestResult(int adNumber) {
                    log("插屏广告加载成功：" + adNumber);
                }
            };


    /**
     * These callbacks only log; they change no state and report nothing to gameApp.
     */
    KsInterstitialAd.AdInteractionListener interstitialInteractionListener =
            new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    log("插屏广告点击");
                }

                @Override
                public void onAdShow() {
                    log("插屏广告展示");
                }

                @Override
                public void onAdClosed() {
                    log("插屏广告点击关闭按钮");
                }

                @Override
                public void onPageDismiss() {
                    log("插屏广告页面关闭");
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    String msg = String.format("code=%s, extra=%s", code, extra);
                    log("插屏广告视频播放错误: " + msg);
                }

                @Override
                public void onVideoPlayStart() {
                    log("插屏广告视频播放开始");
                }

                @Override
                public void onVideoPlayEnd() {
                    log("插屏广告视频播放完成");
                }

                @Override
                public void onSkippedAd() {
                    log("插屏广告视频跳过");
                }
            };

    @Override
    public void loadSplash() {
        // buildScene parses C.ks_open as a long, so a non-numeric slot ID throws
        // NumberFormatException before any request is made.
        KsScene splashScene = buildScene(C.ks_open);
        loadManager.loadSplashScreenAd(splashScene, splashListener);
    }

    @Override
    public void loadInterstitial() {
        KsScene interstitialScene = buildScene(C.ks_inter);
        loadManager.loadInterstitialAd(interstitialScene, interstitialListener);
    }

    @Override
    public void initSdk() {
        // In test mode the app ID and all three slot IDs in C are overwritten before the config is
        // built, so later load calls use the overwritten values too.
        if (C.test_ad) {
            // 测试的ID
            C.ks_appid = "00000";
            C.ks_open = "0000000000";
            C.ks_inter = "0000000000";
            C.ks_reward = "00000000";
            log("使用测试 id。。。");
        } else {
            log("使用正式 id。。。");
        }


        SdkConfig config = new SdkConfig.Builder()
                .appId(C.ks_appid)
                .appName(C.appname)
                .showNotification(true)
                .build();

        if (KsAdSDK.init(activity.getApplicationContext(), config)) {
            log("初始化成功: " + KsAdSDK.getSDKVersion());
        } else {
            log("初始化失败");
        }
        // The load manager is fetched whether init returned true or false; that result only
        // decides which message is logged.
        loadManager = KsAdSDK.getLoadManager();
    }

    @Override
    public void loadVideo() {
        KsScene rewardVideoScene = buildScene(C.ks_reward);
        loadManager.loadRewardVideoAd(rewardVideoScene, rewardVideoListener);
    }

    void log(String e) {
        GameGlobals.log("[KSAd] " + e);
    }

    /**
     * onError hides the loading indicator and reports a failure. A usable loaded video is shown at
     * once, and onVideoPlayStart hides its indicator. A null or empty list does none of this, so
     * the indicator stays as it was.
     */
    KsLoadManager.RewardVideoAdListener rewardVideoListener =
            new KsLoadManager.RewardVideoAdListener() {

                @Override
                public void onError(int code, String msg) {
                    String s = String.format("code=%s, msg=%s", code, msg);
                    log("激励视频广告加载错误: " + s);
                    game.stage.hideLoading();
                    gameApp.onSlotFailed("video", name(), code, msg);
                }

                @Override
                public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                    if (list != null && list.size() > 0) {
                        KsRewardVideoAd rewardVideoAd = list.get(0);
                        // A video that cannot be shown is neither shown nor reported as loaded, and
                        // the loading indicator goes.
                        if (rewardVideoAd.isAdEnable()) {
                            rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
                            rewardVideoAd.showRewardVideoAd(activity, null);
                            gameApp.onSlotLoaded("video", name());
                        } else {
                            game.stage.hideLoading();
                        }
                    }
                }

                @Override
                public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
                    log("激励视频广告数据请求成功：");
                }
            };

    /**
     * One instance serves every rewarded video this class shows, so its rewarded flag carries over
     * between ads until a dismiss clears it.
     */
    KsRewardVideoAd.RewardAdInteractionListener rewardInteractionListener = new KsRewardVideoAd.RewardAdInteractionListener() {

        // Set by onRewardVerify and cleared on dismiss, so one verified reward reaches the game
        // exactly once.
        boolean rewarded = false;

        private void grantReward() {
            game.platform.adService.onAdRewarded();
        }

        @Override
        public void onAdClicked() {
            log("激励视频广告点击");
        }

        @Override
        public void onExtraRewardVerify(int extraRewardVerifyType) {
            log("激励视频广告onExtraRewardVerify");
        }

        @Override
        public void onPageDismiss() {
            log("激励视频广告关闭");
            // If the page closes before onRewardVerify, rewarded is still false and nothing is
            // granted.
            if (rewarded) {
                rewarded = false;
                // Posting runs the reward on the libGDX render thread rather than the SDK callback
                // thread.
                Gdx.app.postRunnable(() -> grantReward());
            }
        }

        @Override
        public void onRewardStepVerify(int currentRewardStep, int totalRewardStep) {
            log("激励视频广告分阶段获取激励");
        }

        @Override
        public void onRewardVerify() {
            log("激励视频广告获取激励");
            rewarded = true;
            // The toast appears as soon as the reward is verified, while the grant itself waits
            // for onPageDismiss.
            Toast.makeText(activity, "恭喜获得奖励！", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onVideoPlayEnd() {
            log("激励视频广告播放完成");
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            log("激励视频广告播放出错");
        }

        @Override
        public void onVideoPlayStart() {
            log("激励视频广告播放开始");
            // The loading indicator is hidden when playback starts, not when the ad loads.
            game.stage.hideLoading();
        }

        @Override
        public void onVideoSkipToEnd(long playTime) {
            log("激励视频广告onVideoSkipToEnd");
        }
    };


    /**
     * Slot IDs are kept as strings in C, but the builder takes a long; a null or non-numeric
     * string makes Long.parseLong throw.
     */
    KsScene buildScene(String s) {
        return new KsScene.Builder(Long.parseLong(s)).build();
    }

    @Override
    public String name() {
        return "ks";
    }

}
