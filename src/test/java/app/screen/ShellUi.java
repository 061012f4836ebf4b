/*
 * Helpers that find the shell screens' actors on the stage and drive the stage from tests. Each
 * plain method runs its "Here" twin through GameHarness.call. The Here methods touch the stage
 * directly, so they must be called on the game's thread, either inside GameHarness.run or call.
 * find is the depth-first search that all the lookups share. recordLinks swaps Gdx.net for a proxy
 * so opened addresses land in a list.
 */
package app.screen;

import app.GameGlobals;
import app.GameHarness;
import app.game.GameApp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.Predicate;

/** Finds the shell screens' actors on the running game's stage; records links the game opens. */
public final class ShellUi {
    private ShellUi() {
    }

    /** The first image on the stage that shows the given file; null if none. */
    public static Image image(String path) {
        return GameHarness.call(() -> imageHere(path));
    }

    /** As image, on the calling (GL) thread. */
    public static Image imageHere(String path) {
        // Returns null when the skin has no drawable under that name, before getDrawable is
        // reached. Images are then matched by drawable identity, so only an image using the skin's
        // own instance is found.
        if (!GameGlobals.skin.has(path, Drawable.class)) return null;
        Drawable d = GameGlobals.skin.getDrawable(path);
        return (Image) find(GameApp.instance.stage.getRoot(), a -> a instanceof Image && ((Image) a).getDrawable() == d);
    }

    /** The first label on the stage with the given text; null if none. */
    public static Label label(String text) {
        return GameHarness.call(() -> labelHere(text));
    }

    public static Label labelHere(String text) {
        return (Label) find(GameApp.instance.stage.getRoot(),
                a -> a instanceof Label && ((Label) a).getText().toString().equals(text));
    }

    /** Acts the stage on the calling (GL) thread, so no frame of the game's own comes between. */
    public static void actHere(float seconds) {
        // Steps in fixed 1/30 second frames while t is below the time asked for, so the total
        // rounds up: 0.05 seconds runs two frames, 0.0667 seconds in all.
        for (float t = 0; t < seconds; t += 1 / 30f) {
            GameApp.instance.stage.act(1 / 30f);
        }
    }

    /**
     * Pre-order depth-first: the first match in child order wins and the matching actor's own
     * children are not searched; null when nothing matches.
     */
    public static Actor find(Group group, Predicate<Actor> test) {
        for (Actor child : group.getChildren()) {
            if (test.test(child)) return child;
            if (child instanceof Group) {
                Actor found = find((Group) child, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps through the Stage on the calling (GL) thread, for use inside GameHarness.run. */
    public static void tapHere(Actor actor) {
        Stage stage = GameApp.instance.stage;
        // Aims at the actor's centre, converted from local to stage to screen coordinates, so the
        // Stage maps it back to the same actor; the point is truncated to whole pixels.
        Vector2 p = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        // A down and an up for pointer 0 at the same point count as one click for click listeners.
        stage.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        stage.touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
    }

    /** Gdx.net keeps working but every openURI goes into the list instead of a browser. */
    public static void recordLinks(List<String> opened) {
        GameHarness.run(() -> {
            Net net = Gdx.net;
            // Every other Net call goes to the real Gdx.net, with the InvocationTargetException
            // unwrapped; openURI records the address and reports true as if it were opened.
            Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[]{Net.class}, (proxy, m, args) -> {
                if (m.getName().equals("openURI")) {
                    opened.add((String) args[0]);
                    return true;
                }
                try {
                    return m.invoke(net, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });
        });
    }
}
