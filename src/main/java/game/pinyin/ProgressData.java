/*
 * Saves the highest level won and the flag that the game screen consumes on level 5. After
 * loading, the current level is set to progress + 1. unlockNext only ever raises progress, and
 * marks the file dirty when it does.
 */
package game.pinyin;

import game.save.ConfigMap;
import game.save.SaveFile;

public class ProgressData extends SaveFile {

    static String progressKey = "ps";
    static String soundKey = "sr";
    int progress;
    boolean soundEnabled;

    @Override
    protected void afterLoad() {
        PinyinLevels.setLevel(progress + 1);
    }

    @Override
    protected void applyData(ConfigMap data) {
        progress = data.getInt(progressKey, 0);
        soundEnabled = data.getBoolean(soundKey, true);
    }

    @Override
    protected void collectData(ConfigMap data) {
        data.put(progressKey, progress);
        data.put(soundKey, soundEnabled);
    }

    public void unlockNext() {
        if (PinyinLevels.level > progress) {
            progress = PinyinLevels.level;
            markDirty();
        }
    }
}
