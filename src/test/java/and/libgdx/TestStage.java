/*
 * Replaces MainScreen for Robolectric tests. create() allocates it through sun.misc.Unsafe, so
 * neither the constructor nor any field initializer runs, and then it sets the lists by hand. The
 * overrides record loading state, toasts, messages and added actions for tests to assert on.
 */
package and.libgdx;

import app.game.MainScreen;

import com.badlogic.gdx.scenes.scene2d.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's stage needs GL, which Robolectric lacks: this one, made without a constructor, only
 * records what the Android side shows on it.
 */
public class TestStage extends MainScreen {
    public List<String> toasts;
    public List<Action> actions;
    public boolean loading;

    private TestStage() {
        super(null);
    }

    public static TestStage create() throws Exception {
        // allocateInstance leaves every field null or false, so both lists must be created here
        // before any override adds to them.
        java.lang.reflect.Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Object unsafe = f.get(null);
        TestStage stage = (TestStage) unsafe.getClass().getMethod("allocateInstance", Class.class)
                .invoke(unsafe, TestStage.class);
        stage.toasts = new ArrayList<>();
        stage.actions = new ArrayList<>();
        return stage;
    }

    @Override
    public void showLoading() {
        loading = true;
    }

    @Override
    public void hideLoading() {
        loading = false;
    }

    @Override
    public void showWrappedToast(String text) {
        toasts.add(text);
    }

    /**
     * Messages and wrapped toasts go into the same list, in call order.
     */
    @Override
    public void showMessage(String text) {
        toasts.add(text);
    }

    @Override
    public void addAction(Action action) {
        actions.add(action);
    }
}
