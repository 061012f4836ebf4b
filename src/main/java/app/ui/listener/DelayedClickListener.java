/*
 * Runs a task on release when the pointer is still over the touched actor, but ignores a click
 * that comes within delayMillis of the last accepted one. Only pointer 0 with button 0 counts. A
 * disabled target ignores the press, and a second press is refused until release.
 */
package app.ui.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.Disableable;

public class DelayedClickListener extends InputListener {
    private int delayMillis = 200;
    /**
     * Zero lets the first click through, since any current time is far beyond the delay.
     */
    private long lastClickTime = 0;
    private boolean pressed;
    private boolean cancelled;
    private Runnable task;

    public DelayedClickListener() {}

    public DelayedClickListener(Runnable task) {this.task = task;}

    public DelayedClickListener(int delayMillis) {this.delayMillis = delayMillis;}

    public DelayedClickListener(int delayMillis, Runnable task) {
        this.delayMillis = delayMillis;
        this.task = task;
    }

    public void clicked(Actor event) {
        if (task != null) task.run();
    }

    public void cancel() {
        cancelled = true;
        pressed = false;
    }

    public boolean isOver(Actor event, float x, float y) {
        Actor hit = event.hit(x, y, true);
        return (hit != null);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (pressed) return false;
        if (pointer != 0 || button != 0) return false;
        if (event.getTarget() instanceof Disableable) {
            if (((Disableable) event.getTarget()).isDisabled()) return false;
        }

        pressed = true;
        // Returning true makes the stage send the matching touchUp to this listener.
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer == 0 && button == 0) {
            if (event.isCancelled()) {
                cancel();
                return;
            }
            if (isOver(event.getTarget(), x, y)) {
                long currentTime = System.currentTimeMillis();
                // Example: delay 200 and last click at 1000; a release at 1150 is ignored without
                // moving lastClickTime, so one at 1201 fires.
                if ((currentTime - lastClickTime) > delayMillis) {
                    // 取上次點擊後延遲時間邊界, 避免連點觸發
                    lastClickTime = currentTime;
                    clicked(event.getTarget());
                }
            }

            // Press state resets even when the click was ignored, so the next press is accepted.
            pressed = false;
            cancelled = false;
        }
    }
}
