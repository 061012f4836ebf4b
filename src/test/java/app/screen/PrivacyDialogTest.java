/*
 * Tests the privacy prompt that the menu's settings button shows while the permission has not been
 * agreed. The platform callback is replaced with a listener that only counts requestPermission
 * calls. Agreeing stores the grant, asks the platform once, and lets settings open directly from
 * then on. Refusing only closes the prompt, so it shows again on the next tap.
 */
package app.screen;

import app.GameHarness;
import app.game.GameApp;
import app.scene.SettingsScene;
import app.stats.PermissionListener;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import static app.screen.ShellUi.image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PrivacyDialogTest {
    /**
     * JUnit makes a new instance for each test, so the count starts at 0 every time.
     */
    private final AtomicInteger asked = new AtomicInteger();

    @After
    public void stop() {
        GameHarness.stop();
    }

    /** The menu's settings button, while the permission was not agreed yet, shows the prompt. */
    private PrivacyDialog tapSettings() throws InterruptedException {
        // The button takes one tap per 200 ms of real time.
        Thread.sleep(250);
        GameHarness.tap(image("res/begin2/btn_setting.png"));
        // 0.6 seconds cover the prompt's 0.5 second scale-in before the search.
        GameHarness.advance(0.6f);
        return GameHarness.find(PrivacyDialog.class);
    }

    private void startWithRecordedPermissionRequests() {
        GameHarness.start();
        // Only requestPermission does anything here, so asked shows exactly how often the platform
        // was asked for the permission.
        GameHarness.run(() -> GameApp.instance.platform.setPlatformCallback(new PermissionListener() {
            public void onPermissionResult(String first, String second) {}
            public void onPermissionDenied(String reason) {}
            public void onPermissionGranted() {}
            public void requestPermission() { asked.incrementAndGet(); }
        }));
        GameHarness.advance(1);
    }

    @Test
    public void agreeStoresGrantAsksPlatformAndThenSettingsOpen() throws Exception {
        startWithRecordedPermissionRequests();
        assertNotNull(tapSettings());
        // The 0.5 s scale-in has ended: the button and every group above it show in full.
        for (Actor a = image("res/rainbow/zc_yes.png"); a != null; a = a.getParent()) {
            // Alpha times x scale must be 1 for the button and every ancestor, so nothing above it
            // is still fading or scaling.
            assertEquals(1, a.getColor().a * a.getScaleX(), 0.01f);
        }
        assertNull(GameHarness.find(SettingsScene.class));
        GameHarness.tap(image("res/rainbow/zc_yes.png"));
        assertNull(GameHarness.find(PrivacyDialog.class));
        assertTrue(GameHarness.call(() -> GameApp.instance.settings.permissionGranted));
        assertEquals(1, asked.get());

        // With the grant stored, a second tap shows no prompt and opens settings.
        assertNull(tapSettings());
        assertNotNull(GameHarness.find(SettingsScene.class));
    }

    @Test
    public void refuseOnlyCloses() throws Exception {
        startWithRecordedPermissionRequests();
        assertNotNull(tapSettings());
        GameHarness.tap(image("res/rainbow/zc_no.png"));
        assertNull(GameHarness.find(PrivacyDialog.class));
        assertNull(GameHarness.find(SettingsScene.class));
        assertFalse(GameHarness.call(() -> GameApp.instance.settings.permissionGranted));
        // Refusing never asks the platform.
        assertEquals(0, asked.get());
        assertNotNull(tapSettings());
    }
}
