/*
 * Abstract base fragment that gives empty or constant default bodies for every PlaybackCallback
 * and IWindowListener method, so a player screen overrides only the playback and cell-window
 * events it cares about. The void hooks do nothing and the boolean hooks report false, except
 * onTranslateBegin, which reports true. The one method with real work, postTextMessage, packs a
 * cell number and a text into a Message and hands it to the fragment's mHandler, so results reach
 * the subclass through its handler.
 */
package com.mm.controller.player;

import android.os.Bundle;
import android.os.Message;

import com.mm.Api.Time;
import com.mm.buss.playback2.PlaybackCallback;
import com.mm.common.baseClass.BaseFragment;
import com.mm.uc.CellWindow;
import com.mm.uc.IWindowListener;

public abstract class BasePlayerFragment extends BaseFragment implements PlaybackCallback, IWindowListener {

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them, which
	 * subclasses inherit through this one.
	 */
	public BasePlayerFragment() {}
	
	@Override
	public void onWindowReset(int num) {}
	@Override
	public void onPlayTimeChanged(int num, Time playTime) {}
	@Override
	public void onRecordResult(int num,boolean succeeded,String path) {}
	@Override
	public void onSnapshotResult(boolean succeeded, String path) {}
	@Override
	public void onRecordStopped(int num, int reason) {}
	@Override
	public void onSnapshotTaken(int num, boolean succeeded) {}
	@Override
	public void onPlayStateChanged(int num,int playState) {}
	@Override
	public void onPlayFailed(int num,int errorId) {}
	@Override
	public void onAudioChanged(boolean stopState) {}
	@Override
	public void onStopped() {}
	@Override
	public void onFileProgress(String type, int curNum, int totalNum) {}
    
	
	/**
	 * Builds a Message from mHandler's obtainMessage pool, sets what to msgId, and stores the cell
	 * number under "num" and the text under "textName", the keys a receiving handler must read;
	 * for example postTextMessage(2, "a.mp4", id) sends what=id with num=2, textName="a.mp4".
	 */
	protected void postTextMessage(int num, String textName, int msgId) {
		Message message = mHandler.obtainMessage();
		message.what = msgId;
		Bundle data = new Bundle();
		data.putInt("num", num);
		data.putString("textName", textName);
		message.setData(data);
		mHandler.sendMessage(message);
	}
	
	@Override
	public void onMaximineWindowSize(int curCellWidth, int curCellHeight,
			int selectCellIndex) {
	}

	@Override
	public void onResumeWindowSize(int curCellWidth, int curCellHeight,
			int selectCellIndex) {
	}
	
	@Override
	public void onWindowSelected(int selectCellIndex) {
		
	}

	@Override
	public void onWindowUnSelected(int selectCellIndex) {
		
	}
	
	/**
	 * The only boolean hook here whose default is true; every other boolean callback in this class
	 * returns false until a subclass overrides it.
	 */
	@Override
	public boolean onTranslateBegin(int selectCellIndex) {
		return true;
	}

	@Override
	public void onTranslate(int selectCellIndex, float distanceX, float distanceY) {
		
	}

	@Override
	public boolean onTranslateEnd(int selectCellIndex) {
		return false;
	}
	
	

	/**
	 * Subclasses override this to act on a double tap; the base version does nothing with index or
	 * cellwidth.
	 */
	@Override
	public boolean onWindowDBClick(int index,int cellwidth) {
		return false;
		
	}
	
	@Override
	public boolean onWindowLongPressed(int index) {
		return false;
	 }

	 @Override
	 public void onWindowSurfaceFinish(int index) {
	 }


	 @Override
	 public void onSurfaceCreated(CellWindow cellWindow, int selectCellIndex) {
			
	 }

	 @Override
	 public void onSurfaceChanged(CellWindow cellWindow, int selectCellIndex) {
	 }

	 @Override
	 public void onPageChange(int index, int start, int end) {

	 }

	 @Override
	 public void onMovingWindow(int selectCellIndex, float x, float y) {
	   
	 }

	 @Override
	 public void onMoveWindowBegin(int selectCellIndex) {
	   
	 }

	 @Override
	 public boolean onMoveWindowEnd(int selectCellIndex,
	   float x, float y) {
		 return false;
	}
	 
	 @Override
	 public void onSwapCell(int fromIndex, int toIndex) {
	 }
	 @Override
	 public void onPTZZooming(int index,float finalFactor){}
	 @Override
	 public void onPTZZoomBegin(int index){}
	 @Override
	 public void onPTZZoomEnd(int index,ZoomType zoomtype){}
	 @Override
	 public void onEZooming(int index,float finalFactor){}
	 @Override
	 public void onEZoomBegin(int index){}
	 @Override
	 public void onEZoomEnd(int index){}
	 @Override
	 public void onZoomChanged(boolean changed){}
	
	@Override
	public void onControlClick(int selectCellIndex, ControlType controlType) {
		
	}

	@Override
	public void onSlippingBegin(Direction direction) {
		
	}

	@Override
	public void onSlippingEnd(Direction direction) {
		
	}

	/**
	 * The begin, pressing and end callbacks of a long press all default to false, so a subclass
	 * handling long presses usually overrides all three together.
	 */
	@Override
	public boolean onWindowLongPressBegin(int selectCellIndex,
			Direction direction) {
		return false;
	}

	@Override
	public boolean onWindowLongPressing(int selectCellIndex,
			Direction direction) {
		return false;
	}

	@Override
	public boolean onWindowLongPressEnd(int selectCellIndex,
			Direction direction) {
		return false;
	}

	@Override
	public void onSelectWinIndexChange(int newIndex, int oldIndex) {
		
	}

	@Override
	public boolean onDirectionEvent(Direction direction) {
		return false;
	}

	/**
	 * Receives an event type with a tag and guid string; the base version ignores all three and
	 * returns false.
	 */
	@Override
	public boolean onEvent(EventType type, String tag, String pGuid) {
		return false;
	}

	@Override
	public void onNoMorePage(boolean indication) {
		
	}

	@Override
	public void onSplitNumber(int index, int group, int percell,
			int split) {
		
	}
	
	@Override
	public void onFishEyeChanged(boolean changed){}

}
