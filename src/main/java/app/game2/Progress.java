package app.game2;

import game.save.ConfigMap;
import game.save.SaveFile;

/**
 * Saves the highest won level under key "ps"; afterLoad makes the level after it current, so a
 * save holding 0 starts at level 1.
 */
public class Progress extends SaveFile {
	int unlockedLevel;

	static String progressKey = "ps";

	@Override
	protected void applyData(ConfigMap map) {
		this.unlockedLevel = map.getInt(progressKey, 0);
	}

	@Override
	protected void collectData(ConfigMap map) {
		map.put(progressKey, this.unlockedLevel);
	}

	@Override
	protected void afterLoad() {
		Level.setCurrentLevel(this.unlockedLevel + 1);
	}

	public void updateProgress() {
		int level = Level.currentLevel;
		// Only raises the record, marking the file dirty when it changes; winning a replayed lower
		// level leaves it as it was.
		if(level > this.unlockedLevel) {
			this.unlockedLevel = level;
			this.markDirty();
		}
	}
}
