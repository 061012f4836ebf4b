/*
 * A 750-wide panel, centred horizontally, that starts at full design height and is then shortened.
 * On large screens it leaves a 60-unit margin at the top and bottom; otherwise it loses 40 units
 * and keeps its default y. Debug outlines are on when C.release is false.
 */
package app.screen.panel;

import app.GameGlobals;
import app.debug.LifecycleGroup;
import app.game.GameApp;
import app.game.MainScreen;
import app.io.Platform;

import com.badlogic.gdx.C;
import com.badlogic.gdx.utils.Align;

/**
 * 容纳长型舞台组件。
 */
public class TallPanel extends LifecycleGroup {

    public GameApp game;
    public MainScreen screen;

    public TallPanel() {
        game = GameApp.instance;
        screen = game.stage;

        setSize(750, GameGlobals.designHeight);
        setX(GameGlobals.designWidth / 2f, Align.center);
        if (Platform.isLargeScreen()) {
            setHeight(GameGlobals.designHeight - 120);
            // With a design height of 1334, for example, the height becomes 1214 and the top edge
            // sits at 1274, so the bottom lands at 60.
            setY(GameGlobals.designHeight - 60, Align.top);
        } else {
            setHeight(GameGlobals.designHeight - 40);
        }
        // The origin is set after the final height, so it matches the resized panel's centre.
        setOrigin(Align.center);
        if (!C.release) {
            debug();
        }
    }
}
