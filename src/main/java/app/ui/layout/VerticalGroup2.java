/*
 * Stacks children top to bottom with fixed spacing. pack sizes the group to the summed heights
 * plus spacing and to the widest child. It then places each child from the top, aligned left,
 * center or right against the group's width.
 */
package app.ui.layout;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

public class VerticalGroup2 extends Group implements Packable {
    private float spacing = 0;
    private int alignment = Align.left;

    public VerticalGroup2() {
        setTransform(false);
        setTouchable(Touchable.childrenOnly);
    }

    void layout() {
        // Y grows upward, so placement starts at the top edge. Example: heights 20 and 30 with
        // spacing 5 give height 55, the first child at y 35 and the second at 0.
        float y = getHeight();
        float x = alignment == Align.center ? getWidth() /2 :
          (alignment == Align.right) ? getWidth() : 0;
        for (Actor c : getChildren()) {
            y -= c.getHeight();
            // setX with an alignment puts that edge or center of the child on x.
            c.setX(x, alignment);
            c.setY(y);
            y -= spacing;
        }
    }

    @Override
    public void pack() {
        float height = 0;
        float width = 0;
        for (Actor a : getChildren()) {
            height += a.getHeight() + spacing;
            if (width < a.getWidth()) width = a.getWidth();
        }
        // Subtracts the spacing added after the last child; with no children the height is 0.
        setSize(width, Math.max(0, height - spacing));
        layout();
    }

    public VerticalGroup2(float spacing) {
        this();
        this.spacing = spacing;
    }

    public VerticalGroup2(float spacing, int alignment) {
        this();
        this.spacing = spacing;
        this.alignment = alignment;
    }
}
