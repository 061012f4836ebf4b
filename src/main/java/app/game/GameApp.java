/*
 * Runs the libGDX application. create builds the stage, loads the channel config and the save
 * files, and starts the ad SDK if settings.uaAccepted is set. A 0.2 second stage action then
 * queues setupStage, which initialises GameGlobals and the debug overlay and shows the LoadScreen.
 * Each frame clears the screen to white, updates and draws the stage, and polls asset loading.
 * pause saves every registered file, and resume may request a splash ad.
 */
package app.game;

import app.util.DateUtil;
import app.util.ElapsedTimer;
import app.GameGlobals;
import app.assets.GameAssetManager;
import net.jalvovia.HttpResponseHandler;
import game.save.ConfigMap;
import game.save.GameConfig;
import game.save.SaveManager;
import app.debug.GameStage;
import app.platform.AdFlags;
import app.platform.PlatformService;
import app.game2.Progress;
import app.math.ProgressSave;
import game.pinyin.ProgressData;
import app.screen.BackgroundScreen;
import app.screen.LoadScreen;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.C;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public final class GameApp extends ApplicationAdapter {
    /**
     * Set by the constructor and cleared in dispose; the remote config callback goes through it to
     * start the ad SDK.
     */
    public static GameApp instance;
    public MainScreen stage;
    public SaveManager saveManager = new SaveManager("umeng_m");
    public PlatformService platform = new PlatformService();
    public GameConfig gameConfig = new DailyConfigLoader();
    public GameSettings settings = new GameSettings();
    public ProgressData pinyinProgress = new ProgressData();
    public Progress game2Progress = new Progress();
    public ProgressSave mathProgress = new ProgressSave();
    public app.welravio.Progress moleProgress = new app.welravio.Progress();
    /**
     * Measures the time since the last splash request made from resume; it is reset only when a
     * splash is requested.
     */
    ElapsedTimer openAdTimer = new ElapsedTimer();

    public GameApp() {
        GameApp.instance = this;
    }

    /**
     * A GameConfig that passes C.class to both the local and the server copy methods.
     */
    private class DailyConfigLoader extends GameConfig {
        @Override
        protected void onServerConfig(ConfigMap cfg) {
            putServerConfigToClass(C.class);
            // On a changed version, C.toBefore runs only while DateUtil.isFuture holds for its
            // fixed argument; an unchanged version only logs.
            if (this.hasVersionChanged()) {
                GameGlobals.log("新的一天");
                if (DateUtil.isFuture("2023-2-13")) {
                    GameGlobals.log("之前");
                    C.toBefore();
                }
            } else {
                GameGlobals.log("旧的一天");
            }
        }

        @Override
        public void loadChannel(int ch) {
            super.loadChannel(ch);
            putLocalConfigToClass(C.class);
        }

        @Override
        public void fetchRemoteConfig() {
            // The server base and the channel version are joined directly, with no separator added
            // here.
            var url = C.server_url + C.game_channel_version;
            var cl = new HttpResponseHandler() {
                @Override
                public void onError(int code) {
                    // A failed request only reports its code as the "ne" event, and no config is
                    // imported.
                    platform.statReporter.reportEventValue("ne", code);
                }

                @Override
                public void onSuccess(String text) {
                    DailyConfigLoader.this.importConfig(text);
                    GameGlobals.logger.print("用时：" + getDurationMs());
                    // From here the SDK starts only when the server config has an ad_init key;
                    // create may already have started it.
                    if (DailyConfigLoader.this.serverConfig.has("ad_init")) {
                        GameApp.instance.platform.adService.initSdk();
                    }
                }
            };
            GameGlobals.logger.log(url);
            GameGlobals.http.sendGet(url, cl);
        }
    }

    private void delayInit() {
        // Posting moves setupStage to a following frame instead of running it inside the stage
        // action that called this.
        Gdx.app.postRunnable(this::setupStage);
    }

    void loadConfig() {
        log("loadConfig");
        // Channel data must be loaded before registering, because gameConfig is the first file the
        // manager tracks.
        gameConfig.loadChannel(C.channel);
        saveManager.register(gameConfig);

        // Settings and the four progress files are registered, but only gameConfig and settings
        // are loaded here.
        saveManager.register(settings);
        saveManager.register(pinyinProgress);
        saveManager.register(game2Progress);
        saveManager.register(mathProgress);
        saveManager.register(moleProgress);

        gameConfig.load();
        settings.load();
    }

    @Override
    public void create() {
        log("CREATE");
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        stage = new MainScreen(new ExtendViewport(750.0F, 1334.0F));
        stage.onResize(width, height);

        platform.attach(this);

        stage.addActor(new BackgroundScreen());

        C.init();
        loadConfig();
        // Reads the settings that loadConfig has just loaded.
        if (instance.settings.uaAccepted) {
            platform.adService.initSdk();
        }

        var seq = Actions.delay(0.2F, Actions.run(this::delayInit));
        stage.addAction(seq);
    }

    void log(String e) {
        GameGlobals.log("[MGame] " + e);
    }

    @Override
    public void dispose() {
        stage.dispose();

        GameGlobals.dispose();
        stage = null;
        instance = null;
    }

    void setupStage() {
        GameGlobals.init();

        stage.initDebugOverlay("res/font/simhei2.ttf", 35, Color.BLUE);
        GameGlobals.logger.setConsole(stage);

        // Release builds hide the overlay and turn off debug logging; other builds show the
        // overlay.
        if (C.release) {
            stage.hideDebugOverlay();
            GameGlobals.logger.disableDebug();
        } else {
            stage.showDebugOverlay();
        }

        stage.setScreen(new LoadScreen());
    }

    @Override
    public void pause() {
        log("pause");
        saveManager.saveAll();
    }

    @Override
    public void render() {
        float delta = Gdx.graphics.getDeltaTime();
        ScreenUtils.clear(1.0F, 1.0F, 1.0F, 1.0F);

        stage.act(delta);
        stage.draw();
        GameAssetManager as = GameGlobals.assets;
        // Frames render from the start, before setupStage runs, so a null asset manager only skips
        // polling.
        if (as != null) {
            as.pollLoading();
        }
    }

    @Override
    public void resize(int width, int height) {
        GameStage stage = this.stage;
        // resize may arrive while stage is null, for example after dispose.
        if (stage != null) {
            stage.onResize(width, height);
        }
    }

    @Override
    public void resume() {
        log("resume");
        // A splash is requested only when an ad service exists, AdFlags.ready is set and
        // C.open_ad_interval has passed since the last request. The flag is cleared on every
        // resume, so it has to be set again before the next one.
        if (platform.adService != null && AdFlags.ready) {
            if (openAdTimer.isElapsed(C.open_ad_interval)) {
                platform.adService.loadSplash();
                openAdTimer.reset();
            } else {
                log("Open Ad 间隔时间小于" + C.open_ad_interval);
            }
        }
        AdFlags.ready = false;
    }
}
