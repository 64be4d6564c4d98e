package com.mm.uc;

/**
 * Stand-in for the player component's window listener: touches and layout changes of a PlayWindow.
 * onSelectWinIndexChange(new, old), onPageChange(new page, old page, page count),
 * onSplitNumber(rows, columns, cells, page count), onNoMorePage(true = before the first page).
 */
public interface IWindowListener {
	enum Direction {
		Left, Right, Up, Down, Left_up, Left_down, Right_up, Right_down, Unkown_Value
	}

	enum ControlType {
		Control_Open, Control_Reflash, Control_Replay
	}

	enum EventType {
		Event_Remove_All_Camera
	}

	enum ZoomType {
	}

	void onControlClick(int index, ControlType type);

	boolean onDirectionEvent(Direction direction);

	void onEZoomBegin(int index);

	void onEZoomEnd(int index);

	void onEZooming(int index, float scale);

	boolean onEvent(EventType type, String a, String b);

	void onMaximineWindowSize(int index, int width, int height);

	void onMoveWindowBegin(int index);

	boolean onMoveWindowEnd(int index, float x, float y);

	void onMovingWindow(int index, float x, float y);

	void onNoMorePage(boolean front);

	void onPTZZoomBegin(int index);

	void onPTZZoomEnd(int index, ZoomType type);

	void onPTZZooming(int index, float scale);

	void onPageChange(int newPage, int oldPage, int pageCount);

	void onResumeWindowSize(int index, int width, int height);

	void onSelectWinIndexChange(int newIndex, int oldIndex);

	void onSlippingBegin(Direction direction);

	void onSlippingEnd(Direction direction);

	void onSplitNumber(int rows, int columns, int cells, int pageCount);

	void onSurfaceChanged(CellWindow window, int index);

	void onSurfaceCreated(CellWindow window, int index);

	void onSwapCell(int from, int to);

	void onTranslate(int index, float x, float y);

	boolean onTranslateBegin(int index);

	boolean onTranslateEnd(int index);

	boolean onWindowDBClick(int index, int streamType);

	boolean onWindowLongPressBegin(int index, Direction direction);

	boolean onWindowLongPressEnd(int index, Direction direction);

	boolean onWindowLongPressed(int index);

	boolean onWindowLongPressing(int index, Direction direction);

	void onWindowSelected(int index);

	void onWindowUnSelected(int index);

	default void onWindowSurfaceFinish(int index) {
	}
}
