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
        GameGlobals.actorBuilder.addDimOverlay().addToGroup(this).fitAndAlignBottom();
        // The touchable panel keeps taps from reaching the screen underneath.
        GameGlobals.actorBuilder.addImageInGroup("res/rainbow/pm_bg.png").addToGroup(this).alignCenter().enableTouch();

        Group cc = GameGlobals.actorBuilder.asGroup();
        VerticalGroup2 vgg = new VerticalGroup2(41, Align.center);
        GameGlobals.actorBuilder.addNamedImage("res/rainbow/zc_yes.png").addToGroup(vgg).captureTouchScaleDown();
        GameGlobals.actorBuilder.addClickListener(() -> onAgree());
        GameGlobals.actorBuilder.addNamedImage("res/rainbow/zc_no.png").addToGroup(vgg);
        GameGlobals.actorBuilder.addClickListener(() -> onRefuse());
        GameGlobals.actorBuilder.replaceActor(vgg).pack().addToGroup(cc).centerX().centerY().moveBy(0, 30);
        ScaleToAction scale = Actions.scaleTo(1, 1, .5f, Interpolation.swingOut);
        // The group starts at scale 0, and the scale runs over 0.5s with a swingOut ease.
        GameGlobals.actorBuilder.replaceActor(cc).setGroupTransform(true).setScale(0).addAction(scale);
    }

    private void onAgree() {
        // Removal comes first, then the grant is stored before the platform is asked for permissions.
        this.remove();
        GameGlobals.log("同意");
        game.settings.permissionGranted = true;
        game.settings.markDirty();
        game.platform.askPermission();
    }

    private void onRefuse() {
        // Nothing is stored, so permissionGranted keeps its previous value.
        this.remove();
        GameGlobals.log("拒绝");
    }
}
