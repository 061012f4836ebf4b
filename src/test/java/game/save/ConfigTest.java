/*
 * Tests of channel settings and remote config in C, each starting the harness itself. The @After
 * step stops the harness and, if one was made, the local ConfigServer. One test checks the values
 * loaded from the channel files. Another checks that fetched server values survive a relaunch
 * until the debug screen clears them, and that the clearing also survives a relaunch. Others check
 * that an unreachable server leaves C alone and logs a stat line, and that audio settings persist.
 */
package game.save;

import app.GameGlobals;
import app.GameHarness;
import app.game.GameApp;
import app.scene.MainMenuScene;
import app.screen.ShellUi;
import server.ConfigServer;

import com.badlogic.gdx.C;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationLogger;

import org.junit.After;
import org.junit.Test;

import java.net.ServerSocket;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConfigTest {
    private ConfigServer server;

    @After
    public void stop() {
        GameHarness.stop();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void channelSettingsLoadIntoC() {
        GameHarness.start();
        assertEquals("mouse_pc_1", C.game_channel_version);
        assertFalse(C.release);
        assertEquals("http://localhost:18750/", C.server_url);
        assertEquals("https://example.com/ua.html", C.ua_url);
    }

    @Test
    public void remoteConfigIsKeptOverARestartUntilTheDebugScreenClearsIt() throws Exception {
        GameHarness.start();
        // The server listens on the port taken from C.server_url, answers for this channel, and
        // sends open_ad_interval as a string, which must arrive as the int 99.
        server = new ConfigServer(URI.create(C.server_url).getPort(), C.game_channel_version,
                "{\"share_text\":\"from server\",\"open_ad_interval\":\"99\"}");
        GameHarness.run(() -> GameApp.instance.gameConfig.fetchRemoteConfig());
        // The fetch answers asynchronously, so the test polls for up to 10 instead of checking at
        // once.
        GameHarness.waitUntil(() -> "from server".equals(C.share_text), 10);
        assertEquals(99, C.open_ad_interval);

        GameHarness.relaunch();
        GameHarness.waitUntil(() -> GameApp.instance.stage.getCurrentScreen() instanceof MainMenuScene, 30);
        assertEquals("from server", C.share_text);

        // Clearing brings back the channel's settings files, with no server values.
        GameHarness.advance(0.5f);
        GameHarness.tap(ShellUi.label("显示SDKScene"));
        GameHarness.advance(0.1f);
        GameHarness.tap(ShellUi.label("清空服务器配置"));
        GameHarness.advance(0.1f);
        assertEquals("快来和宝宝一起玩吧！", C.share_text);
        assertEquals(30, C.open_ad_interval);
        assertEquals("http://localhost:18750/", C.server_url);
        assertEquals("https://example.com/pp.html", C.pp_url);
        assertEquals("1000000003", C.gdt_banner);
        assertFalse(C.release);

        // Still cleared after a relaunch, so clearing also removed the stored copy of the server
        // values.
        GameHarness.relaunch();
        GameHarness.waitUntil(() -> GameApp.instance.stage.getCurrentScreen() != null, 10);
        assertEquals("快来和宝宝一起玩吧！", C.share_text);
    }

    @Test
    public void unreachableServerLeavesCAndReportsTheStat() throws Exception {
        GameHarness.start();
        List<String> lines = new CopyOnWriteArrayList<>();
        // Keeps every log message, so the test can wait for the stat line.
        GameHarness.run(() -> Gdx.app.setApplicationLogger(new Lwjgl3ApplicationLogger() {
            @Override
            public void log(String tag, String message) {
                lines.add(message);
            }
        }));
        String shareText = C.share_text;
        // A port where nothing listens (a fresh one, so no kept-alive connection is reused).
        try (ServerSocket socket = new ServerSocket(0)) {
            C.server_url = "http://localhost:" + socket.getLocalPort() + "/";
        }
        GameHarness.run(() -> GameApp.instance.gameConfig.fetchRemoteConfig());
        GameHarness.waitUntil(() -> lines.stream().anyMatch(line -> line.startsWith("统计：ne:")), 15);
        // The exact stat is required, and the whole log is printed if it is missing.
        assertTrue(lines.toString(), lines.contains("统计：ne:2"));
        assertEquals(shareText, C.share_text);
    }

    @Test
    public void settingsPersistOverARestart() {
        GameHarness.start();
        GameHarness.run(() -> {
            GameGlobals.audio.setSoundEnabled(false);
            // markDirty makes the settings save, so the relaunch reads the sound switch back.
            GameApp.instance.settings.markDirty();
        });
        GameHarness.relaunch();
        GameHarness.waitUntil(() -> GameApp.instance.stage.getCurrentScreen() != null, 10);
        assertFalse(GameGlobals.audio.isSoundEnabled());
        assertTrue(GameApp.instance.settings.uaAccepted);
    }
}
