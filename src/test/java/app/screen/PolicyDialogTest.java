/*
 * Tests the first-run agreement dialog over the LoadScreen. Its two link images open the agreement
 * and policy addresses. Assets finish preloading behind it, but the menu still waits for
 * acceptance. Accepting sets uaAccepted, which a relaunch remembers by not showing the dialog, and
 * declining ends the game.
 */
package app.screen;

import app.GameGlobals;
import app.GameHarness;
import app.game.GameApp;
import app.scene.MainMenuScene;

import com.badlogic.gdx.C;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static app.screen.ShellUi.image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PolicyDialogTest {
    @After
    public void stop() {
        GameHarness.stop();
    }

    private static void firstRunShowsAgreement() {
        // launch(false) gives a run on which the dialog shows; the test waits for the LoadScreen
        // and one short frame before looking for it.
        GameHarness.launch(false);
        GameHarness.waitUntil(() -> GameApp.instance.stage.getCurrentScreen() instanceof LoadScreen, 10);
        GameHarness.advance(0.1f);
        assertNotNull(GameHarness.find(PolicyDialog.class));
    }

    @Test
    public void firstRunAgreementLinksThenAcceptGoesToMenuAndIsRemembered() {
        firstRunShowsAgreement();
        List<String> opened = new ArrayList<>();
        ShellUi.recordLinks(opened);
        GameHarness.tap(image("res/rainbow/zc_ua.png"));
        GameHarness.tap(image("res/rainbow/zc_pp.png"));
        assertEquals(Arrays.asList(C.ua_url, C.pp_url), opened);
        assertFalse(C.ua_url.isEmpty());
        // The preload counts as done only when nothing is queued and progress reaches 1; then
        // three assets of different kinds must be loaded.
        GameHarness.waitUntil(() -> GameGlobals.assets.getQueuedAssets() == 0 && GameGlobals.assets.getProgress() == 1, 20);
        for (String preloaded : new String[]{"res/rainbow/quit_bg.png", "res/begin2/logo.png", "res/sound/click.mp3"}) {
            assertTrue(preloaded, GameHarness.call(() -> GameGlobals.assets.isLoaded(preloaded)));
        }
        // The menu waits for the agreement even after the preload ended.
        GameHarness.advance(1);
        // A second after the preload ends, the LoadScreen is still current because the agreement
        // has not been accepted.
        assertTrue(GameHarness.call(() -> GameApp.instance.stage.getCurrentScreen() instanceof LoadScreen));

        GameHarness.tap(image("res/rainbow/zc_yes.png"));
        // Accepting sets the setting at once; the menu follows within the limit of 10.
        assertTrue(GameHarness.call(() -> GameApp.instance.settings.uaAccepted));
        GameHarness.waitUntil(() -> GameApp.instance.stage.getCurrentScreen() instanceof MainMenuScene, 10);
        assertNull(GameHarness.find(PolicyDialog.class));

        GameHarness.relaunch();
        GameHarness.waitUntil(() -> GameApp.instance.stage.getCurrentScreen() instanceof LoadScreen, 10);
        GameHarness.advance(0.1f);
        // After the relaunch the dialog no longer shows and the game goes on to the menu by
        // itself.
        assertNull(GameHarness.find(PolicyDialog.class));
        GameHarness.waitUntil(() -> GameApp.instance.stage.getCurrentScreen() instanceof MainMenuScene, 30);
    }

    @Test
    public void declineExits() throws Exception {
        firstRunShowsAgreement();
        GameHarness.tap(image("res/rainbow/zc_no.png"));
        assertTrue(GameHarness.ended(10));
    }
}
