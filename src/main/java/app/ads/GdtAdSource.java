/*
 * Drives one ad SDK for all four ad types and reports the outcomes to AdManager, which calls these
 * methods on the UI thread. Each load method starts a request, and the matching listener calls
 * adManager.onSlotLoaded or onSlotFailed with the queue name "open", "inter", "video" or "ban" and
 * this source's name. initSdk must run before any load, because it picks the ad ids in C and
 * initializes the SDK. Banner and splash views go into containers taken from the activity, which
 * must be an AndroidLauncher.
 */
package app.ads;

import app.GameGlobals;
import app.game.GameApp;
import app.stats.AdChannel;

import and.libgdx.AndroidLauncher;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.badlogic.gdx.C;
import com.badlogic.gdx.Gdx;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtAdSource implements AdChannel {
    private final Activity activity;
    private final ViewGroup bannerContainer;
    private final ViewGroup splashContainer;
    private GameApp host;
    private AdManager adManager;
    UnifiedBannerView banner;
    RewardVideoAD rewardVideo;
    /**
     * Cached from name() at construction; AdManager finds the slot for a callback by comparing
     * this value with each slot's source name.
     */
    String sourceName;

    public GdtAdSource(Activity activity, GameApp host, AdManager adManager) {
        this.host = host;
        this.activity = activity;
        this.adManager = adManager;
        this.sourceName = name();
        // The cast throws ClassCastException for any other Activity.
        AndroidLauncher launcher = (AndroidLauncher) activity;
        bannerContainer = launcher.bannerContainer;
        splashContainer = launcher.splashContainer;
    }

    /**
     * Created on the first interstitial request and reused for later ones.
     */
    UnifiedInterstitialAD interstitial;

    private VideoOption buildVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        // Applied to interstitial video content: playback starts muted and video duration is
        // capped at 40.
        return builder
                .setAutoPlayMuted(true)
                .setMaxVideoDuration(40)
                .setAutoPlayPolicy(1)
                .build();
    }

    @Override
    public void loadSplash() {
        log("loadOpenThenShow");
        // The SDK fetches the splash and shows it in splashContainer itself; the outcome arrives
        // through splashListener.
        new SplashAD(activity, C.gdt_splash, splashListener)
                .fetchFullScreenAndShowIn(splashContainer);
    }

    SplashADListener splashListener = new SplashADListener() {
        private void showSplashError(String msg) {
            host.stage.showWrappedToast("开屏广告加载失败！" + msg);
        }

        @Override
        public void onADDismissed() {
            log("GDTSplashAD onADDismissed");
            // Clears the splash view so the container is empty for the next splash.
            splashContainer.removeAllViews();
        }

        @Override
        public void onNoAD(AdError error) {
            int eCode = error.getErrorCode();
            String errorMsg = error.getErrorMsg();
            String msg = String.format("code=%s, msg=%s", eCode, errorMsg);
            log("GDTSplashAD onNoAD:" + msg);

            // The failure goes to AdManager first so failover can start. The error toast appears
            // only in non-release builds and is posted to the libGDX thread, where the game's
            // stage is used.
            adManager.onSlotFailed("open", sourceName, eCode, errorMsg);
            if (!C.release) {
                Gdx.app.postRunnable(() -> showSplashError(msg));
            }
        }

        @Override
        public void onADPresent() {
            log("GDTSplashAD onADPresent");
        }

        @Override
        public void onADClicked() {
            log("GDTSplashAD onADClicked");
        }

        @Override
        public void onADTick(long millisUntilFinished) {
        }

        @Override
        public void onADExposure() {
            log("GDTSplashAD onADExposure");
        }

        @Override
        public void onADLoaded(long elapsedTime) {
            log("GDTSplashAD onADLoaded");
            // Marks the splash slot as the queue's fallback for later failures.
            adManager.onSlotLoaded("open", sourceName);
        }
    };

    @Override
    public void loadInterstitial() {
        log("loadFullThenShow");

        if (interstitial == null) {
            interstitial = new UnifiedInterstitialAD(activity, C.gdt_inter, interstitialListener);
            interstitial.setVideoOption(buildVideoOption());
        }
        // Each call starts a new load on the same object; the ad is shown from onRenderSuccess,
        // not here.
        interstitial.loadAD();
    }

    //////////////////// 插屏广告的回调 ///////////////////////

    UnifiedInterstitialADListener interstitialListener = new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
            log("Interstitial onADReceive");
            // Receiving the ad counts as a successful load even before rendering; a later render
            // failure is only logged.
            adManager.onSlotLoaded("inter", sourceName);
        }

        @Override
        public void onNoAD(AdError error) {
            int eCode = error.getErrorCode();
            String errorMsg = error.getErrorMsg();
            String msg = String.format("eCode=%s, errorMsg=%s", eCode, errorMsg);
            log("Interstitial onNoAD:" + msg);
            adManager.onSlotFailed("inter", sourceName, eCode, errorMsg);
        }

        @Override
        public void onADOpened() {
            log("Interstitial onADOpened");
        }

        @Override
        public void onADClicked() {
            log("Interstitial onADClicked");
        }

        @Override
        public void onADExposure() {
            log("Interstitial onADExposure");
        }

        @Override
        public void onADClosed() {
            log("Interstitial onADClosed");
        }

        @Override
        public void onADLeftApplication() {
            log("Interstitial onADLeftApplication");
        }

        @Override
        public void onRenderSuccess() {
            log("Interstitial onRenderSuccess");
            // The ad is shown only while the SDK still reports it valid.
            if (interstitial != null && interstitial.isValid()) {
                interstitial.show();
            }
        }

        @Override
        public void onRenderFail() {
            log("Interstitial onRenderFail");
        }

        @Override
        public void onVideoCached() {
            log("Interstitial onVideoCached");
        }
    };

    //////////////////// 激励视频类型的 回调 ///////////////////////
    RewardVideoADListener rewardListener = new RewardVideoADListener() {
        // Set by onReward and consumed by onADClose, so the reward is granted only when the player
        // closes an ad that earned it. Every RewardVideoAD this source creates shares this
        // listener and its flag.
        boolean rewarded;


        @Override
        public void onADLoad() {
            log("RewardVideo onADLoad");
            // Shown as soon as it loads. An invalid ad is neither shown nor reported to AdManager,
            // and the loading indicator goes.
            if (rewardVideo != null && rewardVideo.isValid()) {
                rewardVideo.showAD();
                adManager.onSlotLoaded("video", sourceName);
            } else {
                host.stage.hideLoading();
            }
        }

        @Override
        public void onVideoCached() {
            log("RewardVideo onVideoCached");
        }

        @Override
        public void onADShow() {
            log("RewardVideo onADShow");

            // Loading is hidden once the video is on screen; onADLoad and onError also hide it
            // when nothing will be shown.
            host.stage.hideLoading();
        }

        @Override
        public void onADExpose() {
            log("RewardVideo onADExpose");
        }

        @Override
        public void onReward(Map<String, Object> map) {
            log("RewardVideo onReward");
            rewarded = true;
            // Only the toast appears here; the game's reward waits for onADClose.
            Toast.makeText(activity, "恭喜获得奖励！", Toast.LENGTH_LONG).show();
        }

        private void grantReward() {
            host.platform.adService.onAdRewarded();
        }

        @Override
        public void onADClick() {
            log("RewardVideo onADClick");
        }

        @Override
        public void onVideoComplete() {
            log("RewardVideo onVideoComplete");
        }

        @Override
        public void onADClose() {
            log("RewardVideo onADClose");
            // The flag is reset before the reward goes to the game, so a later close without a
            // reward grants nothing. The game learns of it on the libGDX thread.
            if (rewarded) {
                rewarded = false;
                Gdx.app.postRunnable(() -> grantReward());
            }
        }

        @Override
        public void onError(AdError error) {
            int eCode = error.getErrorCode();

            String errorMsg = error.getErrorMsg();
            String msg = String.format("code=%s, msg=%s", eCode, errorMsg);
            log("视频广告加载失败:" + msg);
            // Loading is hidden before reporting, since AdManager may then retry another source or
            // show an error code.
            host.stage.hideLoading();
            adManager.onSlotFailed("video", sourceName, eCode, errorMsg);
        }
    };

    //////////////////// init //////////////////////

    @Override
    public void initSdk() {
        // When C.test_ad is set, the ad ids in C are replaced by test ids before init, so every
        // later load uses them.
        if (C.test_ad) {
            C.gdt_appid = "GDT_TEST_APP_ID";
            C.gdt_splash = "GDT_TEST_SPLASH_ID";
            C.gdt_banner = "GDT_TEST_BANNER_ID";
            C.gdt_inter = "GDT_TEST_INTER_ID";
            C.gdt_reward = "GDT_TEST_REWARD_ID";
            C.gdt_inter = "GDT_TEST_INTER_ID_2";
            C.gdt_reward = "GDT_TEST_REWARD_ID_2";
            log("使用测试 id。。。");
        } else {
            log("使用正式 id。。。");
        }
        // The app channel from C.channel is given to the SDK in its own numbering through
        // toGdtChannel, before init.
        GlobalSetting.setChannel(toGdtChannel(C.channel));
        GDTAdSdk.init(activity.getApplicationContext(), C.gdt_appid);
        log("初始化成功: 4.484.1354");
    }

    @Override
    public void showBanner() {
        log("loadBanner");

        // Only one banner exists at a time; a request while one is loaded or still loading does
        // nothing, so destroyBanner must come first.
        if (banner != null) {
            log("banner 已经存在");
            return;
        }

        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        // The banner spans the full display width at a 6.4:1 ratio; a 1080 px wide screen gives
        // 1080 x 168 (168.75 truncated).
        int width = (int) (point.x * 1.0f);
        int height = (int) (width / 6.4f);
        log("ban size: " + width + "," + height);

        // The container is emptied now, but the view is added only when the first ad arrives.
        bannerContainer.removeAllViews();
        banner = new UnifiedBannerView(activity, C.gdt_banner, new BannerListener());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,
                height);
        banner.setLayoutParams(layoutParams);
        banner.setBackgroundColor(Color.WHITE);
        banner.loadAD();
    }


    private class BannerListener implements UnifiedBannerADListener {
        /**
         * Only the first onADReceive for this view adds it to the container and reports a load;
         * later calls just log.
         */
        boolean firstReceive = true;

        @Override
        public void onADReceive() {
            log("banner onADReceive");
            if (firstReceive) {
                firstReceive = false;
                adManager.onSlotLoaded("ban", sourceName);
                bannerContainer.addView(banner);
            }
        }

        @Override
        public void onNoAD(AdError error) {
            int eCode = error.getErrorCode();
            String errorMsg = error.getErrorMsg();
            String msg = String.format("eCode=%s, errorMsg=%s", eCode, errorMsg);
            log("banner onNoAD:" + msg);
            adManager.onSlotFailed("ban", sourceName, eCode, errorMsg);

            // The failed view is destroyed and banner cleared, so a later showBanner can build a
            // new one.
            destroyBanner();
        }

        @Override
        public void onADExposure() {
            log("banner onADExposure");
        }

        @Override
        public void onADClosed() {
            log("banner onADClosed");
            // When the user closes the banner, it is removed in the same way.
            destroyBanner();
        }

        @Override
        public void onADClicked() {
            log("banner onADClicked");
        }

        @Override
        public void onADLeftApplication() {
            log("banner onADLeftApplication");
        }
    }

    @Override
    public void loadVideo() {
        log("loadVideoThenShow");
        // A fresh RewardVideoAD is made for each request; rewardVideo points at the newest one,
        // which onADLoad checks before showing.
        rewardVideo = new RewardVideoAD(activity, C.gdt_reward, rewardListener);
        rewardVideo.loadAD();
    }

    @Override
    public void destroyBanner() {
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
        // The container is emptied even when no banner object exists.
        bannerContainer.removeAllViews();
    }

    void log(String msg) {
        GameGlobals.log("[GDTAd] " + msg);
    }

    int toGdtChannel(int chid) {
        // Maps the app's channel id to the SDK's; for example, 5 becomes 8, 8 becomes 10 and 1
        // becomes 14, while any unmatched id gives 999.
        if (chid == 5) {
            return 8;
        } else if (chid == 6) {
            return 6;
        } else if (chid == 7) {
            return 7;
        } else if (chid == 9) {
            return 9;
        } else if (chid == 8) {
            return 10;
        } else if (chid == 1) {
            return 14;
        }
        return 999;
    }

    @Override
    public String name() {
        // The name becomes this source's slot name in AdManager and the prefix of the "gdt_error"
        // event reported on failures.
        return "gdt";
    }
}
