/*
 * Runs the real launcher under Robolectric, with LauncherTestBase having swapped the stage for
 * TestStage. Each test calls game.platform directly, then reads the result from Robolectric
 * shadows, from C or from what TestStage recorded. The tests cover the view stacking, the values
 * the platform writes into C, sharing, web-link dialogs, permission requests, the signature check,
 * and the splash shown after returning to the app.
 */
package and.libgdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;

import app.platform.AdFlags;

import com.badlogic.gdx.C;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest extends LauncherTestBase {

    @Test
    public void hostsGameViewUnderBannerAndSplashContainers() {
        // All three views share the layout set as content view, and child order 0, 1, 2 is their
        // drawing order: game view, banner, splash.
        ViewGroup root = (ViewGroup) launcher.bannerContainer.getParent();
        assertSame(Gdx.app, launcher);
        assertSame(((AndroidGraphics) Gdx.graphics).getView(), root.getChildAt(0));
        assertSame(launcher.bannerContainer, root.getChildAt(1));
        assertSame(launcher.splashContainer, root.getChildAt(2));
    }

    @Test
    public void channelVersionAndSignatureReachC() {
        // The platform wrote these during setup. 5 and "1.0.2" must match the test build's
        // settings, and sign0 is expected to follow from the signature bytes startLauncher
        // installs.
        assertEquals(5, C.channel);
        assertEquals("1.0.2", C.version);
        assertEquals("5289df737df57326fcdd22597afb1fac", C.sign0);
    }

    @Test
    public void shareOpensChooserWithTextAndUrl() {
        C.share_text = "来玩";
        C.share_url = "http://x/app";
        game.platform.share();
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text and URL are joined with one space into EXTRA_TEXT of the send intent that the
        // chooser wraps.
        assertEquals("来玩 http://x/app", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void linkOpensWebDialogWithScriptOnlyForAppLinks() {
        game.platform.sendToPlatform("http://x/ua.html");
        WebDialog plain = (WebDialog) ShadowDialog.getLatestDialog();
        assertEquals("http://x/ua.html", shadowOf(plain.webView).getLastLoadedUrl());
        // A plain page gets no JavaScript, and its close button dismisses the dialog.
        assertFalse(plain.webView.getSettings().getJavaScriptEnabled());
        plain.closeButton.performClick();
        assertFalse(plain.isShowing());

        // A URL carrying app=3 gets a new dialog with JavaScript on.
        game.platform.sendToPlatform("http://x/fd?app=3");
        WebDialog app = (WebDialog) ShadowDialog.getLatestDialog();
        assertTrue(app.isShowing());
        assertTrue(app.webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void requestPermissionAsksOnlyForMissingOnes() {
        game.platform.askPermission();
        // With nothing granted, both permissions are requested. After READ_PHONE_STATE is granted,
        // only the missing one is asked for.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(launcher).getLastRequestedPermission().requestedPermissions));

        shadowOf(launcher.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        game.platform.askPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(launcher).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void foreignSignatureSchedulesExit() {
        // A matching signature schedules nothing. A foreign one adds a DelayAction to the stage
        // whose duration must fall between 30 and 90 seconds.
        C.sign2 = C.sign0;
        game.platform.checkSign();
        assertTrue(stage.actions.isEmpty());

        C.sign2 = "0123";
        game.platform.checkSign();
        float delay = ((DelayAction) stage.actions.get(0)).getDuration();
        assertTrue(delay >= 30 && delay <= 90);
    }

    @Test
    public void returningToTheAppShowsSplash() {
        // initSdk runs first, as in AdManagerTest. The flag is cleared so that only
        // pause().stop(), which reaches onStop, can set it again.
        game.platform.adService.initSdk();
        AdFlags.ready = false;
        controller.pause().stop();
        assertTrue(AdFlags.ready);

        // With the interval at -1, resume followed by settle must leave exactly one splash view in
        // splashContainer.
        C.open_ad_interval = -1;
        game.resume();
        settle();
        assertEquals(1, launcher.splashContainer.getChildCount());
    }
}
