/*
 * Fires clicked as soon as the press lands, not on release, at most once per delayMillis, and
 * calls released on touchUp. Only pointer 0 and button 0 count. A second press is refused until
 * release.
 */
package app.ui.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * 節流點擊
 */
public abstract class ThrottledTouchListener extends InputListener {
    private int delayMillis = 1000;
    private long lastTime = 0;

    private boolean pressed;
    private boolean cancelled;

    public ThrottledTouchListener(int delayMillis) {this.delayMillis = delayMillis;}

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (pressed) return false;
        if (pointer != 0 || button != 0) return false;

        pressed = true;

        long time = System.currentTimeMillis();

        // Example: delay 1000; presses at t and t + 500 fire once, and a press at t + 1001 fires
        // again. The throttle is measured from the last fired press.
        if (time - lastTime > delayMillis) {
            lastTime = time;
            clicked(event.getTarget());
        }

        // True even when throttled, so touchUp still arrives and clears pressed.
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer != 0 || button != 0) return;
        if (cancelled) return;

        released(event.getTarget());

        pressed = false;
        cancelled = false;
    }

    public abstract void clicked(Actor actor);

    public void released(Actor actor) {}
}
