package app.welravio;

import app.GameGlobals;

import com.badlogic.gdx.math.MathUtils;

import java.util.Random;

/** 
 * Config data about current level
 *
 */
class LevelConfig {

  int level;

  /** Target score we need to reach to win level */
  int targetScore;

  int timeLimit;

  /** Number of moles per second entering the board */
  float spawnRate;
  
  /** Seconds a mole stays up before sinking */
  int popInterval;
  
  /**
   * Overwritten by Progress.afterLoad with the level after the best one beaten.
   */
  static int currentLevel = 1;

  static LevelConfig loadCurrent() {
    return forLevel(currentLevel);
  }

  static LevelConfig forLevel(int lvl) {

    LevelConfig cfg = new LevelConfig();
    cfg.level = lvl;
    
    // Seeding with the level makes each level's config repeatable. This replaces the shared
    // generator, so later draws are seeded too, including hole shuffles. Changing the number or
    // order of draws changes every level's values.
    MathUtils.random = new Random(lvl);
    MathUtils.random();

    // Vary spawn rates for different levels
    if (lvl < 30) {
      cfg.spawnRate = MathUtils.random(.5f, 1.3f);
      cfg.timeLimit = (MathUtils.randomBoolean()) ? 30 : 20;
      cfg.popInterval = (MathUtils.randomBoolean()) ? 5 : 4;
    } else if(lvl < 50) {
      cfg.spawnRate = MathUtils.random(1f, 2.0f);
      cfg.timeLimit = (MathUtils.randomBoolean()) ? 30 : 40;
      cfg.popInterval = (MathUtils.randomBoolean()) ? 3 : 4;

    } else {
      cfg.spawnRate = MathUtils.random(1.5f, 3.0f);
      cfg.timeLimit = (MathUtils.randomBoolean()) ? 30 : 40;
      cfg.popInterval = 3;
    }

    float difficulty = (MathUtils.randomBoolean()) ? 0.8f : .7f;
    // Truncating before the multiplication by 5 keeps the target a multiple of the 5 points per
    // hit. E.g. rate 1.0, 30 s, 0.8 gives 24 * 5 = 120.
    cfg.targetScore = (int) (cfg.spawnRate * cfg.timeLimit * difficulty) * 5;

    return cfg;
  }

  void logStats() {
    GameGlobals.log("nPerS:" + spawnRate);
    GameGlobals.log("time:" + timeLimit);
  }

  static void setCurrent(int i) {
    currentLevel = i;
  }
}
