package app.screen;

import app.GameGlobals;
import app.screen.panel.FullPanel;
import app.ui.layout.Packable;
import app.ui.layout.VerticalGroup2;

import com.badlogic.gdx.C;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

/**
 * Terms dialog. Accepting stores uaAccepted and runs onConfirm. Declining exits the app, because
 * there is no way to continue without accepting.
 */
public class PolicyDialog extends FullPanel {
    private final Runnable onConfirm;

    /**
     * onConfirm may be null; DebugScreen passes null.
     */
    public PolicyDialog(Runnable onConfirm) {
        this.onConfirm = onConfirm;
        GameGlobals.renderer.createMask().addTo(this).dim();
        GameGlobals.renderer.panelImage("res/rainbow/zc_bg.png").addTo(this).fitToScreen();
        Group cc = GameGlobals.renderer.createGroup();
        VerticalGroup2 vgg = new VerticalGroup2(45, Align.center);
        Packable gg = new Packable(50);
        GameGlobals.renderer.iconImage("res/rainbow/zc_ua.png").addTo(gg).pulse();
        GameGlobals.renderer.onTap(() -> openUaUrl());
        GameGlobals.renderer.iconImage("res/rainbow/zc_pp.png").addTo(gg).pulse();
        GameGlobals.renderer.onTap(() -> openPpUrl());
        // The two link buttons share one row, placed above the yes/no buttons.
        GameGlobals.renderer.wrap(gg).centerX().addTo(vgg);
        GameGlobals.renderer.iconImage("res/rainbow/zc_yes.png").addTo(vgg).bounce();
        GameGlobals.renderer.onTap(() -> onAccept(onConfirm));
        GameGlobals.renderer.iconImage("res/rainbow/zc_no.png").addTo(vgg);
        GameGlobals.renderer.onTap(() -> Gdx.app.exit());
        GameGlobals.renderer.wrap(vgg).centerX().addTo(cc).centerY().setOffsetY(30);
    }

    /**
     * Both link buttons open URLs taken from C.
     */
    private void openUaUrl() {
        game.adManager.openUrl(C.ua_url);
    }

    private void openPpUrl() {
        game.adManager.openUrl(C.pp_url);
    }

    /**
     * The flag is saved before the callback runs, and the dialog is removed only after the
     * callback returns.
     */
    private void onAccept(Runnable onConfirm) {
        game.settings.uaAccepted = true;
        game.settings.save();
        if (onConfirm != null) {
            onConfirm.run();
        }
        this.remove();
    }


}
