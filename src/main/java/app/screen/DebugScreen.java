/*
 * Debug panel whose execute callback registers a labelled message for each test action: enabling
 * ads, version checks, remote or cleared config, sharing, rating, the two consent dialogs and ad
 * loads. Every action passes straight to the game's platform, ad service, config or screen.
 * onStart lays a full-size background behind the entries and gives this panel keyboard focus.
 */
package app.screen;

import app.GameGlobals;
import app.screen.panel.FullPanel;
import app.debug.Callback;

import com.badlogic.gdx.C;

public class DebugScreen extends FullPanel implements Callback {
    private void loadBanner() {
        game.platform.adService.showBanner();
    }

    private void removeBanner() {
        game.platform.adService.destroyBanner();
    }

    private void logNewToday() {
        // The result is logged under the label isNewToday. LoadScreen's checkRelease uses the same
        // check to decide whether to fetch remote config.
        boolean isNew = game.gameConfig.hasVersionChanged();
        GameGlobals.logger.log("isNewToday:" + isNew);
    }

    private void loadOpenThenShow() {
        game.platform.adService.loadSplash();
    }

    private void loadFullThenShow() {
        game.platform.adService.loadInterstitial();
    }

    private void loadVideoThenShow() {
        game.platform.adService.loadVideo();
    }

    private void fetchRemoteConfig() {
        game.gameConfig.fetchRemoteConfig();
    }

    private void clearServerConfig() {
        // The cleared data is marked for saving before C.init, so C reinitializes from the channel's
        // settings files without server values.
        game.gameConfig.reset();
        game.gameConfig.markDirty();
        C.init();
        // The channel config is loaded again using the channel value C holds after reinitialising.
        game.gameConfig.loadChannel(C.channel);
        GameGlobals.log("清空服务器配置");
    }

    private void shareTest() {
        game.platform.share();
    }

    private void rateInApp() {
        game.platform.rate();
    }

    private void showUserAgreement() {
        // The null callback means accepting here only stores uaAccepted and closes the dialog,
        // with no follow-up action.
        screen.addLayer(new PolicyDialog(null));
    }

    private void showPermissionDialog() {
        screen.addLayer(new PrivacyDialog());
    }

    @Override
    public void execute() {
        // This entry only sets C.ad_close to false, and none of these entries sets it back to
        // true.
        screen.showMessageWithAction("开启AD", () -> C.ad_close = false);
        screen.showMessageWithAction("是否新一天", () -> logNewToday());
        screen.showMessageWithAction("请求远程配置", () -> fetchRemoteConfig());
        screen.showMessageWithAction("清空服务器配置", () -> clearServerConfig());
        screen.showMessageWithAction("分享测试", () -> shareTest());
        // C::print is passed as a method reference, so C is printed when the entry is chosen, not
        // while the list is built.
        screen.showMessageWithAction("查看C", C::print);
        screen.showMessageWithAction("IOS应用内评价", () -> rateInApp());
        screen.showMessageWithAction("显示用户协议窗口", () -> showUserAgreement());
        screen.showMessageWithAction("显示权限提示窗口", () -> showPermissionDialog());
        screen.showMessageWithAction("loadBanner", () -> loadBanner());
        screen.showMessageWithAction("removeBanner", () -> removeBanner());
        screen.showMessageWithAction("loadOpenThenShow", () -> loadOpenThenShow());
        screen.showMessageWithAction("loadFullThenShow", () -> loadFullThenShow());
        screen.showMessageWithAction("loadVideoThenShow", () -> loadVideoThenShow());
    }

    @Override
    public void onStart() {
        GameGlobals.actorBuilder
                .addNamedImage("res/rainbow/rb_bg.png")
                .addToGroup(this)
                .setDefaultSize()
                .convertToStage();
        screen.setKeyboardFocus(this);
    }
}
