/*
 * Drives the math game end to end on a running game, tapping like a player. It opens the game from
 * the main menu and picks a difficulty. It then plays five rounds, tapping one wrong choice first,
 * and follows the win dialog to level 2. Last it relaunches on the same saves to check that the
 * level and difficulty come back. The static helpers search the stage's actor tree and read cards
 * through GameHarness. The @After stop ends the harness after every test, so each test starts its
 * own game.
 */
package app.math;

import app.GameHarness;
import app.game.GameApp;
import app.scene.MainMenuScene;
import app.screen.panel.FullPanel;
import app.ui.layout.HorizontalFlowGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MathGameTest {
    @After
    public void stop() {
        GameHarness.stop();
    }

    /**
     * Casts whatever screen is current, so it throws ClassCastException unless the math screen has
     * already been reached.
     */
    static MathLevelScreen current() {
        return GameHarness.call(() -> (MathLevelScreen) GameApp.instance.stage.getCurrentScreen());
    }

    /**
     * Depth-first search that checks a child before its descendants and matches with o.equals, so
     * an Integer choice is found by value; a match inside a subgroup is searched again to return
     * it; null when nothing matches.
     */
    static Actor withUserObject(Group g, Object o) {
        for (Actor a : g.getChildren()) {
            if (o.equals(a.getUserObject())) return a;
            if (a instanceof Group && withUserObject((Group) a, o) != null) return withUserObject((Group) a, o);
        }
        return null;
    }

    /**
     * Returns the number on the card's first Label child; a card with no Label fails the test, and
     * a non-numeric text throws NumberFormatException.
     */
    static int value(Group card) {
        for (Actor a : card.getChildren()) {
            if (a instanceof Label) return Integer.parseInt(((Label) a).getText().toString());
        }
        throw new AssertionError("no number on the card");
    }

    /** Taps like a player, a little apart so the click listeners' 200 ms window lets it through. */
    static void tap(Actor a) throws InterruptedException {
        Thread.sleep(250);
        GameHarness.tap(a);
    }

    /** Opens the math game from the menu's game4 button, as a player does. */
    static MathLevelScreen openFromMenu() throws InterruptedException {
        // Two seconds let the menu's buttons finish sliding in before the game4 button is looked
        // up and tapped.
        GameHarness.advance(2);
        tap(GameHarness.call(() -> withUserObject(GameApp.instance.stage.getRoot(), "game4.png")));
        GameHarness.waitUntil(() -> GameApp.instance.stage.getCurrentScreen() instanceof MathLevelScreen, 10);
        GameHarness.advance(1);
        return current();
    }

    /**
     * The difficulty row is the first HorizontalFlowGroup directly under the screen; child i
     * stands for difficulty i + 1, as the later check on child 1 and difficulty 2 shows.
     */
    static HorizontalFlowGroup difficultyButtons(MathLevelScreen s) {
        for (Actor a : s.getChildren()) {
            if (a instanceof HorizontalFlowGroup) return (HorizontalFlowGroup) a;
        }
        throw new AssertionError("no difficulty buttons");
    }

    @Test
    public void fiveRightAnswersWinAndProgressAndDifficultyStay() throws Exception {
        GameHarness.start();
        MathLevelScreen s = openFromMenu();
        HorizontalFlowGroup hard = difficultyButtons(s);
        tap(hard.getChild(2));
        // The chosen button drops to alpha 0.6 while the others stay at 1, which is how a
        // selection shows.
        assertEquals(0.6f, hard.getChild(2).getColor().a, 0.001f);
        assertEquals(1f, hard.getChild(0).getColor().a, 0.001f);

        for (int round = 1; round <= 5; round++) {
            // In rowGroup, child 0 holds the problem (its child 1 is the operator image, keyed by
            // file name), and child 2 holds the answer choices.
            Group choices = (Group) s.rowGroup.getChild(2);
            int right = GameHarness.call(() -> {
                int a = value(s.mainCard), b = value(s.secondCard);
                String op = (String) ((Group) s.rowGroup.getChild(0)).getChild(1).getUserObject();
                // f1 to f4 are read as +, -, * and /, the last with integer division; for example
                // cards 12 and 3 with f4 give 4.
                return op.equals("f1.png") ? a + b : op.equals("f2.png") ? a - b : op.equals("f3.png") ? a * b : a / b;
            });
            if (round == 1) {
                // Takes choice 0 unless that is the right answer, in which case choice 1, so the
                // tap is always wrong.
                Actor wrong = choices.getChild(((Integer) choices.getChild(0).getUserObject()) == right ? 1 : 0);
                tap(wrong);
                // A wrong tap disables that choice; one second later it takes taps again and the
                // round has not moved on.
                assertEquals(Touchable.disabled, wrong.getTouchable());
                GameHarness.advance(1);
                assertEquals(1, s.round);
                assertEquals(Touchable.enabled, wrong.getTouchable());
            }
            tap(withUserObject(choices, right));
            // 1.8 seconds give the next round time to come in before its cards are read.
            GameHarness.advance(1.8f);
        }
        // Winning all five rounds of level 1 records 1 as the highest level.
        assertEquals(1, GameApp.instance.mathProgress.highestLevel);
        // The win dialog: its box holds the image and the row of back and next.
        Actor next = GameHarness.call(() -> {
            for (Actor a : GameApp.instance.stage.getRoot().getChildren()) {
                // The win dialog is the FullPanel other than the level screen; its child 0 is the
                // box, the box's child 1 is the button row, and that row's child 1 is next.
                if (a instanceof FullPanel && a != s) return ((Group) ((Group) ((Group) a).getChild(0)).getChild(1)).getChild(1);
            }
            throw new AssertionError("no win dialog");
        });
        tap(next);
        GameHarness.waitUntil(() -> GameApp.instance.stage.getCurrentScreen() != s, 10);
        MathLevelScreen level2 = current();
        // The next level's seed equals its level number, here 2.
        assertEquals(2, level2.seedRng.seed);
        GameHarness.advance(1);
        // Chooses difficulty 2 on level 2 so the relaunch below can check that the choice was
        // saved.
        tap(difficultyButtons(level2).getChild(1));

        // A restart on the same saves resumes at level 2 with the last chosen difficulty.
        GameHarness.stop();
        // Else relaunch's first wait may post to the ended game before the new one sets Gdx.app.
        Gdx.app = null;
        // Starts the game again on the saves just written.
        GameHarness.relaunch();
        GameHarness.waitUntil(() -> GameApp.instance.stage.getCurrentScreen() instanceof MainMenuScene, 30);
        MathLevelScreen again = openFromMenu();
        assertEquals(2, again.seedRng.seed);
        assertEquals(2, again.difficulty);
        // The resumed difficulty's button already shows as chosen, at alpha 0.6.
        assertEquals(0.6f, difficultyButtons(again).getChild(1).getColor().a, 0.001f);
    }
}
