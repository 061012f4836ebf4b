/*
 * Launches the desktop game with the agreement accepted and checks that it passes through the load
 * screen to the main menu. @After stops the game thread so each test starts fresh.
 */
package app.game;

import app.GameHarness;
import app.scene.MainMenuScene;
import app.screen.LoadScreen;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartTest {
    @After
    public void stop() {
        GameHarness.stop();
    }

    @Test
    public void startShowsLoadScreenThenMenu() {
        GameHarness.launch(true);
        GameHarness.waitUntil(() -> GameApp.instance.stage.getCurrentScreen() instanceof LoadScreen, 10);
        GameHarness.waitUntil(() -> GameApp.instance.stage.getCurrentScreen() instanceof MainMenuScene, 30);
        assertTrue(GameHarness.find(MainMenuScene.class) != null);
    }
}
