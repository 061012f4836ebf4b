/*
 * Quit confirmation that, over a dim overlay and a background panel, shows a horizontal row with a
 * no button and a yes button. No removes only this dialog, while yes exits the app. The content is
 * built in onStart, not in the constructor.
 */
package app.screen;

import app.GameGlobals;
import app.screen.panel.FullPanel;
import app.ui.layout.HorizontalFlowGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;

public class QuitDialog extends FullPanel {
    @Override
    public void onStart() {
        GameGlobals.actorBuilder.addDimOverlay().addToGroup(this).fitAndAlignBottom();
        GameGlobals.actorBuilder.addImageInGroup("res/rainbow/quit_bg.png").addToGroup(this).alignCenter();
        Group cc = GameGlobals.actorBuilder.asGroup();
        HorizontalFlowGroup gg = new HorizontalFlowGroup();
        GameGlobals.actorBuilder.addNamedImage("res/rainbow/quit_no.png").addToGroup(gg).captureTouchScaleUp();
        GameGlobals.actorBuilder.addClickListener(this::remove);
        GameGlobals.actorBuilder.addNamedImage("res/rainbow/quit_yes.png").addToGroup(gg).captureTouchScaleUp();
        GameGlobals.actorBuilder.addClickListener(() -> Gdx.app.exit());
        // The row is centred horizontally within cc only, and its vertical position is left
        // unchanged.
        GameGlobals.actorBuilder.replaceActor(gg).pack().addToGroup(cc).centerX();
    }
}
