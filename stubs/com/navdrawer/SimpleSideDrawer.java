/*
 * Stand-in for the sliding-drawer library com.navdrawer.SimpleSideDrawer, which no registry serves:
 * only the members this app calls, written from its callers.
 */
package com.navdrawer;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Takes the activity's content, puts the left view behind it, and slides the content aside to show it. */
public class SimpleSideDrawer extends FrameLayout {
	public interface OnChangedListener {
		void onChanged(boolean opened);
	}

	private final FrameLayout above;
	private View behind;
	private OnChangedListener listener;
	private boolean opened;
	private float downX;
	private float downOffset;

	public SimpleSideDrawer(Activity activity) {
		super(activity);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		above = new FrameLayout(activity);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		addView(above);
		content.addView(this);
	}

	public void setLeftBehindContentView(int layoutId) {
		behind = inflate(getContext(), layoutId, null);
		behind.setVisibility(INVISIBLE);
		addView(behind, 0);
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	public void toggleLeftDrawer() {
		settle(!opened);
	}

	/** Follows a drag of the content, then settles open or closed on release. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getRawX();
				downOffset = above.getTranslationX();
				break;
			case MotionEvent.ACTION_MOVE:
				slide(downOffset + ev.getRawX() - downX);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				settle(above.getTranslationX() > openWidth() / 2);
				break;
		}
		return true;
	}

	private float openWidth() {
		return getWidth() * 0.8f;
	}

	private void slide(float offset) {
		offset = Math.max(0, Math.min(openWidth(), offset));
		above.setTranslationX(offset);
		behind.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
	}

	private void settle(boolean open) {
		slide(open ? openWidth() : 0);
		if (open != opened) {
			opened = open;
			if (listener != null) {
				listener.onChanged(open);
			}
		}
	}
}
