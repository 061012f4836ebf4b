/*
 * Draws its children clipped to its own bounds when transform is on. Without transform it draws
 * them unclipped.
 */
package app.ui.layout;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ClipGroup extends Group {
    private boolean clipping = true;

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isTransform()) {
            applyTransform(batch, computeTransform());
            if (clipping) {
                // Flushing first keeps sprites already queued outside the scissor area from being
                // clipped.
                batch.flush();
                if (clipBegin(0, 0, getWidth(), getHeight())) {
                    drawChildren(batch, parentAlpha);
                    // Children must be flushed while the scissor is still active, before clipEnd
                    // removes it.
                    batch.flush();
                    clipEnd();
                }
            } else {
                drawChildren(batch, parentAlpha);
            }
            resetTransform(batch);
        } else {
            drawChildren(batch, parentAlpha);
        }
    }
}
