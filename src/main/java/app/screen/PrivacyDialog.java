package app.screen;

import app.GameGlobals;
import app.screen.panel.FullPanel;
import app.ui.layout.VerticalGroup2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.utils.Align;

/**
 * Permission prompt. Agreeing stores the grant; refusing only closes the prompt.
 */
public class PrivacyDialog extends FullPanel {
    public PrivacyDialog() {
        GameGlobals.renderer.createMask().addTo(this).show();
        // The modal panel keeps taps from reaching the screen underneath.
        GameGlobals.renderer.panelImage("res/rainbow/pm_bg.png").addTo(this).fitToScreen().setModal(true);

        Group cc = GameGlobals.renderer.createGroup();
        VerticalGroup2 vgg = new VerticalGroup2(41, Align.center);
        GameGlobals.renderer.iconImage("res/rainbow/zc_yes.png").addTo(vgg).bounce();
        GameGlobals.renderer.onTap(() -> onAgree());
        GameGlobals.renderer.iconImage("res/rainbow/zc_no.png").addTo(vgg);
        GameGlobals.renderer.onTap(() -> onRefuse());
        GameGlobals.renderer.wrap(vgg).centerX().addTo(cc).centerY().setOffsetY(30);
        ScaleToAction scale = Actions.scaleTo(1, 1, .5f, Interpolation.swingOut);
        // The group starts transparent, and the scale runs over 0.5s with a swingOut ease.
        GameGlobals.renderer.wrap(cc).setAlpha(0).run(scale);
    }

    private void onAgree() {
        // Removal comes first, then the grant is saved before the ad manager refreshes.
        this.remove();
        GameGlobals.log("同意");
        game.settings.permissionGranted = true;
        game.settings.save();
        game.adManager.refresh();
    }

    private void onRefuse() {
        // Nothing is stored, so permissionGranted keeps its previous value.
        this.remove();
        GameGlobals.log("拒绝");
    }
}
