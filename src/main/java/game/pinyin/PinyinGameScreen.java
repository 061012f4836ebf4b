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
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Each word shows a 3x3 grid of tiles. The player taps its choices in order before the 60 s timer
 * ends, and wins by reaching maxScore.
 */
public class PinyinGameScreen extends FullPanel implements Callback {

    static Color scoreColor = Color.valueOf("b77707");
    static boolean showHelpOnStart = true;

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
    int timeLeft = 60;

    boolean inputLocked = false;
    int answerIndex = 0;

    /**
     * One listener is shared by all tiles. Each tap scores +5 or -2 and flies a floating label to
     * the score.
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

            // The hammer plays on every tap, even after the word is finished and before the grid
            // is disabled.
            tile.showHammer();
            // Taps after the last choice is found change nothing else.
            if (answerIndex >= currentWord.choices.length) {
                return;
            }
            boolean correct = currentWord.choices[answerIndex].equals(tile.pinyin);
            if (correct) {
                SoundPlayer.playSound("hit.mp3");
                // Must come before answerIndex++, which picks the target box and detects the last
                // answer.
                moveTileToAnswer(tile);
                answerIndex++;
                tile.showMissed();
            } else {
                SoundPlayer.playSound("ao.mp3");
                // A choice tapped out of order comes back, while a distractor sinks for good.
                if (containsChoice(tile.pinyin)) {
                    tile.retryAfterDelay();
                } else {
                    tile.dismiss();
                }
            }

            if (correct) {
                score += 5;
                GameGlobals.renderer.ttfLabel("+5", "res/font/simhei2.ttf", 50).color(Color.YELLOW);

            } else {
                score -= 2;
                GameGlobals.renderer.ttfLabel("-2", "res/font/simhei2.ttf", 50).color(Color.RED);
            }
            GameGlobals.renderer.addTo(getRootGroup()).centerOn(tile).offset(0, 50);

            // The target is (-100, -10) in the score label's space, mapped into the root group.
            Vector2 dst = new Vector2(-100, -10);
            scoreLabel.localToAscendantCoordinates(getRootGroup(), dst);
            float distance = ActorUtils.distanceTo(
                    GameGlobals.renderer.getActor(),
                    dst
            );
            // Flight time grows with distance: 500 units takes 1 s.
            float duration = distance * 2 / 1000;

            // The score never goes below 0. The flying label shows the value as of this tap.
            if (score < 0) score = 0;
            final int score2 = score;

            SequenceAction seq = Actions.sequence(
                    Actions.moveTo(dst.x, dst.y, duration, Interpolation.sineOut),
                    Actions.run(() -> showScore(score2)),
                    Actions.removeActor()
            );
            GameGlobals.renderer.action(seq);

            // This restarts on each tap, so 2 s after the last tap the label shows the latest
            // score even if earlier flights land later.
            DelayAction action2 = Actions.delay(2, Actions.run(() -> showCurrentScore()));
            scoreLabel.clearActions();
            scoreLabel.addAction(action2);

            // duration lets the next step wait until this label has landed.
            if (correct && answerIndex == currentWord.choices.length) {
                onWordCompleted(duration);
            }
        }
    };

    Color textColor = Color.valueOf("c90002");

    private void restart() {
        SoundPlayer.playClick();
        screen.reload();
    }

    private void backFromWin() {
        SoundPlayer.playClick();
        screen.backToMenu();
    }

    private void nextLevel() {
        SoundPlayer.playClick();
        PinyinLevels.level++;
        screen.reload();
    }

    private void previousLevel() {
        PinyinLevels.level--;
        screen.reload();
    }

    private void skipToNextLevel() {
        PinyinLevels.level++;
        screen.reload();
    }

    private void exitLevel() {
        SoundPlayer.playClick();
        screen.exit();
    }

    private void dismissBox(FullPanel box) {
        SoundPlayer.playClick();
        box.remove();
        // Clearing inputLocked resumes the timer paused by showHelp.
        inputLocked = false;
    }

    private void tickTimer() {
        // The timer pauses while inputLocked is set.
        if (inputLocked) return;

        timeLeft--;
        timerLabel.setText("" + timeLeft);
        // Beeps on each of the last five seconds.
        if (timeLeft <= 5 && timeLeft > 0) {
            SoundPlayer.playSound("di.mp3");
        }
        if (timeLeft == 0) {
            // Stops the repeating tick so showFail runs only once.
            timerLabel.clearActions();
            GameGlobals.resources.announce("时间到。");
            SoundPlayer.playSound("clock.mp3");
            showFail();
        }
    }

    private void backFromFail() {
        SoundPlayer.playClick();
        screen.backToMenu();
    }

    void moveTileToAnswer(PinyinTile tile) {
        // 坐标转换到答案框组
        Vector2 start = new Vector2();
        // Start is taken before re-parenting, so the label keeps its on-screen place when moved
        // into boxGroup.
        tile.labelGroup.localToActorCoordinates(boxGroup, start);

        // 将label移到答案框组
        GameGlobals.renderer.select(tile.labelGroup).addTo(boxGroup).moveTo(start);

        // The box for the current answer, since answerIndex has not been incremented yet.
        Actor target = boxGroup.getChild(answerIndex);

        Vector2 end = new Vector2();
        target.localToAscendantCoordinates(boxGroup, end);

        // 调为居中显示 (-3, -3)
        end.add(-3, -3);

        float distance = end.dst(start);
        float speed = 500f;
        float distanceBasedDuration = distance / speed;
        // Half of distance / 500: for example, 400 units takes 0.4 s.
        float duration = distanceBasedDuration * 0.5f;

        MoveToAction action = Actions.moveTo(end.x, end.y, duration);
        GameGlobals.renderer.action(action);

        // 最后一个答案到位时播放音效
        if (answerIndex == currentWord.choices.length - 1) {
            addAction(Actions.delay(duration, Actions.run(() -> SoundPlayer.playSound("right.mp3"))));
        }
    }

    void showHelp() {
        // Pauses the timer until the OK button calls dismissBox.
        inputLocked = true;
        FullPanel box = new FullPanel();
        GameGlobals.renderer.imageGroup("res/m1_pinyin/box_help.png").addTo(box).center();

        Group menu = GameGlobals.renderer.getGroup();
        GameGlobals.renderer.image("res/m1_pinyin/menu_ok.png").addTo(menu).centerX().bottomY(-30);
        GameGlobals.renderer.pressable().onClick(() -> dismissBox(box));

        screen.showDialog(box);

        MoveByAction action = Actions.moveBy(GameGlobals.designWidth, 0, 0.5f);
        // Starts one design width to the left and slides in over 0.5 s.
        GameGlobals.renderer.select(menu).offset(-GameGlobals.designWidth, 0).action(action);
    }

    /**
     * Unlike showHelp, this leaves the timer running while the hint is open.
     */
    void showHint() {
        FullPanel box = new FullPanel();
        GameGlobals.renderer.imageGroup("res/m1_pinyin/box_blank.png").addTo(box).center();

        Group menu = GameGlobals.renderer.getGroup();
        GameGlobals.renderer.image("res/m1_pinyin/menu_ok.png").addTo(menu).centerX().bottomY(-30);
        GameGlobals.renderer.pressable().onClick(() -> {
            SoundPlayer.playClick();
            box.remove();
        });

        screen.showDialog(box);

        GameGlobals.renderer.ttfLabel(currentWord.text, "res/font/simhei2.ttf", 80).addTo(menu).color(textColor).centerX().bottomY(300);

        HorizontalFlowGroup flow = new HorizontalFlowGroup(5);

        int count = currentWord.choices.length;
        // More than four choices get no spacing so they fit.
        if (count > 4) {
            flow.setSpacing(0);
        }
        for (int i = 0; i < count; i++) {
            String choice = currentWord.choices[i];
            GameGlobals.renderer.imageGroup("res/m1_pinyin/box_c.png").addTo(flow);
            GameGlobals.renderer.ttfLabel(choice, "res/font/simhei2.ttf", 100).addToLast().color(textColor).centerX().bottomY(6);
        }
        GameGlobals.renderer.select(flow).pack().addTo(menu).centerX().bottomY(150);

        ScaleToAction action = Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut);
        GameGlobals.renderer.select(menu).transform(true).scale(0).action(action);
    }

    void startTimer() {
        // Ticks once a second on the timer label, so clearing that label's actions stops the
        // clock.
        RepeatAction a2 = Actions.forever(Actions.delay(1, Actions.run(() -> tickTimer())));
        timerLabel.addAction(a2);
    }

    void showFail() {

        // Blocks all further input on the screen and stops the clock.
        ActorUtils.disableTouch(this);
        timerLabel.clearActions();

        FullPanel box = new FullPanel();
        GameGlobals.renderer.imageGroup("res/m1_pinyin/box_fail.png").addTo(box).center();

        Group menu = GameGlobals.renderer.getGroup();
        GameGlobals.renderer.ttfLabel("" + score, "res/font/simhei2.ttf", 40).addTo(menu).color(scoreColor).position(333, 202);

        HorizontalFlowGroup flow = new HorizontalFlowGroup(85);
        GameGlobals.renderer.image("res/m1_pinyin/menu_back.png").addTo(flow);
        GameGlobals.renderer.clickable().onClick(() -> backFromFail());

        GameGlobals.renderer.image("res/m1_pinyin/menu_restart.png").addTo(flow);
        GameGlobals.renderer.clickable().onClick(() -> restart());

        GameGlobals.renderer.select(flow).pack().addTo(menu).centerX().bottomY(65);

        screen.showDialog(box);

        MoveByAction action = Actions.moveBy(GameGlobals.designWidth, 0, 0.5f);
        GameGlobals.renderer.select(menu).offset(-GameGlobals.designWidth, 0).action(action);
    }

    void onWordCompleted(float delay) {

        // No tile taps are possible until the next grid replaces this one.
        ActorUtils.disableTouch(gridTable);

        GameGlobals.resources.announce("答对了");
        if (remainingWords.isEmpty()) {

            timerLabel.clearActions();
            // 根据得分判断胜负
            SequenceAction seq;
            // A level is decided only after the final word, and it is won when score reaches
            // maxScore.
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
            SequenceAction seq;
            // clearBoard must run before loadNextWord, which reads answerIndex and rebuilds the
            // board.
            seq = Actions.sequence(
                    Actions.delay(delay + 0.5f),
                    Actions.run(this::clearBoard),
                    Actions.delay(0.2f),
                    Actions.run(this::loadNextWord)
            );
            addAction(seq);
        }
    }

    void showWin() {
        ActorUtils.disableTouch(this);
        GameGlobals.resources.announce("胜利");

        SoundPlayer.playSound("win2.mp3");

        // 存储进度
        game.progressData.unlockNext();
        game.storage.save();

        FullPanel box = new FullPanel();
        GameGlobals.renderer.imageGroup("res/m1_pinyin/box_win.png").addTo(box).center();

        Group menu = GameGlobals.renderer.getGroup();
        GameGlobals.renderer.ttfLabel("" + score, "res/font/simhei2.ttf", 40).addTo(menu).color(scoreColor).position(368, 236);

        HorizontalFlowGroup flow = new HorizontalFlowGroup(85);
        GameGlobals.renderer.image("res/m1_pinyin/menu_back.png").addTo(flow);
        GameGlobals.renderer.clickable().onClick(() -> backFromWin());

        GameGlobals.renderer.image("res/m1_pinyin/menu_next.png").addTo(flow);
        GameGlobals.renderer.clickable().onClick(() -> nextLevel());

        GameGlobals.renderer.select(flow).pack().addTo(menu).centerX().bottomY(65);

        screen.showDialog(box);

        MoveByAction action = Actions.moveBy(GameGlobals.designWidth, 0, 0.5f);
        GameGlobals.renderer.select(menu).offset(-GameGlobals.designWidth, 0).action(action);

        // The interstitial shows only after even levels.
        if (levelData.seed % 2 == 0) {
            game.platform.ads.showInterstitial();
        }
    }

    @Override
    public void execute() {
        screen.addDebugCommand("显示胜利", this::showWin);
        screen.addDebugCommand("显示失败", this::showFail);
        screen.addDebugCommand("显示帮助", this::showHelp);
        screen.addDebugCommand("显示提示", this::showHint);
        screen.addDebugCommand("上一关", this::previousLevel);
        screen.addDebugCommand("下一关", this::skipToNextLevel);
    }

    @Override
    public void onStart() {
        // Loads the atlas synchronously if it is absent, blocking until done.
        if (!GameGlobals.assets.isLoaded("res/m1_pinyin/animal.atlas")) {
            GameGlobals.log("没有加载。");
            GameGlobals.assets.loadAtlas("res/m1_pinyin/animal.atlas");
            GameGlobals.assets.finishLoading();
        } else {
            GameGlobals.log("已经加载。");
        }
        // Must come before buildHud and loadNextWord, which read levelData. It also reseeds
        // MathUtils.random for the layout below.
        levelData = PinyinLevels.currentLevel();
        remainingWords = new LinkedList<>(levelData.words);

        GameGlobals.renderer.image("res/m1_pinyin/bg1.jpg").addTo(this).fillParent().toBack();

        buildHud();

        loadNextWord();
        buildBackground();

        // Help shows once per run of the app, through a static flag, and only on levels below 5.
        if (showHelpOnStart && levelData.seed < 5) {
            showHelpOnStart = false;
            showHelp();
        }

        // Starts after showHelp, and its ticks are skipped while help is open.
        startTimer();

        // On level 5 the flag is cleared and saved, so the prompt appears only once.
        if (game.progressData.soundEnabled && levelData.seed == 5) {
            game.progressData.soundEnabled = false;
            game.progressData.markDirty();
            game.platform.showPrompt();
        }

        screen.setDebugCallback(this);

        GameGlobals.sceneManager.ready();
        game.platform.analytics.logScreen("py");
    }

    void loadNextWord() {
        // Throws on an empty list, so callers only reach here with words remaining.
        currentWord = remainingWords.removeFirst();

        GameGlobals.renderer.imageGroup("res/m1_pinyin/board.png").addTo(this).position(470, 820);

        questionGroup = GameGlobals.renderer.getGroup();

        int length = currentWord.choices.length;
        if (length >= 5) {
            GameGlobals.renderer.offset(50, 0);
        }

        GameGlobals.renderer.ttfLabel(currentWord.text, "res/font/simhei2.ttf", 80).addTo(questionGroup).color(textColor).centerAt(113, 190);
        tipLabel = GameGlobals.renderer.getLabel();

        GameGlobals.renderer.image("res/m1_pinyin/btn_tip.png").addTo(questionGroup).position(120, 26);
        if (C.review) {
            GameGlobals.renderer.detach();
        }
        // The first tap plays a rewarded ad and shows the hint when it completes. Later taps on
        // this word's button open the hint directly. Each word gets a new listener, so this resets
        // per word.
        GameGlobals.renderer.clickable().listener(new DelayedClickListener(1000) {
            boolean confirmed = false;

            @Override
            public void clicked(Actor actor) {

                if (confirmed) {
                    showHint();
                } else {
                    game.platform.ads.showRewarded(this::confirm);
                }
            }

            void confirm() {
                confirmed = true;
                showHint();
            }
        });

        // tip button scale
        RepeatAction a1 = Actions.forever(Actions.sequence(
                Actions.scaleTo(1.1f, 1.1f, 0.5f),
                Actions.scaleTo(1f, 1f, 0.5f)
        ));
        GameGlobals.renderer.action(a1);

        DelayAction da = Actions.delay(2, Actions.show());
        // The tip button stays hidden for the first 2 s.
        GameGlobals.renderer.hide().action(da);

        Table grid = new Table();
        grid.defaults().spaceBottom(40).spaceRight(46);

        // Pads the choices with distinct distractors up to nine cells, so a word needs at most
        // nine choices. contains uses equals, so no distractor repeats a choice.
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

        // Exactly nine entries are drawn, row by row.
        Iterator<String> it = array.iterator();
        for (int y2 = 0; y2 < 3; y2++) {
            grid.row();

            for (int x2 = 0; x2 < 3; x2++) {

                GameGlobals.renderer.imageGroup("res/m1_pinyin/ahole.png").addToTable(grid);

                Group gridGroup = GameGlobals.renderer.getGroup();
                String s = it.next();
                PinyinTile tile = new PinyinTile(s);
                GameGlobals.renderer.select(tile).addTo(gridGroup).centerX().bottomY(40).listener(tileListener);

                // 透明的前景用于遮罩
                GameGlobals.renderer.image("res/m1_pinyin/ahole3.png").addTo(gridGroup).position(33, 39);

                tile.animateIn();
            }
        }

        GameGlobals.renderer.select(grid).pack().addTo(this).centerX().bottomY(100);

        // gridTable is disabled in onWordCompleted and removed in clearBoard.
        this.gridTable = grid;

        // 答案框
        HorizontalFlowGroup boxes = new HorizontalFlowGroup(-25);
        // Boxes overlap by 25, or by 20 when there are three or fewer.
        if (currentWord.choices.length <= 3) {
            boxes.setSpacing(-20);
        }
        for (int i = 0; i < currentWord.choices.length; i++) {
            GameGlobals.renderer.imageGroup("res/m1_pinyin/box_c3.png").addTo(boxes);
        }
        GameGlobals.renderer.select(boxes).pack().addTo(this).alignTo(questionGroup, 2)
                .positionX(questionGroup.getX() / 2 + 20, 1).offset(0, -55);
        boxGroup = boxes;
    }

    void buildBackground() {
        GameGlobals.renderer.image("res/begin2/bg1_grass.png").addTo(this).anchorBottom();

        GameGlobals.renderer.image("res/begin2/bg1_wood.png").addTo(this).anchorTop().offset(getX(), -getY());
    }

    void buildHud() {
        float height = 110;
        GameGlobals.renderer.emptyGroup().size(getWidth(), height).addTo(this).alignTop();

        Group menu = GameGlobals.renderer.getGroup();

        GameGlobals.renderer.image("res/m1_pinyin/btn_back.png").addTo(menu).alignLeft().offset(10, 0);
        GameGlobals.renderer.clickable().onClick(() -> exitLevel());

        GameGlobals.renderer.fntLabel("时间", "res/font/pht40-3.fnt").addTo(menu).position(160, 55);

        GameGlobals.renderer.fntLabel("" + timeLeft, "res/font/pht40-3.fnt").addTo(menu).position(180, 8);
        timerLabel = GameGlobals.renderer.getLabel();

        // 第几关
        String levelString = String.format("第%s关", levelData.seed);
        GameGlobals.renderer.fntLabel(levelString, "res/font/pht40-3.fnt").addTo(menu).center().offset(-18, 0);

        GameGlobals.renderer.fntLabel("本关得分：", "res/font/pht40-3.fnt").addTo(menu).alignRight().offset(-95, 0);
        GameGlobals.renderer.fntLabel("目标得分：", "res/font/pht40-3.fnt").addTo(menu).alignRight().offset(-95, -50);
        GameGlobals.renderer.fntLabel("0", "res/font/pht40-3.fnt").addTo(menu).alignRight().offset(-92 + 32, 0);
        scoreLabel = GameGlobals.renderer.getLabel();
        GameGlobals.renderer.fntLabel("0", "res/font/pht40-3.fnt").addTo(menu).alignRight().offset(-92 + 32, -50);
        targetLabel = GameGlobals.renderer.getLabel();

        scoreLabel.setAlignment(Align.left);
        targetLabel.setAlignment(Align.left);
        // 显示通过分数
        targetLabel.setText(levelData.maxScore);

        // The menu starts above the top edge and slides down over 0.6 s.
        float dy = GameGlobals.designHeight - menu.getY() + 20;
        MoveByAction action = Actions.moveBy(0, -dy, 0.6f);
        GameGlobals.renderer.select(menu).offset(0, dy).action(action);
    }

    void clearBoard() {
        boxGroup.remove();
        questionGroup.remove();
        gridTable.remove();
        // Resets the answer position for the next word.
        answerIndex = 0;
    }

    /**
     * True if the tapped pinyin is any choice of the current word, in any order.
     */
    boolean containsChoice(String pinyin) {
        for (String s : currentWord.choices) {
            if (pinyin.equals(s)) return true;
        }
        return false;
    }
}
