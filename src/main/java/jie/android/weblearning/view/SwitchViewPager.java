/*
 * A ViewPager that ignores drags while swiping is disabled; setSwipingEnabled can switch this at
 * any time.
 */
package jie.android.weblearning.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager whose swiping can be turned off. */
public class SwitchViewPager extends ViewPager {
	private boolean swipingEnabled = true;

	public SwitchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipingEnabled(boolean swipingEnabled) {
		this.swipingEnabled = swipingEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With swiping off, both touch hooks return false without calling ViewPager, so a drag
		// neither turns the page nor is taken from the children; setCurrentItem is not affected.
		return swipingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return swipingEnabled && super.onTouchEvent(ev);
	}
}
