/*
 * Turns a change event into a checked-state callback by passing the changed actor as a Button,
 * with its current checked flag.
 */
package app.ui.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * 沒有指定改變事件是誰<br>
 * 因此是要自行比對actor
 */
public abstract class CheckBoxListener extends ChangeListener {

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        // The cast throws if the listener is added to an actor that is not a Button.
        Button btn = (Button) actor;
        onCheckedChanged(btn, btn.isChecked());
    }

    public abstract void onCheckedChanged(Button button, boolean isChecked);
}
