/*
 * Tests of the pinyin game, run through GameHarness with a fresh start and stop around each test,
 * set as released and with the debug overlay hidden. Helpers find tiles by symbol within the
 * current screen's grid, and find dialog buttons as actors with listeners in the topmost FullPanel
 * that is not the screen itself. Tests play whole levels from the menu, check answer order and
 * scoring, the hint with no ad reply, and the time-out dialog, and check that a won level survives
 * a relaunch.
 */
package game.pinyin;

import app.GameHarness;
import app.game.GameApp;
import app.screen.panel.FullPanel;

import com.badlogic.gdx.C;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static app.screen.ShellUi.image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

public class PinyinGameScreenTest {

    @Before
    public void start() {
        GameHarness.start();
        // As released: no debug buttons over the tiles.
        GameHarness.run(() -> {
            C.release = true;
            GameApp.instance.stage.hideDebugOverlay();
        });
    }

    @After
    public void stop() {
        GameHarness.stop();
    }

    @Test
    public void levelPlayedRightFromTheMenuIsWonAndSaved() {
        // Turned on so that the help dialog appears and has to be closed first.
        PinyinGameScreen.showHelpOnStart = true;
        GameHarness.advance(2);
        // The menu button is found by its user object, not by its drawable.
        Actor button = GameHarness.call(() -> find(GameApp.instance.stage.getRoot(), "game1.png"));
        GameHarness.tap(button);
        GameHarness.advance(1);
        PinyinGameScreen screen = screen();
        assertEquals(1, screen.levelData.seed);

        // Help shows on the first run below level 5; its OK button closes it.
        GameHarness.tap(dialogButtons().get(0));
        // A level holds three words; each round waits 3 s for the word, then taps its choices in
        // order.
        for (int word = 0; word < 3; word++) {
            GameHarness.advance(3);
            for (String choice : screen.currentWord.choices) {
                tapTile(choice);
            }
        }
        GameHarness.advance(3);

        assertEquals(35, screen.score);
        assertEquals(1, GameApp.instance.pinyinProgress.progress);
        List<Actor> buttons = dialogButtons();
        // The win dialog has two buttons, and the second one starts the next level, seed 2.
        assertEquals(2, buttons.size());
        GameHarness.tap(buttons.get(1));
        GameHarness.advance(0.5f);
        assertEquals(2, screen().levelData.seed);

        // The won level is still recorded after the game starts again.
        GameHarness.relaunch();
        assertEquals(1, (int) GameHarness.call(() -> {
            GameApp.instance.pinyinProgress.load();
            return GameApp.instance.pinyinProgress.progress;
        }));
    }

    @Test
    public void onlyTheNextAnswerScoresAndAnEarlyOneComesBack() {
        PinyinGameScreen screen = openLevel1();
        String[] choices = screen.currentWord.choices;

        // A tap on the second answer first does not advance answerIndex; 1.1 s later that tile is
        // touchable again.
        tapTile(choices[1]);
        assertEquals(0, screen.answerIndex);
        GameHarness.advance(1.1f);
        tapTile(choices[0]);
        assertEquals(1, screen.answerIndex);
        assertEquals(5, screen.score);
        // The early one came back and now counts.
        tapTile(choices[1]);
        assertEquals(2, screen.answerIndex);
        assertEquals(10, screen.score);
    }

    @Test
    public void wrongTapsCostTwoButNeverGoBelowZero() {
        PinyinGameScreen screen = openLevel1();
        tapTile(screen.currentWord.choices[0]);
        tapTile(distractor(screen));
        // A right tap gives 5, and one wrong tap takes 2, leaving 3.
        assertEquals(3, screen.score);
        tapTile(distractor(screen));
        tapTile(distractor(screen));
        // 3 goes to 1, then 1 minus 2 stops at 0.
        assertEquals(0, screen.score);
        // Distractors sink for good: the three tapped stay untouchable.
        GameHarness.advance(1.1f);
        // Nine tiles, minus the answer tiles, minus the three sunk distractors, gives the
        // distractors still touchable.
        assertEquals(9 - screen.currentWord.choices.length - 3, (long) GameHarness.call(() -> tiles(screen.gridTable).stream()
                .filter(t -> !screen.containsChoice(t.pinyin) && t.getTouchable() == Touchable.enabled).count()));
    }

    @Test
    public void hintWithNoAdSystemLeavesTheTilesPlayable() {
        PinyinGameScreen screen = openLevel1();
        // The hint button shows after 2 s; on the desktop no ad system answers its video.
        GameHarness.advance(1);
        // openLevel1 advanced 1.5 s and this test adds 1, so the 2 s delay has passed.
        GameHarness.tap(image("res/m1_pinyin/btn_tip.png"));
        tapTile(screen.currentWord.choices[0]);
        assertEquals(5, screen.score);
    }

    @Test
    public void timeRunningOutShowsTheFailDialog() {
        PinyinGameScreen screen = openLevel1();
        GameHarness.advance(61);
        // 61 s runs past the 60 s limit, yet timeLeft stops at 0.
        assertEquals(0, screen.timeLeft);

        List<Actor> buttons = dialogButtons();
        assertEquals(2, buttons.size());
        // back, restart: restart plays the same level again.
        GameHarness.tap(buttons.get(1));
        GameHarness.advance(0.5f);
        // Restart builds a new screen for the same seed with the full 60 s.
        assertNotSame(screen, screen());
        assertEquals(1, screen().levelData.seed);
        assertEquals(60, screen().timeLeft);
    }

    private static PinyinGameScreen openLevel1() {
        PinyinGameScreen.showHelpOnStart = false;
        // The level is set before the screen is built, since the screen takes it at construction.
        PinyinLevels.setLevel(1);
        GameHarness.run(() -> GameApp.instance.stage.setScreen(new PinyinGameScreen()));
        GameHarness.advance(1.5f);
        return screen();
    }

    private static PinyinGameScreen screen() {
        return GameHarness.call(() -> (PinyinGameScreen) GameApp.instance.stage.getCurrentScreen());
    }

    /** Taps the touchable tile showing the symbol; waits out the tiles' 100 ms tap throttle. */
    private static void tapTile(String symbol) {
        PinyinTile tile = GameHarness.call(() -> {
            // Looks up the current screen each time, so taps still find tiles after the screen is
            // replaced.
            for (PinyinTile t : tiles(((PinyinGameScreen) GameApp.instance.stage.getCurrentScreen()).gridTable)) {
                if (t.pinyin.equals(symbol) && t.getTouchable() == Touchable.enabled) return t;
            }
            throw new AssertionError("no tile " + symbol);
        });
        GameHarness.tap(tile);
        try {
            // 150 ms stays clear of the 100 ms throttle, so the next tap is not swallowed.
            Thread.sleep(150);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static String distractor(PinyinGameScreen screen) {
        return GameHarness.call(() -> {
            for (PinyinTile t : tiles(screen.gridTable)) {
                // A distractor is any tile whose symbol is not among the word's choices and that
                // has not sunk.
                if (!screen.containsChoice(t.pinyin) && t.getTouchable() == Touchable.enabled) return t.pinyin;
            }
            throw new AssertionError("no distractor left");
        });
    }

    private static List<PinyinTile> tiles(Group group) {
        List<PinyinTile> list = new ArrayList<>();
        for (Actor a : group.getChildren()) {
            if (a instanceof PinyinTile) list.add((PinyinTile) a);
            else if (a instanceof Group) list.addAll(tiles((Group) a));
        }
        return list;
    }

    /** The actors with listeners in the topmost dialog layer above the current screen. */
    private static List<Actor> dialogButtons() {
        return GameHarness.call(() -> {
            Group root = GameApp.instance.stage.getRoot();
            Group layer = null;
            for (Actor a : root.getChildren()) {
                // The last matching child wins, and later children of the root are drawn on top.
                if (a instanceof FullPanel && a != GameApp.instance.stage.getCurrentScreen()) layer = (Group) a;
            }
            List<Actor> list = new ArrayList<>();
            collectButtons(layer, list);
            return list;
        });
    }

    private static void collectButtons(Group group, List<Actor> list) {
        for (Actor a : group.getChildren()) {
            // Any actor with listeners is taken, in depth-first order, and the tests pick buttons
            // by that index.
            if (a.getListeners().size > 0) list.add(a);
            if (a instanceof Group) collectButtons((Group) a, list);
        }
    }

    private static Actor find(Group group, Object userObject) {
        for (Actor a : group.getChildren()) {
            if (userObject.equals(a.getUserObject())) return a;
            if (a instanceof Group) {
                Actor found = find((Group) a, userObject);
                if (found != null) return found;
            }
        }
        return null;
    }
}
