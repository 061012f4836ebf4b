/*
 * Keeps the registered save files and writes or deletes them as a group. register gives each file
 * a path of prefix plus a running number starting at 1, so the order of registration decides which
 * file each save reads. saveAll writes only dirty files, after collectData refreshes their map,
 * then clears the flag. Outside release builds it logs the names of the saved classes.
 */
package game.save;

import app.GameGlobals;

import com.badlogic.gdx.C;

import java.util.ArrayList;
import java.util.List;

public class SaveManager {
    // 非发布版本下开启调试日志
    private static final boolean debugEnabled = !C.release;
    private static final ArrayList<String> savedNames = new ArrayList<>();
    private final List<SaveFile> files = new ArrayList<>(5);
    private final String prefix;
    int nextIndex = 1;

    public SaveManager(String prefix) {
        this.prefix = prefix;
    }

    public void register(SaveFile save) {
        files.add(save);
        // For example, prefix "s" gives s1, s2 and s3 in registration order.
        save.open(prefix + nextIndex);
        nextIndex++;
    }

    public void deleteAll() {
        for (SaveFile save : files) {
            save.dirty = false;
            save.file.delete();
        }
    }

    public void saveAll() {
        if (debugEnabled) savedNames.clear();
        for (SaveFile save : files) {
            if (!save.isDirty()) continue;
            save.collectData(save.data);
            save.saveToFile();
            save.dirty = false;
            if (debugEnabled) savedNames.add(save.getClass().getSimpleName());
        }
        if (debugEnabled) GameGlobals.log("Save: " + savedNames);
    }
}
