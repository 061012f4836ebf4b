/*
 * Checks that ProgressData.unlockNext records the level set in PinyinLevels and never lowers
 * progress when an earlier level is won again.
 */
package game.pinyin;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ProgressDataTest {

    @Test
    public void winningOnlyEverRaisesProgress() {
        ProgressData data = new ProgressData();
        PinyinLevels.setLevel(3);
        data.unlockNext();
        assertEquals(3, data.progress);

        // Replaying an earlier level keeps the highest level won.
        PinyinLevels.setLevel(2);
        data.unlockNext();
        assertEquals(3, data.progress);
    }
}
