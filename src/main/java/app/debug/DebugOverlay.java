/*
 * Debug overlay group that shows a live stats line and two columns of toast labels above the game.
 * init must run first: it adds both columns, enables a GLProfiler and builds the stats label, and
 * until then act skips the stats refresh and layout does nothing. Each frame, act reads the frame
 * rate, both heaps and the draw calls, then resets the profiler. Toasts are built through the
 * shared actorBuilder, either into the right column with a five-second removal or into the left
 * column as clickable entries kept until clearToasts.
 */
package app.debug;

import app.GameGlobals;
import app.ui.listener.DelayedClickListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;

public class DebugOverlay extends Group {
    private Label.LabelStyle labelStyle;
    // FPS
    private Label fpsLabel;
    /**
     * Created and enabled in init, together with fpsLabel, so act only reaches it after init.
     */
    private GLProfiler profiler;
    /**
     * Red until init replaces it with the given color; every toast label uses it.
     */
    private Color textColor = Color.RED;
    private VerticalGroup leftColumn;
    private VerticalGroup rightColumn;

    public DebugOverlay() {
        leftColumn = new VerticalGroup();
        rightColumn = new VerticalGroup();
        // Only children receive touches, so the full-screen group itself does not block input to
        // the game beneath it.
        setTouchable(Touchable.childrenOnly);
        // Initial size only; GameStage.onResize later sets it to the world size.
        setSize(750, 1334);
    }

    private String formatMemory(long bytes) {
        if (bytes < 1_000_000) return "1m";
        // Integer division truncates, e.g. 2_500_000 bytes gives "2m".
        return (bytes / 1_000_000) + "m";
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (fpsLabel != null) {
            int fps = Gdx.graphics.getFramesPerSecond();
            long nativeHeap = Gdx.app.getNativeHeap();
            long javaHeap = Gdx.app.getJavaHeap();
            int drawCalls = profiler.getDrawCalls();
            // Resetting right after reading makes the draw-call figure per frame rather than
            // cumulative.
            profiler.reset();
            String message = String.format("FPS:%s,N:%s,J:%s,Draw:%s", fps,
                    formatMemory(nativeHeap),
                    formatMemory(javaHeap),
                    drawCalls);
            fpsLabel.setText(message);
        }
    }

    public void showToast(String text) {
        // Toasts are dropped silently before init has loaded the label style.
        if (labelStyle == null) return;
        GameGlobals.actorBuilder
                .addLabel(text, labelStyle)
                .addToGroup(rightColumn)
                .setColor(textColor);
        // The delay followed by removeActor makes the toast disappear after five seconds.
        GameGlobals.actorBuilder.addAction(Actions.sequence(Actions.delay(5), Actions.removeActor()));
    }

    public void showToastWithAction(String text, Runnable runnable) {
        GameGlobals.actorBuilder.addLabel(text, labelStyle).addToGroup(leftColumn).setColor(textColor);
        // Left-column toasts have no timeout; they react to clicks through DelayedClickListener
        // and stay until clearToasts.
        GameGlobals.actorBuilder.captureTouchTint().addListenerEnabled(new DelayedClickListener(50, runnable));
    }

    public void clearToasts() {
        // Only the left column is cleared; right-column toasts still expire on their own timers.
        leftColumn.clear();
    }

    public void init(String defaultFontName, int defaultFontSize, Color color) {
        leftColumn.left().columnLeft().space(5);
        leftColumn.setSize(100, 100);
        addActor(leftColumn);
        rightColumn.right().columnRight();
        rightColumn.setSize(100, 100);
        addActor(rightColumn);
        profiler = new GLProfiler(Gdx.graphics);
        profiler.enable();
        labelStyle = GameGlobals.skin.loadLabelStyle(defaultFontName, defaultFontSize);
        textColor = color;
        GameGlobals.actorBuilder.addLabel("FPS", labelStyle)
                .setColor(color)
                .setLabelAlignment(Align.bottomLeft);
        // fpsLabel is assigned last, and act and layout both test it for null, so they stay
        // inactive until init completes.
        addActor(fpsLabel = GameGlobals.actorBuilder.asLabel());
    }

    void layout() {
        // Before init the columns are not children yet, so there is nothing to position.
        if (fpsLabel == null) return;
        // The columns hang from the top corners, inset 10 units sideways and 180 down.
        GameGlobals.actorBuilder
                .replaceActor(leftColumn)
                .alignTopLeft()
                .moveBy(10, -180)
        ;
        GameGlobals.actorBuilder
                .replaceActor(rightColumn)
                .alignTopRight()
                .moveBy(-10, -180)
        ;
        // The stats label sits at the group's origin, offset 10 right and 5 up, which puts it at
        // the bottom-left.
        GameGlobals.actorBuilder
                .replaceActor(fpsLabel)
                .moveToOrigin()
                .moveBy(10, 5)
        ;
    }

}
