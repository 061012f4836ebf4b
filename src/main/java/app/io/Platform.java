/*
 * Static helpers that answer platform questions (OS type, large screen, exit keys, JSON-looking
 * text) and wrap platform actions: opening a URI, and resizing the desktop window to the next
 * ScreenLayout mode.
 */
package app.io;

import app.GameGlobals;
import app.util.TextUtil;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

public class Platform {

  public static boolean isAndroid() {
    return Gdx.app.getType() == ApplicationType.Android;
  }

  public static boolean isDesktop() {
    return Gdx.app.getType() == ApplicationType.Desktop;
  }

  public static boolean isIos() {
    return Gdx.app.getType() == ApplicationType.iOS;
  }

  public static boolean isLargeScreen() {
    return GameGlobals.scale >= 1.9f;
  }

  /**
   * 根据内容是否以 { 开始并以 } 结尾来判断是否为一个 JSON 对象
   */
  public static boolean isJsonObject(String text) {
    if (text == null) {
      return false;
    }
    // Trimming first lets surrounding whitespace pass, so " {} " counts while "{a" does not.
    var s = text.trim();
    return s.startsWith("{") && s.endsWith("}");
  }

  public static void openUri(String s) {
    GameGlobals.log("openUri: " + s);
    // The request is logged even when blank, but only non-empty text reaches Gdx.net.
    if (TextUtil.hasText(s)) {
      Gdx.net.openURI(s);
    }
  }

  public static void applyWindowMode() {
    // The mode must change first, because the width and height read next are recomputed by it.
    ScreenLayout.cycleMode();
    Gdx.graphics.setWindowedMode(ScreenLayout.getScreenWidth(), ScreenLayout.getScreenHeight());
    System.out.println("device:" + ScreenLayout.getScreenWidth() + "," + ScreenLayout.getScreenHeight());
  }

  /** ESC 或返回键 */
  public static boolean isExitKey(int keycode) {
    return Keys.ESCAPE == keycode || Keys.BACK == keycode;
  }
}
