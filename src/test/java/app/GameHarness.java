/*
 * Starts the desktop game on a background thread named "game" and shares static state across
 * calls: that thread, any Throwable it died with, Gdx.app and GameApp.instance. Tests begin with
 * start, launch or relaunch and act only through call or run, which post the work to the GL thread
 * and block for its result. They end with stop, which exits the game and forgets the application
 * so the next launch starts clean. waitUntil, advance, tap, key and find are all built on call, so
 * a failure on the game thread comes back to the test as an AssertionError.
 */
package app;

import app.codec.XorCipher;
import app.desktop.DesktopLauncher;
import app.game.GameApp;
import app.scene.MainMenuScene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Runs the real game as the desktop launcher does, on its own thread, and drives its Stage. */
public final class GameHarness {
    private static Thread thread;
    private static volatile Throwable failure;

    private GameHarness() {
    }

    /** The save folder of the desktop game (FileLocator: ".prefs" under the user's home). */
    public static File saves() {
        return new File(System.getProperty("user.home"), ".prefs");
    }

    /** Fresh saves, agreement accepted; returns once the main menu is the current screen. */
    public static void start() {
        launch(true);
        waitUntil(() -> GameApp.instance.stage.getCurrentScreen() instanceof MainMenuScene, 30);
    }

    /** Fresh saves; with accepted, the settings save already holds the accepted agreement. */
    public static void launch(boolean accepted) {
        // Deleting first means nothing from an earlier run is read, and the settings file is
        // written before relaunch so the game finds it at start.
        deleteSaves();
        // The record goes through XorCipher with key "c", and the file is overwritten rather than
        // appended to.
        if (accepted) {
            // GameSettings is the second file GameApp registers: umeng_m2.
            new FileHandle(new File(saves(), "umeng_m2")).writeBytes(new XorCipher("c").encryptToBytes("ua#true#"), false);
        }
        relaunch();
    }

    /** Stops the running game (it saves on pause) and starts it again on the same saves. */
    public static void relaunch() {
        // Any running game is stopped first so only one application exists. failure is cleared so
        // an earlier crash doesn't fail this run.
        stop();
        failure = null;
        thread = new Thread(() -> {
            try {
                // Lwjgl3Application's constructor runs the main loop and returns only when the
                // game ends, which is why it gets its own thread. Anything it throws is kept for
                // check() to raise.
                new Lwjgl3Application(new GameApp(), DesktopLauncher.configuration());
            } catch (Throwable t) {
                failure = t;
            }
        }, "game");
        thread.start();
        // Returns only once a screen is set, so callers can post work to Gdx.app. It waits up to
        // 30 s.
        waitUntil(() -> GameApp.instance != null && GameApp.instance.stage != null
                && GameApp.instance.stage.getCurrentScreen() != null, 30);
    }

    public static void deleteSaves() {
        new FileHandle(saves()).deleteDirectory();
    }

    /** True once the game's application has ended (e.g. after Gdx.app.exit()). */
    public static boolean ended(float seconds) throws InterruptedException {
        // Waits at most the given time, so 0.5 joins for 500 ms. A thread still alive after that
        // counts as not ended.
        thread.join((long) (seconds * 1000));
        return !thread.isAlive();
    }

    public static void stop() {
        if (thread != null && thread.isAlive()) {
            // exit is posted so that it runs on the GL thread. The join allows 20 s, and stop
            // carries on even if the thread is still alive after that.
            Gdx.app.postRunnable(() -> Gdx.app.exit());
            try {
                thread.join(20000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        thread = null;
        // The ended application stays in Gdx.app until the next one starts: forget it.
        Gdx.app = null;
    }

    /** Runs on the GL thread and waits for it; exceptions come out here. */
    public static <T> T call(Callable<T> task) {
        check();
        // The future carries either the result or the thrown error back to the test thread.
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(task.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        try {
            // Waits up to 30 s. An ExecutionException is unwrapped to its cause, so a failing
            // assertion inside the task shows as itself; a timeout has no cause and is wrapped as
            // it is.
            return result.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e.getCause() != null ? e.getCause() : e);
        }
    }

    public static void run(Runnable task) {
        call(() -> {
            task.run();
            return null;
        });
    }

    /** Acts the stage (and polls asset loading) for the given game time, in 1/30 s steps. */
    public static void advance(float seconds) {
        run(() -> {
            // Float steps: 2 seconds gives about 60 act calls of 1/30 s, since float rounding of t
            // can add one more. Assets are polled after each step so loading moves on with game
            // time.
            for (float t = 0; t < seconds; t += 1 / 30f) {
                GameApp.instance.stage.act(1 / 30f);
                if (GameGlobals.assets != null) {
                    GameGlobals.assets.pollLoading();
                }
            }
        });
    }

    /** Polls the condition on the GL thread until it holds or the time is up. */
    public static void waitUntil(BooleanSupplier condition, float seconds) {
        // The condition runs on the GL thread through call, once every 50 ms. It is skipped while
        // GameApp.instance or Gdx.app is null, as it is between stop and the new thread setting
        // them.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            check();
            if (GameApp.instance != null && Gdx.app != null && call(condition::getAsBoolean)) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /** A touch down and up at the actor's centre, through the Stage's own hit test. */
    public static void tap(Actor actor) {
        run(() -> {
            Stage stage = GameApp.instance.stage;
            // The centre is converted to stage and then screen coordinates, because touchDown and
            // touchUp take screen coordinates with y pointing down.
            Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            stage.stageToScreenCoordinates(p);
            // Pointer 0 and the left button are used. Down and up run in one GL task, so nothing
            // acts between them.
            stage.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
            stage.touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        });
    }

    public static void key(int keycode) {
        run(() -> {
            GameApp.instance.stage.keyDown(keycode);
            GameApp.instance.stage.keyUp(keycode);
        });
    }

    /** The first actor of that type under the stage root, depth first; null if none. */
    public static <T extends Actor> T find(Class<T> type) {
        // The walk runs inside call, so the actor tree is read on the GL thread.
        return call(() -> find(GameApp.instance.stage.getRoot(), type));
    }

    private static <T extends Actor> T find(Group group, Class<T> type) {
        // A group that matches is returned before its children are searched. Otherwise the search
        // goes depth first, so the first match in child order wins.
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Group) {
                T found = find((Group) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void check() {
        // Called before each cross-thread step so that a crash of the game thread fails the test
        // at once instead of as a timeout.
        if (failure != null) {
            throw new AssertionError("the game failed", failure);
        }
    }
}
