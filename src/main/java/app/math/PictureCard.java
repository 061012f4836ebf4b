/*
 * Draws a card for a number or for the unknown: a frame image holding either a number label or the
 * f6 image. The frame swaps between three faces, for normal, correct and wrong. A wrong answer
 * shows the third face and shakes the frame, then restores the normal face and turns touch back
 * on.
 */
package app.math;

import app.GameGlobals;
import app.ui.actor.ActorUtils;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

class PictureCard extends Group {
    Image icon;

    /**
     * Every card begins with the xin1 frame at its origin and takes its size from it, so the other
     * constructors centre their content on that frame.
     */
    public PictureCard() {
        // With transform on, scale or rotation set on the card reaches its children.
        setTransform(true);
        GameGlobals.actorBuilder.addNamedImage("res/m4_math/xin1.png").addToGroup(this).moveToOrigin();
        icon = GameGlobals.actorBuilder.asImage();
        GameGlobals.actorBuilder.replaceActor(this).sizeToActor(icon);
    }

    private void resetIcon() {
        ActorUtils.enableTouch(this);
        Drawable drawable = GameGlobals.skin.loadDrawable("res/m4_math/xin1.png");
        icon.setDrawable(drawable);
    }

    void showHappy() {
        Drawable drawable = GameGlobals.skin.loadDrawable("res/m4_math/xin2.png");
        icon.setDrawable(drawable);
    }

    /**
     * Touch stays off through four shakes of 0.2 s each, 0.8 s in all; only the frame image moves,
     * not the number label.
     */
    void shakeWrong() {
        ActorUtils.disableTouch(this);
        Drawable drawable = GameGlobals.skin.loadDrawable("res/m4_math/xin3.png");
        icon.setDrawable(drawable);

        float dist = 10;
        float time1 = 0.1f;
        int repeat = 4;
        SequenceAction act1 = Actions.sequence(
                Actions.moveBy(dist, 0, time1),
                Actions.moveBy(-dist, 0, time1)
        );
        Action act2 = Actions.run(() -> resetIcon());
        SequenceAction action = Actions.sequence(
                Actions.repeat(repeat, act1),
                act2
        );
        icon.addAction(action);
    }

    public PictureCard(int v) {
        this();
        GameGlobals.actorBuilder.addLabelLoadingFont(v + "", "res/font/kt70-2.fnt").addToGroup(this).alignCenter()
        .moveBy(0, 3);
    }

    public PictureCard(boolean hard) {
        this();
        GameGlobals.actorBuilder.addNamedImage("res/m4_math/f6.png").addToGroup(this).alignCenter();
    }
}
