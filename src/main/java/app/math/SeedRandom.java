/*
 * Holds the current level number; create replaces MathUtils' shared generator with one seeded by
 * that number, so draws repeat per level.
 */
package app.math;

import com.badlogic.gdx.math.MathUtils;

import java.util.Random;

class SeedRandom {
    static int level = 1;

    int seed;

    static SeedRandom create() {
        return fromSeed(level);
    }

    private static SeedRandom fromSeed(int seed) {
        SeedRandom sd = new SeedRandom();
        sd.seed = seed;
        Random rnd = new Random(sd.seed);
        MathUtils.random = rnd;
        // Discards the first value of the newly seeded sequence.
        MathUtils.random();
        return sd;
    }

    static void setLevel(int level) {
        SeedRandom.level = level;
    }
}
