/*
 * Runs one level of the pinyin tile-tapping game. onStart builds the HUD, loads the first word and
 * starts a one-second countdown. Each word gets a question board, a 3×3 grid of tiles and one
 * answer box per expected choice. Taps go through tileListener, which checks tiles against
 * currentWord.choices in order using answerIndex, then updates score and flies a score label to
 * the HUD. When a word's last choice lands, onWordCompleted either loads the next word from
 * remainingWords or compares score with levelData.maxScore and shows the win or fail panel.
 */
package game.pinyin;

import app.GameGlobals;
import app.debug.Callback;
import app.game.SoundPlayer;
import app.screen.panel.FullPanel;
import app.ui.actor.ActorUtils;
import app.ui.layout.HorizontalFlowGroup;
import app.ui.listener.DelayedClickListener;
import app.ui.listener.ThrottledTouchListener;

import com.badlogic.gdx.C;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;
import java.util.LinkedList;

public class PinyinGameScreen extends FullPanel implements Callback {

    static Color scoreColor = Color.valueOf("b77707");
    /**
     * Static, so it survives reloadScreen. onStart clears it the first time help is shown, so the
     * help panel appears only once while the class stays loaded.
     */
    static boolean showHelpOnStart = true;

    /**
     * A copy of the level's words. loadNextWord takes from the front, and onWordCompleted treats
     * an empty list as the end of the level.
     */
    LinkedList<PinyinLevels.Question> remainingWords;
    PinyinLevels.Question currentWord;
    PinyinLevels levelData;
    Group boxGroup;

    Table gridTable;
    Label tipLabel;
    Group questionGroup;

    Label timerLabel;
    Label scoreLabel;
    Label targetLabel;

    int score = 0;
    /**
     * A single countdown for the whole level, not per word. It is never reset between words.
     */
    int timeLeft = 60;

    /**
     * Set by showHelp and cleared by dismissBox. Only tickTimer reads it, so it pauses the
     * countdown but does not block tile taps.
     */
    boolean inputLocked = false;
    /**
     * The position in currentWord.choices of the next expected answer. It is also the index of the
     * child of boxGroup that the next correct label flies to. clearBoard resets it to 0.
     */
    int answerIndex = 0;

    /**
     * One listener instance is shared by every tile that loadNextWord creates, for every word of
     * the level.
     */
    ThrottledTouchListener tileListener = new ThrottledTouchListener(100) {

        private void showScore(int score) {
            scoreLabel.setText(score);
        }

        private void showCurrentScore() {
            scoreLabel.setText(score);
        }

        @Override
        public void clicked(Actor actor) {
            PinyinTile tile = (PinyinTile) actor;

            tile.showHammer();
            // Once every choice is answered, further taps still show the hammer but change
            // nothing.
            if (answerIndex >= currentWord.choices.length) {
                return;
            }
            // A tile is correct only if it matches the choice at answerIndex. A real choice tapped
            // out of order therefore counts as wrong.
            boolean correct = currentWord.choices[answerIndex].equals(tile.pinyin);
            if (correct) {
                SoundPlayer.playSound("hit.mp3");
                // moveTileToAnswer reads answerIndex to pick the target box, so it must run before
                // the increment.
                moveTileToAnswer(tile);
                answerIndex++;
                tile.showMissed();
            } else {
                SoundPlayer.playSound("ao.mp3");
                // A wrong tile that is still one of the word's choices, such as one tapped too
                // early, comes back after a delay. A distractor is dismissed for good.
                if (containsChoice(tile.pinyin)) {
                    tile.retryAfterDelay();
                } else {
                    tile.dismiss();
                }
            }

            // A correct tap adds 5 and a wrong tap takes 2. For example, a score of 1 followed by
            // a miss gives -1, which is clamped to 0 further down.
            if (correct) {
                score += 5;
                GameGlobals.actorBuilder.addLabelSized("+5", "res/font/simhei2.ttf", 50).setColor(Color.YELLOW);

            } else {
                score -= 2;
                GameGlobals.actorBuilder.addLabelSized("-2", "res/font/simhei2.ttf", 50).setColor(Color.RED);
            }
            // The floating "+5" or "-2" is the builder's current actor. It is placed on the stage
            // root, 50 units above the tapped tile.
            GameGlobals.actorBuilder.addToGroup(screen.getRoot()).alignCenterToActor(tile).moveBy(0, 50);

            // The point (-100, -10) in scoreLabel's own coordinates, converted in place to root
            // coordinates, is where the floating label flies.
            Vector2 dst = new Vector2(-100, -10);
            scoreLabel.localToAscendantCoordinates(screen.getRoot(), dst);
            float distance = ActorUtils.distanceTo(
                    GameGlobals.actorBuilder.getActor(),
                    dst
            );
            // The flight takes 2 ms per unit of distance. For example, 400 units gives 0.8 s.
            float duration = distance * 2 / 1000;

            if (score < 0) score = 0;
            // The value is captured at tap time, so each flying label shows the score as it was
            // when it was launched.
            final int score2 = score;

            SequenceAction seq = Actions.sequence(
                    Actions.moveTo(dst.x, dst.y, duration, Interpolation.sineOut),
                    Actions.run(() -> showScore(score2)),
                    Actions.removeActor()
            );
            GameGlobals.actorBuilder.addAction(seq);

            // Restarting this 2-second delay on every tap resyncs the label with the live score 2
            // s after the last tap. This covers fly-in updates that landed out of order.
            scoreLabel.clearActions();
            scoreLabel.addAction(Actions.delay(2, Actions.run(() -> showCurrentScore())));

            // answerIndex has already been incremented, so equality means the final choice was
            // just placed. The flight duration is passed on so the next step waits for the label.
            if (correct && answerIndex == currentWord.choices.length) {
                onWordCompleted(duration);
            }
        }
    };

    Color textColor = Color.valueOf("c90002");

    /**
     * reloadScreen rebuilds the screen for the unchanged PinyinLevels.level, so the same level is
     * replayed.
     */
    private void restart() {
        SoundPlayer.playClick();
        screen.reloadScreen();
    }

    private void backFromWin() {
        SoundPlayer.playClick();
        screen.resetAllAd();
    }

    private void nextLevel() {
        SoundPlayer.playClick();
        // The static level is raised before the reload so that onStart picks up the next level's
        // data.
        PinyinLevels.level++;
        screen.reloadScreen();
    }

    /**
     * This and skipToNextLevel play no click sound. They are reached only through the messages
     * registered in execute.
     */
    private void previousLevel() {
        PinyinLevels.level--;
        screen.reloadScreen();
    }

    private void skipToNextLevel() {
        PinyinLevels.level++;
        screen.reloadScreen();
    }

    private void exitLevel() {
        SoundPlayer.playClick();
        screen.restartToStart();
    }

    /**
     * Closes the help panel and lets the countdown resume.
     */
    private void dismissBox(FullPanel box) {
        SoundPlayer.playClick();
        box.remove();
        inputLocked = false;
    }

    /**
     * Runs once a second from startTimer and is skipped while help is open. It beeps on each of
     * the last five seconds (5 down to 1). At zero it clears timerLabel's actions, which stops
     * further ticks, and then shows the fail panel.
     */
    private void tickTimer() {
        if (inputLocked) return;

        timeLeft--;
        timerLabel.setText("" + timeLeft);
        if (timeLeft <= 5 && timeLeft > 0) {
            SoundPlayer.playSound("di.mp3");
        }
        if (timeLeft == 0) {
            timerLabel.clearActions();
            GameGlobals.logger.log("时间到。");
            SoundPlayer.playSound("clock.mp3");
            showFail();
        }
    }

    private void backFromFail() {
        SoundPlayer.playClick();
        screen.resetAllAd();
    }

    /**
     * Moves the tile's pinyin label into boxGroup. It first converts the label origin into
     * boxGroup space, so the label starts at the same on-screen spot, and then slides it to the
     * answer box at answerIndex.
     */
    void moveTileToAnswer(PinyinTile tile) {
        // 坐标转换到答案框组
        Vector2 start = new Vector2();
        tile.labelGroup.localToActorCoordinates(boxGroup, start);

        // 将label移到答案框组
        GameGlobals.actorBuilder.replaceActor(tile.labelGroup).addToGroup(boxGroup).setPositionVector(start);

        Actor target = boxGroup.getChild(answerIndex);

        Vector2 end = new Vector2();
        target.localToAscendantCoordinates(boxGroup, end);

        // 调为居中显示 (-3, -3)
        end.add(-3, -3);

        // The duration is distance / 500 × 0.5, which is distance / 1000 seconds. For example, 300
        // units takes 0.3 s.
        float distance = end.dst(start);
        float speed = 500f;
        float distanceBasedDuration = distance / speed;
        float duration = distanceBasedDuration * 0.5f;

        MoveToAction action = Actions.moveTo(end.x, end.y, duration);
        GameGlobals.actorBuilder.addAction(action);

        // 最后一个答案到位时播放音效
        if (answerIndex == currentWord.choices.length - 1) {
            // Plays the completion sound as the last label reaches its box.
            addAction(Actions.delay(duration, Actions.run(() -> SoundPlayer.playSound("right.mp3"))));
        }
    }

    /**
     * Locks the countdown and slides the panel's menu in from the left. It is shifted left by
     * designWidth and then moved back over 0.5 s. Only the OK button, through dismissBox, unlocks
     * the countdown.
     */
    void showHelp() {
        inputLocked = true;
        FullPanel box = new FullPanel();
        GameGlobals.actorBuilder.addImageInGroup("res/m1_pinyin/box_help.png").addToGroup(box).alignCenter();

        Group menu = GameGlobals.actorBuilder.asGroup();
        GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/menu_ok.png").addToGroup(menu).centerX().setY(-30);
        GameGlobals.actorBuilder.captureTouchScaleDown().addClickListener(() -> dismissBox(box));

        screen.addLayer(box);

        MoveByAction action = Actions.moveBy(GameGlobals.designWidth, 0, 0.5f);
        GameGlobals.actorBuilder.replaceActor(menu).moveBy(-GameGlobals.designWidth, 0).addAction(action);
    }

    /**
     * Shows the word with all of its correct choices in order. It does not set inputLocked, so the
     * countdown keeps running while the hint is open. The menu pops in by scaling from 0 to 1 with
     * a swing.
     */
    void showHint() {
        FullPanel box = new FullPanel();
        GameGlobals.actorBuilder.addImageInGroup("res/m1_pinyin/box_blank.png").addToGroup(box).alignCenter();

        Group menu = GameGlobals.actorBuilder.asGroup();
        GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/menu_ok.png").addToGroup(menu).centerX().setY(-30);
        GameGlobals.actorBuilder.captureTouchScaleDown().addClickListener(() -> {
            SoundPlayer.playClick();
            box.remove();
        });

        screen.addLayer(box);

        GameGlobals.actorBuilder.addLabelSized(currentWord.text, "res/font/simhei2.ttf", 80).addToGroup(menu).setColor(textColor).centerX().setY(300);

        HorizontalFlowGroup flow = new HorizontalFlowGroup(5);

        int count = currentWord.choices.length;
        // With more than four choices the boxes lose their spacing so the row stays compact.
        if (count > 4) {
            flow.setSpacing(0);
        }
        for (int i = 0; i < count; i++) {
            String choice = currentWord.choices[i];
            GameGlobals.actorBuilder.addImageInGroup("res/m1_pinyin/box_c.png").addToGroup(flow);
            GameGlobals.actorBuilder.addLabelSized(choice, "res/font/simhei2.ttf", 100).addToLastGroup().setColor(textColor).centerX().setY(6);
        }
        GameGlobals.actorBuilder.replaceActor(flow).pack().addToGroup(menu).centerX().setY(150);

        ScaleToAction action = Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut);
        GameGlobals.actorBuilder.replaceActor(menu).setGroupTransform(true).setScale(0).addAction(action);
    }

    void startTimer() {
        // The repeating action lives on timerLabel. Stopping the countdown therefore means
        // clearing timerLabel's actions, as showFail, tickTimer and the last-word branch of
        // onWordCompleted do.
        timerLabel.addAction(Actions.forever(Actions.delay(1, Actions.run(() -> tickTimer()))));
    }

    /**
     * Disables touch on the whole panel and stops the countdown. It then slides in a panel with
     * the score and two buttons: back, which leaves through resetAllAd, and restart, which reloads
     * the same level.
     */
    void showFail() {

        ActorUtils.disableTouch(this);
        timerLabel.clearActions();

        FullPanel box = new FullPanel();
        GameGlobals.actorBuilder.addImageInGroup("res/m1_pinyin/box_fail.png").addToGroup(box).alignCenter();

        Group menu = GameGlobals.actorBuilder.asGroup();
        GameGlobals.actorBuilder.addLabelSized("" + score, "res/font/simhei2.ttf", 40).addToGroup(menu).setColor(scoreColor).setPosition(333, 202);

        HorizontalFlowGroup flow = new HorizontalFlowGroup(85);
        GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/menu_back.png").addToGroup(flow);
        GameGlobals.actorBuilder.captureTouchTint().addClickListener(() -> backFromFail());

        GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/menu_restart.png").addToGroup(flow);
        GameGlobals.actorBuilder.captureTouchTint().addClickListener(() -> restart());

        GameGlobals.actorBuilder.replaceActor(flow).pack().addToGroup(menu).centerX().setY(65);

        screen.addLayer(box);

        MoveByAction action = Actions.moveBy(GameGlobals.designWidth, 0, 0.5f);
        GameGlobals.actorBuilder.replaceActor(menu).moveBy(-GameGlobals.designWidth, 0).addAction(action);
    }

    /**
     * Disables the current grid, then waits for the label flight plus 0.5 s. loadNextWord has
     * already removed the finished word, so an empty list means it was the last one. In that case
     * the level is won only if score is at least maxScore.
     */
    void onWordCompleted(float delay) {

        ActorUtils.disableTouch(gridTable);

        GameGlobals.logger.log("答对了");
        if (remainingWords.isEmpty()) {

            timerLabel.clearActions();
            // 根据得分判断胜负
            SequenceAction seq;
            if (score >= levelData.maxScore) {
                seq = Actions.sequence(
                        Actions.delay(delay + 0.5f),
                        Actions.run(this::showWin)
                );
            } else {
                seq = Actions.sequence(
                        Actions.delay(delay + 0.5f),
                        Actions.run(this::showFail)
                );

            }
            addAction(seq);
        } else {
            // Otherwise the board is cleared, and 0.2 s later a fresh grid and answer boxes are
            // built for the next word.
            SequenceAction seq;
            seq = Actions.sequence(
                    Actions.delay(delay + 0.5f),
                    Actions.run(this::clearBoard),
                    Actions.delay(0.2f),
                    Actions.run(this::loadNextWord)
            );
            addAction(seq);
        }
    }

    /**
     * unlockNext records the current level as reached before everything is saved. The win panel
     * offers back and next; next advances PinyinLevels.level and reloads.
     */
    void showWin() {
        ActorUtils.disableTouch(this);
        GameGlobals.logger.log("胜利");

        SoundPlayer.playSound("win2.mp3");

        // 存储进度
        game.pinyinProgress.unlockNext();
        game.saveManager.saveAll();

        FullPanel box = new FullPanel();
        GameGlobals.actorBuilder.addImageInGroup("res/m1_pinyin/box_win.png").addToGroup(box).alignCenter();

        Group menu = GameGlobals.actorBuilder.asGroup();
        GameGlobals.actorBuilder.addLabelSized("" + score, "res/font/simhei2.ttf", 40).addToGroup(menu).setColor(scoreColor).setPosition(368, 236);

        HorizontalFlowGroup flow = new HorizontalFlowGroup(85);
        GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/menu_back.png").addToGroup(flow);
        GameGlobals.actorBuilder.captureTouchTint().addClickListener(() -> backFromWin());

        GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/menu_next.png").addToGroup(flow);
        GameGlobals.actorBuilder.captureTouchTint().addClickListener(() -> nextLevel());

        GameGlobals.actorBuilder.replaceActor(flow).pack().addToGroup(menu).centerX().setY(65);

        screen.addLayer(box);

        MoveByAction action = Actions.moveBy(GameGlobals.designWidth, 0, 0.5f);
        GameGlobals.actorBuilder.replaceActor(menu).moveBy(-GameGlobals.designWidth, 0).addAction(action);

        // An interstitial ad is loaded only after winning an even-numbered level.
        if (levelData.seed % 2 == 0) {
            game.platform.adService.loadInterstitial();
        }
    }

    /**
     * Registers six named actions with the screen, one for each panel or level jump.
     */
    @Override
    public void execute() {
        screen.showMessageWithAction("显示胜利", this::showWin);
        screen.showMessageWithAction("显示失败", this::showFail);
        screen.showMessageWithAction("显示帮助", this::showHelp);
        screen.showMessageWithAction("显示提示", this::showHint);
        screen.showMessageWithAction("上一关", this::previousLevel);
        screen.showMessageWithAction("下一关", this::skipToNextLevel);
    }

    @Override
    public void onStart() {
        // Loads the animal atlas synchronously when needed. finishLoading blocks until it is
        // ready, before any tile images are built.
        if (!GameGlobals.assets.isLoaded("res/m1_pinyin/animal.atlas")) {
            GameGlobals.log("没有加载。");
            GameGlobals.assets.loadAtlas("res/m1_pinyin/animal.atlas");
            GameGlobals.assets.finishLoading();
        } else {
            GameGlobals.log("已经加载。");
        }
        // levelData must be set before buildHud, which reads seed and maxScore. generateLevel also
        // reseeds MathUtils.random, which later tile layout draws from.
        levelData = PinyinLevels.currentLevel();
        remainingWords = new LinkedList<>(levelData.words);

        GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/bg1.jpg").addToGroup(this).setDefaultSize().convertToStage();

        buildHud();

        loadNextWord();
        buildBackground();

        // Help is shown only on levels below 5, and only once while showHelpOnStart stays cleared.
        if (showHelpOnStart && levelData.seed < 5) {
            showHelpOnStart = false;
            showHelp();
        }

        startTimer();

        // On level 5, while the saved flag is still true, the flag is cleared and persisted and
        // the rating prompt is called. This makes it a one-time event.
        if (game.pinyinProgress.soundEnabled && levelData.seed == 5) {
            game.pinyinProgress.soundEnabled = false;
            game.pinyinProgress.markDirty();
            game.platform.rate();
        }

        screen.bindExitDialog(this);

        GameGlobals.audio.resumeMusic();
        game.platform.statReporter.reportEvent("py");
    }

    /**
     * removeFirst throws NoSuchElementException on an empty list. onWordCompleted calls this only
     * when words remain.
     */
    void loadNextWord() {
        currentWord = remainingWords.removeFirst();

        GameGlobals.actorBuilder.addImageInGroup("res/m1_pinyin/board.png").addToGroup(this).setPosition(470, 820);

        questionGroup = GameGlobals.actorBuilder.asGroup();

        int length = currentWord.choices.length;
        // Words with five or more choices shift the question group 50 units right.
        if (length >= 5) {
            GameGlobals.actorBuilder.moveBy(50, 0);
        }

        GameGlobals.actorBuilder.addLabelSized(currentWord.text, "res/font/simhei2.ttf", 80).addToGroup(questionGroup).setColor(textColor).setPositionCentered(113, 190);
        tipLabel = GameGlobals.actorBuilder.asLabel();

        GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/btn_tip.png").addToGroup(questionGroup).setPosition(120, 26);
        // When C.review is true, the tip button is removed from questionGroup.
        if (C.review) {
            GameGlobals.actorBuilder.removeActor();
        }
        // The first click requests a reward ad and passes confirm as its callback. After that,
        // clicks on this button show the hint directly. Each word gets a new button, so
        // confirmation does not carry over to the next word.
        GameGlobals.actorBuilder.captureTouchTint().addListenerEnabled(new DelayedClickListener(1000) {
            boolean confirmed = false;

            @Override
            public void clicked(Actor actor) {

                if (confirmed) {
                    showHint();
                } else {
                    game.platform.adService.showRewardAd(this::confirm);
                }
            }

            void confirm() {
                confirmed = true;
                showHint();
            }
        });

        // tip button scale
        GameGlobals.actorBuilder.addAction(Actions.forever(Actions.sequence(
                Actions.scaleTo(1.1f, 1.1f, 0.5f),
                Actions.scaleTo(1f, 1f, 0.5f)
        )));

        // The tip button stays hidden for the first 2 seconds of each word.
        GameGlobals.actorBuilder.hide().addAction(Actions.delay(2, Actions.show()));

        Table grid = new Table();
        grid.defaults().spaceBottom(40).spaceRight(46);

        // The nine cells start with the word's choices and are padded with random distractor
        // symbols not already present, compared with equals. For example, 3 choices are joined by
        // 6 distinct distractors, and then the order is shuffled.
        Array<String> array = new Array<>(9);
        array.addAll(currentWord.choices);
        int max = 3 * 3;
        while (array.size < max) {
            String item = PinyinLevels.distractors.random();
            if (!array.contains(item, false)) {
                array.add(item);
            }
        }

        array.shuffle();

        Iterator<String> it = array.iterator();
        // Builds three rows of three cells. Each cell is a hole image with a group holding the
        // tile and a foreground overlay.
        for (int y2 = 0; y2 < 3; y2++) {
            grid.row();

            for (int x2 = 0; x2 < 3; x2++) {

                GameGlobals.actorBuilder.addImageInGroup("res/m1_pinyin/ahole.png").addToTable(grid);

                Group gridGroup = GameGlobals.actorBuilder.asGroup();
                String s = it.next();
                PinyinTile tile = new PinyinTile(s);
                GameGlobals.actorBuilder.replaceActor(tile).addToGroup(gridGroup).centerX().setY(40).addListenerEnabled(tileListener);

                // 透明的前景用于遮罩
                GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/ahole3.png").addToGroup(gridGroup).setPosition(33, 39);

                // Must come after the tile is in gridGroup, because animateIn adds the label box
                // to the tile's parent.
                tile.animateIn();
            }
        }

        GameGlobals.actorBuilder.replaceActor(grid).pack().addToGroup(this).centerX().setY(100);

        this.gridTable = grid;

        // 答案框
        HorizontalFlowGroup boxes = new HorizontalFlowGroup(-25);
        if (currentWord.choices.length <= 3) {
            boxes.setSpacing(-20);
        }
        for (int i = 0; i < currentWord.choices.length; i++) {
            GameGlobals.actorBuilder.addImageInGroup("res/m1_pinyin/box_c3.png").addToGroup(boxes);
        }
        GameGlobals.actorBuilder.replaceActor(boxes).pack().addToGroup(this).alignToActorAligned(questionGroup, Align.top)
                .setXAligned(questionGroup.getX() / 2 + 20, Align.center).moveBy(0, -55);
        boxGroup = boxes;
    }

    void buildBackground() {
        GameGlobals.actorBuilder.addNamedImage("res/begin2/bg1_grass.png").addToGroup(this).convertToStage();

        GameGlobals.actorBuilder.addNamedImage("res/begin2/bg1_wood.png").addToGroup(this).alignBottomRight().moveBy(getX(), -getY());
    }

    /**
     * Builds a 110-unit top bar with the back button, countdown, level number, current score and
     * target score. It starts above the screen by dy and slides down over 0.6 s.
     */
    void buildHud() {
        float height = 110;
        GameGlobals.actorBuilder.addGroup().setSize(getWidth(), height).addToGroup(this).alignTopCenter();

        Group menu = GameGlobals.actorBuilder.asGroup();

        GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/btn_back.png").addToGroup(menu).alignLeftMiddle().moveBy(10, 0);
        GameGlobals.actorBuilder.captureTouchTint().addClickListener(() -> exitLevel());

        GameGlobals.actorBuilder.addLabelLoadingFont("时间", "res/font/pht40-3.fnt").addToGroup(menu).setPosition(160, 55);

        GameGlobals.actorBuilder.addLabelLoadingFont("" + timeLeft, "res/font/pht40-3.fnt").addToGroup(menu).setPosition(180, 8);
        timerLabel = GameGlobals.actorBuilder.asLabel();

        // 第几关
        String levelString = String.format("第%s关", levelData.seed);
        GameGlobals.actorBuilder.addLabelLoadingFont(levelString, "res/font/pht40-3.fnt").addToGroup(menu).alignCenter().moveBy(-18, 0);

        GameGlobals.actorBuilder.addLabelLoadingFont("本关得分：", "res/font/pht40-3.fnt").addToGroup(menu).alignRightMiddle().moveBy(-95, 0);
        GameGlobals.actorBuilder.addLabelLoadingFont("目标得分：", "res/font/pht40-3.fnt").addToGroup(menu).alignRightMiddle().moveBy(-95, -50);
        GameGlobals.actorBuilder.addLabelLoadingFont("0", "res/font/pht40-3.fnt").addToGroup(menu).alignRightMiddle().moveBy(-92 + 32, 0);
        scoreLabel = GameGlobals.actorBuilder.asLabel();
        GameGlobals.actorBuilder.addLabelLoadingFont("0", "res/font/pht40-3.fnt").addToGroup(menu).alignRightMiddle().moveBy(-92 + 32, -50);
        targetLabel = GameGlobals.actorBuilder.asLabel();

        scoreLabel.setAlignment(Align.left);
        targetLabel.setAlignment(Align.left);
        // 显示通过分数
        targetLabel.setText(levelData.maxScore);

        float dy = GameGlobals.designHeight - menu.getY() + 20;
        MoveByAction action = Actions.moveBy(0, -dy, 0.6f);
        GameGlobals.actorBuilder.replaceActor(menu).moveBy(0, dy).addAction(action);
    }

    /**
     * Removes the per-word groups, including pinyin labels already moved into boxGroup, so the
     * next word starts from empty boxes.
     */
    void clearBoard() {
        boxGroup.remove();
        questionGroup.remove();
        gridTable.remove();
        answerIndex = 0;
    }

    /**
     * A linear scan with equals over the current word's choices.
     */
    boolean containsChoice(String pinyin) {
        for (String s : currentWord.choices) {
            if (pinyin.equals(s)) return true;
        }
        return false;
    }
}
