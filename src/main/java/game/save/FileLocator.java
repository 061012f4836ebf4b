/*
 * Maps a relative save path to a file handle: under .prefs in the external storage root on
 * desktop, and in local app storage on other platforms.
 */
package game.save;

import app.io.Platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * 文件定位器
 */
public class FileLocator {

    /**
     * 根据平台返回文件句柄
     *
     * @param path 文件相对路径
     * @return 文件句柄
     */
    public static FileHandle resolve(String path) {
        if (Platform.isDesktop()) {
            // 存储在外部目录的 .prefs 下
            return Gdx.files.external(".prefs/" + path);
        } else {
            // 存储在本地目录
            return Gdx.files.local(path);
        }
    }
}
