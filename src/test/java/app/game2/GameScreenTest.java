/*
 * Plays the second game on the real desktop build through GameHarness. One test opens it from the
 * main menu, spells three words by tapping tiles, and checks the win, the saved level and that the
 * level survives a relaunch. The other builds a screen directly and checks out-of-order and
 * foreign tiles. GameScreen.firstRun and Level.currentLevel are statics, so each test sets them
 * before its screen is made, and the helpers search actors on the GL thread and space taps out in
 * real time.
 */
package app.game2;

import app.GameGlobals;
import app.GameHarness;
import app.game.GameApp;
import app.scene.MainMenuScene;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.junit.After;
import org.junit.Test;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GameScreenTest {
    @After
    public void stop() {
        GameHarness.stop();
    }

    @Test
    public void levelPlayedRightWinsAndRaisesTheSavedLevel() throws Exception {
        GameHarness.start();
        GameScreen.firstRun = true;
        GameHarness.advance(2);
        // The menu entry is found by its user object, the image name.
        tap(find(a -> "game2.png".equals(a.getUserObject())));
        GameHarness.waitUntil(() -> GameApp.instance.stage.getCurrentScreen() instanceof GameScreen, 10);
        GameScreen screen = (GameScreen) GameHarness.call(() -> GameApp.instance.stage.getCurrentScreen());
        hideDebugButtons();
        GameHarness.advance(1);
        assertEquals(1, screen.level.level);
        // With firstRun true, the level opens behind a box that is closed through its menu_ok
        // image.
        tap(image("res/m1_pinyin/menu_ok.png"));
        GameHarness.advance(0.5f);

        for (int round = 0; round < 3; round++) {
            // Letters are tapped in word order, and each is looked up again as a still-touchable
            // tile showing that letter.
            for (String letter : screen.currentEntry.letters) {
                tap(tile(screen, letter));
            }
            // the last "+5" flies up to the score (up to about 2.5 s), then the next word comes
            GameHarness.advance(3.5f);
        }
        assertNotNull(image("res/m1_pinyin/box_win.png"));
        // Three correct words reach maxScore, and winning the first level makes unlockedLevel 1.
        assertEquals(screen.level.maxScore, screen.score);
        assertEquals(1, GameApp.instance.game2Progress.unlockedLevel);

        GameHarness.advance(1);
        tap(image("res/m1_pinyin/menu_next.png"));
        // menu_next replaces the screen with the next level, numbered 2.
        GameHarness.waitUntil(() -> GameApp.instance.stage.getCurrentScreen() != screen, 5);
        GameHarness.advance(0.1f);
        assertEquals(2, ((GameScreen) GameHarness.call(() -> GameApp.instance.stage.getCurrentScreen())).level.level);

        // The relaunch goes through pause, which saves. load reads that save back and must give 1
        // again.
        GameHarness.relaunch();
        GameHarness.waitUntil(() -> GameApp.instance.stage.getCurrentScreen() instanceof MainMenuScene, 30);
        GameHarness.run(() -> GameApp.instance.game2Progress.load());
        assertEquals(1, GameApp.instance.game2Progress.unlockedLevel);
    }

    @Test
    public void wrongLetterOfTheWordComesBackAndForeignOneIsDiscarded() throws Exception {
        GameHarness.start();
        // Level.currentLevel picks the level the new screen loads. firstRun false leaves out the
        // start box tapped away in the other test.
        Level.currentLevel = 1;
        GameScreen.firstRun = false;
        GameScreen screen = GameHarness.call(() -> {
            GameScreen s = new GameScreen();
            GameApp.instance.stage.setScreen(s);
            return s;
        });
        hideDebugButtons();
        GameHarness.advance(1);
        String[] letters = screen.currentEntry.letters;

        // Tapping the second letter first is wrong: answerIndex stays 0 and the tile is locked
        // until it returns about 1.2 s later.
        WordTile second = tile(screen, letters[1]);
        tap(second);
        assertEquals(0, screen.answerIndex);
        assertFalse(second.isTouchable());
        GameHarness.advance(1.2f);
        assertTrue(second.isTouchable());

        // A tile whose letter is not in the answer is removed for good: after 2 s it is
        // untouchable and its label group has no parent.
        WordTile foreign = (WordTile) find(screen.gridTable, a -> a instanceof WordTile && !screen.isInAnswer(((WordTile) a).word));
        tap(foreign);
        GameHarness.advance(2);
        assertFalse(foreign.isTouchable());
        assertNull(foreign.labelGroup.getParent());

        // The right first letter then moves answerIndex to 1 and scores 5, the per-letter score.
        tap(tile(screen, letters[0]));
        assertEquals(1, screen.answerIndex);
        assertEquals(5, screen.score);
    }

    /** Key S hides the debug overlay, whose buttons' labels cover the left column of tiles. */
    private static void hideDebugButtons() {
        // keyDown and keyUp for S reach the stage in one GL task.
        GameHarness.key(Input.Keys.S);
    }

    /** The tile taps are throttled to one per 100 ms of real time. */
    private static void tap(Actor actor) throws InterruptedException {
        // Sleeping 150 ms keeps each tap above the 100 ms throttle, so no tap is dropped.
        Thread.sleep(150);
        GameHarness.tap(actor);
    }

    private static WordTile tile(GameScreen screen, String letter) {
        // Only enabled tiles count, so a tile already used or locked is skipped and a repeated
        // letter finds its next copy.
        return (WordTile) find(screen.gridTable, a -> a instanceof WordTile && ((WordTile) a).word.equals(letter)
                && a.getTouchable() == Touchable.enabled);
    }

    private static Image image(String path) {
        // The drawables are compared by identity, which relies on the skin returning the same
        // object for a path.
        return (Image) find(a -> a instanceof Image && ((Image) a).getDrawable() == GameGlobals.skin.loadDrawable(path));
    }

    private static Actor find(Predicate<Actor> test) {
        return find(GameApp.instance.stage.getRoot(), test);
    }

    private static Actor find(Group group, Predicate<Actor> test) {
        // The search runs inside GameHarness.call, so it runs on the GL thread. It checks a group
        // before that group's children and returns the first match depth first.
        return GameHarness.call(() -> search(group, test));
    }

    private static Actor search(Group group, Predicate<Actor> test) {
        for (Actor child : group.getChildren()) {
            if (test.test(child)) {
                return child;
            }
            if (child instanceof Group) {
                Actor found = search((Group) child, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
