/*
 * Framed list of equal-height rows inside a nine-patch background, with divider images between
 * rows. Callers fill each row group obtained through getRow, where index 0 is the top row.
 */
package app.scene;

import app.GameGlobals;

import com.badlogic.gdx.scenes.scene2d.Group;

public class RowList extends Group {

  static String backgroundPath = "res/ui/nine_rect.png";
  static String linePath = "res/ui/line.png";

  int width = 640;
  int itemHeight = 90;
  float gap = 10f;
  float contentWidth = 700;

  int count;
  private Group[] rows;

  float totalHeight;

  public RowList(int count) {
    setTransform(false);

    this.count = count;
    // For 4 rows: 4 * 90 + 3 * 10 = 390.
    totalHeight = count * itemHeight + (count - 1) * gap;
    setSize(contentWidth, totalHeight);
    rows = new Group[count];
    init();
  }

  Group getRow(int rowIndex) {
    return rows[rowIndex];
  }

  void init() {
    GameGlobals.actorBuilder.addNinePatch(backgroundPath).addToGroup(this).sizeToActor(this).growSize(10, 16).alignCenter();
    for (int i = 1; i < count; i++) {
      GameGlobals.actorBuilder.addNamedImage(linePath).addToGroup(this).centerX().setY((itemHeight + gap) * i - 7);
    }

    for (int i = 0; i < count; i++) {
      // Rows fill from the top: with 4 rows, row 0 sits at y 300 and row 3 at 0, and the dividers
      // at 93, 193 and 293 fall in the gaps.
      float y = (count - i - 1) * (gap + itemHeight);
      GameGlobals.actorBuilder.addGroup().setSize(width, itemHeight).addToGroup(this).centerX().setY(y);
      rows[i] = GameGlobals.actorBuilder.asGroup();
    }
  }
}
