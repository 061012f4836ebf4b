/*
 * Base class for encrypted save files that hold '#'-delimited ConfigMap text. SaveManager calls
 * open to bind the file. load reads and decrypts the file only once and hands the map to
 * applyData. saveToFile writes whatever collectData last put into data. markDirty flags the file,
 * so saveAll writes it.
 */
package game.save;

import app.codec.XorCipher;

import com.badlogic.gdx.files.FileHandle;

/**
 * 存档文件基类
 */
public abstract class SaveFile {
    // 游戏存档加密器
    static final XorCipher cipher = new XorCipher("c");
    // 对应的文件句柄
    FileHandle file;
    // 数据字典
    ConfigMap data = new ConfigMap();
    // 标记保存
    boolean dirty = false;
    //是否需要初始化
    boolean needsLoad = true;

    public void markDirty() {
        dirty = true;
    }

    void open(String path) {
        file = FileLocator.resolve(path);
    }

    boolean isDirty() {
        return dirty;
    }

    void loadFromFile() {
        if (file.exists()) {
            byte[] bytes = file.readBytes();
            String text = cipher.decryptToString(bytes);
            data.loadDelimited(text);

        }
    }

    protected abstract void applyData(ConfigMap data);

    protected abstract void afterLoad();

    public final void load() {
        // Later load calls skip reading the file and only rerun afterLoad.
        if (needsLoad) {
            loadFromFile();
            applyData(data);
            needsLoad = false;
        }
        afterLoad();
    }

    protected abstract void collectData(ConfigMap data);

    void saveToFile() {
        String raw = data.serialize();
        byte[] encrypted = cipher.encryptToBytes(raw);
        file.writeBytes(encrypted, false);
    }
}
