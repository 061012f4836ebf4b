/*
 * Plays sound files from res/sound through GameGlobals.audio.
 */
package app.game;

import app.GameGlobals;

public class SoundPlayer {
    public static void playSound(String soundName) {
        GameGlobals.audio.playSound("res/sound/" + soundName);
    }

    public static void playClick() {
        GameGlobals.audio.playSound("res/sound/click.mp3");
    }
}
