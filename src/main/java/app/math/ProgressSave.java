/*
 * Stores the highest finished level and the chosen difficulty under short keys, with defaults 0
 * and 1. After loading it points SeedRandom at the next level, so highestLevel 3 starts level 4.
 */
package app.math;

import game.save.ConfigMap;
import game.save.SaveFile;

public class ProgressSave extends SaveFile {
    static String levelKey = "ps";
    static String difficultyKey = "hd";

    int highestLevel;
    int difficulty;

    @Override
    protected void applyData(ConfigMap data) {
        highestLevel = data.getInt(levelKey, 0);
        difficulty = data.getInt(difficultyKey, 1);
    }

    @Override
    protected void collectData(ConfigMap data) {
        data.put(levelKey, highestLevel);
        data.put(difficultyKey, difficulty);
    }

    @Override
    protected void afterLoad() {
        SeedRandom.setLevel(highestLevel + 1);
    }

    /**
     * Only raises the record, so replaying an earlier level neither lowers it nor marks the file
     * dirty.
     */
    public void updateLevel() {
        int current = SeedRandom.level;
        if (current > highestLevel) {
            highestLevel = current;
            markDirty();
        }
    }
}
