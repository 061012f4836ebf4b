/*
 * Start-up panel that moves to the main menu once its pending work is done. A TaskCounter built
 * with scheduleEnter as its callback tracks that work. The policy dialog adds a task when the
 * agreement is not yet accepted, and the asset preload adds one when the click sound is not yet
 * loaded. Each task is reported finished through doneOne. scheduleEnter then waits half a second
 * on the screen before switching to MainMenuScene.
 */
package app.screen;

import app.screen.panel.FullPanel;
import app.ui.actor.ActorUtils;
import app.io.TaskCounter;
import app.scene.MainMenuScene;
import app.GameGlobals;

import com.badlogic.gdx.C;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;

public class LoadScreen extends FullPanel {
    TaskCounter loader = new TaskCounter(() -> scheduleEnter());

    public LoadScreen() {
        ActorUtils.setDefaultSize(this);
        setPosition(0, 0);
    }

    private void onLoadOk() {
        GameGlobals.logger.log("[LoadScene] load ok.");
        loader.doneOne();
    }

    private void scheduleEnter() {
        // The 0.5-second delay runs as an action on the screen, then enterMenu replaces the
        // current screen.
        DelayAction delay = Actions.delay(.5f, Actions.run(() -> enterMenu()));
        screen.addAction(delay);
    }

    private void enterMenu() {
        screen.setScreen(new MainMenuScene());
    }

    private void onSkip() {
        // Accepting the policy starts the splash ad load that onStart skipped, then finishes the
        // dialog's task.
        game.platform.adService.loadSplash();
        loader.doneOne();
    }

    @Override
    public void onStart() {
        GameGlobals.actorBuilder.addNamedImage("res/rainbow/rb_bg.png").addToGroup(this).setDefaultSize().convertToStage();
        GameGlobals.actorBuilder.addNamedImage("res/rainbow/rb_logo.png").addToGroup(this).alignCenter();
        checkRelease();
        // If the agreement was accepted on an earlier run, the splash ad loads at once. Otherwise
        // one task is added, and the dialog's accept path completes it.
        if (game.settings.uaAccepted) {
            game.platform.adService.loadSplash();
        } else {
            loader.addOne();
            screen.addLayer(new PolicyDialog(() -> onSkip()));
        }
        preloadAssets();
        game.platform.checkSign();
    }

    void preloadAssets() {
        // A loaded click sound is taken to mean the whole preload already ran. In that case no
        // task is added and onLoadOk is not registered.
        if (GameGlobals.assets.isLoaded("res/sound/click.mp3")) {
            return;
        }
        loader.addOne();
        GameGlobals.assets.loadFolder("res/rainbow/", ".png");
        GameGlobals.assets.loadFolder("res/begin2/", ".png");
        GameGlobals.assets.loadFolder("res/sound/", ".mp3");
        GameGlobals.assets.setOnLoaded(() -> onLoadOk());
    }

    void checkRelease() {
        // A fetch happens only in release builds, and only when the config reports a version
        // change.
        if (C.release && game.gameConfig.hasVersionChanged()) {
            //每日首次打开 - 尝试获取服务器数据
            game.gameConfig.fetchRemoteConfig();
        }
    }
}
