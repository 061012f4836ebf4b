/*
 * Computes a window size from one of three fixed base resolutions. applyMode picks the base by
 * mode, then scales it from the safe-area values, which must be set beforehand. cycleMode steps to
 * the next mode, and the getters return the last result, which is zero before any apply.
 */
package app.io;

public class ScreenLayout {

  public static boolean useScale = true;
  public static boolean fixedScale = false;

  private static int screenWidth;
  private static int screenHeight;

  public static int safeTop;
  public static int safeBottom;

  /**
   * 设备类型 0平板, 1普通手机, 2刘海手机
   */
  private static int mode = 1;
  /**
   * 返回实际屏幕高度
   */
  public static int getScreenHeight() {
    return screenHeight;
  }

  public static void cycleMode() {
    // Wraps 2 back to 0, so repeated calls cycle 0, 1, 2, 0.
    ScreenLayout.applyMode((mode + 1) % 3);
  }

  public static void applyMode(int m) {
    mode = m;
    switch (mode) {
      case 0:
        screenWidth = 2048;
        screenHeight = 2732;
        break;
      case 1:
        screenWidth = 1242;
        screenHeight = 2208;
        break;
      case 2:
        screenWidth = 1242;
        screenHeight = 2688;
        break;
      default:
        throw new RuntimeException("没有对应的尺寸");
    }

    if (useScale) {
      float tHeight = screenHeight;
      float tWidth = screenWidth;
      // Example for mode 1 with safeBottom 1000 and fixedScale off: 910 / 2208 times 0.8 gives
      // about 0.33, so the window comes out about 409 by 728.
      float scale = (safeBottom - 90) / tHeight;

      if (!fixedScale) {
        if (mode == 0 || mode == 1) {
          scale *= 0.8f;
        } else if (mode == 2) {
          scale *= 0.9f;
        }
      }
      screenWidth = (int) (tWidth * scale);
      screenHeight = (int) (tHeight * scale);
    } else {
      int tHeight = screenHeight;
      int tWidth = screenWidth;
      float scale = (safeTop - 100) / (float) tHeight;

      if (mode == 0) {
        scale *= 0.72f;
      } else if (mode == 1) {
        scale *= 0.95f;
      }

      if (!fixedScale) {
        if (mode == 0) {
          scale *= 0.7f;
        } else if (mode == 1 || mode == 2) {
          scale *= 0.6f;
        }
      }
      // Width comes from the base height and height from the base width, so this branch yields a
      // window wider than it is tall.
      screenWidth = (int) (tHeight * scale);
      screenHeight = (int) (tWidth * scale);
    }
  }
  public static int getScreenWidth() {
    return screenWidth;
  }

}
