/*
 * A clipped 145x180 tile that shows one character over one of three image variants, whose files
 * ending in 1, 2 and 3 are the normal, correct and wrong looks. The constructor picks the variant
 * and image, but animateIn must follow once the tile is inside its group: it adds a frame to that
 * parent and creates labelGroup, which discard and GameScreen.flyToAnswer use later. GameScreen's
 * tap listener calls playHitAnimation and then one of markCorrect, showWrongAndReset or discard.
 */
package app.game2;

import app.GameGlobals;
import app.ui.actor.ActorUtils;
import app.ui.layout.ClipGroup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

class WordTile extends ClipGroup {
	Group labelGroup;
	private Image image;
	String word;
	static Color accentColor = Color.valueOf("c90002");
	static String[] variants = new String[]{ "c", "d", "r" };
	String variant;

	public WordTile(String word) {
		this.word = word;
		this.setSize(145, 180);
		// The bounds are inclusive, so any of the three variants can be picked; the draw comes
		// from the level-seeded generator, so the looks repeat per level.
		int v = MathUtils.random(0, 2);
		this.variant = WordTile.variants[v];
		GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/" + this.variant + "1.png").addToGroup(this)
				.centerX()
				.setY(-41);
		image = GameGlobals.actorBuilder.asImage();
	}

	private void refreshImage() {
		image.setDrawable(GameGlobals.skin.loadDrawable("res/m1_pinyin/" + this.variant + "1.png"));
		// Restores the normal look and touch once showWrongAndReset's one-second pause ends.
		ActorUtils.enableTouch(this);
	}

	void playHitAnimation() {
		// The hammer goes into the tile's grandparent, the grid, not into the tile itself.
		Group parentGroup = this.getParent().getParent();

		GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/hammer.png").addToGroup(parentGroup).alignToActor(this).moveBy(90, 75);
		GameGlobals.actorBuilder.setOrigin(Align.bottomRight);

		// The steps run one after another: swing 50° in 0.15 s, back 20° in 0.1 s, hold 0.1 s,
		// then remove. That is 0.35 s in all.
		SequenceAction seq = Actions.sequence();
		seq.addAction(Actions.rotateBy(50, 0.15f, Interpolation.swingIn));
		seq.addAction(Actions.rotateBy(-20, 0.1f, Interpolation.sineOut));
		seq.addAction(Actions.delay(0.1f));
		seq.addAction(Actions.removeActor());
		GameGlobals.actorBuilder.setRotation(0).addAction(seq);
	}

	void animateIn() {
		GameGlobals.actorBuilder.addImageInGroup("res/m1_pinyin/box_r4.png").addToGroup(this.getParent())
				.disableTouch()
				.centerX()
				.setY(135);
		// labelGroup is the frame image's group, and the character label is added into it.
		this.labelGroup = GameGlobals.actorBuilder.asGroup();
		GameGlobals.actorBuilder.addLabelSized(this.word, "res/font/simhei2.ttf", 60)
				.addToLastGroup()
				.setColor(accentColor)
				.alignCenter();

		// t falls between 0.3 and 0.8 s, so tiles pop up at staggered times; with t = 0.5 the
		// image rises from 0.5 to 1.0 s and the label fades in from 0.8 s.
		float t = 0.3f + MathUtils.random(0.5f);
		GameGlobals.actorBuilder.replaceActor(this.image).moveBy(0, -80).addAction(Actions.sequence(Actions.delay(t), Actions.moveBy(0, 80, 0.5f, Interpolation.sineOut)));

		DelayAction delayAction = Actions.delay(t + 0.3f,
				Actions.parallel(Actions.fadeIn(0.5f), Actions.moveBy(0, 40, 0.3f))
		);
		GameGlobals.actorBuilder.replaceActor(this.labelGroup).setAlpha(0).moveBy(0, -40).addAction(delayAction);
	}

	void discard() {
		ActorUtils.disableTouch(this);
		this.image.setDrawable(GameGlobals.skin.loadDrawable("res/m1_pinyin/" + this.variant + "3.png"));

		// After a second the image sinks 80, back to where animateIn started it, while the label
		// fades over one second and is then removed.
		DelayAction tileDelayAction = Actions.delay(1, Actions.moveBy(0, -80, 0.5f));
		this.image.addAction(tileDelayAction);

		this.labelGroup.addAction(Actions.sequence(Actions.fadeOut(1), Actions.removeActor()));
	}

	void showWrongAndReset() {
		ActorUtils.disableTouch(this);
		this.image.setDrawable(GameGlobals.skin.loadDrawable("res/m1_pinyin/" + this.variant + "3.png"));
		DelayAction tileDelayAction = Actions.delay(1, Actions.run(() -> {
			refreshImage();
		}));
		// Runs on the tile itself and leaves the label alone, so the character stays on the tile
		// and can be tapped again after the reset.
		this.addAction(tileDelayAction);
	}

	void markCorrect() {
		// flyToAnswer has already moved labelGroup into the answer row; the image sinks after a
		// second, as a discarded tile's does.
		ActorUtils.disableTouch(this);
		this.image.setDrawable(GameGlobals.skin.loadDrawable("res/m1_pinyin/" + this.variant + "2.png"));
		DelayAction tileDelayAction = Actions.delay(1, Actions.moveBy(0, -80, 0.5f));
		this.image.addAction(tileDelayAction);
	}
}
