/*
 * Screen base group that turns scene2d act calls into a start-then-ready lifecycle and fires
 * onDispose when it is removed from its stage. onStart runs on the first act and onReady on the
 * second, both after the children have acted. Transform is off, so children are drawn without the
 * group's rotation or scale.
 */
package app.debug;

import app.ui.actor.ActorUtils;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class LifecycleGroup extends Group {
    private boolean started;
    private boolean initialized;

    public LifecycleGroup() {
        setTransform(false);
        ActorUtils.setDefaultSize(this);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!started) {
            started = true;
            onStart();
        } else if (!initialized) {
            initialized = true;
            onReady();
        }
    }

    /**
     * @param stage Stage(可以为空）
     */
    @Override
    protected void setStage(Stage stage) {
        // Only a real detach fires onDispose. Resetting initialized lets onReady run again if the
        // group is re-added, while started stays true.
        if (getStage() != null && stage == null) {
            onDispose();
            initialized = false;
        }
        super.setStage(stage);
    }

    /**
     * 在第一次 act 时调用
     */
    public void onStart() {
    }

    /**
     * onStart 之后的下一次 act 时调用
     */
    public void onReady() {
    }

    /**
     * 从 Stage 移除时调用
     * 场景建议在这里释放资源
     */
    public void onDispose() {
    }

    protected LifecycleGroup self() {
        return this;
    }
}
