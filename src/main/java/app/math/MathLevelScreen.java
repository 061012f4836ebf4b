/*
 * Runs a five-round arithmetic quiz screen. Each round shows two numbers around an operator image,
 * then a placeholder card, and the player must tap the one of four number cards that equals
 * operandC. onStart first seeds the shared MathUtils generator from the current level number, then
 * builds the header and the first problem row. A correct tap locks the row and, after one second,
 * either rebuilds it for the next round or opens the win panel after the last round. The header
 * buttons set the difficulty, and generateProblem reads it each time a row is built.
 */
package app.math;

import app.GameGlobals;
import app.debug.Callback;
import app.screen.panel.FullPanel;
import app.game.SoundPlayer;
import app.ui.actor.ActorUtils;
import app.ui.layout.HorizontalFlowGroup;
import app.ui.listener.DelayedClickListener;

import com.badlogic.gdx.C;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntArray;

public class MathLevelScreen extends FullPanel implements Callback {
    /**
     * Wraps the difficulty button row built in buildHeader; hardListener changes the selection
     * through it.
     */
    LevelSelector selector;

    /**
     * Reached only from the execute actions; it changes the static level before reloading, so the
     * next SeedRandom.create reads the new number.
     */
    private void previousLevel() {
        SeedRandom.level--;
        screen.reloadScreen();
    }

    private void nextLevel() {
        SeedRandom.level++;
        screen.reloadScreen();
    }

    private void backToMenu() {
        SoundPlayer.playClick();
        screen.restartToStart();
    }

    @Override
    public void execute() {
        // Registers three labelled actions with the screen: show the win panel, step the level
        // down, and step it up.
        screen.showMessageWithAction("显示胜利", this::showWin);
        screen.showMessageWithAction("上一关", () -> previousLevel());
        screen.showMessageWithAction("下一关", () -> nextLevel());
    }

    @Override
    public void onStart() {
        // Must run before building: seedRng.seed feeds the header title, and create swaps in the
        // generator that generateProblem and the IntArray shuffle then draw from.
        seedRng = SeedRandom.create();
        GameGlobals.actorBuilder.addNamedImage("res/m4_math/bg4.jpg")
                .addToGroup(this)
                .setDefaultSize()
                .convertToStage()
                .show();
        // Header goes before the row because buildHeader creates levelLabel and sets difficulty
        // through selector.highlight, and buildProblemRow reads both.
        buildHeader();
        buildProblemRow();
        screen.bindExitDialog(this);

        GameGlobals.audio.playMusic("res/music/bg4.mp3");
        game.platform.statReporter.reportEvent("sx");
    }

    SeedRandom seedRng;
    /**
     * Cards for the equation's left number (answer) and right number (operandB); hardCard is the
     * placeholder for the unknown value.
     */
    PictureCard mainCard;
    PictureCard secondCard;
    PictureCard hardCard;

    /**
     * Holds the whole current equation and choice area; a new one replaces it every round.
     */
    Group rowGroup;

    /**
     * Lays out the equation line at the top, a second line at a fixed position holding the f5
     * image and the placeholder, and the shuffled choices along the bottom.
     */
    void buildProblemRow() {
        // The previous round's row is detached first, so rows do not pile up across rounds.
        Actor old = rowGroup;
        if (old != null) {
            old.remove();
        }
        problem = generateProblem();
        // generateProblem adds the correct value first; shuffling moves it to a random slot.
        problem.choices.shuffle();

        // Round counter text, e.g. "3/5" on the third round.
        String label = round + "/" + totalRounds;
        levelLabel.setText(label);

        float h = 570;
        GameGlobals.actorBuilder.addGroup().setSize(getWidth(), h)
                .addToGroup(this)
                .alignCenter();

        // asGroup returns the group that addGroup just created, which becomes the new rowGroup.
        rowGroup = GameGlobals.actorBuilder.asGroup();

        HorizontalFlowGroup group = new HorizontalFlowGroup(50f, Align.center);

        mainCard = new PictureCard(problem.answer);
        GameGlobals.actorBuilder.replaceActor(mainCard).addToGroup(group).captureTouchFade();


        // imageIndex 1 to 4 picks the operator image, and its file name is also the user object
        // that soundListener switches on.
        String imgName = problem.imageName();

        GameGlobals.actorBuilder.addNamedImage("res/m4_math/" + imgName)
                .addToGroup(group)
                .captureTouchFade()
                .addListenerEnabled(soundListener)
                .setUserObject(imgName);

        secondCard = new PictureCard(problem.operandB);
        GameGlobals.actorBuilder.replaceActor(secondCard).addToGroup(group).captureTouchFade();

        GameGlobals.actorBuilder.replaceActor(group)
                .pack()
                .addToGroup(rowGroup).alignTopCenter().moveBy(20, 0);

        group = new HorizontalFlowGroup(40f, Align.center);
        GameGlobals.actorBuilder.addNamedImage("res/m4_math/f5.png").addToGroup(group).captureTouchFade().addListenerEnabled(soundListener).setUserObject("f5.png");
        hardCard = new PictureCard(true);
        GameGlobals.actorBuilder.replaceActor(hardCard).addToGroup(group).captureTouchFade();
        GameGlobals.actorBuilder.replaceActor(group)
                .pack()
                .addToGroup(rowGroup).setPosition(402, 235)
                .pack();

        group = new HorizontalFlowGroup(20f);
        int[] choices = problem.choices.toArray();
        for (int c : choices) {
            PictureCard card = new PictureCard(c);
            // Each choice card carries its own value as user object, which answerListener compares
            // with operandC.
            GameGlobals.actorBuilder.replaceActor(card).addToGroup(group).captureTouchFade().addListenerEnabled(answerListener).setUserObject(c);
        }
        GameGlobals.actorBuilder.replaceActor(group)
                .pack()
                .addToGroup(rowGroup).centerX().setY(20);


        // The row starts one design width to the right and moves back by that amount over 0.6 s,
        // so it slides in and ends at its laid-out position.
        float w = GameGlobals.designWidth;
        MoveByAction action = Actions.moveBy(-w, 0, 0.6f);
        GameGlobals.actorBuilder.replaceActor(rowGroup).moveBy(w, 0).addAction(action);
    }

    /**
     * One generated problem: answer and operandB are shown, operandC is the value to find, and
     * choices holds four distinct values including operandC.
     */
    private static class LevelData {
        IntArray choices = new IntArray(4);
        int imageIndex;
        int operandB;
        int operandC;
        int answer;

        String imageName() {
            return String.format("f%s.png", imageIndex);
        }
    }

    /**
     * problem is read by answerListener on each tap. difficulty is 1 to 3 from the header buttons;
     * any other value falls to the easiest ranges in generateProblem.
     */
    LevelData problem;
    int difficulty;

    /**
     * On a match with operandC, plays a success sound (the file depends on C.ad_close), gives the
     * card its happy face and advances the round. Any other value shakes the card, which locks
     * only that card until the shake ends.
     */
    DelayedClickListener answerListener = new DelayedClickListener() {
        @Override
        public void clicked(Actor actor) {
            PictureCard card = (PictureCard) actor;
            int tag = (int) actor.getUserObject();
            if (tag == problem.operandC) {
                GameGlobals.logger.log("正确");
                if (!C.ad_close) {
                    SoundPlayer.playSound("math_right.mp3");
                } else {
                    SoundPlayer.playSound("right.mp3");
                }
                card.showHappy();
                nextRound();
            } else {
                GameGlobals.logger.log("错误");
                card.shakeWrong();
                SoundPlayer.playSound("math_wrong.mp3");
            }
        }
    };

    /**
     * Plays the clip that matches the tapped image's file name; names other than f1 to f5 play
     * nothing.
     */
    DelayedClickListener soundListener = new DelayedClickListener() {
        @Override
        public void clicked(Actor actor) {
            String tag = (String) actor.getUserObject();
            switch (tag) {
                case "f1.png":
                    SoundPlayer.playSound("math_f1.mp3");
                    break;
                case "f2.png":
                    SoundPlayer.playSound("math_f2.mp3");
                    break;
                case "f3.png":
                    SoundPlayer.playSound("math_f3.mp3");
                    break;
                case "f4.png":
                    SoundPlayer.playSound("math_f4.mp3");
                    break;
                case "f5.png":
                    SoundPlayer.playSound("math_f5.mp3");
                    break;
            }
        }
    };

    // Picks one of four problem types; the correct choice is always operandC.
    LevelData generateProblem() {
        // Picks the type uniformly from 1 to 4, which also sets the image: 1 is answer + operandB
        // = operandC, 2 is answer - operandB = operandC, 3 is answer × operandB = operandC, 4 is
        // answer ÷ operandB = operandC.
        int i = MathUtils.random(1, 4);
        LevelData level = new LevelData();
        level.imageIndex = i;
        switch (i) {
            case 1:
                switch (difficulty) {
                    case 3:
                        level.operandC = MathUtils.random(50, 99);
                        // MathUtils.random(n) includes both 0 and n, so either shown number may be
                        // 0. For example, at difficulty 1, operandC 12 and answer 5 give operandB
                        // 7.
                        level.answer = MathUtils.random(level.operandC);
                        level.operandB = level.operandC - level.answer;
                        break;
                    case 2:
                        level.operandC = MathUtils.random(20, 50);
                        level.answer = MathUtils.random(level.operandC);
                        level.operandB = level.operandC - level.answer;
                        break;
                    default:
                        level.operandC = MathUtils.random(2, 20);
                        level.answer = MathUtils.random(level.operandC);
                        level.operandB = level.operandC - level.answer;
                        break;
                }
                level.choices.add(level.operandC);
                // Distractors run from the smaller shown number up to twice the sum, so the
                // example gives 5 to 24; the contains check keeps all four choices distinct.
                int min = Math.min(level.answer, level.operandB);
                while (level.choices.size < 4) {
                    int r = MathUtils.random(min, level.operandC * 2);
                    if (!level.choices.contains(r)) {
                        level.choices.add(r);
                    }
                }
                break;
            case 2:
                switch (difficulty) {
                    case 3:
                        level.answer = MathUtils.random(50, 99);
                        // operandB is at most answer, so operandC is never negative. For example,
                        // answer 30 and operandB 12 give operandC 18.
                        level.operandB = MathUtils.random(level.answer);
                        level.operandC = level.answer - level.operandB;
                        break;
                    case 2:
                        level.answer = MathUtils.random(20, 50);
                        level.operandB = MathUtils.random(level.answer);
                        level.operandC = level.answer - level.operandB;
                        break;
                    default:
                        level.answer = MathUtils.random(2, 20);
                        level.operandB = MathUtils.random(level.answer);
                        level.operandC = level.answer - level.operandB;
                        break;
                }
                level.choices.add(level.operandC);
                while (level.choices.size < 4) {
                    // The max is answer+10 here, so distractors lie in 0 to answer+10; answer 30
                    // gives 0 to 40.
                    int r = MathUtils.random(0, Math.max(level.answer, level.answer + 10));
                    if (!level.choices.contains(r)) {
                        level.choices.add(r);
                    }
                }
                break;
            case 3:
                switch (difficulty) {
                    case 3:
                        level.answer = MathUtils.random(5, 9);
                        level.operandB = MathUtils.random(5, 9);
                        level.operandC = level.answer * level.operandB;
                        break;
                    case 2:
                        level.answer = MathUtils.random(3, 9);
                        level.operandB = MathUtils.random(3, 9);
                        level.operandC = level.answer * level.operandB;
                        break;
                    default:
                        level.answer = MathUtils.random(1, 5);
                        level.operandB = MathUtils.random(2, 5);
                        level.operandC = level.answer * level.operandB;
                        break;
                }
                level.choices.add(level.operandC);
                // The floor is 1 for small products and half the product above 10. For example, 7
                // × 8 = 56 draws from 28 to 112, while 2 × 3 = 6 draws from 1 to 12.
                int min2 = 1;
                if (level.operandC > 10) {
                    min2 = level.operandC / 2;
                }
                int max2 = level.operandC * 2;
                while (level.choices.size < 4) {
                    int r = MathUtils.random(min2, max2);
                    if (!level.choices.contains(r)) {
                        level.choices.add(r);
                    }
                }
                break;
            case 4:
                switch (difficulty) {
                    case 3:
                        level.operandC = MathUtils.random(5, 9);
                        level.operandB = MathUtils.random(3, 9);
                        // The dividend is built as a product, so the quotient is whole; operandC 6
                        // and operandB 4 make answer 24.
                        level.answer = level.operandC * level.operandB;
                        break;
                    case 2:
                        level.operandC = MathUtils.random(2, 9);
                        level.operandB = MathUtils.random(2, 9);
                        level.answer = level.operandC * level.operandB;
                        break;
                    default:
                        level.operandC = MathUtils.random(1, 9);
                        level.operandB = MathUtils.random(2, 9);
                        level.answer = level.operandC * level.operandB;
                        break;
                }
                level.choices.add(level.operandC);
                // Every branch keeps operandC at most 9, so the range is always 1 to 10.
                int max = Math.max(10, level.operandC);
                while (level.choices.size < 4) {
                    int r = MathUtils.random(1, max);
                    if (!level.choices.contains(r)) {
                        level.choices.add(r);
                    }
                }
                break;
        }
        return level;
    }

    Label levelLabel;
    /**
     * round counts from 1 up to totalRounds and is shown as round/totalRounds in levelLabel.
     */
    int round = 1;
    int totalRounds = 5;

    /**
     * Runs after a correct tap. Touch on the row goes off at once, so taps during the one-second
     * pause are ignored while the tapped card keeps its happy face.
     */
    void nextRound() {
        ActorUtils.disableTouch(rowGroup);
        float delay = 1;

        // This is checked before incrementing, so the fifth correct answer opens the win panel
        // instead of building a sixth row.
        if (round == totalRounds) {
            addAction(Actions.delay(delay, Actions.run(() -> showWin())));
            return;
        }
        round++;

        addAction(Actions.delay(delay, Actions.run(() -> buildProblemRow())));
    }

    /**
     * Builds the top bar with the back button, the level title from seedRng.seed and the round
     * counter. It also adds the tappable sun and cat animations and the difficulty buttons, then
     * slides the bar down from above.
     */
    void buildHeader() {
        float h = 110;

        GameGlobals.actorBuilder.addGroup().setSize(getWidth(), h).addToGroup(this).alignTopCenter();
        Group header = GameGlobals.actorBuilder.asGroup();
        GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/btn_back.png").addToGroup(header).alignLeftMiddle().moveBy(10, 0);
        GameGlobals.actorBuilder.captureTouchScaleDown().addClickListener(() -> backToMenu());

        String label = String.format("第%s关", seedRng.seed);

        GameGlobals.actorBuilder.addLabelLoadingFont(label, "res/font/pht40-3.fnt").addToGroup(header).alignCenter();

        label = round + "/" + totalRounds;
        GameGlobals.actorBuilder.addLabelLoadingFont(label, "res/font/pht40-3.fnt").addToGroup(header).alignCenter().moveBy(0, -50);
        levelLabel = GameGlobals.actorBuilder.asLabel();


        GameGlobals.actorBuilder.addAnimation("res/m4_math/sun%s.png#1,2#1").addToGroup(this).alignTopRight().moveBy(-5, -5);
        GameGlobals.actorBuilder.captureTouchFade().addClickListener(() -> {
            SoundPlayer.playSound("math_sun.mp3");
        });
        GameGlobals.actorBuilder.addAnimation("res/m4_math/cat%s.png#1,2,3#0.5").addToGroup(this).moveBy(10, 10);
        GameGlobals.actorBuilder.captureTouchFade().addClickListener(() -> {
            SoundPlayer.playSound("math_cat.mp3");
        });

        // The endless bob goes on the builder's current actor, the cat added just above: 40 units
        // up and back every two seconds, with sine easing.
        Interpolation sine = Interpolation.sine;
        float offset = 40;
        RepeatAction action = Actions.forever(
                Actions.sequence(
                        Actions.moveBy(0, offset, 1, sine),
                        Actions.moveBy(0, -offset, 1, sine)
                )
        );
        GameGlobals.actorBuilder.addAction(action);

        // The three buttons sit in one group in order, so their z-indexes are 0, 1 and 2, which
        // hardListener maps to difficulty 1 to 3; highlight then restores the stored difficulty.
        HorizontalFlowGroup group = new HorizontalFlowGroup(20);
        GameGlobals.actorBuilder.addNamedImage("res/m4_math/hard1.png").addToGroup(group).captureTouchTint().addListenerEnabled(hardListener);
        GameGlobals.actorBuilder.addNamedImage("res/m4_math/hard2.png").addToGroup(group).captureTouchTint().addListenerEnabled(hardListener);
        GameGlobals.actorBuilder.addNamedImage("res/m4_math/hard3.png").addToGroup(group).captureTouchTint().addListenerEnabled(hardListener);
        GameGlobals.actorBuilder.replaceActor(group).pack().addToGroup(this).alignBottomRight().moveBy(-20, 40);
        selector = new LevelSelector(group);
        selector.highlight(game.mathProgress.difficulty);

        // Moving up by off and then animating down by it over 0.6 s brings the bar in from 20
        // units above the top; a header at y 610 on a 720-high design moves 130.
        float off = GameGlobals.designHeight - header.getY() + 20;
        MoveByAction act = Actions.moveBy(0, -off, 0.6f);
        GameGlobals.actorBuilder.replaceActor(header).moveBy(0, off).addAction(act);
    }

    private class LevelSelector {
        Group row;

        public LevelSelector(Group group) {
            row = group;
        }

        /**
         * index is 1-based and becomes both the stored difficulty and the screen's. Every button
         * is reset to full opacity, then child index-1 is dimmed to 0.6 to mark the choice.
         */
        void highlight(int index) {
            game.mathProgress.difficulty = index;
            difficulty = index;

            for (Actor a : row.getChildren()) {
                a.getColor().a = 1;
            }

            Actor selected = row.getChild(index - 1);
            selected.getColor().a = 0.6f;
        }
    }

    /**
     * z-index here is the button's place in the difficulty group. markDirty flags progress for
     * saving, and the shown problem stays until the next row is generated.
     */
    DelayedClickListener hardListener = new DelayedClickListener() {
        @Override
        public void clicked(Actor actor) {
            SoundPlayer.playClick();
            int index = actor.getZIndex();
            selector.highlight(index + 1);
            game.mathProgress.markDirty();
        }
    };

    /**
     * Records the level, saves, and loads an interstitial on even level numbers (the seed is the
     * level, so 4 loads and 5 does not). It then shows a panel whose button bar slides in from the
     * left over 0.5 s.
     */
    void showWin() {
        GameGlobals.logger.log("胜利了");
        SoundPlayer.playSound("win2.mp3");

        // Runs before saveAll, so a raised highest level is already in place when saving.
        game.mathProgress.updateLevel();

        game.saveManager.saveAll();
        if (seedRng.seed % 2 == 0) {
            game.platform.adService.loadInterstitial();
        }

        FullPanel panel = new FullPanel();
        GameGlobals.actorBuilder.addImageInGroup("res/m4_math/box_win2.png").addToGroup(panel).alignCenter();

        // asGroup is the group holding the win box image; the buttons go inside it, 65 units from
        // its bottom.
        Group btnGroup = GameGlobals.actorBuilder.asGroup();
        HorizontalFlowGroup group = new HorizontalFlowGroup(85);
        GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/menu_back.png").addToGroup(group);
        GameGlobals.actorBuilder.captureTouchScaleDown().addClickListener(() -> backToMenuFromWin());
        GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/menu_next.png").addToGroup(group);
        GameGlobals.actorBuilder.captureTouchScaleDown().addClickListener(() -> nextLevelFromWin());
        GameGlobals.actorBuilder.replaceActor(group).pack().addToGroup(btnGroup).centerX().setY(65);

        screen.addLayer(panel);
        float offset = GameGlobals.designWidth;
        MoveByAction act = Actions.moveBy(offset, 0, 0.5f);
        GameGlobals.actorBuilder.replaceActor(btnGroup).moveBy(-offset, 0).addAction(act);
    }

    /**
     * Leaves through resetAllAd, not the restartToStart used by the header back button.
     */
    private void backToMenuFromWin() {
        SoundPlayer.playClick();
        screen.resetAllAd();
    }

    /**
     * Same level step as nextLevel, plus a click sound; the next SeedRandom.create reads the
     * raised level.
     */
    private void nextLevelFromWin() {
        SoundPlayer.playClick();
        SeedRandom.level++;
        screen.reloadScreen();
    }

}
