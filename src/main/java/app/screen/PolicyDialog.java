/*
 * Agreement dialog: over a dim overlay and a background panel it shows two links, to the user
 * agreement and the privacy policy, and a pair of accept and decline buttons. The links send the
 * matching URL from C to the platform. Accepting stores uaAccepted and runs the optional
 * onConfirm, and declining exits the app.
 */
package app.screen;

import app.GameGlobals;
import app.screen.panel.FullPanel;
import app.ui.layout.HorizontalFlowGroup;
import app.ui.layout.VerticalGroup2;

import com.badlogic.gdx.C;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class PolicyDialog extends FullPanel {
    /**
     * May be null, as DebugScreen passes it. onAccept checks for null before running it.
     */
    private final Runnable onConfirm;

    public PolicyDialog(Runnable onConfirm) {
        this.onConfirm = onConfirm;
        GameGlobals.actorBuilder.addDimOverlay().addToGroup(this).fitAndAlignBottom();
        GameGlobals.actorBuilder.addImageInGroup("res/rainbow/zc_bg.png").addToGroup(this).alignCenter();
        Group cc = GameGlobals.actorBuilder.asGroup();
        VerticalGroup2 vgg = new VerticalGroup2(45, Align.center);
        HorizontalFlowGroup gg = new HorizontalFlowGroup(50);
        GameGlobals.actorBuilder.addNamedImage("res/rainbow/zc_ua.png").addToGroup(gg).captureTouchScaleUp();
        // The listener follows the image it belongs to, so each image call and its listener must
        // stay paired in this order.
        GameGlobals.actorBuilder.addClickListener(() -> openUaUrl());
        GameGlobals.actorBuilder.addNamedImage("res/rainbow/zc_pp.png").addToGroup(gg).captureTouchScaleUp();
        GameGlobals.actorBuilder.addClickListener(() -> openPpUrl());
        // replaceActor makes the row the current actor, so the two link images are packed side by
        // side and placed above the buttons in vgg.
        GameGlobals.actorBuilder.replaceActor(gg).pack().addToGroup(vgg);
        GameGlobals.actorBuilder.addNamedImage("res/rainbow/zc_yes.png").addToGroup(vgg).captureTouchScaleDown();
        GameGlobals.actorBuilder.addClickListener(() -> onAccept(onConfirm));
        GameGlobals.actorBuilder.addNamedImage("res/rainbow/zc_no.png").addToGroup(vgg);
        // Declining exits the whole application instead of closing the dialog.
        GameGlobals.actorBuilder.addClickListener(() -> Gdx.app.exit());
        // The button column is centred in cc and then raised 30 units.
        GameGlobals.actorBuilder.replaceActor(vgg).pack().addToGroup(cc).centerX().centerY().moveBy(0, 30);
    }

    private void openUaUrl() {
        game.platform.sendToPlatform(C.ua_url);
    }

    private void openPpUrl() {
        game.platform.sendToPlatform(C.pp_url);
    }

    /**
     * The flag is marked for saving before the callback runs, and the dialog is removed only after
     * the callback returns.
     */
    private void onAccept(Runnable onConfirm) {
        game.settings.uaAccepted = true;
        game.settings.markDirty();
        if (onConfirm != null) {
            onConfirm.run();
        }
        this.remove();
    }


}
