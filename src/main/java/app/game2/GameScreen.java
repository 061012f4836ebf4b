/*
 * Runs one timed level of a picture-to-word puzzle. onStart loads the level and builds the header,
 * the first round and the background, then starts a timer that calls tick once a second. Each
 * round shows a picture, a 3x3 grid of WordTiles that holds the entry's letters among random
 * fillers, and one answer box per letter. tileListener accepts taps only in letter order, tracked
 * by answerIndex, and each correct tap flies into the next box for 5 points. A finished word makes
 * completeEntry build the next pending round or, with none left, end the level; the timer reaching
 * zero ends it in showLose.
 */
package app.game2;

import app.GameGlobals;
import app.debug.Callback;
import app.game.SoundPlayer;
import app.screen.panel.FullPanel;
import app.ui.actor.ActorUtils;
import app.ui.layout.HorizontalFlowGroup;
import app.ui.layout.VerticalGroup2;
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
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;
import java.util.LinkedList;

public class GameScreen extends FullPanel implements Callback {
	Level level;
	/**
	 * Static, so the help dialog opens by itself only on the first level below 5 started since the
	 * class was loaded.
	 */
	static boolean firstRun = true;
	int score = 0;
	int secondsLeft = 60;
	Label scoreLabel;
	Label timerLabel;
	Label targetScoreLabel;
	/**
	 * Set while the help dialog is open; tick returns early, so the countdown stops until
	 * closeDialog clears it.
	 */
	boolean paused;
	/**
	 * Entries of the level not yet played; buildRound takes the first, so whether this is empty
	 * tells completeEntry if another round follows.
	 */
	LinkedList<Level.WordEntry> pending;
	static Color answerColor = Color.valueOf("c90002");
	Level.WordEntry currentEntry;
	/**
	 * Index into currentEntry.letters of the next letter the player must tap, which is also the
	 * index of the answer box that letter flies into; clearRound resets it to 0.
	 */
	int answerIndex = 0;
	Group gridTable;
	Group answerRow;
	Group imageGroup;
	static Color scoreColor = Color.valueOf("b77707");

	private void restart() {
		SoundPlayer.playClick();
		this.screen.reloadScreen();
	}

	private void exitAfterWin() {
		SoundPlayer.playClick();
		this.screen.resetAllAd();
	}

	private void nextLevelAfterWin() {
		SoundPlayer.playClick();
		// Raising the static level before reloading makes the rebuilt screen's onStart load the
		// following level through Level.loadCurrent.
		Level.currentLevel += 1;
		this.screen.reloadScreen();
	}

	private void previousLevel() {
		Level.currentLevel -= 1;
		this.screen.reloadScreen();
	}

	private void nextLevel() {
		Level.currentLevel += 1;
		this.screen.reloadScreen();
	}

	private void exitLevel() {
		SoundPlayer.playClick();
		this.screen.restartToStart();
	}

	private void closeDialog(FullPanel dialog) {
		SoundPlayer.playClick();
		dialog.remove();
		// Clearing the flag resumes the countdown that showHelp paused.
		this.paused = false;
	}

	private void tick() {
		if(this.paused) { return; }

		this.secondsLeft -= 1;
		this.timerLabel.setText("" + this.secondsLeft);
		// Beeps on each of the last five seconds, 5 down to 1, but not at 0, where the clock sound
		// plays instead.
		if(this.secondsLeft <= 5 && this.secondsLeft > 0) {
			SoundPlayer.playSound("di.mp3");
		}

		if(this.secondsLeft == 0) {
			// Clearing timerLabel's actions cancels the forever loop from startTimer, so tick is
			// not called again at 0 or below.
			timerLabel.clearActions();

			// time is up
			GameGlobals.logger.log("时间到。");
			SoundPlayer.playSound("clock.mp3");
			this.showLose();
		}
	}

	private void exitAfterLose() {
		SoundPlayer.playClick();
		this.screen.resetAllAd();
	}

	void flyToAnswer(WordTile tile) {
		Vector2 target = new Vector2();
		// Converts the label group's local origin into answerRow coordinates so that, once moved
		// into answerRow, it starts from where it was on screen.
		tile.labelGroup.localToActorCoordinates(this.answerRow, target);
		GameGlobals.actorBuilder.replaceActor(tile.labelGroup).addToGroup(this.answerRow).setPositionVector(target);

		// answerIndex is read before the listener increments it, so this is the box for the letter
		// just tapped.
		Actor letterBox = this.answerRow.getChild(this.answerIndex);
		Vector2 letterBoxPos = new Vector2();
		letterBox.localToAscendantCoordinates(this.answerRow, letterBoxPos);
		letterBoxPos.add(-15, -12);
		float speed = 500;
		// Time is half of distance over 500: a 400-unit flight takes 400 / 500 * 0.5 = 0.4 s.
		float duration = letterBoxPos.dst(target) / speed * 0.5f;
		GameGlobals.actorBuilder.replaceActor(tile.labelGroup).setGroupTransform(true).addAction(Actions.parallel(
				Actions.moveTo(letterBoxPos.x, letterBoxPos.y, duration),
				Actions.scaleTo(0.82f, 0.82f, duration)
		));

		// last letter, play the success sound
		if(this.answerIndex == this.currentEntry.letters.length - 1) {
			// delayed, waiting for the animation of the last letter
			Runnable r = () -> SoundPlayer.playSound("right.mp3");
			// The check above compares with length - 1 because the increment for this letter
			// happens after flyToAnswer returns.
			this.addAction(Actions.delay(duration, Actions.run(r)));
		}
	}

	void showHelp() {
		// Pauses the countdown; only the OK button's closeDialog unpauses it.
		this.paused = true;

		FullPanel dialog = new FullPanel();
		GameGlobals.actorBuilder.addImageInGroup("res/m2_shiwu/box_help.png").addToGroup(dialog).alignCenter();
		Group push = GameGlobals.actorBuilder.asGroup();
		GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/menu_ok.png").addToGroup(push)
				.centerX()
				.setY(-30);
		GameGlobals.actorBuilder.captureTouchTint()
				.addClickListener(() -> closeDialog(dialog));
		this.screen.addLayer(dialog);

		// The content group is shifted one design width to the left and slides back over 0.5 s, so
		// the dialog content enters from the left; showLose and showWin do the same.
		GameGlobals.actorBuilder.replaceActor(push).moveBy(-GameGlobals.designWidth, 0).addAction(Actions.moveBy(GameGlobals.designWidth, 0, 0.5f));
	}

	/**
	 * Unlike showHelp, this leaves the timer running, and its OK button only removes the dialog.
	 */
	void showAnswer() {
		FullPanel dialog = new FullPanel();
		GameGlobals.actorBuilder.addImageInGroup("res/m1_pinyin/box_blank.png").addToGroup(dialog).alignCenter();
		Group push = GameGlobals.actorBuilder.asGroup();
		GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/menu_ok.png").addToGroup(push)
				.centerX()
				.setY(-30);
		GameGlobals.actorBuilder.captureTouchTint().addClickListener(() -> {
			SoundPlayer.playClick();
			dialog.remove();
		});
		this.screen.addLayer(dialog);
		// Shows the whole word of the current round, so it only means something between buildRound
		// and clearRound.
		GameGlobals.actorBuilder.addLabelSized(currentEntry.word, "res/font/simhei2.ttf", 60)
				.addToGroup(push)
				.setColor(answerColor)
				.alignCenter();
	}

	void startTimer() {
		// Each pass waits 1 s and then ticks, so the 60-second budget runs out after 60 unpaused
		// ticks; the loop lives on timerLabel, so clearing that label's actions is how the other
		// methods stop the clock.
		this.timerLabel.addAction(Actions.forever(Actions.delay(1,
				Actions.run(
						() -> this.tick()
				)
		)));
	}

	void showLose() {
		// Reached from tick at zero or from completeEntry when the score falls short; disabling
		// touch on the whole screen keeps grid taps from scoring once the level has ended.
		ActorUtils.disableTouch(this);
		this.timerLabel.clearActions();

		FullPanel dialog = new FullPanel();
		GameGlobals.actorBuilder.addImageInGroup("res/m1_pinyin/box_fail.png").addToGroup(dialog).alignCenter();
		Group push = GameGlobals.actorBuilder.asGroup();
		GameGlobals.actorBuilder.addLabelSized("" + this.score, "res/font/simhei2.ttf", 40)
				.addToGroup(push)
				.setColor(scoreColor)
				.setPosition(333, 202);

		HorizontalFlowGroup group = new HorizontalFlowGroup(85);

		GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/menu_back.png").addToGroup(group);
		GameGlobals.actorBuilder.captureTouchTint().addClickListener(this::exitAfterLose);

		GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/menu_restart.png").addToGroup(group);
		// Restart reloads without changing Level.currentLevel, so the same level comes back and,
		// through its fixed random seed, the same grids.
		GameGlobals.actorBuilder.captureTouchTint().addClickListener(this::restart);

		GameGlobals.actorBuilder.replaceActor(group).pack()
				.addToGroup(push)
				.centerX()
				.setY(65);
		this.screen.addLayer(dialog);

		GameGlobals.actorBuilder.replaceActor(push).moveBy(-GameGlobals.designWidth, 0).addAction(Actions.moveBy(GameGlobals.designWidth, 0, 0.5f));
	}

	/**
	 * duration is the flight time of the last +5 label; waiting that long plus 0.5 s lets the
	 * animation finish before the next step.
	 */
	void completeEntry(float duration) {
		// Disables only this round's grid, so no taps land during the pause; buildRound creates a
		// new grid that takes touches.
		ActorUtils.disableTouch(this.gridTable);
		GameGlobals.logger.log("答对了");
		if(this.pending.isEmpty()) {
			// Stops the clock so the remaining time cannot open a second end dialog.
			this.timerLabel.clearActions();
			// Example: three entries of two letters give maxScore 30, and six correct taps give
			// score 30, so finishing every word meets the target.
			this.addAction(
				this.score >= this.level.maxScore ?
					Actions.sequence(Actions.delay(duration + 0.5f), Actions.run(this::showWin)) :
					Actions.sequence(Actions.delay(duration + 0.5f), Actions.run(this::showLose))
			);
		}
		else {
			// clearRound must run before buildRound because buildRound replaces gridTable,
			// imageGroup and answerRow with the next entry's actors.
			this.addAction(Actions.sequence(
					Actions.delay(duration + 0.5f),
					Actions.run(this::clearRound),
					Actions.delay(0.2f),
					Actions.run(this::buildRound)
			));
		}
	}

	void showWin() {
		// prevent click again
		ActorUtils.disableTouch(this);
		GameGlobals.logger.log("胜利");

		SoundPlayer.playSound("win2.mp3");
		// Records Level.currentLevel as unlocked and saves before the dialog appears, so progress
		// persists even if the player leaves from here.
		game.game2Progress.updateProgress();
		game.saveManager.saveAll();

		// Only even-numbered levels start loading an interstitial.
		if(this.level.level % 2 == 0) {
			game.platform.adService.loadInterstitial();
		}

		FullPanel dialog = new FullPanel();
		GameGlobals.actorBuilder.addImageInGroup("res/m1_pinyin/box_win.png").addToGroup(dialog).alignCenter();
		Group push = GameGlobals.actorBuilder.asGroup();
		GameGlobals.actorBuilder.addLabelSized("" + this.score, "res/font/simhei2.ttf", 40)
				.addToGroup(push)
				.setColor(scoreColor)
				.setPosition(368, 236);

		HorizontalFlowGroup group = new HorizontalFlowGroup(85);

		GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/menu_back.png").addToGroup(group);
		GameGlobals.actorBuilder.captureTouchTint().addClickListener(this::exitAfterWin);

		GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/menu_next.png").addToGroup(group);
		GameGlobals.actorBuilder.captureTouchTint().addClickListener(this::nextLevelAfterWin);

		GameGlobals.actorBuilder.replaceActor(group).pack()
				.addToGroup(push)
				.centerX()
				.setY(65);
		this.screen.addLayer(dialog);

		GameGlobals.actorBuilder.replaceActor(push).moveBy(-GameGlobals.designWidth, 0).addAction(Actions.moveBy(GameGlobals.designWidth, 0, 0.5f));
	}

	@Override
	public void execute() {
		this.screen.showMessageWithAction("显示胜利", this::showWin);
		this.screen.showMessageWithAction("显示失败", this::showLose);
		this.screen.showMessageWithAction("显示帮助", this::showHelp);

		this.screen.showMessageWithAction("上一关", this::previousLevel);
		this.screen.showMessageWithAction("下一关", this::nextLevel);
	}

	ThrottledTouchListener tileListener = new ThrottledTouchListener(100) {
		private void showScore(int score) {
			GameScreen.this.scoreLabel.setText(score);
		}

		private void showTotal() {
			GameScreen.this.scoreLabel.setText(GameScreen.this.score);
		}

		@Override
		public void clicked(Actor actor) {
			WordTile tile = (WordTile) actor;
			// The hammer plays for every tap, even one the guard below ignores.
			tile.playHitAnimation();

			// Ignores taps once every letter is placed, during the delay before completeEntry's
			// round change.
			if(GameScreen.this.answerIndex >= GameScreen.this.currentEntry.letters.length) {
				return;
			}

			boolean correct = GameScreen.this.currentEntry.letters[GameScreen.this.answerIndex].equals(tile.word);
			if(correct) {
				SoundPlayer.playSound("hit.mp3");
				GameScreen.this.flyToAnswer(tile);
				GameScreen.this.answerIndex += 1;
				tile.markCorrect();
			}
			else {
				SoundPlayer.playSound("ao.mp3");
				// A letter that belongs to the word but is not next is reset after a second so it
				// can be tapped later; a letter not in the word is discarded for good.
				if(GameScreen.this.isInAnswer(tile.word)) {
					tile.showWrongAndReset();
				}
				else {
					tile.discard();
				}
			}

			if(correct) {
				GameScreen.this.score += 5;
				GameGlobals.actorBuilder.addLabelSized("+5", "res/font/simhei2.ttf", 50).setColor(Color.YELLOW);
				GameGlobals.actorBuilder.addToGroup(GameScreen.this.screen.getRoot()).alignCenterToActor(tile).moveBy(0, 50);
				// The target is offset (-100, -10) from scoreLabel's origin before conversion to
				// root coordinates.
				Vector2 target = new Vector2(-100, -10);
				GameScreen.this.scoreLabel.localToAscendantCoordinates(GameScreen.this.screen.getRoot(), target);
				// Flight time is distance * 2 / 1000, so 500 units take 1 s; the same value later
				// delays completeEntry.
				float duration = ActorUtils.distanceTo(GameGlobals.actorBuilder.getActor(), target) * 2 / 1000;

				if(GameScreen.this.score < 0) {
					GameScreen.this.score = 0;
				}
				// Captured per tap, so each +5 label shows on landing the score as it was at its
				// own tap, even if later taps have raised it.
				int scoreCopy = GameScreen.this.score;
				GameGlobals.actorBuilder.addAction(Actions.sequence(Actions.moveTo(target.x, target.y, duration, Interpolation.sineOut),
						Actions.run(() -> this.showScore(scoreCopy)),
						Actions.removeActor()
				));

				// Only the latest refresh survives: two seconds after the last correct tap the
				// label shows the true total, overriding any flight that landed out of order.
				GameScreen.this.scoreLabel.clearActions();
				GameScreen.this.scoreLabel.addAction(Actions.delay(2, Actions.run(() -> this.showTotal())));

				// True when the increment above placed the final letter of the word.
				if(correct && GameScreen.this.answerIndex == currentEntry.letters.length) {
					completeEntry(duration);
				}
			}
		}
	};

	@Override
	public void onStart() {
		// finishLoading blocks, so the atlas is loaded synchronously when no earlier screen has
		// loaded it.
		if(!GameGlobals.assets.isLoaded("res/m1_pinyin/animal.atlas")) {
			GameGlobals.log("没有加载。");
			GameGlobals.assets.loadAsset("res/m1_pinyin/animal.atlas");
			GameGlobals.assets.finishLoading();
		}
		else {
			GameGlobals.log("已经加载。");
		}

		// Level.loadCurrent also reseeds MathUtils.random, so the fillers, the shuffle and the
		// tile variants drawn below repeat for the same level.
		this.level = Level.loadCurrent();
		// A copy, so removing entries round by round leaves level.entries intact.
		this.pending = new LinkedList<>(this.level.entries);

		GameGlobals.actorBuilder.addNamedImage("res/m2_shiwu/bg2.jpg").addToGroup(this).setDefaultSize().convertToStage().getActor().toBack();

		// buildHeader runs first because it creates timerLabel and scoreLabel, which startTimer
		// and tileListener use.
		buildHeader();
		buildRound();
		addBackground();

		if(firstRun && this.level.level < 5) {
			firstRun = false;
			showHelp();
		}

		startTimer();
		this.screen.bindExitDialog(this);
		GameGlobals.audio.resumeMusic();

		this.game.platform.statReporter.reportEvent("sw");
	}

	void buildRound() {
		// Precondition: pending is non-empty, since removeFirst throws otherwise; completeEntry
		// only schedules a round while entries remain.
		this.currentEntry = pending.removeFirst();

		GameGlobals.actorBuilder.addImageInGroup("res/m2_shiwu/box_frame.png").addToGroup(this)
				.centerX()
				.setY(750)
		;

		Group imageContainer = GameGlobals.actorBuilder.asGroup();
		this.imageGroup = imageContainer;
		GameGlobals.actorBuilder.addNamedImage("res/m2_shiwu/" + currentEntry.picture).addToGroup(imageContainer)
				.setSize(340, 280)
				.setPosition(54, 58);

		GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/btn_tip.png")
				.addToGroup(this.imageGroup)
				.moveToOrigin()
				.moveBy(40, 10);

		if(C.review) {
			GameGlobals.actorBuilder.removeActor();
		}

		// A new listener each round, so answered starts false each time: the first click goes
		// through showRewardAd and only its callback opens the answer, while later clicks in the
		// same round open it directly.
		GameGlobals.actorBuilder.captureTouchTint().addListenerEnabled(new DelayedClickListener(1000) {
			boolean answered = false;

			@Override
			public void clicked(Actor actor) {
				// show answer
				if(this.answered) {
					showAnswer();
				}
				else {
					// after some action plays
					game.platform.adService.showRewardAd(this::onConfirmed);
				}
			}

			void onConfirmed() {
				this.answered = true;

				showAnswer();
			}
		});

		// Scales to 1.1 and back, one full pulse per second, for as long as the button exists.
		RepeatAction pulsate = Actions.forever(Actions.sequence(
				Actions.scaleTo(1.1f, 1.1f, 0.5f),
				Actions.scaleTo(1.0f, 1.0f, 0.5f)
		));
		GameGlobals.actorBuilder.addAction(pulsate);

		// The tip button stays hidden for the first 2 s of each round.
		GameGlobals.actorBuilder.hide().addAction(Actions.delay(2, Actions.show()));

		Table grid = new Table();
		grid.defaults()
				.spaceBottom(40)
				.spaceRight(46);
		Array<String> choices = new Array<>(9);
		choices.addAll(this.currentEntry.letters);
		// Pads the entry's letters up to nine with distinct random characters from
		// Level.characters; contains with identity false compares by equals, so a filler never
		// repeats a character already in the list.
		while(choices.size < 9) {
			String cc = Level.characters.random();
			if(!choices.contains(cc, false)) {
				choices.add(cc);
			}
		}
		// Shuffling hides the answer letters among the fillers; the iterator then deals them row
		// by row into the nine cells.
		choices.shuffle();
		Iterator<String> iter = choices.iterator();
		for(int y = 0; y < 3; y++) {
			grid.row();
			for(int x = 0; x < 3; x++) {
				GameGlobals.actorBuilder.addImageInGroup("res/m1_pinyin/ahole.png").addToTable(grid);
				// Each cell is a group holding the hole image, then the tile, then the ahole3
				// image drawn above the tile; WordTile.playHitAnimation and animateIn rely on this
				// tile, group and grid nesting.
				Group push = GameGlobals.actorBuilder.asGroup();
				String word = iter.next();
				WordTile charTile = new WordTile(word);
				GameGlobals.actorBuilder.replaceActor(charTile).addToGroup(push)
						.centerX()
						.setY(40)
						.addListenerEnabled(this.tileListener);
				GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/ahole3.png").addToGroup(push)
						.setPosition(33, 39);
				// Called only after the tile is in its group, because animateIn adds a frame to
				// that parent.
				charTile.animateIn();
			}
		}

		GameGlobals.actorBuilder.replaceActor(grid).pack()
				.addToGroup(this)
				.centerX()
				.setY(15)
				;
		this.gridTable = grid;

		VerticalGroup2 group = new VerticalGroup2(23);

		// One box per letter, in word order; flyToAnswer picks the box by answerIndex, so child
		// order must match letter order.
		for(String ignored : this.currentEntry.letters) {
			GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/box_r3.png").addToGroup(group);
		}
		GameGlobals.actorBuilder.replaceActor(group)
				.pack()
				.addToGroup(this)
				.alignCenterToActor(this.imageGroup)
				.moveBy(178, 0);
		this.answerRow = group;
	}

	void addBackground() {
		GameGlobals.actorBuilder.addNamedImage("res/m2_shiwu/bg2_1.png").addToGroup(this)
				.convertToStage();
		GameGlobals.actorBuilder.addNamedImage("res/m2_shiwu/bg2_2.png")
				.addToGroup(this)
				.alignBottomRight()
				.moveBy(this.getX(), -this.getY());
	}

	void buildHeader() {
		GameGlobals.actorBuilder.addGroup()
				.setSize(this.getWidth(), 110)
				.addToGroup(this)
				.alignTopCenter();

		Group header = GameGlobals.actorBuilder.asGroup();

		GameGlobals.actorBuilder.addNamedImage("res/m1_pinyin/btn_back.png").addToGroup(header)
				.alignLeftMiddle()
				.moveBy(10, 0);
		GameGlobals.actorBuilder.captureTouchTint()
				.addClickListener(this::exitLevel);

		GameGlobals.actorBuilder.addLabelLoadingFont("时间", "res/font/pht40-3.fnt")
				.addToGroup(header)
				.setPosition(160, 55);

		GameGlobals.actorBuilder.addLabelLoadingFont(""+this.secondsLeft, "res/font/pht40-3.fnt")
				.addToGroup(header)
				.setPosition(180, 8);
		this.timerLabel = GameGlobals.actorBuilder.asLabel();

		String levelLabel = String.format("第%s关", this.level.level);
		GameGlobals.actorBuilder.addLabelLoadingFont(levelLabel, "res/font/pht40-3.fnt")
				.addToGroup(header)
				.alignCenter()
				.moveBy(-18, 0)
				;

		GameGlobals.actorBuilder.addLabelLoadingFont("本关得分：", "res/font/pht40-3.fnt")
				.addToGroup(header)
				.alignRightMiddle()
				.moveBy(-95, 0)
				;
		GameGlobals.actorBuilder.addLabelLoadingFont("目标得分：", "res/font/pht40-3.fnt")
				.addToGroup(header)
				.alignRightMiddle()
				.moveBy(-95, -50)
		;

		GameGlobals.actorBuilder.addLabelLoadingFont("0", "res/font/pht40-3.fnt")
				.addToGroup(header)
				.alignRightMiddle()
				.moveBy(-60, 0)
				;
		this.scoreLabel = GameGlobals.actorBuilder.asLabel();

		GameGlobals.actorBuilder.addLabelLoadingFont("0", "res/font/pht40-3.fnt")
				.addToGroup(header)
				.alignRightMiddle()
				.moveBy(-60, -50)
		;
		this.targetScoreLabel = GameGlobals.actorBuilder.asLabel();
		this.scoreLabel.setAlignment(Align.left);
		this.targetScoreLabel.setAlignment(Align.left);
		// The target equals maxScore, 5 per letter across the level.
		this.targetScoreLabel.setText(this.level.maxScore);

		// The header first jumps up by the gap between the screen top and its laid-out y plus 20,
		// then slides down the same amount over 0.6 s; for example, with y at 1170 and a design
		// height of 1280 it starts 130 higher.
		float offset = GameGlobals.designHeight - header.getY() + 20;
		MoveByAction action = Actions.moveBy(0, -offset, 0.6f);
		GameGlobals.actorBuilder.replaceActor(header).moveBy(0, offset).addAction(action);

	}

	void clearRound() {
		this.gridTable.remove();
		this.imageGroup.remove();
		this.answerRow.remove();
		// Resetting answerIndex makes the next round's taps start with its first letter.
		this.answerIndex = 0;
	}

	/**
	 * True for any letter of the word, whether placed or not; the listener uses it to choose
	 * between a reset and a discard.
	 */
	boolean isInAnswer(String text) {
		for(String s : this.currentEntry.letters) {
			if(text.equals(s)) {
				return true;
			}
		}
		return false;
	}
}
