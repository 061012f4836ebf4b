/*
 * Grabs framebuffer pixels into a Pixmap and writes the whole frame as a PNG, named by the current
 * time in milliseconds, under the FilePaths directory.
 */
package app.screenshot;

import app.util.FilePaths;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.File;

public class ScreenShot {

  public static Pixmap captureFrame(int x, int y, int w, int h) {
    // Passing true flips the rows, since OpenGL reads the bottom row first.
    byte[] bytes = ScreenUtils.getFrameBufferPixels(x, y, w, h, true);
    // Every fourth byte is alpha in RGBA order; with 8 bytes, indices 3 and 7 are set.
    for (int i = 4; i <= bytes.length; i += 4) {
      bytes[i-1] = (byte) 255; // set alpha to opaque
    }
    Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
    BufferUtils.copy(bytes, 0, pixmap.getPixels(), bytes.length);
    return pixmap;
  }

  public static void saveScreenshot() {
    String name = System.currentTimeMillis() + ".png";
    String path = FilePaths.getDirectory() +File.separator+ name;
    var fileHandle = Gdx.files.absolute(path);

    // Capture the entire frame buffer.
    var pixmap = captureFrame(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    PixmapIO.writePNG(fileHandle, pixmap);

    // Dispose when done.
    pixmap.dispose();
  }
}
