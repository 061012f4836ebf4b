package app.screen;

import app.GameGlobals;
import app.screen.panel.FullPanel;
import app.ui.layout.Packable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Quit confirmation. "No" removes only this dialog, and "yes" ends the app.
 */
public class QuitDialog extends FullPanel {
    @Override
    public void onStart() {
        GameGlobals.renderer.createMask().addTo(this).dim();
        GameGlobals.renderer.panelImage("res/rainbow/quit_bg.png").addTo(this).fitToScreen();
        Group cc = GameGlobals.renderer.createGroup();
        Packable gg = new Packable();
        GameGlobals.renderer.iconImage("res/rainbow/quit_no.png").addTo(gg).pulse();
        GameGlobals.renderer.onTap(this::remove);
        GameGlobals.renderer.iconImage("res/rainbow/quit_yes.png").addTo(gg).pulse();
        // Gdx.app.exit ends the whole application, not just this screen.
        GameGlobals.renderer.onTap(() -> Gdx.app.exit());
        GameGlobals.renderer.wrap(gg).centerX().addTo(cc);
    }
}
