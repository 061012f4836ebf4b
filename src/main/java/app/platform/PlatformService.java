/*
 * Bridges game code to platform features: stats reporting, ads, a PermissionListener callback,
 * sharing, rating and a signature check. attach must run before the methods that use game or
 * screen. It also passes game and screen into adService. Calls that need the platform callback do
 * nothing while it is unset. checkSign compares C.sign0 with two accepted values; on a mismatch it
 * schedules exitGame on the stage after a random delay.
 */
package app.platform;

import app.GameGlobals;
import app.game.GameApp;
import app.game.MainScreen;
import app.io.Platform;
import app.stats.PermissionListener;
import app.stats.StatReporter;

import com.badlogic.gdx.C;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;

/**
 * 多平台适配管理器。
 */
public class PlatformService {
    public StatReporter statReporter = new StatReporter();

    /**
     * Set by setPlatformCallback; null until then.
     */
    private PermissionListener platformCallback;
    public AdManager adService = new AdManager();
    GameApp game;
    MainScreen screen;

    /// 上报后清空舞台并停止接收输入。
    private void exitGame() {
        game.platform.statReporter.reportEventValue("gd", C.game_channel_version);
        screen.clear();
        Gdx.input.setInputProcessor(null);
    }


    /// 检查签名
    public void checkSign() {
        GameGlobals.logger.log("checkSign");
        // A null sign0 skips the check entirely.
        if (C.sign0 == null) {
            return;

        }
        // A match with either accepted value leaves the game running.
        if (C.sign0.equals(C.sign1) || C.sign0.equals(C.sign2)) {
        } else {
            scheduleExit();
        }
    }

    public void scheduleExit() {
        // Inclusive range; for example, 45 means exitGame runs after 45 seconds of stage time,
        // because the action advances only while the stage acts.
        final int delay = MathUtils.random(30, 90);
        GameGlobals.logger.log("d:" + delay);
        GameGlobals.logger.log(C.sign0);
        ///  延迟一定时间后退出
        DelayAction delayAction = Actions.delay(delay, Actions.run(this::exitGame));
        // Needs screen, which is set by attach.
        screen.addAction(delayAction);
    }

    public void attach(GameApp game) {
        this.game = game;
        this.screen = game.stage;
        this.adService.game = game;
        this.adService.screen = screen;

    }

    /// 按平台处理：桌面端直接打开，安卓和IOS交给平台回调。
    public void sendToPlatform(String dstPlatform) {
        // Android and iOS both hand the target to the same callback method; other platforms do
        // nothing.
        if (Platform.isDesktop()) {
            Platform.openUri(dstPlatform);
        } else if (Platform.isAndroid()) {
            /// 向安卓端回调。
            if (platformCallback != null) {
                platformCallback.onPermissionDenied(dstPlatform);
            }
        } else if (Platform.isIos()) {
            /// 向IOS端回调
            if (platformCallback != null) {
                platformCallback.onPermissionDenied(dstPlatform);
            }
        }
    }


    /// 通过平台回调请求权限。
    public void askPermission() {
        GameGlobals.log("[MService] requestPermission");
        if (platformCallback != null) {
            platformCallback.requestPermission();
        }
    }

    public void setPlatformCallback(PermissionListener callback) {
        this.platformCallback = callback;
    }

    public void share() {
        String extraText = C.share_text;
        String android_url = C.share_url;
        GameGlobals.log("应用分享：");
        GameGlobals.log("C.share_text:" + extraText);
        GameGlobals.log("C.share_url:" + android_url);
        if (platformCallback != null) {
            try {
                // Any exception from the callback is caught and shown to the player as a failure
                // toast.
                platformCallback.onPermissionResult(extraText, android_url);

            } catch (Exception e) {
                game.stage.showToast("分享失败！");
                e.printStackTrace();
            }
        }
    }

    public void rate() {
        if (platformCallback != null) {
            GameGlobals.logger.log("提示玩家应用内评价");
            try {
                // Exceptions here are only printed, with no toast.
                platformCallback.onPermissionGranted();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
