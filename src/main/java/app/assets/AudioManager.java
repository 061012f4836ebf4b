/*
 * Plays music and sound effects through the shared asset manager, loading each file synchronously
 * on first use, and keeps its on/off switches in global flags. Only one music track is tracked at
 * a time, and its path is remembered even while music is disabled so that resumeMusic can restart
 * it later. Sound effects are gated by GameGlobals.debugMode, which setSoundEnabled writes and
 * isSoundEnabled reads.
 */
package app.assets;

import app.GameGlobals;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class AudioManager {
	private GameAssetManager assets;
	private String currentMusicPath;
	private Music currentMusic;

	public AudioManager(GameAssetManager assets) {
		this.assets = assets;
	}

	private void startMusic(String fileName, boolean loop) {
		// The path is saved before the enabled check, so a track requested while music is off
		// starts once enableMusic calls resumeMusic.
		currentMusicPath = fileName;
		if(!GameGlobals.musicEnabled) return;
		if(!assets.isLoaded(fileName, Music.class)) {
			assets.load(fileName, Music.class);
			assets.finishLoading();
		}
		Music music = assets.get(fileName, Music.class);
		// The old track is stopped only when a different Music object is chosen; asking for the
		// same path again just calls play on the same instance.
		if(currentMusic != null && currentMusic.isPlaying() && currentMusic != music) {
			currentMusic.stop();
		}
		music.setVolume(0.8f);
		music.setLooping(loop);
		music.play();
		currentMusic = music;
	}
	
	public void pauseMusic() {
		GameGlobals.musicEnabled = false;
		if(currentMusic != null && currentMusic.isPlaying()) {
			currentMusic.pause();
		}
	}

	public boolean isMusicEnabled() {
		return GameGlobals.musicEnabled;
	}

	public boolean isSoundEnabled() {
		return GameGlobals.debugMode;
	}

	public void enableMusic() {
		GameGlobals.musicEnabled = true;
		resumeMusic();
	}

	public void playMusic(String fileName) {
		startMusic(fileName, true);
	}

	public void playSound(String fileName) {
		if(!GameGlobals.debugMode) return;
		if(!assets.isLoaded(fileName, Sound.class)) {
			assets.load(fileName, Sound.class);
			assets.finishLoading();
		}

		Sound sound = assets.get(fileName, Sound.class);

		sound.play();
	}

	public void setMusicEnabled(boolean bool) {
		GameGlobals.musicEnabled = bool;
		if(GameGlobals.musicEnabled) {
			// enableMusic sets the flag again and restarts the remembered track through playMusic,
			// so a resumed track always loops.
			enableMusic();
		} else {
			pauseMusic();
		}
	}

	public void setSoundEnabled(boolean bool) {
		GameGlobals.debugMode = bool;
	}

	public void stopMusic() {
		if(currentMusic != null && currentMusic.isPlaying()) {
			currentMusic.stop();
		}
		currentMusic = null;
		// Clearing the path means a later resumeMusic or enableMusic has nothing to restart.
		currentMusicPath = null;
	}

	public void resumeMusic() {
		String musicPath = currentMusicPath;
		if(musicPath != null) {
			playMusic(musicPath);
		}
	}
}
