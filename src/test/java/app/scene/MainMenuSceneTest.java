/*
 * Checks the main menu once its entrance animations end: the logo's place, the settings button and
 * the four game buttons lying within the design width. It then checks that each game button opens
 * its own game screen, and that the back and escape keys bring up the quit dialog. In that dialog
 * no closes it and yes ends the game.
 */
package app.scene;

import app.GameGlobals;
import app.GameHarness;
import app.game.GameApp;
import app.math.MathLevelScreen;
import app.screen.QuitDialog;
import app.screen.ShellUi;
import game.pinyin.PinyinGameScreen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.After;
import org.junit.Test;

import static app.screen.ShellUi.image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MainMenuSceneTest {
    @After
    public void stop() {
        GameHarness.stop();
    }

    /**
     * Puts up a fresh MainMenuScene each time so the game opened before has no effect. It waits
     * two seconds for the buttons, taps the one whose user object is the given file name, and
     * returns the class of the screen current half a second later.
     */
    private static Class<?> openGame(String button) {
        GameHarness.run(() -> GameApp.instance.stage.setScreen(new MainMenuScene()));
        GameHarness.advance(2);
        Actor b = GameHarness.call(() -> ShellUi.find(GameApp.instance.stage.getRoot(), a -> button.equals(a.getUserObject())));
        GameHarness.tap(b);
        GameHarness.advance(0.5f);
        return GameHarness.call(() -> GameApp.instance.stage.getCurrentScreen().getClass());
    }

    @Test
    public void menuShowsLogoAndButtonsThatOpenTheGames() {
        GameHarness.start();
        GameHarness.advance(2);
        // The logo has dropped in to y 700 and the settings button is in the top-right corner.
        assertEquals(700, image("res/begin2/logo.png").getY(), 1);
        assertNotNull(image("res/begin2/btn_setting.png"));
        // The four buttons have slid in from the left onto the screen.
        for (String fn : new String[]{"game1.png", "game2.png", "game3.png", "game4.png"}) {
            Actor b = image("res/begin2/" + fn);
            // The button's local origin is turned into stage coordinates; its left edge must be at
            // 0 or more and its right edge within GameGlobals.designWidth.
            float x = GameHarness.call(() -> b.localToStageCoordinates(new Vector2()).x);
            assertTrue(fn, x >= 0 && x + b.getWidth() <= GameHarness.call(() -> GameGlobals.designWidth));
        }

        assertEquals(PinyinGameScreen.class, openGame("game1.png"));
        assertEquals(app.game2.GameScreen.class, openGame("game2.png"));
        assertEquals(app.welravio.GameScreen.class, openGame("game3.png"));
        assertEquals(MathLevelScreen.class, openGame("game4.png"));
    }

    @Test
    public void backKeyAsksToQuitNoClosesYesExits() throws Exception {
        GameHarness.start();
        GameHarness.advance(1);
        GameHarness.key(Input.Keys.ESCAPE);
        GameHarness.advance(0.1f);
        QuitDialog dialog = GameHarness.find(QuitDialog.class);
        assertNotNull(dialog);
        GameHarness.tap(image("res/rainbow/quit_no.png"));
        // No removes the dialog from the stage and leaves the menu as the current screen.
        assertFalse(GameHarness.call(dialog::hasParent));
        assertTrue(GameHarness.call(() -> GameApp.instance.stage.getCurrentScreen() instanceof MainMenuScene));

        // The Android back key brings up the same dialog as escape.
        GameHarness.key(Input.Keys.BACK);
        GameHarness.advance(0.1f);
        assertNotNull(GameHarness.find(QuitDialog.class));
        GameHarness.tap(image("res/rainbow/quit_yes.png"));
        // Yes ends the game within the harness's time limit of 10.
        assertTrue(GameHarness.ended(10));
    }
}
