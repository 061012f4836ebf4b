/*
 * Offline checks of pinyin level data, with Gdx.files set to Lwjgl3Files so assets load without a
 * running app. Level numbers past the last group must wrap to the first group's words while
 * keeping their own seed. Every symbol a tile can show must render with ink in the tile font,
 * measured by the inked bitmap rows of its glyph through FreeType.
 */
package game.pinyin;

import app.io.AssetReader;
import app.util.TextUtil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.graphics.g2d.freetype.FreeType;

import java.nio.ByteBuffer;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PinyinLevelsTest {

    @Test
    public void levelsPastTheLastWrapAroundToTheFirst() {
        Gdx.files = new Lwjgl3Files();
        // Clearing groups forces a fresh load, so the count read next matches this data.
        PinyinLevels.groups = null;
        PinyinLevels first = PinyinLevels.generateLevel(1);
        int count = PinyinLevels.groups.size();

        // count + 1 wraps to group one, but the seed keeps the number asked for.
        PinyinLevels wrapped = PinyinLevels.generateLevel(count + 1);

        assertEquals(3, first.words.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(first.words.get(i).text, wrapped.words.get(i).text);
            assertArrayEquals(first.words.get(i).choices, wrapped.words.get(i).choices);
        }
        assertEquals(count + 1, wrapped.seed);
    }

    /** Every answer symbol of pinyin.txt and every distractor draws with ink in the tiles' font. */
    @Test
    public void tileFontDrawsEverySymbol() {
        Gdx.files = new Lwjgl3Files();
        Set<String> symbols = new LinkedHashSet<>();
        for (String line : AssetReader.readLines("res/m1_pinyin/pinyin.txt")) {
            String[] chars = TextUtil.splitChars(line);
            // Index 0 of each line is skipped, and the rest are the answer symbols.
            for (int i = 1; i < chars.length; i++) {
                symbols.add(chars[i]);
            }
        }
        for (String d : PinyinLevels.distractors) {
            symbols.add(d);
        }
        FreeType.Library library = FreeType.initFreeType();
        FreeType.Face face = library.newFace(Gdx.files.internal("res/font/simhei2.ttf"), 0);
        face.setPixelSizes(0, 100);
        // The threshold is half of a's inked rows, using integer division.
        int letterRows = rows(face, "a");
        for (String symbol : symbols) {
            // A letter's ink is more than half as tall as "a": a lone tone mark is not enough.
            assertTrue(symbol, rows(face, symbol) > letterRows / 2);
        }
        face.dispose();
        library.dispose();
    }

    /** The rows of the glyph's bitmap that hold ink. */
    private static int rows(FreeType.Face face, String symbol) {
        // Only the first code point is rendered, and a failed load fails the test with the symbol
        // as its message.
        assertTrue(symbol, face.loadChar(symbol.codePointAt(0), FreeType.FT_LOAD_RENDER));
        FreeType.Bitmap bitmap = face.getGlyph().getBitmap();
        ByteBuffer buffer = bitmap.getBuffer();
        int inked = 0;
        for (int y = 0; y < bitmap.getRows(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Rows are pitch bytes apart, which can exceed the width; the first nonzero byte
                // counts the row once and ends its scan.
                if (buffer.get(y * bitmap.getPitch() + x) != 0) {
                    inked++;
                    break;
                }
            }
        }
        return inked;
    }
}
