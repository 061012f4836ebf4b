/*
 * A clipped 145×180 tile showing a character image, picked at random from three prefixes, that
 * rises out of a hole with its pinyin label. The screen calls animateIn after the tile is placed
 * in its cell group. After a tap it calls showHammer and then one of showMissed, dismiss or
 * retryAfterDelay. These swap the image variant and control whether the tile can be touched.
 */
package game.pinyin;

import app.GameGlobals;
import app.ui.actor.ActorUtils;
import app.ui.layout.ClipGroup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

class PinyinTile extends ClipGroup {

    private Image image;

    static Color textColor = Color.valueOf("c90002");
    static String[] prefixes = new String[]{"c", "d", "r"};

    String pinyin;
    String prefix;
    Group labelGroup;

    public PinyinTile(String pinyin) {
        this.pinyin = pinyin;
        this.setSize(145, 180);

        // Picks an inclusive index from 0 to 2, drawn from the generator that generateLevel
        // reseeds.
        int i = MathUtils.random(0, 2);
        this.prefix = prefixes[i];
        GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/" + prefix + "1.png").addToGroup(this).centerX().setY(-41);
        image = GameGlobals.actorBuilder.asImage();
    }

    private void refreshImage() {
        image.setDrawable(GameGlobals.skin.loadDrawable("res/m1_pinyin/" + prefix + "1.png"));
        ActorUtils.enableTouch(this);
    }

    /**
     * The hammer is added to the tile's grandparent so the tile's clipping does not cut it off. It
     * rotates about its bottom-right corner and removes itself after about 0.35 s.
     */
    void showHammer() {
        Group container = this.getParent().getParent();

        GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/hammer.png").addToGroup(container).alignToActor(this).moveBy(90, 75);
        GameGlobals.actorBuilder.setOrigin(Align.bottomRight);

        SequenceAction seq = Actions.sequence();
        seq.addAction(Actions.rotateBy(50, 0.15f, Interpolation.swingIn));
        seq.addAction(Actions.rotateBy(-20, 0.1f, Interpolation.sineOut));
        seq.addAction(Actions.delay(0.1f));
        seq.addAction(Actions.removeActor());
        GameGlobals.actorBuilder.setRotation(0).addAction(seq);
    }

    void animateIn() {
        // The label box is added to the tile's parent rather than the tile, so it sits outside the
        // clip area. labelGroup keeps a reference so it can later be moved or faded.
        GameGlobals.actorBuilder.addImageInGroup("res/m1_pinyin/box_c.png").addToGroup(this.getParent()).disableTouch().centerX().setY(135);

        labelGroup = GameGlobals.actorBuilder.asGroup();
        GameGlobals.actorBuilder.addLabelSized(pinyin, "res/font/simhei2.ttf", 100).addToLastGroup().setColor(textColor).centerX().setY(10);

        // The image starts 80 units low and rises after a random 0.3 to 0.8 s. The label follows
        // 0.3 s later, fading in while moving up 40.
        float delay = MathUtils.random(0.5f) + 0.3f;
        SequenceAction seq = Actions.sequence(
                Actions.delay(delay),
                Actions.moveBy(0, 80, 0.5f, Interpolation.sineOut)
        );
        GameGlobals.actorBuilder.replaceActor(image).moveBy(0, -80).addAction(seq);

        GameGlobals.actorBuilder.replaceActor(labelGroup).setAlpha(0).moveBy(0, -40).addAction(Actions.delay(delay + 0.3f, Actions.parallel(
                Actions.fadeIn(0.5f),
                Actions.moveBy(0, 40, 0.3f)
        )));
    }

    /**
     * Disables touch permanently. After 1 s the image sinks back, while the label fades over 1 s
     * and is removed.
     */
    void dismiss() {
        ActorUtils.disableTouch(this);
        image.setDrawable(GameGlobals.skin.loadDrawable("res/m1_pinyin/" + prefix + "3.png"));
        image.addAction(Actions.delay(1, Actions.moveBy(0, -80, 0.5f)));

        labelGroup.addAction(Actions.sequence(
                Actions.fadeOut(1),
                Actions.removeActor()
        ));
    }

    /**
     * Shows variant 3 for one second, then refreshImage restores variant 1 and touch.
     */
    void retryAfterDelay() {
        ActorUtils.disableTouch(this);
        image.setDrawable(GameGlobals.skin.loadDrawable("res/m1_pinyin/" + prefix + "3.png"));
        addAction(Actions.delay(1, Actions.run(() -> refreshImage())));
    }

    /**
     * Disables the tile for good. By this point the screen has moved labelGroup into the answer
     * boxes, so only the image sinks.
     */
    void showMissed() {
        ActorUtils.disableTouch(this);
        image.setDrawable(GameGlobals.skin.loadDrawable("res/m1_pinyin/" + prefix + "2.png"));
        image.addAction(Actions.delay(1, Actions.moveBy(0, -80, 0.5f)));
    }


}
