/*
 * Starts the game in a desktop window whose size ScreenLayout works out from the display height.
 */
package app.desktop;

import app.game.GameApp;
import app.io.ScreenLayout;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/** The desktop start: a phone-shaped window sized by ScreenLayout. Runs from the folder holding res/. */
public class DesktopLauncher {
    public static void main(String[] args) {
        new Lwjgl3Application(new GameApp(), configuration());
    }

    public static Lwjgl3ApplicationConfiguration configuration() {
        // This is set before applyMode(1) and before the size getters read the result. GameHarness
        // reuses this configuration for every launch it makes.
        ScreenLayout.safeBottom = Lwjgl3ApplicationConfiguration.getDisplayMode().height;
        ScreenLayout.applyMode(1);
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(ScreenLayout.getScreenWidth(), ScreenLayout.getScreenHeight());
        return config;
    }
}
