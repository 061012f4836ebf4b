/*
 * Full-height panel that slides horizontally over another panel. slideOut enters from the right
 * while pushing the target half a width left and hiding it. slideAndRemove, wired to the title
 * bar's back button, reverses both moves and removes the panel. Subclasses call buildButtons and
 * buildTitleBar while building, then slideOut.
 */
package app.scene;

import app.GameGlobals;
import app.debug.LifecycleGroup;
import app.screen.panel.TallPanel;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class SlidePanel extends TallPanel {

  static float slideDuration = 0.3f;
  LifecycleGroup target;

  public void slideOut() {
    // Starts one design width to the right, so the 0.3 s move ends at its laid-out position.
    moveBy(GameGlobals.designWidth, 0);
    addAction(Actions.moveBy(-GameGlobals.designWidth, 0, slideDuration, Interpolation.sineOut));
    // 后方面板左移并隐藏
    if (target != null) {
      SequenceAction a = Actions.sequence(
        Actions.moveBy(-GameGlobals.designWidth/2.0f, 0, slideDuration, Interpolation.sineOut),
        Actions.hide()
      );
      target.addAction(a);
    }
  }

  void buildButtons() {
    GameGlobals.actorBuilder.addNamedImage("white").setColor(UiColors.goldColor).setDefaultSize().addToGroup(this).convertToStage();
    // The cream area stops 100 units below the panel's top, leaving the gold layer visible behind
    // the 100-high title bar.
    GameGlobals.actorBuilder.addNamedImage("white").setColor(UiColors.creamColor).setSize(GameGlobals.designWidth,
      getY() + getHeight() - 100).addToGroup(this).convertToStage();
  }

  protected Group buildTitleBar(String title) {
    GameGlobals.actorBuilder.addGroup().setSize(getWidth(), 100);
    var tbGroup = GameGlobals.actorBuilder.asGroup();

    GameGlobals.actorBuilder.addNamedImage("res/ui/ui_back.png").addToGroup(tbGroup).centerY().setX(10);
    GameGlobals.actorBuilder.captureTouchTint().addClickListener(this::slideAndRemove);
    GameGlobals.actorBuilder.addLabelSized(title, "res/font/simhei2.ttf", 40).setColor(UiColors.brownColor).addToGroup(tbGroup)
      .alignCenter();
    screen.bindDebugInput(GameGlobals.actorBuilder.getActor());
    return tbGroup;
  }

  public void slideAndRemove() {
    addAction(Actions.sequence(
      Actions.moveBy(GameGlobals.designWidth, 0, slideDuration, Interpolation.sineOut),
      Actions.removeActor()
    ));
    if (target != null) {
      MoveByAction action = Actions.moveBy(GameGlobals.designWidth/2.0f, 0, slideDuration, Interpolation.sineOut);
      // The target was hidden by slideOut, so it is shown again before moving back by the same
      // half width.
      target.setVisible(true);
      target.addAction(action);
    }
  }

  public SlidePanel() {
    // empty
  }

  public SlidePanel(LifecycleGroup target) {
    this.target = target;
  }
}
