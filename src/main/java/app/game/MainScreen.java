/*
 * Root stage that hosts the current screen, extra layers, a reusable loading overlay and toasts,
 * and adds debug tooling when C.release is false. setScreen and addLayer both bring toastGroup to
 * the front after calling super, so toasts stay topmost. With a debug build and a Callback screen,
 * they also attach the debug overlay, register its buttons and attach the keyboard shortcuts. The
 * exit-key binders each create one dialog lazily per bound actor, and add it only when it is not
 * already showing.
 */
package app.game;

import app.GameGlobals;
import app.debug.Callback;
import app.debug.GameStage;
import app.debug.LifecycleGroup;
import app.io.Platform;
import app.scene.ConfirmDialog;
import app.scene.MainMenuScene;
import app.screen.QuitDialog;
import app.screenshot.ScreenShot;
import app.ui.listener.MultiClickListener;
import app.ui.listener.TextInputCallback;

import com.badlogic.gdx.C;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

public class MainScreen extends GameStage {
    private GameApp game;
    /**
     * Refers to this stage, so anonymous listeners and lambdas can reach it where plain this would
     * mean the inner object.
     */
    private MainScreen screen;
    /**
     * Built on the first showLoading call and kept for reuse afterwards.
     */
    private Group loadingGroup;
    /**
     * Single container for toasts; each new toast clears the previous one, so at most one toast is
     * shown at a time.
     */
    Group toastGroup = new Group();

    public MainScreen(Viewport viewport) {
        super(viewport);
        this.game = GameApp.instance;
        this.screen = this;
        // Toasts must not intercept touches meant for the screen underneath.
        toastGroup.setTouchable(Touchable.disabled);
        toastGroup.setTransform(false);
        addActor(toastGroup);
    }

    /**
     * Debug shortcuts, attached to the screen in setScreen; any other key returns false so the
     * event is not marked as handled.
     */
    InputListener keyListener = new InputListener() {
        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            switch (keycode) {
                case Input.Keys.S:
                    GameGlobals.logger.log("toggleTest()");
                    toggleDebugOverlay();
                    break;
                case Input.Keys.R:
                    GameGlobals.logger.log("reloadNowScene()");
                    screen.reloadScreen();
                    break;
                case Input.Keys.P:
                    GameGlobals.logger.log("Screenshot()");
                    ScreenShot.saveScreenshot();
                    break;
                case Input.Keys.X:
                    GameGlobals.logger.log("stage 切换手机大小");
                    Platform.applyWindowMode();
                    // Reload is posted so it runs on a later frame, after the window-mode call has
                    // returned.
                    Gdx.app.postRunnable(screen::reloadScreen);
                    break;
                default:
                    return false;
            }
            return true;
        }
    };

    /**
     * Hides the debug overlay and brings it back 20 seconds of stage time later.
     */
    private void hideAfterDelay() {
        hideDebugOverlay();
        addAction(Actions.delay(20, Actions.run(this::showDebugOverlay)));
    }

    private void showCopiedToast() {
        screen.showToast("文本已经复制。");
    }

    private void returnHome() {
        screen.setScreen(new MainMenuScene());
    }

    /**
     * Same steps as the X shortcut, used as a debug button.
     */
    private void reloadScene() {
        Platform.applyWindowMode();
        Gdx.app.postRunnable(this::reloadScreen);
    }


    private void onVideoRewarded() {
        game.platform.adService.onAdRewarded();

    }

    /**
     * Only detaches the group; it is kept so the next showLoading reuses it.
     */
    public void hideLoading() {
        if (loadingGroup != null) {
            loadingGroup.remove();
        }
    }

    public void showLoading() {
        if (loadingGroup == null) {
            loadingGroup = GameGlobals.actorBuilder.addDefaultGroup().asGroup();
            GameGlobals.actorBuilder.addNamedImage("res/rainbow/load_bg.png").addToGroup(loadingGroup).alignCenter();
            Group iconGroup = GameGlobals.actorBuilder.addDefaultGroup().addToGroup(loadingGroup).asGroup();
            Image text = GameGlobals.actorBuilder.addNamedImage("res/rainbow/load_text.png").addToGroup(iconGroup)
                    .alignCenter().moveBy(30, 0).asImage();
            GameGlobals.actorBuilder.addNamedImage("res/rainbow/load_icon.png").addToGroup(iconGroup)
                    .setPositionCentered(text.getX() - 25, text.getY(Align.center));
            // Spins at -300 degrees per second indefinitely.
            RepeatAction action = Actions.forever(Actions.rotateBy(-300, 1));
            GameGlobals.actorBuilder.addAction(action);
        }
        // Drops any pending auto-removal from an earlier call, so the 10 second timer restarts
        // each time.
        loadingGroup.clearActions();
        addLayer(loadingGroup);
        // Removes the overlay by itself after 10 seconds if hideLoading has not already done so.
        DelayAction hideAction = Actions.delay(10, Actions.removeActor());
        loadingGroup.addAction(hideAction);
    }

    /**
     * The toast lives about 3.5 seconds: a 0.5 s scale-in, a 2 s hold, then a 1 s fade before
     * removal.
     */
    public void showToast(String text) {
        GameGlobals.log(text);
        toastGroup.clearChildren();
        Label.LabelStyle toastStyle = getToastStyle();
        Label toast = GameGlobals.actorBuilder.addLabel(text, toastStyle)
                .asLabel();
        GameGlobals.actorBuilder.wrapInGroup(toast)
                .setGroupTransform(true)
                .addToGroup(toastGroup)
                .setPositionCentered(GameGlobals.designWidth / 2f, GameGlobals.designHeight / 2f);

        // The swingOut interpolation overshoots slightly past full size before settling at scale
        // 1.
        SequenceAction action = Actions.sequence(
                Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut),
                Actions.delay(2),
                Actions.fadeOut(1),
                Actions.removeActor()
        );
        // Starts at scale 0 so scaleTo grows the toast from nothing; the group transform set above
        // makes the scale visible.
        GameGlobals.actorBuilder.setScale(0).addAction(action);
    }

    /**
     * Same lifecycle as showToast, but the label wraps at 700 units with top-left alignment, for
     * long text.
     */
    public void showWrappedToast(String text) {
        GameGlobals.log(text);
        toastGroup.clearChildren();
        Label.LabelStyle toastStyle = getToastStyle();
        Label toast = GameGlobals.actorBuilder.addAutoWidthLabel(text, toastStyle).wrapText(700, Align.topLeft)
                .asLabel();
        GameGlobals.actorBuilder.wrapInGroup(toast)
                .setGroupTransform(true)
                .addToGroup(toastGroup)
                .setPositionCentered(GameGlobals.designWidth / 2f, GameGlobals.designHeight / 2f);
        SequenceAction action = Actions.sequence(
                Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut),
                Actions.delay(2),
                Actions.fadeOut(1),
                Actions.removeActor()
        );
        GameGlobals.actorBuilder.setScale(0).addAction(action);
    }

    private Label.LabelStyle toastStyle;

    /**
     * Built once and cached; the copy constructor keeps the background assignment off the style
     * loaded from the skin.
     */
    Label.LabelStyle getToastStyle() {
        if (toastStyle == null) {
            Label.LabelStyle labelStyle = GameGlobals.skin.loadLabelStyle("res/font/simhei2.ttf", 30);
            toastStyle = new Label.LabelStyle(labelStyle);
            toastStyle.background = GameGlobals.skin.loadDrawable("res/rainbow/bg_toast.png");
        }
        return toastStyle;
    }

    @Override
    public void setScreen(LifecycleGroup screen) {
        super.setScreen(screen);
        // Debug setup runs only in debug builds for Callback screens; execute is called after the
        // buttons are registered.
        if (!C.release && screen instanceof Callback) {
            addActor(debugOverlay);
            registerDebugButtons();
            Callback callback = (Callback) screen;
            callback.execute();
            screen.addListener(keyListener);
        }
        // Re-adding moves toastGroup to the end of the stage's children, then toFront keeps it
        // above the new screen.
        addActor(toastGroup);
        toastGroup.toFront();
    }

    @Override
    public void addLayer(Group layer) {
        super.addLayer(layer);
        // The debug overlay stays above each new layer, and toasts stay above everything.
        if (!C.release && getCurrentScreen() instanceof Callback) {
            debugOverlay.toFront();
        }
        toastGroup.toFront();
    }

    /**
     * Existing buttons are cleared first, so repeated setScreen calls do not duplicate them.
     */
    public void registerDebugButtons() {
        debugOverlay.clearToasts();
        showMessageWithAction("暂时移除", this::hideAfterDelay);
        showMessageWithAction("返回首页", this::returnHome);
        showMessageWithAction("重载本场景", this::reloadScreen);
        showMessageWithAction("切换手机大小", this::reloadScene);
        showMessageWithAction("看了视频后", this::onVideoRewarded);
        showMessageWithAction("显示toast", this::showCopiedToast);
    }

    /**
     * Keyboard focus goes to topMost so its listener receives key-up events; this listener returns
     * true for every key, exit or not.
     */
    public void bindExitDialog(Group topMost) {
        screen.setKeyboardFocus(topMost);
        topMost.addListener(new InputListener() {
            ConfirmDialog dialog;

            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                if (!Platform.isExitKey(keycode)) {
                    return true;
                }
                if (dialog == null) {
                    dialog = new ConfirmDialog();
                }
                // Prevents a second copy of the dialog from being stacked while one is showing.
                if (dialog.hasParent()) {
                    GameGlobals.log("确认弹窗已经显示了");
                } else {
                    screen.addLayer(dialog);
                }
                return true;
            }
        });
    }


    /**
     * Same as bindExitDialog but with a QuitDialog; non-exit keys return false and stay unhandled.
     */
    public void bindAdDialog(Group topMost) {
        screen.setKeyboardFocus(topMost);
        topMost.addListener(new InputListener() {
            QuitDialog dialog;

            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                if (!Platform.isExitKey(keycode)) {
                    return false;
                }
                if (dialog == null) {
                    dialog = new QuitDialog();
                }
                if (dialog.hasParent()) {
                    GameGlobals.log("确认弹窗已经显示了");
                } else {
                    screen.addLayer(dialog);
                }
                return true;
            }
        });
    }

    /**
     * The banner is removed before returning to the main menu.
     */
    public void restartToStart() {
        game.platform.adService.destroyBanner();
        screen.setScreen(new MainMenuScene());
    }

    int tapCount = 0;

    /**
     * On a multi-click of close, asks for text: exactly "debug" clears C.release, shows the
     * overlay and reloads; any other input, including empty, sets C.release and hides the overlay.
     */
    public void bindDebugInput(Actor close) {
        MultiClickListener listener = new MultiClickListener(1200, 5) {
            @Override
            protected void onMultiClick() {
                TextInputCallback textInputListener = new TextInputCallback() {
                    @Override
                    public void onInput(String text) {
                        if ("debug".equals(text)) {
                            C.release = false;
                            screen.showDebugOverlay();
                            screen.reloadScreen();
                            GameGlobals.logger.log("开启");
                        } else {
                            C.release = true;
                            screen.hideDebugOverlay();
                            GameGlobals.logger.log("关闭");
                        }
                    }
                };
                Gdx.input.getTextInput(textInputListener, "什么也没有", "", "");
            }
        };
        GameGlobals.actorBuilder.replaceActor(close).addListenerEnabled(listener);
    }

    /**
     * Removes the banner, requests an interstitial, then returns to the main menu.
     */
    public void resetAllAd() {
        game.platform.adService.destroyBanner();
        game.platform.adService.loadInterstitial();
        screen.setScreen(new MainMenuScene());
    }
}
