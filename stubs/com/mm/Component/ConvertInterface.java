package com.mm.Component;

import java.io.File;

import sim.Media;

/**
 * Stand-in for the converter component: turns a record file (the stand-in's own container, see
 * sim.Media) into outDir/baseName.mp4, synchronously, reporting positions; any other file fails
 * with error 2, and ConvertPause stops the running conversion with error 7.
 */
public class ConvertInterface {
	private volatile boolean paused;

	public void ConvertDavToMp4(final ConvertListener listener, String srcPath, String outDir, String baseName) {
		paused = false;
		Media.Clip clip = Media.read(srcPath);
		if (clip == null) {
			listener.notifyError(2);
			return;
		}
		File out = new File(outDir, baseName + ".mp4");
		boolean done = Media.toMp4(clip, out, new Media.Progress() {
			@Override
			public boolean at(int percent) {
				if (paused) {
					return false;
				}
				listener.notifyPosition(percent);
				return true;
			}
		});
		if (!done) {
			out.delete();
			listener.notifyError(paused ? 7 : 2);
		}
	}

	public void ConvertPause() {
		paused = true;
	}
}
