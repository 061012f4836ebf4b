/*
 * Settings panel built as a stack of sections: a title bar, a four-row link list, a two-row sound
 * list, and the build label at the bottom. Link rows send fixed C addresses to the platform layer
 * or open the account-deletion panel, passing this panel as the one to slide aside. Sound rows
 * toggle audio flags and mark settings dirty.
 */
package app.scene;

import app.GameGlobals;
import app.ui.listener.CheckBoxListener;

import com.badlogic.gdx.C;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * 设置
 */
public class SettingsScene extends SlidePanel {

  private void openUserAgreement() {
    game.platform.sendToPlatform(C.ua_url);
  }

  private void openPrivacy() {
    game.platform.sendToPlatform(C.pp_url);
  }

  private void openFeedback() {
    // The feedback address carries the channel version as an app query parameter.
    game.platform.sendToPlatform(C.fd_url + "?app=" + C.game_channel_version);
  }

  private void openAccountCancel() {
    // Passing this as target makes the new panel slide this one aside and restore it on back.
    screen.addLayer(new DeleteAccountPanel(this));
  }

  @Override
  public void onStart() {
    // Backgrounds go first so later actors draw above them; each section is then aligned to the
    // one before it, so the order matters.
    buildButtons();
    var titleBar = buildTitleBar("设置");
    GameGlobals.actorBuilder.replaceActor(titleBar).addToGroup(this).alignTopCenter();

    Group generalInfo = buildGeneralGroup();
    GameGlobals.actorBuilder.replaceActor(generalInfo).addToGroup(this).centerX().alignVerticallyTo(titleBar, -40);

    var soundInfo = buildSoundGroup();
    GameGlobals.actorBuilder.replaceActor(soundInfo).addToGroup(this).centerX().alignVerticallyTo(generalInfo, -40);

    // Pinned 5 units above the bottom, independent of the sections above.
    GameGlobals.actorBuilder.addLabelSized(C.game_channel_version, "res/font/simhei2.ttf", 30).setColor(UiColors.brownColor)
      .addToGroup(this).centerX().setY(5);

    slideOut();
  }

  Group buildGeneralGroup() {
    var rsg = new RowList(4);

    var row0 = rsg.getRow(0);
    GameGlobals.actorBuilder.addLabelSized("用户协议", "res/font/simhei2.ttf", 30).setColor(UiColors.brownColor)
      .addToGroup(row0).centerY();
    GameGlobals.actorBuilder.addNamedImage("res/ui/item_arrow.png").addToGroup(row0).alignRightMiddle();
    // The whole row is the click target, not just the label or arrow.
    GameGlobals.actorBuilder.replaceActor(row0).addClickListener(this::openUserAgreement);

    var row1 = rsg.getRow(1);
    GameGlobals.actorBuilder.addLabelSized("隐私政策", "res/font/simhei2.ttf", 30).setColor(UiColors.brownColor)
      .addToGroup(row1).centerY();
    GameGlobals.actorBuilder.addNamedImage("res/ui/item_arrow.png").addToGroup(row1).alignRightMiddle();
    GameGlobals.actorBuilder.replaceActor(row1).addClickListener(this::openPrivacy);

    var row2 = rsg.getRow(2);
    GameGlobals.actorBuilder.addLabelSized("意见反馈", "res/font/simhei2.ttf", 30).setColor(UiColors.brownColor)
      .addToGroup(row2).centerY();
    GameGlobals.actorBuilder.addNamedImage("res/ui/item_arrow.png").addToGroup(row2).alignRightMiddle();
    GameGlobals.actorBuilder.replaceActor(row2).addClickListener(this::openFeedback);

    var row3 = rsg.getRow(3);
    GameGlobals.actorBuilder.addLabelSized("账号注销", "res/font/simhei2.ttf", 30).setColor(UiColors.brownColor)
      .addToGroup(row3).centerY();
    GameGlobals.actorBuilder.addNamedImage("res/ui/item_arrow.png").addToGroup(row3).alignRightMiddle();
    GameGlobals.actorBuilder.replaceActor(row3).addClickListener(this::openAccountCancel);
    return rsg;
  }

  Group buildSoundGroup() {
    var rsg = new RowList(2);

    var row = rsg.getRow(0);
    // The icon is centred at (23, 45) in the 90-high row, left of the label at x 60.
    GameGlobals.actorBuilder.addNamedImage("res/ui/icon_sound.png").addToGroup(row).setPositionCentered(23, 45);
    GameGlobals.actorBuilder.addLabelSized("提示音效", "res/font/simhei2.ttf", 30).setColor(UiColors.brownColor)
      .addToGroup(row).centerY().setX(60);
    GameGlobals.actorBuilder.addTwoStateButton("res/ui/ui_open1.png", "res/ui/ui_open2.png")
      .addToGroup(row).alignRightMiddle();
    // Checked means muted: with sound on, the button starts unchecked, and a click that checks it
    // turns sound off.
    GameGlobals.actorBuilder.asButton().setChecked(!GameGlobals.audio.isSoundEnabled());
    GameGlobals.actorBuilder.captureTouchTint().addListenerEnabled(new CheckBoxListener() {
      @Override
      public void onCheckedChanged(Button actor, boolean isChecked) {
        GameGlobals.audio.setSoundEnabled(! isChecked);
        // Marked for saving on every toggle, so the choice persists (saveAll on pause).
        game.settings.markDirty();
        // Reads the state back after setting it, so the log reports what the audio object actually
        // holds.
        if (GameGlobals.audio.isSoundEnabled()) {
          GameGlobals.log("声音开启");
        } else {
          GameGlobals.log("声音关闭");
        }
      }
    });

    row = rsg.getRow(1);
    GameGlobals.actorBuilder.addNamedImage("res/ui/icon_music.png").addToGroup(row).setPositionCentered(23, 42);
    GameGlobals.actorBuilder.addLabelSized("背景音乐", "res/font/simhei2.ttf", 30).setColor(UiColors.brownColor)
      .addToGroup(row).centerY().setX(60);
    GameGlobals.actorBuilder.addTwoStateButton("res/ui/ui_open1.png", "res/ui/ui_open2.png")
      .addToGroup(row).alignRightMiddle();
    // Same inverted mapping as the sound toggle: checked means music off.
    GameGlobals.actorBuilder.asButton().setChecked(!GameGlobals.audio.isMusicEnabled());
    GameGlobals.actorBuilder.captureTouchTint().addListenerEnabled(new CheckBoxListener() {
      @Override
      public void onCheckedChanged(Button actor, boolean isChecked) {
        GameGlobals.audio.setMusicEnabled(! isChecked);
        game.settings.markDirty();
        if (GameGlobals.audio.isMusicEnabled()) {
          GameGlobals.log("音乐开启");
        } else {
          GameGlobals.log("音乐关闭");
        }
      }
    });
    return rsg;
  }
}
