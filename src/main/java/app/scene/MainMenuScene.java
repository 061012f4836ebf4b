/*
 * Entry menu with a background, a logo that drops in, four game buttons that slide in from the
 * left, a settings button and grass decoration. One shared click listener reads each button's
 * image name to load that game's progress and switch to its screen. The settings button opens
 * settings or a privacy dialog depending on platform and consent, and execute offers two shortcuts
 * as messages.
 */
package app.scene;

import app.GameGlobals;
import app.debug.Callback;
import app.game.SoundPlayer;
import app.io.Platform;
import app.math.MathLevelScreen;
import app.screen.DebugScreen;
import app.screen.PrivacyDialog;
import app.screen.panel.FullPanel;
import app.ui.layout.VerticalGroup2;
import app.ui.listener.DelayedClickListener;
import game.pinyin.PinyinGameScreen;
import app.game2.GameScreen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

/**
 * 游戏的入口菜单
 */
public class MainMenuScene extends FullPanel implements Callback {

  private void openSdkScene() {
    screen.setScreen(new DebugScreen());
  }

  private void openWindowSettings() {
      screen.addLayer(new SettingsScene());
  }

  private void openSettingsOrLogin() {
    // On iOS the privacy dialog is skipped; elsewhere it appears until the permissionGranted
    // setting is true.
    if (Platform.isIos() || game.settings.permissionGranted) {
      screen.addLayer(new SettingsScene());
    } else {
      screen.addLayer(new PrivacyDialog());
    }
  }

  @Override
  public void execute() {
    screen.showMessageWithAction("显示SDKScene", this::openSdkScene);
    screen.showMessageWithAction("显示设置window", this::openWindowSettings);
  }

  @Override
  public void onStart() {
    GameGlobals.actorBuilder.addNamedImage("res/begin2/bg1.jpg").addToGroup(this).setDefaultSize().convertToStage();
    GameGlobals.actorBuilder.addNamedImage("res/begin2/logo.png").addToGroup(this).centerX().setY(700);
    // The logo actor is kept here for the drop-in animation that runs after the rest of the menu
    // is built.
    var light = GameGlobals.actorBuilder.getActor();

    buildSettingsButton();
    buildGameButtons();
    buildGrass();

    screen.bindAdDialog(this);

    // delta lifts the logo from y 700 to designHeight + 100, above the top edge, and the swingOut
    // move then brings it back to 700 over 0.8 s.
    var delta = GameGlobals.designHeight - light.getY() + 100;
    GameGlobals.actorBuilder.replaceActor(light).moveBy(0, delta).addAction(Actions.moveBy(0, -delta, 0.8f, Interpolation.swingOut));
    GameGlobals.audio.resumeMusic();
  }

  void buildGrass() {
    // 草地
    GameGlobals.actorBuilder.addNamedImage("res/begin2/bg1_grass.png").addToGroup(this).convertToStage();
    GameGlobals.actorBuilder.addNamedImage("res/begin2/bg1_wood.png").addToGroup(this).alignBottomRight()
      .moveBy(getX(), -getY());
  }

  void buildGameButtons() {
    var vg = new VerticalGroup2(30);
    // Array order sets the stacking order, so game4 sits before game3; the names double as the
    // keys the listener switches on.
    String[] fns = {"game1.png", "game2.png", "game4.png", "game3.png"};

    var listener = new DelayedClickListener(1000) {

      @Override
      public void clicked(Actor actor) {
        String fn = (String) actor.getUserObject();
        SoundPlayer.playClick();
        game.platform.adService.showBanner();

        // An unknown name only plays the click and shows the banner.
        switch (fn) {
          case "game1.png":
            game.pinyinProgress.load();
            screen.setScreen(new PinyinGameScreen());
            break;

          case "game2.png":
            game.game2Progress.load();
            screen.setScreen(new GameScreen());
            break;

          case "game3.png":
            game.moleProgress.load();
            screen.setScreen(new app.welravio.GameScreen());
            break;

          case "game4.png":
            game.mathProgress.load();
            screen.setScreen(new MathLevelScreen());
            break;
        }
      }
    };

    for (String fn: fns) {
      // The file name stored as user object is what clicked() reads to pick the screen.
      GameGlobals.actorBuilder.addNamedImage("res/begin2/" + fn).addToGroup(vg).setUserObject(fn);
      GameGlobals.actorBuilder.captureTouchTint().addListenerEnabled(listener);
    }

    GameGlobals.actorBuilder.replaceActor(vg).pack().addToGroup(this).centerX().setYAligned(380, Align.center);

    int i = 0;
    for (var actor: vg.getChildren()) {
      var x2 = GameGlobals.designWidth;
      // Each button waits 0.2 s longer than the one before, so the fourth starts after 0.6 s; each
      // slides the full design width back into place.
      var delayedAction = Actions.delay(i * 0.2f,
        Actions.moveBy(x2, 0, 0.8f, Interpolation.swingOut));
      GameGlobals.actorBuilder.replaceActor(actor).moveBy(-x2, 0).addAction(delayedAction);
      i++;
    }
  }

  void buildSettingsButton() {
    GameGlobals.actorBuilder.addNamedImage("res/begin2/btn_setting.png").addToGroup(this).alignTopRight().moveBy(-10, -10);
    GameGlobals.actorBuilder.captureTouchScaleUp().addClickListener(this::openSettingsOrLogin);
  }
}
