/*
 * Forwards ad requests to an optional AdChannel listener set through setAdListener; without a
 * listener, every request only logs. Splash, interstitial, banner show and banner destroy return
 * early when C.ad_close is set, while initSdk and loadVideo do not check it. showRewardAd stores a
 * callback and starts a video; onAdRewarded hides the loading layer and runs that callback once,
 * then clears it. PlatformService.attach overwrites the game and screen fields inherited from
 * ScreenHolder.
 */
package app.platform;

import app.GameGlobals;
import app.screen.panel.ScreenHolder;
import app.stats.AdChannel;
import app.stats.ChannelTagKt;

import com.badlogic.gdx.C;

/**
 * 广告管理器。
 */
public class AdManager extends ScreenHolder implements AdChannel {
    /**
     * Stays null until setAdListener is called.
     */
    private AdChannel listener;

    @Override
    public void loadSplash() {
        logAd("loadOpenThenShow");
        if (C.ad_close) {
            logAd("ad_close");
            return;
        }
        if (listener != null) {
            listener.loadSplash();
        }
    }

    @Override
    public void loadInterstitial() {
        logAd("loadFullThenShow");
        if (C.ad_close) {
            logAd("ad_close");
            return;
        }
        if (listener != null) {
            listener.loadInterstitial();
        }
    }

    @Override
    public void initSdk() {
        logAd("initAd");
        if (listener != null) {
            listener.initSdk();
        }
    }

    @Override
    public void showBanner() {
        logAd("loadBanner");
        if (C.ad_close) {
            logAd("ad_close");
            return;
        }
        if (listener != null) {
            listener.showBanner();
        }
    }

    /**
     * Unlike the other show calls, this ignores C.ad_close. With a listener set, the loading layer
     * appears before the request and is hidden in onAdRewarded.
     */
    @Override
    public void loadVideo() {
        logAd("loadVideoThenShow");
        if (listener != null) {
            screen.showLoading();
            listener.loadVideo();
        }
    }

    @Override
    public void destroyBanner() {
        logAd("removeBanner");
        if (C.ad_close) {
            logAd("ad_close");
            return;
        }
        if (listener != null) {
            listener.destroyBanner();
        }
    }

    void logAd(String text) {
        GameGlobals.log("[MAd] " + text);
    }

    public void setAdListener(AdChannel listener) {
        this.listener = listener;
    }

    /**
     * One pending callback at most; a second showRewardAd call before the reward replaces the
     * first.
     */
    private Runnable onRewarded;

    public void onAdRewarded() {
        screen.hideLoading();
        if (onRewarded != null) {
            onRewarded.run();
            // Cleared after running, so a later reward without a new showRewardAd call falls
            // through to the log branch.
            onRewarded = null;

        } else {
            GameGlobals.logger.log("此处应该给奖励！！！");

        }
    }

    public void showRewardAd(Runnable onRewarded) {
        this.onRewarded = onRewarded;
        loadVideo();

    }

    @Override
    public String name() {
        return ChannelTagKt.getTag(this);
    }
}
