/*
 * Static helpers that work on a passed actor: the distance from its position to a point, sizing it
 * to the design canvas, and switching its touchability.
 */
package app.ui.actor;

import app.GameGlobals;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Static helpers for {@link Actor}.
 */
public class ActorUtils {

	/**
	 * Measures from the actor's bottom-left corner, not its center; an actor at (3,4) and a point
	 * at (0,0) give 5.
	 */
	public static float distanceTo(Actor actor, Vector2 point) {
		float x = actor.getX() - point.x;
		float y = actor.getY() - point.y;
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Sizes the actor to the game canvas.
	 */
	public static void setDefaultSize(Actor actor) {
		actor.setSize(GameGlobals.designWidth, GameGlobals.designHeight);
	}

	public static void disableTouch(Actor actor) {
		actor.setTouchable(Touchable.disabled);
	}

	public static void enableTouch(Actor actor) {
		actor.setTouchable(Touchable.enabled);
	}

}
