/*
 * Draws one texture region at its position, size, scale and rotation, tinted by its color and the
 * parent alpha, and takes no touch input from the start. An override frame, when set, is drawn in
 * place of the base frame. AnimationAction sets that override on each tick and clears it when a
 * pass ends. The animation constructor sizes the actor to the first key frame. start() then shows
 * that frame as the base frame and loops the action forever, so between passes and after detaching
 * the first key frame stays visible.
 */
package app.ui.animation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import app.ui.actor.ActorUtils;

public class AnimatedActor extends Actor {
    private TextureRegion frame;
    private TextureRegion overrideFrame;
    private Animation<TextureRegion> animation;

    public AnimatedActor() {
        ActorUtils.disableTouch(this);
    }

    public TextureRegion getFrame() {
        return frame;
    }

    public void start() {
        if (animation != null) {
            // The base frame is reset before looping so the first key frame shows whenever the
            // action has cleared the override; without an animation start does nothing.
            frame = animation.getKeyFrames()[0];
            addAction(Actions.forever(new AnimationAction(animation)));
        }
    }

    public void setOverrideFrame(TextureRegion region) {
        this.overrideFrame = region;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        TextureRegion region = overrideFrame == null ? frame : overrideFrame;

        if (region == null) return;

        Color color = getColor();
        // Alpha is multiplied by parentAlpha so fading an enclosing group also fades this actor.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Zero width means the actor was never sized, so the region draws at its own pixel size,
        // and scale and rotation are not applied.
        if (getWidth() == 0) {
            batch.draw(region, getX(), getY());
        } else {
            batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
    }

    /**
     * Sets the base frame, drawn while no override frame is set.
     */
    public void setFrame(TextureRegion region) {
        frame = region;
    }

    public void sizeToRegion(TextureRegion region) {
        setSize(region.getRegionWidth(), region.getRegionHeight());
        // A centered origin makes scale and rotation pivot about the middle of the frame.
        setOrigin(Align.center);
    }

    public AnimatedActor(Animation<TextureRegion> animation) {
        this();
        this.animation = animation;

        sizeToRegion(animation.getKeyFrames()[0]);
    }
}
