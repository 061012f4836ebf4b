/*
 * Adapts a libGDX text input dialog: onInput receives the trimmed text, and a cancel is ignored.
 */
package app.ui.listener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

/**
 * Delivers the trimmed input on the application thread.
 */
public abstract class TextInputCallback implements Input.TextInputListener {
    @Override
    public void input(final String text) {
        final String trimmedText = text.trim();
        // postRunnable runs the callback on the render thread before the next frame, so onInput
        // can touch scene objects.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                onInput(trimmedText);
            }
        });
    }

    public abstract void onInput(String text);

    @Override
    public final void canceled() {}
}
