/*
 * End-to-end tests of the mole game, driven through GameHarness. The game starts once for the
 * class and stops after all tests, so the screen, statics such as GameScreen.firstRun and
 * C.review, and saved progress carry from one test to the next. A test opens a GameScreen, either
 * from the main menu or directly through open. It then advances game time, taps actors found by
 * their skin drawable or label prefix, and checks score, counts, labels and the save file. Changes
 * to game objects go through GameHarness.run or call, and quietScreen stops the clock and empties
 * the holes so spawn and miss rules can be stepped by hand.
 */
package app.welravio;

import app.GameGlobals;
import app.GameHarness;
import app.codec.XorCipher;
import app.game.GameApp;
import app.scene.MainMenuScene;

import com.badlogic.gdx.C;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WhackAMoleTest {
    @BeforeClass
    public static void startGame() {
        GameHarness.start();
    }

    @AfterClass
    public static void stopGame() {
        GameHarness.stop();
    }

    @Test
    public void hittingTheMolesWinsTheLevelAndSavesIt() throws Exception {
        GameHarness.run(() -> {
            // Loading first and then zeroing bestLevel makes the menu game start at level 1,
            // whatever an earlier run saved.
            GameApp.instance.moleProgress.load();
            GameApp.instance.moleProgress.bestLevel = 0;
            GameApp.instance.stage.setScreen(new MainMenuScene());
        });
        // With firstRun set, the help shows, and the idle check below depends on it.
        GameScreen.firstRun = true;
        GameHarness.advance(2);
        GameHarness.tap(findImage("res/begin2/game3.png"));
        GameHarness.advance(0.6f);
        GameScreen game = GameHarness.find(GameScreen.class);
        assertEquals(1, game.level.level);
        // The debug buttons lie over the top-left hole.
        GameHarness.run(() -> GameApp.instance.stage.hideDebugOverlay());

        // First run below level 5: the help waits for its OK before the clock and the moles start.
        assertTrue(game.idle);
        GameHarness.tap(findImage("res/m1_pinyin/menu_ok.png"));
        long lastTap = 0;
        // Up to 200 steps of 0.25 s, or 50 s of game time, until the screen is idle again, which
        // marks the end of the round; each step taps every mole that is up.
        for (int step = 0; step < 200 && !GameHarness.call(() -> game.idle); step++) {
            GameHarness.advance(0.25f);
            for (Mole mole : GameHarness.call(() -> upMoles(game))) {
                // Keeps taps at least 120 ms of real time apart; Math.max stops the sleep from
                // going negative when the advance already took longer.
                Thread.sleep(Math.max(0, lastTap + 120 - System.currentTimeMillis()));
                GameHarness.tap(mole);
                lastTap = System.currentTimeMillis();
            }
        }
        GameHarness.advance(0.6f);

        assertTrue(game.caughtCount > 0);
        // Exactly five per catch, so this also fails if any mole escaped, since an escape costs
        // two (see the escape test below).
        assertEquals(5 * game.caughtCount, game.score);
        assertTrue(game.score >= game.level.targetScore);
        assertNotNull(findLabel("本关共捉住" + game.caughtCount));
        // The won level is on disk at once (GameApp registers this save sixth).
        String saved = new XorCipher("c").decryptToString(new FileHandle(new File(GameHarness.saves(), "umeng_m6")).readBytes());
        assertTrue(saved, saved.contains("ps#1#"));
    }

    @Test
    public void failAtTimeOutThenJumpWinsAfterTheRewardedVideo() {
        GameScreen game = open(3);
        // One second left, then 1.1 s of game time, runs the clock out.
        GameHarness.run(() -> game.timeLeft = 1);
        GameHarness.advance(1.1f);
        assertNotNull(findLabel("本关有"));
        assertNull(findLabel("本关共捉住"));
        // The jump button shows after one second.
        GameHarness.advance(1.1f);
        GameHarness.tap(findImage("res/m1_pinyin/btn_jump.png"));
        // The jump alone does not win; the win waits for the rewarded video.
        assertNull(findLabel("本关共捉住"));
        // Desktop: the debug button stands for the finished video.
        GameHarness.tap(findLabel("看了视频后"));
        GameHarness.advance(0.6f);
        assertNotNull(findLabel("本关共捉住"));
        // The level passed by jumping counts as won in bestLevel.
        assertEquals(3, (int) GameHarness.call(() -> GameApp.instance.moleProgress.bestLevel));

        // Review mode: no jump button.
        C.review = true;
        try {
            GameScreen again = open(3);
            GameHarness.run(() -> again.timeLeft = 1);
            // 2.2 s covers the time-out plus the one-second delay, so the jump button would be
            // showing if review mode allowed it.
            GameHarness.advance(2.2f);
            assertNotNull(findLabel("本关有"));
            assertNull(findImage("res/m1_pinyin/btn_jump.png"));
        } finally {
            C.review = false;
        }
    }

    @Test
    public void backButtonAndEscLeaveForTheMenu() {
        open(1);
        GameHarness.advance(0.7f);
        GameHarness.tap(findImage("res/m1_pinyin/btn_back.png"));
        assertTrue(GameHarness.call(() -> GameApp.instance.stage.getCurrentScreen() instanceof MainMenuScene));

        open(1);
        // Escape asks first, and only the yes button returns to the menu.
        GameHarness.key(Input.Keys.ESCAPE);
        GameHarness.advance(0.5f);
        GameHarness.tap(findImage("res/m1_pinyin/btn_yes.png"));
        assertTrue(GameHarness.call(() -> GameApp.instance.stage.getCurrentScreen() instanceof MainMenuScene));
    }

    @Test
    public void spawnsAccumulateAndAFullBoardDropsASpawn() {
        GameScreen game = quietScreen();
        // The counts fit an accumulator that gains 0.6 per batch and spends 1 per mole: 0.6, then
        // 1.2 to 0.2 (one mole), 0.8, 1.4 to 0.4 (two), and 1.0 to 0 (three).
        int[] counts = GameHarness.call(() -> {
            game.level.spawnRate = 0.6f;
            game.spawnAccum = 0;
            int[] c = new int[5];
            for (int i = 0; i < 5; i++) {
                game.spawnBatch();
                // Nine holes on the board, so nine minus the free ones is the number of moles out.
                c[i] = 9 - freeHoles(game);
            }
            return c;
        });
        assertEquals("[0, 1, 1, 2, 3]", java.util.Arrays.toString(counts));

        GameHarness.run(() -> {
            // Fills every hole, so the next spawnMouse must report false.
            while (game.findFreeHole() != null) {
                game.spawnMouse();
            }
            assertFalse(game.spawnMouse());
            game.level.spawnRate = 1.5f;
            game.spawnAccum = 0;
            // At 1.5 on a full board, one mole's whole share is spent though it cannot be placed,
            // which leaves 0.5.
            game.spawnBatch();
            assertEquals(0, freeHoles(game));
            // The dropped mole still used up its share.
            assertEquals(0.5f, game.spawnAccum, 1e-6);
        });
    }

    @Test
    public void anEscapedMoleCostsTwoButTheScoreStaysAtLeastZero() {
        GameScreen game = quietScreen();
        // Waiting longer than a mole stays up makes it escape unhit.
        float sink = game.level.popInterval + 1;
        GameHarness.run(() -> {
            game.score = 10;
            game.spawnMouse();
        });
        GameHarness.advance(sink);
        // 10 minus 2 gives 8.
        assertEquals(8, game.score);
        GameHarness.run(() -> {
            game.score = 1;
            game.spawnMouse();
        });
        GameHarness.advance(sink);
        // 1 minus 2 stops at 0, and both escapes are counted.
        assertEquals(0, game.score);
        assertEquals(2, game.missCount);
    }

    /** The game screen at that level, without help, running. */
    private static GameScreen open(int level) {
        // firstRun false skips the help; the short advance lets the screen start.
        GameScreen.firstRun = false;
        GameScreen game = GameHarness.call(() -> {
            LevelConfig.currentLevel = level;
            GameScreen g = new GameScreen();
            GameApp.instance.stage.setScreen(g);
            return g;
        });
        GameHarness.advance(0.1f);
        return game;
    }

    /** A started game screen with its clock and spawning stopped and no mole out. */
    private static GameScreen quietScreen() {
        GameScreen game = open(1);
        GameHarness.run(() -> {
            // Clearing timeLabel's actions is what stops the clock and spawning here, as the
            // method comment says.
            game.timeLabel.clearActions();
            for (Hole hole : game.holes) {
                hole.removeMole();
            }
        });
        return game;
    }

    private static int freeHoles(GameScreen game) {
        int free = 0;
        for (Hole hole : game.holes) {
            if (hole.isEmpty()) free++;
        }
        return free;
    }

    private static Array<Mole> upMoles(GameScreen game) {
        Array<Mole> moles = new Array<>();
        for (Hole hole : game.holes) {
            // Only a present, alive, touchable mole counts, so a mole already hit or sinking is
            // not tapped twice.
            if (!hole.isEmpty() && hole.mole.isAlive() && hole.mole.getTouchable() == Touchable.enabled) {
                moles.add(hole.mole);
            }
        }
        return moles;
    }

    private static Image findImage(String path) {
        return GameHarness.call(() -> {
            // optional gives null for a path the skin lacks, so the search returns null instead of
            // throwing; the match is by drawable identity on visible images.
            Drawable d = GameGlobals.skin.optional(path, Drawable.class);
            return d == null ? null : find(GameApp.instance.stage.getRoot(), a ->
                    a instanceof Image && a.isVisible() && ((Image) a).getDrawable() == d);
        });
    }

    private static Label findLabel(String start) {
        // Matched by prefix, since these labels carry counts after their fixed text.
        return GameHarness.call(() -> find(GameApp.instance.stage.getRoot(), a ->
                a instanceof Label && ((Label) a).getText().toString().startsWith(start)));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Actor> T find(Group group, java.util.function.Predicate<Actor> test) {
        for (Actor child : group.getChildren()) {
            if (test.test(child)) return (T) child;
            if (child instanceof Group) {
                T found = find((Group) child, test);
                if (found != null) return found;
            }
        }
        return null;
    }
}
