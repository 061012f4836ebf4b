/*
 * Turns the word list file into levels. loadWords joins every three consecutive lines into one
 * spec separated by ";", and loadLevel parses a spec's "number,word" items into WordEntry objects
 * with a picture file name, the word and its characters. Level numbers beyond the spec count wrap
 * around, and each load reseeds MathUtils.random from the level number.
 */
package app.game2;

import app.io.AssetReader;
import app.util.TextUtil;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class Level {
	int level;
	List<Level.WordEntry> entries;
	int maxScore;
	static ArrayList<String> levelSpecs;
	/**
	 * Starts at 1; Progress.afterLoad sets it, and GameScreen raises or lowers it before
	 * reloading.
	 */
	static int currentLevel = 1;
	static int itemsPerLevel = 3;

	static class WordEntry {
		String word;
		String picture;
		String[] letters;
	}

	/**
	 * Pool of filler characters that GameScreen.buildRound draws from when padding a grid to nine.
	 */
	static Array<String> characters = new Array<>(TextUtil.splitChars("\u679c\u8089\u677e\u9762\u5305\u897f\u74dc\u9999\u6843\u8349\u8393\u83e0\u841d\u725b\u5976\u706b\u9f99\u53ef\u4e50\u5b50\u77f3\u8292\u674e\u5c71\u6942\u871c\u7ea2\u67a3\u836f\u51ac\u68d2\u5357\u97ed\u83dc\u6854\u8304\u571f\u8c46\u82b1\u751f\u535c\u8611\u83c7\u7eff\u68a8\u5730\u5927\u849c\u89d2\u9ec4\u8471\u767d\u6bdb\u674f\u6a59\u9752\u6d0b\u82b9\u8695\u5377\u5fc3\u7af9\u7b0b\u8334\u8461\u8404\u82bd\u91d1\u9488\u7389\u7c73\u80e1\u65b9\u5de7\u514b\u529b\u66f2\u6cb9\u6761\u6768\u86cb\u7cd5\u8377\u5e03\u4e01\u9985\u997c\u9a6c\u7247\u6c49\u5821\u660e\u6cbb\u70e7\u5356\u5934\u996d\u56e2\u997a\u70ed\u70b8\u5757\u631e\u6708\u679d\u54c8\u5bc6\u6728\u82e6"));

	static void loadWords() {
		levelSpecs = new ArrayList<>();

		List<String> list = AssetReader.readLines("res/m2_shiwu/shiwu.txt");
		ArrayList<String> group = new ArrayList<>(itemsPerLevel);
		for (String line : list) {
			group.add(line);
			// Only full groups become specs, so a final group of fewer than three lines is
			// dropped.
			if (group.size() == itemsPerLevel) {
				String line2 = TextUtil.join(group, ";");
				levelSpecs.add(line2);
				group.clear();
			}
		}
	}

	static Level loadCurrent() {
		return loadLevel(currentLevel);
	}

	static Level loadLevel(int level) {
		if(levelSpecs == null) {
			loadWords();
		}
		// levels past the last spec wrap around
		int index = level - 1;
		// With 10 specs, level 23 gives index 22, then 12, then 2, so the third spec is reused.
		while (index >= levelSpecs.size()) {
			index -= levelSpecs.size();
		}

		Level lvl = new Level();
		String line = levelSpecs.get(index);
		lvl.level = level;

		// A fixed seed per level makes each later MathUtils.random draw, such as grid fillers, the
		// shuffle, tile variants and animation delays, repeat whenever the level loads; the
		// generator is global, so every other user shares this sequence.
		MathUtils.random = new Random(lvl.level + 10);

		String[] items = TextUtil.splitBy(line, ";");
		lvl.entries = new ArrayList<>(items.length);
		int maxScore = 0;
		for (String item : items) {
			WordEntry entry = new WordEntry();
			String[] strings = TextUtil.splitBy(item, ",");
			// A line "12,word" gives picture "s (12).jpg" and one letter per character of the
			// word.
			entry.picture = String.format("s (%s).jpg", strings[0]);
			entry.word = strings[1];
			entry.letters = TextUtil.splitChars(entry.word);
			lvl.entries.add(entry);
			maxScore += entry.letters.length * 5;  // 5 points for each letter
		}
		lvl.maxScore = maxScore;

		return lvl;
	}

	static void setCurrentLevel(int currentLevel) {
		Level.currentLevel = currentLevel;
	}
}
