/*
 * Unit checks on level rules that need no running game. LevelConfig.forLevel must give the same
 * numbers for a level, whatever level was asked for in between. Progress must keep only its
 * highest level and, on load, move LevelConfig.currentLevel past it. An AnimationAction run to its
 * end must leave an AnimatedActor on its first frame.
 */
package app.welravio;

import app.ui.animation.AnimatedActor;
import app.ui.animation.AnimationAction;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LevelRulesTest {
    @Test
    public void levelConfigIsRepeatablePerLevel() {
        LevelConfig a = LevelConfig.forLevel(7);
        // Asking for another level between the two calls shows that the answer for 7 does not
        // depend on earlier calls.
        LevelConfig.forLevel(60);
        LevelConfig b = LevelConfig.forLevel(7);
        // A delta of 0 demands exact float equality.
        assertEquals(a.spawnRate, b.spawnRate, 0);
        assertEquals(a.timeLimit, b.timeLimit);
        assertEquals(a.popInterval, b.popInterval);
        assertEquals(a.targetScore, b.targetScore);
        // The target is a whole number of 5-point hits.
        assertEquals(0, a.targetScore % 5);
    }

    @Test
    public void progressOnlyRises() {
        Progress progress = new Progress();
        // currentLevel is static, so recordLevel reads the level from it rather than from an
        // argument.
        LevelConfig.currentLevel = 3;
        progress.recordLevel();
        LevelConfig.currentLevel = 2;
        progress.recordLevel();
        assertEquals(3, progress.bestLevel);
        // The next game starts at the level after the best one.
        progress.afterLoad();
        assertEquals(4, LevelConfig.currentLevel);
    }

    @Test
    public void animationOnAFreshActorLeavesItsFirstFrameAsBase() {
        TextureRegion first = new TextureRegion();
        Animation<TextureRegion> animation = new Animation<>(0.15f, first, new TextureRegion());
        AnimatedActor actor = new AnimatedActor(animation);
        actor.addAction(new AnimationAction(animation));
        // One second is far past two 0.15 s frames, so the action has ended.
        actor.act(1);
        // The pass has ended and cleared its override, so the base frame is what is drawn.
        assertEquals(first, actor.getFrame());
    }
}
