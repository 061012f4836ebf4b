/*
 * Shared palette of three colors, parsed once from hex strings, used for panel backgrounds and
 * brown text.
 */
package app.scene;

import com.badlogic.gdx.graphics.Color;

public class UiColors {

  public static final Color creamColor = Color.valueOf("fee399");
  public static final Color goldColor = Color.valueOf("fed772");
  public static final Color brownColor = Color.valueOf("935308");
}
