/*
 * Builds a path from libGDX's files module at call time, so Gdx.files must be set; no separator is
 * inserted before the folder name.
 */
package app.util;

import com.badlogic.gdx.Gdx;

public class FilePaths {

  /**
   * The folder screenshots are written to: "screenshots" under the external storage path (the
   * user's home on the desktop).
   */
  public static String getDirectory() {
    return Gdx.files.getExternalStoragePath() + "screenshots";
  }
}
