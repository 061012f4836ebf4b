/*
 * Runs a mole's life in a hole through timed actions. popUp plays the rising frames, and after 0.3
 * seconds holdUp shows the waiting loop. After the level's popInterval, sinkDown plays the mole
 * down; 0.3 seconds later it costs two points and removes itself. A hit instead runs onHit and
 * explode, whose clearActions cancels any pending step. Each animation actor is built on first use
 * and then reused.
 */
package app.welravio;

import app.GameGlobals;
import app.ui.actor.ActorUtils;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;

/** Mole character used in whack a mole */
class Mole extends Group {
  public Mole(GameScreen g) {
    game = g;
    setSize(193, 174);
    setTransform(false);
  }

  /** Called when the mole is hit; shows the hammer swing */
  void onHit() {
    wasHit = true;

    // The hammer goes on the hole's parent, the hole grid, so it draws over neighbouring holes and
    // does not depend on the mole staying attached.
    Group hammerRoot = getParent().getParent();
    
    GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/hammer.png").addToGroup(hammerRoot)
      .alignToActor(this).moveBy(110, 85);

    int hammerTime = 20;
    GameGlobals.actorBuilder.setOrigin(hammerTime);

    // Swings 50 degrees over 0.15 s, springs back 20 over 0.1 s, waits 0.1 s and removes itself:
    // 0.35 s in all.
    ParallelAction act = Actions.sequence();
    act.addAction(Actions.rotateBy(50, .15f, Interpolation.swingIn));
    act.addAction(Actions.rotateBy(-20, .10f, Interpolation.sineOut));
    act.addAction(Actions.delay(0.1f));
    act.addAction(Actions.removeActor());
    GameGlobals.actorBuilder.setRotation(0).addAction(act);
  }

  private void penalize() {
    game.scoreHit(this, -2);
  }

  boolean isAlive() {
    return !wasHit;
  }

  /** Should be animating up right now */
  void popUp() {
    // Touch turns on only 0.2 s after rising starts.
    ActorUtils.disableTouch(this);
    if (holdAnim != null)
      holdAnim.remove();
    if (riseAnim == null)
      riseAnim = GameGlobals.actorBuilder.addAnimation("res/m3_huanle/m (%s).png#1,2,3#0.15").getActor();
    GameGlobals.actorBuilder.replaceActor(riseAnim).addToGroup(this);
    addAction(Actions.delay(.300f, Actions.run(this::holdUp)));
    addAction(Actions.delay(.2f, Actions.touchable(Touchable.enabled)));
  }

  /** Should be animating down */
  void sinkDown() {
    ActorUtils.disableTouch(this);
    clearActions();
    if (holdAnim != null)
      holdAnim.remove();
    if (sinkAnim == null)
      sinkAnim = GameGlobals.actorBuilder.addAnimation("res/m3_huanle/m (%s).png#3,2,1#0.15").getActor();
    GameGlobals.actorBuilder.replaceActor(sinkAnim).addToGroup(this);

    // The penalty lands just as the three sink frames end, and then the mole leaves its hole,
    // which frees the hole.
    addAction(
        Actions.sequence(Actions.delay(0.3f), Actions.run(() -> penalize()), Actions.removeActor()));
  }

  /** Should be hit and exploding */
  void explode() {
    ActorUtils.disableTouch(this);
    // clearActions cancels a pending holdUp, sinkDown or penalty, so a hit mole does not also sink
    // and cost points.
    clearActions();
    if (riseAnim != null)
      riseAnim.remove();
    if (holdAnim != null)
      holdAnim.remove();
    if (explodeAnim == null)
      explodeAnim =
          GameGlobals.actorBuilder.addAnimation("res/m3_huanle/m (%s).png#10,11,12,13,14#0.15").getActor();
    GameGlobals.actorBuilder.replaceActor(explodeAnim).addToGroup(this);
    // Five explosion frames at 0.15 s each take 0.75 s, so the mole is removed just as they
    // finish.
    addAction(Actions.delay(.75f, Actions.removeActor()));
  }

  void holdUp() {
    if (riseAnim != null)
      riseAnim.remove();
    if (holdAnim == null)
      holdAnim = GameGlobals.actorBuilder.addAnimation("res/m3_huanle/m (%s).png#4,5,6,7,8,9#0.15").getActor();
    GameGlobals.actorBuilder.replaceActor(holdAnim).addToGroup(this);
    // popInterval is in whole seconds: 4 or 5 below level 30, for example.
    addAction(Actions.delay(game.level.popInterval, Actions.run(this::sinkDown)));
  }

  private Actor holdAnim;
  private Actor riseAnim;

  private Actor sinkAnim;

  private Actor explodeAnim;

  /**
   * Set only by onHit; isAlive reports its opposite.
   */
  private boolean wasHit = false;

  GameScreen game;
}
