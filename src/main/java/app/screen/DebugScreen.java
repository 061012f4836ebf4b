package app.screen;

import app.GameGlobals;
import app.screen.panel.FullPanel;
import app.debug.Callback;

import com.badlogic.gdx.C;

/**
 * Debug menu. execute registers one entry per action, and each entry calls the helper of the same
 * name.
 */
public class DebugScreen extends FullPanel implements Callback {
    private void loadBanner() {
        game.adManager.ads.loadBanner();
    }

    private void removeBanner() {
        game.adManager.ads.removeBanner();
    }

    private void logNewToday() {
        boolean isNew = game.dataSaver.isNewToday();
        GameGlobals.resources.debug("isNewToday:" + isNew);
    }

    /**
     * The three ThenShow helpers only request a load here.
     */
    private void loadOpenThenShow() {
        game.adManager.ads.loadOpen();
    }

    private void loadFullThenShow() {
        game.adManager.ads.loadFull();
    }

    private void loadVideoThenShow() {
        game.adManager.ads.loadVideo();
    }

    private void fetchRemoteConfig() {
        game.dataSaver.fetchRemoteConfig();
    }

    private void clearServerConfig() {
        // The cleared data is saved before C.init, so C reinitializes from the emptied store.
        game.dataSaver.clear();
        game.dataSaver.save();
        C.init();
        GameGlobals.log("清空服务器配置");
    }

    private void shareTest() {
        game.adManager.share();
    }

    private void rateInApp() {
        game.adManager.rate();
    }

    private void showUserAgreement() {
        // A null callback means accepting only stores uaAccepted and closes the dialog.
        screen.showDialog(new PolicyDialog(null));
    }

    private void showPermissionDialog() {
        screen.showDialog(new PrivacyDialog());
    }

    @Override
    public void execute() {
        // Setting ad_close to false turns ads on for this session only; nothing is saved.
        screen.addItem("开启AD", () -> C.ad_close = false);
        screen.addItem("是否新一天", () -> logNewToday());
        screen.addItem("请求远程配置", () -> fetchRemoteConfig());
        screen.addItem("清空服务器配置", () -> clearServerConfig());
        screen.addItem("分享测试", () -> shareTest());
        screen.addItem("查看C", C::print);
        screen.addItem("IOS应用内评价", () -> rateInApp());
        screen.addItem("显示用户协议窗口", () -> showUserAgreement());
        screen.addItem("显示权限提示窗口", () -> showPermissionDialog());
        screen.addItem("loadBanner", () -> loadBanner());
        screen.addItem("removeBanner", () -> removeBanner());
        screen.addItem("loadOpenThenShow", () -> loadOpenThenShow());
        screen.addItem("loadFullThenShow", () -> loadFullThenShow());
        screen.addItem("loadVideoThenShow", () -> loadVideoThenShow());
    }

    @Override
    public void onStart() {
        GameGlobals.renderer
                .iconImage("res/rainbow/rb_bg.png")
                .fillScreen()
                .addTo(this)
                .show();
        // Keyboard focus is needed so key events reach this panel.
        screen.setKeyboardFocus(this);
    }
}
