/*
 * Plays an Animation on an AnimatedActor by advancing its own state time and pushing the current
 * key frame into the actor's override frame. Attaching it to any other actor type throws.
 * Detaching clears the override so the base frame shows again.
 */
package app.ui.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class AnimationAction extends Action {
    private AnimatedActor target;
    private float stateTime = 0f;
    private Animation<TextureRegion> animation;

    public AnimationAction(Animation<TextureRegion> animation) {
        this.animation = animation;
    }

    @Override
    public boolean act(float delta) {
        stateTime += delta;
        // Example: four frames of 0.1 seconds finish once stateTime reaches 0.4; the override is
        // cleared and true ends this pass, after which a forever wrapper calls restart.
        if (animation.isAnimationFinished(stateTime) && target != null) {
            target.setOverrideFrame(null);
            return true;
        }
        TextureRegion region = animation.getKeyFrame(stateTime);
        if (target != null) {
            target.setOverrideFrame(region);
        }
        return false;
    }

    @Override
    public void restart() {
        stateTime = 0f;
    }

    @Override
    public void setActor(Actor actor) {
        super.setActor(actor);
        if (actor == null) {
            if (target != null) target.setOverrideFrame(null);
            return;
        }

        if (!(actor instanceof AnimatedActor)) {
            throw new GdxRuntimeException("Can't add Animate action on normal actor.");
        }

        target = (AnimatedActor) actor;
        // The base frame is filled only when empty, so a frame set earlier is kept.
        if (target.getFrame() == null) {
            target.setFrame(animation.getKeyFrames()[0]);
        }
    }
}
