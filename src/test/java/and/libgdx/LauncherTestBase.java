/*
 * Gives each Robolectric test a launched AndroidLauncher and its GameApp, and resets the static
 * state the tests share. Before each test it resets the C defaults and test_ad, installs a package
 * signature, swaps in TestStage and sets up the log console; after each test it restores the SDK
 * failure switches. settle() runs the work the code under test posted, and logged() reads the
 * game's log back.
 */
package and.libgdx;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Looper;

import app.GameGlobals;
import app.assets.DebugLogger;
import app.game.GameApp;

import com.badlogic.gdx.C;
import com.badlogic.gdx.utils.Array;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the launcher as Android does, with the game's stage (made by GameApp.create, which needs
 * GL) replaced by a TestStage.
 */
public abstract class LauncherTestBase {
    protected ActivityController<AndroidLauncher> controller;
    protected AndroidLauncher launcher;
    protected GameApp game;
    protected TestStage stage;

    @Before
    public void startLauncher() throws Exception {
        // The signature is installed before the activity is built, so the launch already sees
        // these bytes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("net.shenhun.mouse").signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        // C is static and outlives each test, so init() clears earlier changes. test_ad is set
        // before setup so the launch reads it.
        C.init();
        C.test_ad = true;
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        // GameApp.instance is the game the launcher created. attach runs after the stage swap so
        // the platform is joined to the game that holds TestStage.
        game = GameApp.instance;
        stage = TestStage.create();
        game.stage = stage;
        game.platform.attach(game);
        GameGlobals.logger = new DebugLogger();
        GameGlobals.logger.setConsole(stage);
    }

    @After
    public void resetSdks() {
        // These SDK statics are switched by tests to force failures, and they must be restored so
        // they don't leak into the next test.
        GDTAdSdk.noAdCode = 0;
        KsAdSDK.noAdCode = 0;
        KsRewardVideoAd.adEnable = true;
    }

    /** Runs what the ad SDKs posted to the UI thread, then what reached the libGDX thread. */
    protected void settle() {
        // The main looper is idled first. Each libGDX runnable may post more UI work, so the
        // looper is idled again after every one, in FIFO order, until none is left.
        shadowOf(Looper.getMainLooper()).idle();
        Array<Runnable> posted = launcher.getRunnables();
        while (posted.size > 0) {
            posted.removeIndex(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The game's log lines (GameGlobals.log) that contain the text. */
    protected List<String> logged(String text) {
        List<String> lines = new ArrayList<>();
        // Only entries under the tag SLog are searched, and they are matched by substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SLog")) {
            if (item.msg.contains(text)) {
                lines.add(item.msg);
            }
        }
        return lines;
    }
}
