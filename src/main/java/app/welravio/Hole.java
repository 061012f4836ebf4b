/*
 * One hole in the grid: a hole image sized to the group, holding at most one mole, which is
 * centered at y 2 when set.
 */
package app.welravio;

import app.GameGlobals;

import com.badlogic.gdx.scenes.scene2d.Group;

/** Hole used in whack a mole */
class Hole extends Group {
  public Hole() {
    setTransform(false);
    GameGlobals.actorBuilder.addNamedImage("res/m3_huanle/mhole.png").addToGroup(this).fitActorToSelf(this);
  }

  void setMole(Mole mole) {
    this.mole = mole;
    GameGlobals.actorBuilder.replaceActor(mole).addToGroup(this).centerX().setY(2);
  }

  void removeMole() {
    if (mole != null) mole.remove();
  }
  
  boolean isEmpty() {
    // A hole is free when it never had a mole, or when its last mole has detached itself after
    // sinking or exploding.
    if (mole == null) return true;
    return !mole.hasParent();
  }

  Mole mole;
}
