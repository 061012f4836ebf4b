package app.welravio;

import game.save.ConfigMap;
import game.save.SaveFile;

/** Tracks player progress in game, and saves/loads data */
public class Progress extends SaveFile {
  int bestLevel;
  
  @Override
  protected void applyData(ConfigMap data) {
    // A missing key gives 0, so afterLoad starts a fresh save at level 1.
    bestLevel = data.getInt(prefKey,  0);
  }
  
  @Override
  protected void afterLoad() {
    // Set level to the next unbeaten level
    LevelConfig.setCurrent(bestLevel + 1);
  }

  @Override
  protected void collectData(ConfigMap dest) {
    dest.put(prefKey, bestLevel);
  }

  /** Call when player wins a level */
  public void recordLevel() {
    int lvl = LevelConfig.currentLevel;
    // Replaying an earlier level never lowers the best or marks the save dirty.
    if (lvl > bestLevel) {
      bestLevel = lvl;
      markDirty();
    }
  }
  
  static String prefKey = "ps";
  
}
