/*
 * Tests the settings panel: it slides in from the right, its sound and music switches persist
 * across a relaunch, and its link rows open the agreement, policy and feedback addresses. It also
 * shows the channel version and closes on back. The second test follows account deletion, from the
 * spinner to a toast at three seconds and then deletion of the settings save as the game exits.
 * openSettings is also used by DebugPromptTest.
 */
package app.scene;

import app.GameGlobals;
import app.GameHarness;
import app.game.GameApp;
import app.screen.ShellUi;

import com.badlogic.gdx.C;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static app.screen.ShellUi.image;
import static app.screen.ShellUi.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SettingsSceneTest {
    @After
    public void stop() {
        GameHarness.stop();
    }

    /** Menu with the permission already agreed; taps the settings button. */
    static SettingsScene openSettings() {
        // Marking the permission as agreed first makes the settings button open settings directly,
        // not the privacy prompt that PrivacyDialogTest covers.
        GameHarness.run(() -> GameApp.instance.settings.permissionGranted = true);
        GameHarness.advance(1);
        GameHarness.tap(image("res/begin2/btn_setting.png"));
        GameHarness.advance(0.05f);
        SettingsScene settings = GameHarness.find(SettingsScene.class);
        assertNotNull(settings);
        return settings;
    }

    private static Button switchButton(SettingsScene settings, int index) {
        return GameHarness.call(() -> {
            List<Actor> found = new ArrayList<>();
            // found.add always returns true, so the predicate is always false: find walks the
            // whole tree, collecting every Button in order, and index picks the nth; 0 is the
            // sound switch and 1 the music switch.
            ShellUi.find(settings, a -> a instanceof Button && !found.add(a));
            return (Button) found.get(index);
        });
    }

    @Test
    public void settingsSlideInSwitchesPersistLinksAndVersion() {
        GameHarness.start();
        GameHarness.run(() -> GameApp.instance.settings.permissionGranted = true);
        GameHarness.advance(1);
        // The x at which the panel comes to rest: half the design width minus 375.
        float home = GameHarness.call(() -> GameGlobals.designWidth / 2f - 375);
        // Tapped and acted in one go, so the game's own frames can't move it meanwhile.
        assertTrue(GameHarness.call(() -> {
            ShellUi.tapHere(ShellUi.imageHere("res/begin2/btn_setting.png"));
            ShellUi.actHere(0.05f);
            return ShellUi.find(GameApp.instance.stage.getRoot(), a -> a instanceof SettingsScene).getX();
        }) > home + 300);
        SettingsScene settings = GameHarness.find(SettingsScene.class);
        GameHarness.advance(0.5f);
        // After half a second more it rests at home, within half a unit.
        assertEquals(home, settings.getX(), 0.5f);

        // After one tap on each switch, sound reads off and music on.
        GameHarness.tap(switchButton(settings, 0));
        GameHarness.tap(switchButton(settings, 1));
        assertFalse(GameHarness.call(() -> GameGlobals.audio.isSoundEnabled()));
        assertTrue(GameHarness.call(() -> GameGlobals.audio.isMusicEnabled()));

        List<String> opened = new ArrayList<>();
        ShellUi.recordLinks(opened);
        // A row takes the tap (its left part lies under the debug buttons).
        GameHarness.tap(label("用户协议").getParent());
        GameHarness.tap(label("隐私政策").getParent());
        GameHarness.tap(label("意见反馈").getParent());
        // The addresses come in tap order; the feedback link also carries the channel version as
        // its app parameter.
        assertEquals(Arrays.asList(C.ua_url, C.pp_url, C.fd_url + "?app=" + C.game_channel_version), opened);
        assertFalse(C.game_channel_version.isEmpty());
        assertNotNull(label(C.game_channel_version));

        GameHarness.tap(image("res/ui/ui_back.png"));
        GameHarness.advance(0.5f);
        assertFalse(GameHarness.call(settings::hasParent));

        // A relaunch reads the switches back from the saves.
        GameHarness.relaunch();
        GameHarness.waitUntil(() -> GameApp.instance.stage.getCurrentScreen() instanceof MainMenuScene, 30);
        assertFalse(GameHarness.call(() -> GameGlobals.audio.isSoundEnabled()));
        assertTrue(GameHarness.call(() -> GameGlobals.audio.isMusicEnabled()));
    }

    @Test
    public void accountCancellationSpinsToastsAtThreeDeletesSavesAndExitsAtFive() throws Exception {
        GameHarness.start();
        openSettings();
        GameHarness.advance(0.5f);
        GameHarness.tap(label("账号注销").getParent());
        GameHarness.advance(0.5f);
        assertNotNull(GameHarness.find(DeleteAccountPanel.class));
        // The settings save file must exist before cancellation so that its removal can be seen.
        File settingsSave = new File(GameHarness.saves(), "umeng_m2");
        assertTrue(settingsSave.exists());

        // The spinner, no toast at 2.9 s, the toast at 3.1 s, all in one go on the game's thread.
        assertTrue(GameHarness.call(() -> {
            ShellUi.tapHere(ShellUi.labelHere("确认注销"));
            boolean spinner = ShellUi.imageHere("res/rainbow/load_icon.png") != null;
            ShellUi.actHere(2.9f);
            boolean early = ShellUi.labelHere("已完成注销") != null;
            ShellUi.actHere(0.2f);
            return spinner && !early && ShellUi.labelHere("已完成注销") != null;
        }));
        // The save is still there when the toast shows; it is only removed later.
        assertTrue(settingsSave.exists());

        // Two seconds later the game has ended and the save file is gone.
        GameHarness.advance(2);
        assertTrue(GameHarness.ended(10));
        assertFalse(settingsSave.exists());
    }
}
