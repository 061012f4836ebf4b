/*
 * Checks Level loading and Progress against the static state they share, Level.levelSpecs and
 * Level.currentLevel, which @After resets so one test's level table doesn't leak into the next.
 * One test feeds a level line by hand, one loads the real level file through libGDX desktop files,
 * and one checks progress.
 */
package app.game2;

import app.io.AssetReader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class LevelTest {
    @After
    public void reset() {
        Level.levelSpecs = null;
        Level.currentLevel = 1;
    }

    @Test
    public void maxScoreIsFivePerLetterOfTheLevel() {
        // One spec line holds entries split on ';', each a picture number and a word. At five
        // points per letter, 2+2+3 letters give 35, and picture 12 becomes "s (12).jpg".
        Level.levelSpecs = new ArrayList<>(List.of("4,香蕉;5,牛奶;12,火龙果"));
        Level level = Level.loadLevel(1);
        assertEquals(35, level.maxScore);
        assertEquals("s (12).jpg", level.entries.get(2).picture);
        assertEquals(List.of("火", "龙", "果"), List.of(level.entries.get(2).letters));
    }

    @Test
    public void levelsPastTheLastWrapAround() {
        // Gdx.files is set so the real file can be read without starting an application. Clearing
        // levelSpecs forces a reload.
        Gdx.files = new Lwjgl3Files();
        Level.levelSpecs = null;
        Level first = Level.loadLevel(1);
        // three lines a level
        int levels = Level.levelSpecs.size();
        assertEquals(AssetReader.readLines("res/m2_shiwu/shiwu.txt").size() / 3, levels);
        // Level numbers past the count keep their own number but reuse specs modulo the count:
        // levels+1 matches level 1, and 2×levels matches levels.
        Level wrapped = Level.loadLevel(levels + 1);
        assertEquals(levels + 1, wrapped.level);
        assertEquals(first.entries.get(0).word, wrapped.entries.get(0).word);
        assertEquals(Level.loadLevel(levels).entries.get(2).word, Level.loadLevel(2 * levels).entries.get(2).word);
    }

    @Test
    public void progressOnlyRises() {
        Progress progress = new Progress();
        // A lower level never lowers unlockedLevel, so 3 then 2 leaves 3.
        Level.currentLevel = 3;
        progress.updateProgress();
        Level.currentLevel = 2;
        progress.updateProgress();
        assertEquals(3, progress.unlockedLevel);
        // the next visit starts after the highest level won
        progress.afterLoad();
        assertEquals(4, Level.currentLevel);
    }
}
