/*
 * Sizes itself to its children and lays them out left to right with fixed spacing, each child
 * aligned on one shared line at the bottom, center or top. When distribute is set, pack instead
 * wraps children into rows holding the number that fit in the current width. Those rows are
 * centered horizontally, and later rows sit lower.
 */
package app.ui.layout;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class HorizontalFlowGroup extends Group implements Packable {
    private float spacing = 0;
    private int alignment = Align.bottom;
    private boolean distribute = false;

    public HorizontalFlowGroup() {
        setTransform(false);
        setTouchable(Touchable.childrenOnly);
    }

    private void distributeChildren() {
        Array<Actor> elements = getChildren();

        float maxheight = 0;
        for (Actor child : elements) {
            if (child.getHeight() > maxheight) {
                maxheight = child.getHeight();
            }
        }

        float maxWidth = getWidth();

        // Example: width 300, children 80 wide, spacing 10: running widths 80, 170, 260 fit and
        // 350 breaks, so rowCount is 3.
        float xMargin = spacing;
        float yMargin = spacing;
        float width = 0;
        int rowCount = 0;

        for (Actor elem : elements) {
            width += elem.getWidth();
            if (width > maxWidth)
                break;
            rowCount++;
            width += xMargin;
        }

        // row width is estimated from the first child's width
        Actor first = elements.get(0);
        // With those numbers the row spans 3 * 90 - 10 = 260, so hOffset is (300 - 260) / 2 = 20.
        float hOffset = (maxWidth - (rowCount * (first.getWidth() + xMargin) - xMargin)) / 2;
        float vOffset = 0;

        Array<Actor> row = new Array<Actor>(elements.size);
        int pos = 0;

        float x = hOffset;
        for (Actor child : elements) {
            if (pos == 0) {
                // Each new row pushes every child placed so far up one row height, so the first
                // row ends highest and the last row sits at y 0.
                vOffset += yMargin + maxheight;

                for (Actor cell : row)
                    cell.moveBy(0, yMargin + maxheight);
            }
            child.setPosition(x, 0);
            row.add(child);
            x += child.getWidth() + xMargin;
            pos++;

            // If even the first child is wider than the group, rowCount stays 0, pos never returns
            // to 0, and all children share one row.
            if (pos == rowCount) {
                x = hOffset;
                pos = 0;
            }
        }
        setHeight(vOffset - yMargin);
    }

    private void layout() {
        // The line height is the group's height at this point, so pack must set the size before
        // calling layout.
        float x = 0, y = alignment == Align.center ? getHeight() / 2 :
                (alignment == Align.top) ? getHeight() : 0;

        for (Actor c : getChildren()) {
            c.setX(x);
            c.setY(y, alignment);
            x += c.getWidth() + spacing;
        }
    }

    public HorizontalFlowGroup setSpacing(float spacing) {
        this.spacing = spacing;
        return this;
    }

    @Override
    public void pack() {
        if (distribute) {
            distributeChildren();
            return;
        }

        Array<Actor> children = getChildren();
        float width = 0;
        float maxHeight = 0;
        for (Actor a : children) {
            width += a.getWidth() + spacing;
            if (maxHeight < a.getHeight()) maxHeight = a.getHeight();
        }
        // Dropping the spacing after the last child keeps a childless group at width 0.
        setSize(children.size > 0 ? (width - spacing) : width, maxHeight);
        layout();
    }

    public HorizontalFlowGroup(float spacing) {
        this();
        this.spacing = spacing;
    }

    public HorizontalFlowGroup(float spacing, int alignment) {
        this(spacing);
        this.alignment = alignment;
    }
}
