/*
 * Runs one whack-a-mole level. onStart loads the level settings, builds the top bar and a
 * three-by-three grid of holes, then either shows the help panel or starts spawning. Two endless
 * one-second actions on timeLabel drive play: one counts down the clock and one adds moles, so
 * clearing timeLabel's actions stops both at once. Taps on moles and moles that sink unhit both
 * feed scoreHit, which updates score and the caught and missed counts. When time runs out,
 * endLevel compares score with the level's target and shows the win or fail panel, whose buttons
 * reload, advance or leave the screen.
 */
package app.welravio;

import app.GameGlobals;
import app.debug.Callback;
import app.ui.actor.ActorUtils;
import app.ui.layout.HorizontalFlowGroup;
import app.ui.listener.ThrottledTouchListener;
import app.game.SoundPlayer;
import app.screen.panel.FullPanel;

import com.badlogic.gdx.C;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class GameScreen extends FullPanel implements Callback {
  @Override
  public void execute() {
    // Registers test actions with the screen: forcing a win or a fail, adding one mole, and
    // stepping one level back or forward.
    screen.showMessageWithAction("显示胜利", this::showWin);
    screen.showMessageWithAction("显示失败",this::showFail);
    screen.showMessageWithAction("加入一个老鼠", () -> debugAddMouse());

    screen.showMessageWithAction("上一关", () -> debugPrevLevel());

    screen.showMessageWithAction("下一关", () -> debugNextLevel());

  }
  
  private void debugNextLevel() {
    // Only the static level number changes here; onStart passes it to LevelConfig.loadCurrent when
    // the screen is built.
    LevelConfig.currentLevel++;
    screen.reloadScreen();
  }

  private void debugPrevLevel() {
    LevelConfig.currentLevel--;
    screen.reloadScreen();
  }

  private void debugAddMouse() {
    spawnMouse();
  }

  /** Add to current score */
  void scoreHit(Mole victim, int points) {
    // Positive points come from a tap and negative ones from a mole sinking unhit; zero points
    // would count as a catch.
    score += points;

    if (points >= 0) {
      GameGlobals.actorBuilder.addLabelSized("+5", "res/font/simhei2.ttf", 50).setColor(Color.YELLOW);
      caughtCount++;
    } else {
      GameGlobals.actorBuilder.addLabelSized("-2", "res/font/simhei2.ttf", 50).setColor(Color.RED);
      missCount++;
    }
    
    // The floating label starts centered on the mole and 30 units lower, in root coordinates so it
    // can travel across the hole grid to the score.
    GameGlobals.actorBuilder
      .addToGroup(screen.getRoot()).alignCenterToActor(victim).moveBy(0, -30);

    // The point (-100, -10) in scoreLabel's own space, just left of and below the score text, is
    // converted into root coordinates as the label's destination.
    Vector2 endPos = new Vector2(-100, -10);
    scoreLabel.localToAscendantCoordinates(screen.getRoot(), endPos);
    // Flight time is two seconds per 1000 units of distance: a label 500 units from the target
    // flies for one second.
    final float animDuration = ActorUtils.distanceTo(GameGlobals.actorBuilder.getActor(), endPos) * 2 / 1000;
    // Clamping comes after adding, so a score of 0 hit by -2 stays 0 rather than becoming -2.
    if (score < 0) score = 0;
    // The value is captured now, so when the label lands it shows the score as of this hit, even
    // if later hits change score while it is still flying.
    final int dispScore = score;
    SequenceAction act = Actions.sequence(
        Actions.moveTo(endPos.x, endPos.y, animDuration, Interpolation.sineIn), 
        Actions.run(() -> showScore(dispScore)),
        Actions.removeActor());
    GameGlobals.actorBuilder.addAction(act);

    // Clearing first restarts the two-second wait on every hit, so the label is synced to the live
    // score two seconds after the last hit.
    DelayAction resetAct = Actions.delay(2, Actions.run(() -> resetScoreLabel()));
    scoreLabel.clearActions();
    scoreLabel.addAction(resetAct);
  }

  private void showScore(int dispScore) {
    scoreLabel.setText(dispScore);
  }

  private void resetScoreLabel() {
    scoreLabel.setText(score);
  }

  /** Spawn a mole at random hole */
  boolean spawnMouse() {
    // Returns false without spawning when every hole is occupied.
    Hole hole = findFreeHole();
    if (hole == null)
      return false;
    Mole mole = new Mole(this);
    mole.addListener(hitListener);

    // Parenting the mole to the hole makes the hole non-empty until the mole removes itself.
    hole.setMole(mole);
    mole.popUp();
    return true;
  }

  void endLevel() {

    // Each hole's latest mole that was never hit counts as a miss, and then every hole's mole is
    // detached from the board.
    for (Hole hole : holes) {
      if (hole.mole != null && hole.mole.isAlive())
        missCount++;
      hole.removeMole();
    }
    // From here on, tickTimer returns early.
    idle = true;

    // Reaching the target exactly counts as a win.
    if (score >= level.targetScore) {
      showWin();
    } else {
      showFail();
    }
  }

  private void tickTimer() {
    // idle stays true from construction until startSpawning, so the clock does not move while the
    // help panel is open.
    if (idle)
      return;
    timeLeft--;
    timeLabel.setText("" + timeLeft);

    // Beeps on each of the last five seconds, from 5 down to 1, but not at zero.
    if (timeLeft <= 5 && timeLeft > 0) {
      SoundPlayer.playSound("di.mp3");
    }

    if (timeLeft == 0) {
      // Clearing timeLabel's actions stops both this timer and the spawn loop, because startTimer
      // and startSpawning both attach to this label.
      timeLabel.clearActions();
      GameGlobals.logger.log("时间到。");
      endLevel();
    }
  }

  /** Build the holes and add to this */
  void buildHoles() {

    // Nine holes fill a three-by-three Table, one row per y; holes keeps the same holes in a list
    // that spawnBatch later shuffles.
    holes = new Array<Hole>(9);
    Table g = new Table();
    g.defaults().spaceBottom(140).spaceRight(46);
    for (int y = 0; y < 3; y++) {
      g.row();
      for (int x = 0; x < 3; x++) {
        Hole hole = new Hole();
        holes.add(hole);
        g.add(hole);
      }
    }
    // pack sizes the table to its cells before centerX uses that width.
    GameGlobals.actorBuilder.replaceActor(g).pack().addToGroup(this).centerX().setY(200);
    holeTable = g;
  }

  /** Find the first free hole */
  Hole findFreeHole() {
    // Because spawnBatch shuffles holes first, the first free hole found here is a random one.
    for (Hole hole : holes) {
      if (hole.isEmpty())
        return hole;
    }
    return null;
  }

  /** Called whenever mouse should be spawned */

  void spawnBatch() {
    // spawnAccum carries fractions between one-second ticks. With spawnRate 0.7 the totals run
    // 0.7, 1.4 and 1.1, spawning nothing, then one mole, then one more and leaving 0.1. A spawn
    // that finds no free hole is still used up.
    holes.shuffle();
    spawnAccum += level.spawnRate;
    while (spawnAccum >= 1) {
      spawnAccum -= 1;
      spawnMouse();
    }

  }

  void startSpawning() {

    // Clearing idle lets tickTimer count down. spawnBatch runs once here so the first moles appear
    // without a one-second wait.
    idle = false;
    spawnBatch();

    // This loop shares timeLabel with the timer, so anything that clears timeLabel's actions ends
    // spawning too.
    RepeatAction action = Actions.forever(Actions.delay(1f, Actions.run(this::spawnBatch)));
    timeLabel.addAction(action);

  }

  void startTimer() {
    // Ticks once per second until timeLabel's actions are cleared; tickTimer ignores ticks while
    // idle.
    RepeatAction action = Actions.forever(Actions.delay(1, Actions.run(()->tickTimer())));
    timeLabel.addAction(action);
  }

  /** Build the scoreboard at top */
  void buildHud() {
    // Bar at top
    GameGlobals.actorBuilder.addGroup().setSize(getWidth(), 110).addToGroup(this).alignTopCenter();

    // g is the 110-unit-tall bar just added; the controls below are placed relative to it.
    Group g = GameGlobals.actorBuilder.asGroup();
    GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/btn_back.png").addToGroup(g).alignLeftMiddle().moveBy(10, 0);
    GameGlobals.actorBuilder.captureTouchTint().addClickListener(() -> exitLevel());

    GameGlobals.actorBuilder.addLabelLoadingFont("时间", "res/font/pht40-3.fnt").addToGroup(g).setPosition(160, 55);
    // The time label starts from timeLeft, and the level text and target below read level, so
    // onStart must set both before calling this method.
    GameGlobals.actorBuilder.addLabelLoadingFont("" + timeLeft, "res/font/pht40-3.fnt").addToGroup(g).setPosition(180, 8);
    timeLabel = GameGlobals.actorBuilder.asLabel();
    String levelText = String.format("第%s关", level.level);
    GameGlobals.actorBuilder.addLabelLoadingFont(levelText, "res/font/pht40-3.fnt").addToGroup(g).alignCenter().moveBy(-18, 0);
    GameGlobals.actorBuilder.addLabelLoadingFont("本关得分：", "res/font/pht40-3.fnt").addToGroup(g).alignRightMiddle().moveBy(-95, 0);
    GameGlobals.actorBuilder.addLabelLoadingFont("目标得分：", "res/font/pht40-3.fnt").addToGroup(g).alignRightMiddle().moveBy(-95, -50);
    // The two "0" labels become scoreLabel and targetLabel, and the target is then filled in from
    // the level.
    GameGlobals.actorBuilder.addLabelLoadingFont("0", "res/font/pht40-3.fnt").addToGroup(g).alignRightMiddle().moveBy(-60, 0);
    scoreLabel = GameGlobals.actorBuilder.asLabel();
    GameGlobals.actorBuilder.addLabelLoadingFont("0", "res/font/pht40-3.fnt").addToGroup(g).alignRightMiddle().moveBy(-60, -50);
    targetLabel = GameGlobals.actorBuilder.asLabel();

    // Left justify score
    scoreLabel.setAlignment(Align.left);
    targetLabel.setAlignment(Align.left);

    targetLabel.setText(level.targetScore);

    // Bar slides in from top
    float barYOffset = GameGlobals.designHeight - g.getY() + 20;
    // The bar is first pushed up by the design height minus its y plus 20, which leaves its bottom
    // 20 units above the design height. It then moves back down over 0.6 seconds.
    GameGlobals.actorBuilder.replaceActor(g).moveBy(0, barYOffset).addAction(Actions.moveBy(0, -barYOffset, .6f));

  }

  void showHelp() {
    final FullPanel panel = new FullPanel();
    GameGlobals.actorBuilder.addImageInGroup("res/m3_huanle/box_help.png").addToGroup(panel).alignCenter();
    Group g = GameGlobals.actorBuilder.asGroup();

    GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/menu_ok.png").addToGroup(g).centerX().setY(-30);
    GameGlobals.actorBuilder.captureTouchTint().addClickListener(() -> closeHelp(panel));

    // The panel is laid over the game; spawning, and therefore the clock, stays stopped until its
    // OK button calls closeHelp.
    screen.addLayer(panel);

    // Slides the box in from one design width to the left over half a second.
    GameGlobals.actorBuilder.replaceActor(g).moveBy(-GameGlobals.designWidth, 0).addAction(Actions.moveBy(GameGlobals.designWidth, 0, .5f));

  }
  
  private void closeHelp(FullPanel panel) {
    SoundPlayer.playClick();
    panel.remove();
    // For a first run, closing the help is what starts the level.
    startSpawning();
  }

  /** Level number, difficulty, etc */
  LevelConfig level;
  
  private void dismissAndWin(final FullPanel panel) {
    panel.remove();
    showWin();
  }

  private void requestJump(final FullPanel panel) {
    // Show ad, then dismiss and win
    game.platform.adService.showRewardAd(() -> dismissAndWin(panel));
  }

  /** Shown after game/level is over */
  void showFail() {

    // Touch on the game is switched off so moles and the back button cannot be used under the
    // panel; the timer and spawn loops are stopped through timeLabel.
    ActorUtils.disableTouch(this);
    timeLabel.clearActions();

    // Show an ad on even levels
    if(level.level % 2 == 0) game.platform.adService.loadInterstitial();

    
    SoundPlayer.playSound("fail3.mp3");
    
    final FullPanel panel = new FullPanel();
    GameGlobals.actorBuilder.addImageInGroup("res/m1_pinyin/box_blank.png").addToGroup(panel).alignCenter();

    Group g = GameGlobals.actorBuilder.asGroup();

    GameGlobals.actorBuilder.addNamedImage("res/m3_huanle/t_fail.png").addToGroup(g).centerX().setY(350);

    // missCount includes moles that sank unhit and those still up and unhit when time ran out.
    String word = String.format("本关有%s只老鼠逃跑了。", missCount);
    GameGlobals.actorBuilder.addLabelSized(word, "res/font/simhei2.ttf", 40).addToGroup(g).setColor(textColor).centerX().setY(220);
    

    // Add buttons
    HorizontalFlowGroup buttonGroup = new HorizontalFlowGroup(85);

    GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/menu_back.png").addToGroup(buttonGroup);
    GameGlobals.actorBuilder.captureTouchTint().addClickListener(() -> exitToMenu());

    GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/menu_restart.png").addToGroup(buttonGroup);
    GameGlobals.actorBuilder.captureTouchTint().addClickListener(() -> restartFromFail());

    HorizontalFlowGroup buttons = buttonGroup;
    GameGlobals.actorBuilder.replaceActor(buttons).pack().addToGroup(g).centerX().setY(65);

    screen.addLayer(panel);

    GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/btn_jump.png").addToGroup(g).centerX().setY(-200);
    if(C.review) GameGlobals.actorBuilder.removeActor();

    GameGlobals.actorBuilder.captureTouchTint().addClickListener(() -> requestJump(panel));

    // The jump button pulses between 100% and 110% scale, one full cycle per second, and appears
    // only after a one-second delay.
    RepeatAction scaleAction = Actions.forever(Actions.sequence(
        Actions.scaleTo(1.1f, 1.1f, 0.5f), Actions.scaleTo(1, 1, 0.5f)
        ));
    GameGlobals.actorBuilder.addAction(scaleAction);

    DelayAction delayAction = Actions.delay(1, Actions.show());
    GameGlobals.actorBuilder.hide().addAction(delayAction);

    GameGlobals.actorBuilder.replaceActor(g).moveBy(-GameGlobals.designWidth, 0).addAction(Actions.moveBy(GameGlobals.designWidth, 0, .5f));

  }
  
  private void restartFromFail() {
    SoundPlayer.playClick();
    screen.reloadScreen();
  }

  private void exitToMenu() {
    SoundPlayer.playClick();
    screen.resetAllAd();
  }

  private void exitLevel() {
    SoundPlayer.playClick();
    screen.restartToStart();
  }
  
  void showWin() {

    // As in showFail, touch and both timeLabel loops stop before the panel appears.
    ActorUtils.disableTouch(this);

    timeLabel.clearActions();
    GameGlobals.logger.log("胜利");
    
    SoundPlayer.playSound("win2.mp3");

    // recordLevel reads LevelConfig.currentLevel, so it must run before advanceLevel increments
    // that value; saveAll then writes the new best level.
    game.moleProgress.recordLevel();
    game.saveManager.saveAll();
    
    // Show an ad on even levels
    if(level.level % 2 == 0) game.platform.adService.loadInterstitial();

    final FullPanel panel = new FullPanel();
    GameGlobals.actorBuilder.addImageInGroup("res/m1_pinyin/box_blank.png").addToGroup(panel).alignCenter();

    Group g = GameGlobals.actorBuilder.asGroup();

    GameGlobals.actorBuilder.addNamedImage("res/m3_huanle/t_win.png").addToGroup(g).centerX().setY(350);

    String word = String.format("本关共捉住%s只老鼠。", caughtCount);
    GameGlobals.actorBuilder.addLabelSized(word, "res/font/simhei2.ttf", 40).addToGroup(g).setColor(textColor).centerX().setY(220);
    

    // Add buttons
    HorizontalFlowGroup buttonGroup = new HorizontalFlowGroup(85);

    GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/menu_back.png").addToGroup(buttonGroup);
    GameGlobals.actorBuilder.captureTouchTint().addClickListener(() -> exitAfterWin());

    GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/menu_next.png").addToGroup(buttonGroup);
    GameGlobals.actorBuilder.captureTouchTint().addClickListener(() -> advanceLevel());

    HorizontalFlowGroup buttons = buttonGroup;
    GameGlobals.actorBuilder.replaceActor(buttons).pack().addToGroup(g).centerX().setY(65);

    screen.addLayer(panel);

    GameGlobals.actorBuilder.replaceActor(g).moveBy(-GameGlobals.designWidth, 0).addAction(Actions.moveBy(GameGlobals.designWidth, 0, .5f));
    
  }

  private void advanceLevel() {
    SoundPlayer.playClick();
    // The following reloadScreen builds the next level from this number.
    LevelConfig.currentLevel ++;
    screen.reloadScreen();
  }

  private void exitAfterWin() {
    SoundPlayer.playClick();
    screen.resetAllAd();
  }

  /**
   * Only moles receive this listener, so the cast below holds.
   */
  ThrottledTouchListener hitListener = new ThrottledTouchListener(100) {
    @Override
    public void clicked(Actor actor) {
      Mole mole = (Mole) actor;
      SoundPlayer.playSound("hit1.mp3");
      // onHit runs while the mole is still in its hole, because it places the hammer through the
      // mole's parents. It also marks the mole as hit so endLevel does not count it as a miss.
      // explode then cancels the mole's pending sink and penalty.
      mole.onHit();
      mole.explode();
      scoreHit(mole, 5);
    }
    
  };

  int score = 0;
  Group holeTable;
  Array<Hole> holes;
  int timeLeft;
  /**
   * True until startSpawning and again after endLevel; tickTimer does nothing while it is set.
   */
  boolean idle = true;

  Label timeLabel;
  Label scoreLabel;
  Label targetLabel;

  int caughtCount = 0;
  int missCount = 0;
  
  Color textColor = Color.valueOf("b77707");
  
  /** If first screen run, show help */
  static boolean firstRun = true;

  @Override
  public void onStart() {

    
    // The mole atlas is loaded synchronously when missing, so its frames are ready before any mole
    // animation is built.
    if(! GameGlobals.assets.isLoaded("res/m3_huanle/mouse.atlas")) {
      GameGlobals.log("没有加载。");
      GameGlobals.assets.loadAsset("res/m3_huanle/mouse.atlas");
      GameGlobals.assets.finishLoading();

    } else {
      GameGlobals.log("已经加载。");

    }
    
    // The level must be loaded and timeLeft set before buildHud, which displays both.
    level = LevelConfig.loadCurrent();
    timeLeft = level.timeLimit;

    level.logStats();

    GameGlobals.actorBuilder.addNamedImage("res/m3_huanle/bg3.jpg").addToGroup(this).setDefaultSize().convertToStage();
    GameGlobals.actorBuilder.addNamedImage("res/m3_huanle/bg3_1.png").addToGroup(this).centerX().setY(-100);

    buildHud();
    buildHoles();
    // The timer starts here, but tickTimer only counts once startSpawning clears idle.
    startTimer();
    
    // firstRun is static, so help is shown only until it has appeared once; a first level of 5 or
    // above skips help without using up the flag.
    if(firstRun && level.level < 5) {
      firstRun = false;
      showHelp();
    } else {
      startSpawning();
    }
    
    screen.bindExitDialog(this);
    
    // Start the music track
    GameGlobals.audio.playMusic("res/music/bg3.mp3");
    game.platform.statReporter.reportEvent("hl");
    
  }


  /**
   * The fraction of a mole carried over between spawn ticks.
   */
  float spawnAccum = 0;

}
