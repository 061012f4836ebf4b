/*
 * Account-deletion panel that slides in over the panel passed as target. onStart lays out the
 * title bar and a warning card below it. The red button opens a loading layer whose timed actions
 * show a completion toast after 3 seconds, then after 5 delete all saved data and exit the app.
 */
package app.scene;

import app.GameGlobals;
import app.debug.LifecycleGroup;
import app.screen.panel.FullPanel;
import app.ui.layout.VerticalGroup2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class DeleteAccountPanel extends SlidePanel {

  public DeleteAccountPanel(LifecycleGroup target) {
    super(target);
  }

  private void showDoneToast() {
    screen.showToast("已完成注销");
  }

  private void exitApp() {
    game.saveManager.deleteAll();
    Gdx.app.exit();
  }

  @Override
  public void onStart() {
    buildButtons();
    var titleBar = buildTitleBar("账号注销");
    GameGlobals.actorBuilder.replaceActor(titleBar).addToGroup(this).alignTopCenter();

    Group deleteDialog = buildDeleteDialog();
    // Positioned relative to the title bar, which therefore has to be laid out first.
    GameGlobals.actorBuilder.replaceActor(deleteDialog).addToGroup(this).centerX().alignVerticallyTo(titleBar, -40);

    slideOut();
  }

  Group buildDeleteDialog() {
    var vg = new VerticalGroup2(100, Align.center);
    GameGlobals.actorBuilder.addAutoWidthLabelSized("""
      您的账号将被删除，同时包括您的存档等各种数据完全清除。
      注销后，本应用会自动退出。再次进入本应用将会是一个全新的环境。
      请谨慎使用此功能！！！""","res/font/simhei2.ttf", 30)
      .wrapText(600, Align.left).setColor(UiColors.brownColor).addToGroup(vg);
    GameGlobals.actorBuilder.addButton("res/ui/ui_btn_red.png").addToGroup(vg);
    GameGlobals.actorBuilder.addLabelSized("确认注销", "res/font/simhei2.ttf", 30).addToLastGroup().alignCenter();
    // The listener attaches to the group selected as the label's parent, which is the red button
    // just added.
    GameGlobals.actorBuilder.selectParentGroup().captureTouchTint().addClickListener(this::showLoading);
    vg.pack();

    // The card is 160 units taller than the stacked text and button, leaving 80 above and below
    // once vg is centred in it.
    GameGlobals.actorBuilder.addGroup().setSize(690, vg.getHeight() + 160);
    var g = GameGlobals.actorBuilder.asGroup();
    GameGlobals.actorBuilder.addNinePatch("res/ui/nine_rect.png").sizeToActor(g).addToLastGroup();
    GameGlobals.actorBuilder.replaceActor(vg).addToGroup(g).alignCenter();
    return g;
  }

  void showLoading() {
    FullPanel p = new FullPanel();
    GameGlobals.actorBuilder.addDimOverlay().addToGroup(p).fitAndAlignBottom();
    GameGlobals.actorBuilder.addNamedImage("res/rainbow/load_icon.png").addToGroup(p).alignCenter();
    var rotateAction = Actions.forever(Actions.rotateBy(-360, 2));
    GameGlobals.actorBuilder.addAction(rotateAction);

    // The delays are separate actions on the same actor, so both count from now and run in
    // parallel: toast at 3 s, exit at 5 s.
    var delayedAction = Actions.delay(3, Actions.run(this::showDoneToast));
    GameGlobals.actorBuilder.addAction(delayedAction);
    delayedAction = Actions.delay(5, Actions.run(this::exitApp));
    GameGlobals.actorBuilder.addAction(delayedAction);

    screen.addLayer(p);
  }
}
