package vn.com.telremex.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import vn.com.telremex.TouchControl.MyApplication;

/**
 * A ListView whose rows can be dragged by their move icon (the right-hand zone MyGroupPlaylist draws) and dropped
 * at another row: DropListener.start() when a drag begins, drop(from, to) when the row is released elsewhere.
 * Refuses to drag where MyGroupPlaylist draws the icon grey (models 2, 4, 5, 7, 10, 11, 12, or bOffFirst false).
 */
public class TouchListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
		void start();
	}

	public interface RemoveListener {
		void remove(int which);
	}

	private DropListener dropListener;
	private RemoveListener removeListener;
	private int dragFrom = INVALID_POSITION;
	private View dragView;
	private float dragStartY;

	public TouchListView(Context context) {
		super(context);
	}

	public TouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDropListener(DropListener l) {
		dropListener = l;
	}

	public void setRemoveListener(RemoveListener l) {
		removeListener = l;
	}

	private static boolean moveAllowed() {
		int m = MyApplication.intSvrModel;
		return MyApplication.bOffFirst && m != 2 && m != 4 && m != 5 && m != 7 && m != 10 && m != 11 && m != 12;
	}

	/** True when (x, y) is on the move icon of a row. */
	private boolean onGrabber(View row, float x) {
		int w = row.getWidth(), h = row.getHeight();
		boolean dance = ((MyApplication) getContext().getApplicationContext()).getAppDance();
		float left = dance ? 427f * w / 480 : 470f * w / 480 - 45f * h / 100;
		return x - row.getLeft() >= left;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && dropListener != null && moveAllowed()) {
			int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (pos != INVALID_POSITION) {
				View row = getChildAt(pos - getFirstVisiblePosition());
				if (row != null && onGrabber(row, ev.getX())) {
					dragFrom = pos;
					dragView = row;
					dragStartY = ev.getY();
					dropListener.start();
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom == INVALID_POSITION) return super.onTouchEvent(ev);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				dragView.setTranslationY(ev.getY() - dragStartY);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragView.setTranslationY(0);
				int to = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (to == INVALID_POSITION) to = ev.getY() < 0 ? getFirstVisiblePosition() : getCount() - 1;
				int from = dragFrom;
				dragFrom = INVALID_POSITION;
				dragView = null;
				if (ev.getAction() == MotionEvent.ACTION_UP && to != from) dropListener.drop(from, to);
				break;
		}
		return true;
	}
}
