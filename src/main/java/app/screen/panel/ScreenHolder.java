/*
 * Picks up GameApp.instance and its stage at construction; both stay null if no instance exists
 * yet.
 */
package app.screen.panel;

import app.game.GameApp;
import app.game.MainScreen;

/**
 * 为页面方便的持有 Game 与舞台的引用。
 */
public class ScreenHolder {
    public GameApp game;
    public MainScreen screen;

    public ScreenHolder() {
        game = GameApp.instance;
        if (game != null) {
            screen = game.stage;
        }
    }
}
