/*
 * A 750x1240 panel, centred horizontally on the design width. On large screens it is also centred
 * vertically; otherwise its bottom sits at y 94. It reads GameApp.instance during construction, so
 * the game instance must exist first.
 */
package app.screen.panel;

import app.GameGlobals;
import app.debug.LifecycleGroup;
import app.game.GameApp;
import app.game.MainScreen;
import app.io.Platform;

import com.badlogic.gdx.utils.Align;

/**
 * 750x1240 的居中面板，大屏时垂直居中。
 */
public class FullPanel extends LifecycleGroup {

    public GameApp game;
    public MainScreen screen;

    public FullPanel() {
        game = GameApp.instance;
        screen = game.stage;

        setSize(750, 1240);
        // A centred origin makes scaling and rotation pivot on the panel's middle.
        setOrigin(Align.center);
        // With a design width of 1000, for example, x becomes 125.
        setX(GameGlobals.designWidth / 2f, Align.center);
        if (Platform.isLargeScreen()) {
            setY(GameGlobals.designHeight / 2f, Align.center);
        } else {
            setY(94);
        }
    }
}
