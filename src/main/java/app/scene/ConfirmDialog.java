/*
 * Modal yes/no dialog over a dimmed screen. onStart builds the window and a row of two buttons,
 * then hides the content group, and onReady reveals it with a short rise. Yes restarts the screen
 * to its start, no removes only the dialog, and onDispose stops the entrance animation.
 */
package app.scene;

import app.GameGlobals;
import app.game.SoundPlayer;
import app.screen.panel.FullPanel;
import app.ui.layout.HorizontalFlowGroup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ConfirmDialog extends FullPanel {

  Group content;

  private void onConfirm() {
    SoundPlayer.playClick();
    screen.restartToStart();
  }

  private void onCancel() {
    SoundPlayer.playClick();
    remove();
  }

  @Override
  public void onStart() {
    GameGlobals.actorBuilder.addDimOverlay().addToGroup(this).fitAndAlignBottom();
    GameGlobals.actorBuilder.addImageInGroup("res/m1_pinyin/window_back.png").addToGroup(this).alignCenter();
    // content is the builder's current actor taken as a group after the window image is added; the
    // button row is placed 70 units up inside it.
    content = GameGlobals.actorBuilder.asGroup();

    var hg = new HorizontalFlowGroup(60);
    GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/btn_yes.png").addToGroup(hg);
    GameGlobals.actorBuilder.captureTouchTint().addClickListener(this::onConfirm);
    GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/btn_no.png").addToGroup(hg);
    GameGlobals.actorBuilder.captureTouchTint().addClickListener(this::onCancel);

    GameGlobals.actorBuilder.replaceActor(hg).pack().addToGroup(content).centerX().setY(70);

    GameGlobals.actorBuilder.replaceActor(content).hide();
  }

  @Override
  public void onReady() {
    var duration = 0.3f;
    var a = Actions.moveBy(0, 50, duration, Interpolation.sineOut);

    // Shown 50 units low, then eased up 50 over 0.3 s, so it ends where onStart placed it.
    GameGlobals.actorBuilder.replaceActor(content).show().moveBy(0, -50).addAction(a);
  }

  @Override
  public void onDispose() {
    content.clearActions();
  }
}
