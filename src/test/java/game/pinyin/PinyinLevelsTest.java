package game.pinyin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class PinyinLevelsTest {

    @Test
    public void levelsPastTheLastWrapAroundToTheFirst() {
        Gdx.files = new Lwjgl3Files();
        PinyinLevels.groups = null;
        PinyinLevels first = PinyinLevels.generateLevel(1);
        int count = PinyinLevels.groups.size();

        PinyinLevels wrapped = PinyinLevels.generateLevel(count + 1);

        assertEquals(3, first.words.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(first.words.get(i).text, wrapped.words.get(i).text);
            assertArrayEquals(first.words.get(i).choices, wrapped.words.get(i).choices);
        }
        assertEquals(count + 1, wrapped.seed);
    }
}
