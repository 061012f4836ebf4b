/*
 * Checks the hidden switch on the settings title: five quick taps bring up a text prompt. The
 * answer "debug" turns C.release off and shows the DebugOverlay, and any other answer, empty
 * included, turns it on and hides the overlay. The prompt is answered by swapping Gdx.input, for
 * the length of the taps, for a proxy that replies to getTextInput at once.
 */
package app.scene;

import app.GameHarness;
import app.debug.DebugOverlay;
import app.screen.ShellUi;

import com.badlogic.gdx.C;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import static app.screen.ShellUi.label;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class DebugPromptTest {
    @After
    public void stop() {
        GameHarness.stop();
    }

    /** Five quick taps on the title while the text prompt answers with the given text. */
    private static void fiveTapsAnswering(Actor title, String answer) {
        GameHarness.run(() -> {
            Input input = Gdx.input;
            // Every Input call other than getTextInput goes to the real input; the
            // InvocationTargetException is unwrapped so callers see the original exception.
            Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[]{Input.class}, (proxy, m, args) -> {
                if (m.getName().equals("getTextInput")) {
                    ((Input.TextInputListener) args[0]).input(answer);
                    return null;
                }
                try {
                    return m.invoke(input, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });
            // All five taps run in one call on the game's thread, so no frame passes between them
            // and they count as quick.
            for (int i = 0; i < 5; i++) {
                ShellUi.tapHere(title);
            }
            // The real input is put back within the same run, before any frame can use the proxy.
            Gdx.input = input;
        });
        GameHarness.advance(0.1f);
    }

    private static boolean overlayShown() {
        return GameHarness.find(DebugOverlay.class) != null;
    }

    @Test
    public void fiveTapsOnTitleAskDebugTurnsDebugOnAnythingElseOff() throws Exception {
        GameHarness.start();
        // The harness starts the game with C.release off.
        assertFalse(C.release);
        SettingsSceneTest.openSettings();
        GameHarness.advance(0.5f);

        fiveTapsAnswering(label("设置"), "nope");
        assertTrue(C.release);
        assertFalse(overlayShown());
        assertNotNull(GameHarness.find(SettingsScene.class));

        fiveTapsAnswering(label("设置"), "debug");
        assertFalse(C.release);
        assertTrue(overlayShown());

        // Settings are opened again before the empty answer, which must also turn release on.
        SettingsSceneTest.openSettings();
        GameHarness.advance(0.5f);
        fiveTapsAnswering(label("设置"), "");
        assertTrue(C.release);
        assertFalse(overlayShown());
    }
}
