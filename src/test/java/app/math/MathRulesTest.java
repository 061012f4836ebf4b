/*
 * Tests the problem generator and the progress save directly, with no harness or rendering. Each
 * test sets the static SeedRandom.level, calls SeedRandom.create to seed for that level, sets the
 * screen's difficulty and then calls generateProblem many times. The problem's private fields are
 * read by reflection, so the tests name them as strings. The tests check that the right answer is
 * among four distinct choices, that the same level repeats its problems, that each difficulty
 * keeps its number ranges, and that progress only rises and resumes one level past the highest.
 */
package app.math;

import app.game.GameApp;
import game.save.ConfigMap;

import com.badlogic.gdx.utils.IntArray;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class MathRulesTest {
    MathLevelScreen screen;

    @Before
    public void setUp() {
        // A fresh GameApp and screen are built before every test so no difficulty or screen state
        // carries over from another test.
        new GameApp();
        screen = new MathLevelScreen();
    }

    static int get(Object problem, String name) throws Exception {
        // getDeclaredField only sees fields declared on the problem's own class; a wrong name
        // throws NoSuchFieldException and fails the test.
        Field f = problem.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(problem);
    }

    static IntArray choices(Object problem) throws Exception {
        Field f = problem.getClass().getDeclaredField("choices");
        f.setAccessible(true);
        return (IntArray) f.get(problem);
    }

    /** The problems of a whole level at one difficulty, as "type a b c choices" lines. */
    List<String> level(int level, int difficulty) throws Exception {
        // SeedRandom.level is static, so it must be set before create or the seed would come from
        // whatever level ran last.
        SeedRandom.level = level;
        SeedRandom.create();
        screen.difficulty = difficulty;
        List<String> out = new ArrayList<>();
        // Five problems make one level, the same as the five rounds a player answers.
        for (int i = 0; i < 5; i++) {
            Object p = screen.generateProblem();
            // The choices go into the line through IntArray's own text form, so two levels only
            // compare equal if the choices also come in the same order.
            out.add(get(p, "imageIndex") + " " + get(p, "answer") + " " + get(p, "operandB") + " "
                    + get(p, "operandC") + " " + choices(p));
        }
        return out;
    }

    @Test
    public void everyProblemTypeHasTheRightAnswerAmongFourDistinctChoices() throws Exception {
        // Indexed by problem type, 1 to 4; slot 0 stays unused.
        boolean[] seen = new boolean[5];
        for (int d = 1; d <= 3; d++) {
            SeedRandom.level = 1;
            SeedRandom.create();
            screen.difficulty = d;
            // 2000 problems per difficulty make it all but certain that every type shows up.
            for (int i = 0; i < 2000; i++) {
                Object p = screen.generateProblem();
                int type = get(p, "imageIndex"), a = get(p, "answer"), b = get(p, "operandB"), c = get(p, "operandC");
                seen[type] = true;
                // The row reads "a <operator> b", and c is what the player has to pick.
                switch (type) {
                    // The field names do not follow the operands: "answer" holds the first operand
                    // a, operandB the second, and operandC the result the player picks.
                    case 1: assertEquals(a + b, c); break;
                    case 2: assertEquals(a - b, c); assertTrue(c >= 0); break;
                    case 3: assertEquals(a * b, c); break;
                    // Division is checked as a = c * b, so it always comes out exact; for example
                    // a 12, b 3 needs c 4.
                    case 4: assertEquals(a, c * b); break;
                }
                IntArray ch = choices(p);
                assertEquals(4, ch.size);
                assertTrue(ch.contains(c));
                for (int j = 0; j < 4; j++) {
                    // indexOf returns the first position of a value, so it equals j only if no
                    // earlier choice repeats it; [3, 5, 3, 7] fails at j 2.
                    assertEquals(j, ch.indexOf(ch.get(j)));
                }
            }
        }
        assertTrue(seen[1] && seen[2] && seen[3] && seen[4]);
    }

    @Test
    public void theSameLevelGivesTheSameProblems() throws Exception {
        assertEquals(level(7, 2), level(7, 2));
        // Level 8 must give other problems than level 7 at the same difficulty.
        assertNotEquals(level(7, 2), level(8, 2));
    }

    @Test
    public void difficultySetsTheRanges() throws Exception {
        // Per difficulty: the range of the sum (type 1) and minuend (type 2), and of the two
        // factors of a product (types 3 and 4: a*b and c*b).
        int[][] sums = {{2, 20}, {20, 50}, {50, 99}};
        int[][] firstFactor = {{1, 9}, {2, 9}, {5, 9}};
        for (int d = 1; d <= 3; d++) {
            SeedRandom.level = 3;
            SeedRandom.create();
            screen.difficulty = d;
            // lo starts at the largest int and hi at 0, so the first recorded total sets both;
            // types 3 and 4 give -1 and are skipped.
            int lo = Integer.MAX_VALUE, hi = 0;
            for (int i = 0; i < 2000; i++) {
                Object p = screen.generateProblem();
                int type = get(p, "imageIndex");
                int total = type == 1 ? get(p, "operandC") : type == 2 ? get(p, "answer") : -1;
                if (total >= 0) {
                    lo = Math.min(lo, total);
                    hi = Math.max(hi, total);
                }
                if (type == 4) {
                    int c = get(p, "operandC");
                    assertTrue(c >= firstFactor[d - 1][0] && c <= firstFactor[d - 1][1]);
                }
                if (type == 3 && d == 3) {
                    assertTrue(get(p, "answer") >= 5 && get(p, "operandB") >= 5);
                }
                if (type == 3 && d == 1) {
                    // For a product, answer and operandB are the two factors: both at least 5 on
                    // difficulty 3 and at most 5 on difficulty 1.
                    assertTrue(get(p, "answer") <= 5 && get(p, "operandB") <= 5);
                }
            }
            // Exact equality means both ends must actually turn up within the 2000 problems; for
            // example difficulty 1 must produce a total of 2 and a total of 20.
            assertEquals(sums[d - 1][0], lo);
            assertEquals(sums[d - 1][1], hi);
        }
    }

    @Test
    public void progressOnlyRisesAndResumesPastTheHighestLevel() {
        ProgressSave save = new ProgressSave();
        SeedRandom.level = 5;
        save.updateLevel();
        SeedRandom.level = 3;
        // Saving level 3 after level 5 must not lower the record.
        save.updateLevel();
        assertEquals(5, save.highestLevel);

        save.difficulty = 3;
        ConfigMap data = new ConfigMap();
        // Round-trips the save through a ConfigMap as a relaunch would, before afterLoad runs.
        save.collectData(data);
        ProgressSave loaded = new ProgressSave();
        loaded.applyData(data);
        loaded.afterLoad();
        assertEquals(5, loaded.highestLevel);
        assertEquals(3, loaded.difficulty);
        // afterLoad resumes one level past the highest, so 5 becomes 6.
        assertEquals(6, SeedRandom.level);
    }
}
