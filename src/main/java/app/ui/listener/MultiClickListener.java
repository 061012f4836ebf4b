/*
 * Fires onMultiClick once clicksRequired releases land on the target within intervalMillis of the
 * first one. lastClickTime marks the start of the series and moves only when a new series begins,
 * not on each click. Example: interval 1000 and 5 clicks; releases at 0, 200, 400, 600 and 800
 * fire at 800, but a release at 1100 after one at 0 starts a new series with count 1. Only pointer
 * 0 and button 0 are counted.
 */
package app.ui.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public abstract class MultiClickListener extends InputListener {
    private int clicksRequired = 5;
    private int intervalMillis = 1000;

    /**
     * Zero makes the first release start a fresh series.
     */
    private long lastClickTime = 0;
    private int clickCount;

    private boolean pressed;
    private boolean ignoreTouch;

    public MultiClickListener(int intervalMillis, int clicksRequired) {
        this.intervalMillis = intervalMillis;
        this.clicksRequired = clicksRequired;
    }

    public boolean isOver(Actor event, float x, float y) {
        Actor hit = event.hit(x, y, true);
        return (hit != null);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (pressed) return false;
        if (pointer != 0 || button != 0) return false;
        pressed = true;
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer != 0 || button != 0) return;
        if (ignoreTouch) return;
        if (isOver(event.getTarget(), x, y)) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > intervalMillis) {
                // 間隔時間太久重置點擊數
                clickCount = 1;
                lastClickTime = currentTime;
            } else {
                // 間隔時間內點擊增加1
                clickCount++;

                // 檢查累計點擊數是否達到多次點擊需要的取值, 有則清空點擊數並觸發事件
                if (clickCount >= clicksRequired) {
                    onMultiClick();
                    // Resetting the count and the window start means the next click starts a new
                    // series.
                    clickCount = 0;
                    // Zeroing lastClickTime makes the next release count as the first of a new
                    // series.
                    lastClickTime = 0;
                }
            }
        }

        pressed = false;
        ignoreTouch = false;
    }

    protected abstract void onMultiClick();
}
