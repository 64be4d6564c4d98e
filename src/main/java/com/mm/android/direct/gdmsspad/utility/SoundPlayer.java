package com.mm.android.direct.gdmsspad.utility;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * 声音播放助手类
 * 
 *
 */
public class SoundPlayer {
	int streamId;
	private SoundPool soundPool;

	// 用来保存ID和音频文件资源的对
	HashMap<Integer, Integer> soundIds;
	private Context context;

	private int lastLoadedId = -1;

	public boolean isPlaying = false;

	public SoundPlayer(Context context) {
		this.context = context;
		initSoundPool(context);
	}

	/**
	 * 
	 * @ClassName: SoundPlayer
	 * @Description:初始化声音池
	 * @param context
	 */
	private void initSoundPool(Context context) {
		// 初始化声音池 （最多10个流）
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
		soundIds = new HashMap<Integer, Integer>();

	}

	/** Frees the pool and its loaded sounds; the player is not used again after this. */
	public void release() {
		soundPool.release();
	}

	public void loadSound(int id, int resId) {
		// The sample loads asynchronously, so playing it right after loading may produce no sound.
		lastLoadedId = soundPool.load(context, resId, 1);
		soundIds.put(id, lastLoadedId);
	}

	public void playSound(int id, int loop) { // 循环
		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		float audioM = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volC = 1f;// 目前音量（音量范围：0--1）
		// This always works out to 1, i.e. full volume.
		volC = audioM / audioM;

		// Unboxing throws if id was never loaded. A loop of -1 repeats forever, and 0 plays once.
		streamId = soundPool.play(soundIds.get(id), volC, volC, 1, loop, 1);
		isPlaying = true;

	}
}
