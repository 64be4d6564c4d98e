/*
 * Plays a single local file in window 0 of a PlayWindow, built on the record playback controller.
 * Play mode 1 makes the base play, pause, resume and seek helpers call the blocking player
 * methods. The window is set to freeze mode with cell moving turned off, and only the EPTZ and
 * SPEED toolbar functions are indexed. File time updates go to the base handler and then to a
 * FileTimeListener. When play finishes, a FileStopTask is posted in place of the base stop
 * handling.
 */
package com.mm.buss.playback2;

import android.app.Activity;

import com.mm.Api.FileCamera;
import com.mm.Api.Time;
import com.mm.buss.player.PlayFunction;
import com.mm.logic.utility.ErrorMessages;
import com.mm.uc.PlayWindow;

public class FilePlaybackController extends PlaybackController {
    private FileTimeListener fileTimeListener;

    public FilePlaybackController(Activity activity) {
        super(activity);
        setPlayMode(1);
        setFunctionIndexes(new PlayFunction[]{PlayFunction.EPTZ, PlayFunction.SPEED});
    }

    @Override
    public void detach() {
        closeAllWindows();
        fileTimeListener = null;
        super.detach();
    }

    public void setListener(FileTimeListener listener) {
        super.setListener(listener);
        fileTimeListener = listener;
    }

    @Override
    public void setPlayWindow(PlayWindow window) {
        super.setPlayWindow(window);
        playWindow.setFreezeMode(true);
        playWindow.setCellMoveFlag(false);
    }

    /**
     * Returns -1 when no window is attached, otherwise the result of play on window 0. A new
     * FileCamera is added at window 0 on each call, and because play is called directly,
     * onPlayerResult is not invoked from here.
     */
    public int playFile(String filePath){
        if (this.playWindow == null) {
            return -1;
        }

        FileCamera fileCamera = new FileCamera();
        fileCamera.setFilePath(filePath);
        this.playWindow.addCamera(0, fileCamera);
        return playWindow.play(0);
    }

    @Override
    public void onFileTime(int winIndex, Time time, Time totaltime) {
        super.onFileTime(winIndex, time, totaltime);
        if (fileTimeListener != null) {
            fileTimeListener.onFileTime(winIndex, time, totaltime);
        }
    }

    @Override
    public void onPlayFinished(int winIndex) {
        handler.post(new FileStopTask(this, winIndex));
    }

    @Override
    public void onPlayerResult(int winIndex, int result, int stateType) {
        if ((FileCamera) this.playWindow.getCamera(winIndex) == null) {
            return;
        }

        if (result == 1) {
            if (stateType == 0) {
                sendNumberedMessage(102, winIndex, null);
            }
        } else {
            String errMsg = ErrorMessages.getErrorMessage(result, activity);
            sendNumberedMessage(103, winIndex, errMsg);
        }
    }
}
