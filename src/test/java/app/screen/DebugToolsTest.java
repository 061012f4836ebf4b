/*
 * Checks the debug-build tools on a running game. The DebugOverlay shows an FPS label and its
 * buttons, and the keys act on the game: S hides and shows the overlay, P writes a screenshot, R
 * rebuilds the menu and X changes the screen width. The overlay's button also opens the
 * DebugScreen, which can show the user agreement dialog.
 */
package app.screen;

import app.GameHarness;
import app.debug.DebugOverlay;
import app.debug.LifecycleGroup;
import app.game.GameApp;
import app.io.ScreenLayout;
import app.scene.MainMenuScene;
import app.util.FilePaths;

import com.badlogic.gdx.C;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.After;
import org.junit.Test;

import java.io.File;

import static app.screen.ShellUi.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class DebugToolsTest {
    @After
    public void stop() {
        GameHarness.stop();
    }

    private static LifecycleGroup current() {
        return GameHarness.call(() -> GameApp.instance.stage.getCurrentScreen());
    }

    private static int screenshots() {
        // Counts the png files in the screenshot directory; listFiles returns null when the
        // directory is missing, which counts as 0.
        File[] files = new File(FilePaths.getDirectory()).listFiles((dir, name) -> name.endsWith(".png"));
        return files == null ? 0 : files.length;
    }

    @Test
    public void overlayKeysAndDebugScreen() throws Exception {
        GameHarness.start();
        assertFalse(C.release);
        GameHarness.advance(1);
        DebugOverlay overlay = GameHarness.find(DebugOverlay.class);
        assertNotNull(overlay);
        assertTrue(GameHarness.call(() -> ((Label) ShellUi.find(overlay, a -> a instanceof Label
                && ((Label) a).getText().toString().startsWith("FPS:"))) != null));
        assertNotNull(label("返回首页"));
        assertNotNull(label("显示SDKScene"));

        GameHarness.key(Input.Keys.S);
        assertFalse(GameHarness.call(overlay::hasParent));
        GameHarness.key(Input.Keys.S);
        assertTrue(GameHarness.call(overlay::hasParent));

        int shots = screenshots();
        GameHarness.key(Input.Keys.P);
        // Exactly one new png appears, so P writes its file before the key call returns.
        assertEquals(shots + 1, screenshots());

        LifecycleGroup menu = current();
        GameHarness.key(Input.Keys.R);
        // R puts up a new MainMenuScene instance in place of the old one.
        assertNotSame(menu, current());
        assertTrue(current() instanceof MainMenuScene);

        int width = ScreenLayout.getScreenWidth();
        GameHarness.key(Input.Keys.X);
        GameHarness.advance(0.1f);
        // The layout width changes at once, and the test then waits until Gdx.graphics reports the
        // same width, within the harness limit of 5.
        assertNotEquals(width, ScreenLayout.getScreenWidth());
        GameHarness.waitUntil(() -> Gdx.graphics.getWidth() == ScreenLayout.getScreenWidth(), 5);
        assertTrue(current() instanceof MainMenuScene);

        GameHarness.advance(0.5f);
        GameHarness.tap(label("显示SDKScene"));
        GameHarness.advance(0.1f);
        assertTrue(current() instanceof DebugScreen);
        GameHarness.tap(label("显示用户协议窗口"));
        GameHarness.advance(0.1f);
        // The debug screen's button brings up the same PolicyDialog that a first run shows.
        assertNotNull(GameHarness.find(PolicyDialog.class));
    }
}
