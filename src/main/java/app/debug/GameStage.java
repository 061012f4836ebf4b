/*
 * Base stage that owns input handling, the single active screen and the debug overlay. The
 * constructor makes this stage the input processor and catches the Back key. setScreen wipes every
 * actor and listener from the root before adding the new screen, so only one screen is live at a
 * time and the old one receives onDispose through LifecycleGroup. onResize updates the viewport
 * and pushes the resulting world size into GameGlobals, the root and the overlay, and also stores
 * the ratio of the long side to the short side.
 */
package app.debug;

import app.GameGlobals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.badlogic.gdx.utils.viewport.Viewport;

public abstract class GameStage extends Stage {
    // 工具窗口
    protected DebugOverlay debugOverlay;
    /**
     * World size from the latest onResize, also copied into the GameGlobals design size.
     */
    float worldWidth;
    float worldHeight;
    private LifecycleGroup currentScreen;
    LifecycleGroup cachedScreen;


    public GameStage(Viewport viewport) {
        super(viewport);
        this.getRoot().setName("ROOT");
        // 设置输入处理器
        Gdx.input.setInputProcessor(this);
        // 捕获返回按键事件
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        // 初始化调试界面
        debugOverlay = new DebugOverlay();
    }

    public void showMessage(String text) {
        debugOverlay.showToast(text);
    }


    public void showMessageWithAction(String text, Runnable action) {
        debugOverlay.showToastWithAction(text, action);
    }

    public void clearScreen() {
        currentScreen = null;
        cachedScreen = null;
        Group stageRoot = getRoot();
        // Clearing the root detaches the current screen and the overlay as well; a LifecycleGroup
        // screen receives onDispose when its stage becomes null.
        stageRoot.clearChildren();
        stageRoot.clearListeners();
        // Drops keyboard and scroll focus that could still point at removed actors.
        unfocusAll();
    }

    public void hideDebugOverlay() {
        debugOverlay.remove();
    }

    public void initDebugOverlay(String fontName, int fontSize, Color color) {
        debugOverlay.init(fontName, fontSize, color);
    }

    public void showDebugOverlay() {
        GameGlobals.logger.enableDebug();
        // Being added after the screen keeps the overlay drawn on top; layout then positions its
        // parts for the current size.
        addActor(debugOverlay);
        debugOverlay.layout();
    }

    public void reloadScreen() {
        LifecycleGroup currentScreen = this.currentScreen;
        try {
            // Builds a fresh instance of the current screen's class through its no-argument
            // constructor, then swaps it in with setScreen.
            LifecycleGroup screen = (LifecycleGroup) ClassReflection.getConstructor(currentScreen.getClass()).newInstance();
            setScreen(screen);
        } catch (ReflectionException exc) {
            exc.printStackTrace();
        }

    }

    public void onResize(int width, int height) {
        Viewport viewport = getViewport();
        // Passing true centres the camera on the new world.
        viewport.update(width, height, true);
        worldWidth = GameGlobals.designWidth = viewport.getWorldWidth();
        worldHeight = GameGlobals.designHeight = viewport.getWorldHeight();
        GameGlobals.log("resize world:" + worldWidth + "," + worldHeight);
        getRoot().setSize(worldWidth, worldHeight);
        debugOverlay.setSize(worldWidth, worldHeight);
        debugOverlay.layout();
        // scale is always at least 1, e.g. a 750x1334 world gives 1334/750 ≈ 1.78 in either
        // orientation.
        if (GameGlobals.designWidth > GameGlobals.designHeight) {
            GameGlobals.scale = GameGlobals.designWidth / GameGlobals.designHeight;
        } else {
            GameGlobals.scale = GameGlobals.designHeight / GameGlobals.designWidth;
        }


    }

    public LifecycleGroup getCurrentScreen() {
        return currentScreen;
    }

    public void setScreen(LifecycleGroup screen) {
        // clearScreen runs first, so the previous screen is disposed before the new one is added.
        clearScreen();
        addActor(screen);
        currentScreen = screen;
    }

    /**
     * Layers are added without clearing the root, so they sit above the screen until the next
     * setScreen.
     */
    public void addLayer(Group anyLayer) {
        addActor(anyLayer);
    }

    public void toggleDebugOverlay() {
        GameGlobals.logger.enableDebug();
        // Debug logging is enabled even when this call hides the overlay.
        if (debugOverlay.hasParent()) {
            hideDebugOverlay();
        } else {
            showDebugOverlay();
        }
    }
}
