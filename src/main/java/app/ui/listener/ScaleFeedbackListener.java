/*
 * Scales the touched actor while pressed and sets scale back to 1 on release, not to its earlier
 * value.
 */
package app.ui.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ScaleFeedbackListener extends TouchFeedbackListener {
    private float scale = 1.07f;

    public ScaleFeedbackListener(float scale) {this.scale = scale;}

    @Override
    protected void onTouchDown(InputEvent event, Actor actor) {
        // A Label's text follows its font scale, so labels get a font scale instead of an actor
        // scale.
        if (actor instanceof Label) {
            ((Label) actor).setFontScale(scale, scale);
        } else {
            actor.setScale(scale, scale);
        }
    }

    @Override
    protected void onTouchUp(InputEvent event, Actor actor) {
        if (actor instanceof Label) {
            ((Label) actor).setFontScale(1f, 1f);
        } else {
            actor.setScale(1f, 1f);
        }
    }
}
