/*
 * Builds level configurations from pinyin.txt. Lines are taken groupSize at a time to form a
 * level. Each line is a character followed by its correct pinyin pieces. The class also holds the
 * current level number and the distractor symbols used to pad the tile grid.
 */
package game.pinyin;

import app.io.AssetReader;
import app.util.TextUtil;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

class PinyinLevels {

	static ArrayList<String> groups;
    static Array<String> distractors = new Array<>(TextUtil.splitChars("bpmfdtnlgkhjqxzcsyw" +
            "āáǎàōóǒòēéěèīíǐìūúǔùǖǘǚǜ"
            ));
    static int level = 1;
    static String allSymbols = "bpmfdtnlgkhjqxzcsywr" +
            "āáǎàōóǒòēéěèīíǐìūúǔùǖǘǚǜ" +
            "aeoiuü/";

	/**
	 * Trailing lines that do not fill a whole group are dropped.
	 */
	static void loadGroups() {
		groups = new ArrayList<>();

		List<String> lines = AssetReader.readLines("res/m1_pinyin/pinyin.txt");
		ArrayList<String> buffer = new ArrayList<>(groupSize);
		for (String line : lines) {
			buffer.add(line);
			if (buffer.size() == groupSize) {
				String s = TextUtil.join(buffer, ",");
				groups.add(s);
				buffer.clear();
			}
		}
	}

	// 返回当前关卡
	static PinyinLevels currentLevel() {
		return generateLevel(level);
	}

	static int groupSize = 3;

	/**
	 * Level numbers wrap around the group list. For example, with 4 groups, level 6 gives i = 5
	 * and then 1. Reseeding MathUtils.random with the level makes later random draws repeat for
	 * the same level and call order.
	 */
	static PinyinLevels generateLevel(int level) {
		if (groups == null) {
			loadGroups();
		}
		int i = level - 1;
		while (i >= groups.size()) {
			i -= groups.size();
		}
		String group = groups.get(i);

		String[] args = TextUtil.splitBy(group, ",");

		PinyinLevels config = new PinyinLevels();
		config.seed = level;
		MathUtils.random = new Random(config.seed);
		config.words = new ArrayList<>(args.length);
		int totalChoices = 0;

		for (String arg : args) {
			Question q = new Question();
			String[] line = TextUtil.splitChars(arg);

            q.text = line[0];
            q.choices = Arrays.copyOfRange(line, 1, line.length);
            config.words.add(q);
            totalChoices += q.choices.length;
		}

        // The target is 80% of the maximum score on even levels and 90% on odd ones. For example,
        // 10 choices gives 50 points, so the target is 40 or 45.
        if (config.seed % 2 == 0) {
            config.maxScore = (int) (totalChoices * 5 * 0.8f);
        } else {
            config.maxScore = (int) (totalChoices * 5 * 0.9f);
        }

        return config;
	}

	static void setLevel(int level) {
		PinyinLevels.level = level;
	}

	// 题目内容
	static class Question {
        String text;      // 题目
        String[] choices; // 正确选项
    }

	int seed;
	List<Question> words;
	// 目标分数
	int maxScore;
}
