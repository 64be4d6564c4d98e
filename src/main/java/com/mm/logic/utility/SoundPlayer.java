/*
 * Plays short sounds through one SoundPool. load maps a caller key to a pool sample id, play
 * starts that sample at full volume and records the stream, and stop halts that stream and
 * releases the whole player. After release, the pool and map are null, so this object cannot load
 * or play again.
 */
package com.mm.logic.utility;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPlayer {

	private SoundPool soundPool;
	private Context context;
	/**
	 * Holds only the most recently loaded sample id.
	 */
	private int loadedId = -1;
	HashMap<Integer, Integer> soundIds;
	int streamId;
	public boolean playing = false;

	public SoundPlayer(Context context) {
		this.context = context;
		initSoundPool(context);
	}

	private void initSoundPool(Context context) {
		// Up to 10 simultaneous streams on the music stream type.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
		soundIds = new HashMap<Integer, Integer>();
	}

	public void release() {
		// Only the last loaded sample is unloaded here before the pool itself is released.
		if (loadedId != -1) {
			soundPool.unload(loadedId);
		}
		soundPool.release();
		soundPool = null;
		soundIds.clear();
		soundIds = null;
	}

	/**
	 * The sound argument is not used; the last stream started by play is stopped.
	 */
	public void stop(int sound) {
		if (playing) {
			soundPool.stop(streamId);
			release();
			playing = false;
		}
	}

	public void load(int sound, int resId) {
		loadedId = soundPool.load(context, resId, 1);
		soundIds.put(sound, loadedId);
	}

	public void play(int sound, int loop) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		float maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Always 1.0, the full volume for SoundPool.
		float volume = maxVolume / maxVolume;
		// A key that was never loaded makes get return null, which throws when unboxed. A loop of
		// -1 repeats forever and 0 plays once.
		streamId = soundPool.play(soundIds.get(sound), volume, volume, 1, loop,
				1.0f);
		playing = true;
	}

}
