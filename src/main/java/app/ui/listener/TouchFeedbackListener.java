/*
 * Gives visual feedback on a press and undoes it on release. The change is applied to the event's
 * target, the deepest actor hit, which need not be the actor holding the listener. Only pointer 0
 * and button 0 count, and a disabled target gets no feedback. Subclasses supply the change and its
 * undo. The static instances are single objects that may be added to many actors, and each tint
 * instance keeps one saved color, overwritten on every press.
 */
package app.ui.listener;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.Disableable;

public abstract class TouchFeedbackListener extends InputListener {
    public final static TouchFeedbackListener SCALE_UP = new ScaleFeedbackListener(1.05f);
    public final static TouchFeedbackListener SCALE_DOWN = new ScaleFeedbackListener(0.96f);
    public final static TouchFeedbackListener SCALE_DOWN_MORE = new ScaleFeedbackListener(0.9f);
    public final static TouchFeedbackListener FADE = new AlphaFeedbackListener(0.8f);
    public final static TouchFeedbackListener TINT_RED = new TintFeedbackListener(Color.RED);
    public final static TouchFeedbackListener TINT_BLUE = new TintFeedbackListener(Color.BLUE);
    public final static TouchFeedbackListener TINT_CUSTOM = new TouchFeedbackListener() {
        // Color(int) reads a packed RGBA8888 value.
        private Color customColor = new Color(0xDFDFDFFF);
        private final Color savedColor = new Color();

        protected void onTouchDown(InputEvent event, Actor actor) {
            savedColor.set(actor.getColor());
            // The tint is copied into the actor's own color object, so savedColor holds the values
            // from before the press.
            actor.getColor().set(customColor);
        }

        protected void onTouchUp(InputEvent event, Actor actor) {
            actor.setColor(savedColor);
        }
    };

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer != 0 || button != 0) return false;
        Actor target = event.getTarget();
        if (target instanceof Disableable) {
            if (((Disableable) target).isDisabled()) return false;
        }
        onTouchDown(event, target);
        // Returning true makes the stage send the matching touchUp here, where the feedback is
        // undone.
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer != 0 || button != 0) return;
        // No disabled check here, so a target disabled during the press is still restored.
        onTouchUp(event, event.getTarget());
    }

    protected abstract void onTouchDown(InputEvent event, Actor actor);

    protected abstract void onTouchUp(InputEvent event, Actor actor);

    static class AlphaFeedbackListener extends TouchFeedbackListener {
        private float alpha = 0.9f;

        public AlphaFeedbackListener(float val) {this.alpha = val;}

        protected void onTouchDown(InputEvent event, Actor actor) {
            // Only alpha changes, and release sets it to 1, not to its earlier value.
            actor.getColor().a = alpha;
        }

        protected void onTouchUp(InputEvent event, Actor actor) {
            actor.getColor().a = 1f;
        }
    }

    static class TintFeedbackListener extends TouchFeedbackListener {
        private final Color tint;
        private final Color savedColor = new Color();

        public TintFeedbackListener(Color tint) {this.tint = tint;}

        protected void onTouchDown(InputEvent event, Actor actor) {
            savedColor.set(actor.getColor());
            // setColor copies the tint's values, alpha included, into the actor's color.
            actor.setColor(tint);
        }

        protected void onTouchUp(InputEvent event, Actor actor) {
            actor.setColor(savedColor);
        }
    }
}
