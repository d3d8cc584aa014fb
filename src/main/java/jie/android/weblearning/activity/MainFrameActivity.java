/*
 * Hosts the app's main screen: five page fragments in a pager with swiping turned off, five tab
 * indicators, and an optional left drawer. setLeftMenu installs or removes the drawer content.
 * setLeftTouchEvent and toggleLeftMenu act on the drawer only while a menu fragment is set.
 * sendCmdToFragment passes a category choice on to the weike or book page. A broadcast receiver,
 * registered at creation and removed in onDestroy, switches the first tab's icon according to a
 * message count. A logout result from settings sends the user back to LoginActivity.
 */
package jie.android.weblearning.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.navdrawer.SimpleSideDrawer;

import jie.android.weblearning.R;
import jie.android.weblearning.activity.fragment.BookListFragment;
import jie.android.weblearning.activity.fragment.ExchangeFragment;
import jie.android.weblearning.activity.fragment.ReferListFragment;
import jie.android.weblearning.activity.fragment.SelfFragment;
import jie.android.weblearning.activity.fragment.WeikeListFragment;
import jie.android.weblearning.base.BaseLeftMenuFragment;
import jie.android.weblearning.base.BasePageFragment;
import jie.android.weblearning.base.BasePageFragmentActivity;
import jie.android.weblearning.data.MCateroryInfo;
import jie.android.weblearning.data.WeikeClassInfo;

public class MainFrameActivity extends BasePageFragmentActivity
{

	private static final String Tag = MainFrameActivity.class.getSimpleName();

	private SimpleSideDrawer slidingMenu;

    private BaseLeftMenuFragment leftMenuFragment = null;
    
	private View fog;
	private ImageView myIndicatorIcon;
	/**
	 * Static reference to the latest instance, set in initContentView.
	 */
	static MainFrameActivity mainFrameActivity;
	@Override
    protected void initContentView()
    {
        setContentView(R.layout.activity_main_frame);
		mainFrameActivity=this;
        slidingMenu = new SimpleSideDrawer(this);
        slidingMenu.setLeftBehindContentView(R.layout.side_menu_main_frame);
		myIndicatorIcon = (ImageView) findViewById(R.id.imageView22);
		fog = findViewById(R.id.fl_main_fog);
		// Registered here and unregistered in onDestroy; the two calls must stay paired, because
		// unregistering a receiver that was never registered throws.
		registerBoradcastReceiver();
    }

    @Override
	protected void initPagerAdapter()
	{
		super.initPagerAdapter();
		// Swiping is turned off after the base adapter is set up, so the pager cannot be dragged
		// from one page to the next.
		viewPager.setSwipingEnabled(false);
	}

    @Override
    protected void initFragments()
    {
		// The five pages are built only while fragments is still null. Each page gets its position
		// as arg_index, 0 to 4, matching its place in the array and the position of its indicator.
		if (fragments == null) {
			SelfFragment fragment1 = new SelfFragment();
			Bundle arg1 = new Bundle();
			arg1.putInt("arg_index", 0);
			fragment1.setArguments(arg1);

			WeikeListFragment fragment2 = new WeikeListFragment();
			Bundle arg2 = new Bundle();
			arg2.putInt("arg_index", 1);
			fragment2.setArguments(arg2);

			BookListFragment fragment3 = new BookListFragment();
			Bundle arg3 = new Bundle();
			arg3.putInt("arg_index", 2);
			fragment3.setArguments(arg3);

			ReferListFragment fragment4 = new ReferListFragment();
			Bundle arg4 = new Bundle();
			arg4.putInt("arg_index", 3);
			fragment4.setArguments(arg4);

			ExchangeFragment fragment5 = new ExchangeFragment();
			Bundle arg5 = new Bundle();
			arg5.putInt("arg_index", 4);
			fragment5.setArguments(arg5);

			fragments = new BasePageFragment[] { fragment1, fragment2, fragment3, fragment4, fragment5 };
		}
	}

    @Override
    protected void initIndicators()
    {
        // Each indicator takes the same position as its page, so ind1 at 0 pairs with
        // SelfFragment.
        Indicator ind1 = new Indicator(0, findViewById(R.id.ll_indicator_1), findViewById(R.id.imageView22),
				findViewById(R.id.imageView23), findViewById(R.id.textView41));
        Indicator ind2 = new Indicator(1, findViewById(R.id.ll_indicator_2), findViewById(R.id.imageView25),
				findViewById(R.id.imageView26), findViewById(R.id.textView42));
        Indicator ind3 = new Indicator(2, findViewById(R.id.ll_indicator_3), findViewById(R.id.imageView28),
				findViewById(R.id.imageView29), findViewById(R.id.textView43));
        Indicator ind4 = new Indicator(3, findViewById(R.id.ll_indicator_4), findViewById(R.id.imageView31),
				findViewById(R.id.imageView32), findViewById(R.id.textView44));
        Indicator ind5 = new Indicator(4, findViewById(R.id.ll_indicator_5), findViewById(R.id.imageView34),
				findViewById(R.id.imageView35), findViewById(R.id.textView45));
        indicators = new Indicator[] { ind1, ind2, ind3, ind4, ind5 };
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a logout result from the refresh request restarts LoginActivity and closes this
		// screen; any other result gets only the base handling.
		if (requestCode == SelfFragment.REQUEST_REFRESH && resultCode == MySettingActivity.RESULT_LOGOUT) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}
	
	@Override
    protected void onStart()
    {
		super.onStart();
		// Hands this activity's handler to the application on every start.
		app.setActivityHandler(handler);
	}

    /**
     * A non-null fragment replaces the drawer content under the tag "leftMenu" and supplies the
     * drawer's change listener; null removes the current fragment and clears the listener.
     */
    public void setLeftMenu(BaseLeftMenuFragment leftMenuFragment)
	{
		if (leftMenuFragment != null) {
			this.leftMenuFragment = leftMenuFragment;
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.ll_main_frame_left_menu, leftMenuFragment, "leftMenu").commit();
			slidingMenu.setOnChangedListener(this.leftMenuFragment.getDrawerChangedListener());
		} else {
			getSupportFragmentManager().beginTransaction().remove(this.leftMenuFragment).commit();
			this.leftMenuFragment = null;
			slidingMenu.setOnChangedListener(null);
		}
	}

	/**
	 * Touches reach the drawer only while a menu fragment is set.
	 */
	public void setLeftTouchEvent(MotionEvent ev) {
        if (leftMenuFragment != null) {
			slidingMenu.onTouchEvent(ev);
		}
	}

	public View getLeftMenu()
	{
		return slidingMenu;
	}

	public void toggleLeftMenu()
	{
        if (leftMenuFragment != null) {
			slidingMenu.toggleLeftDrawer();
		}
	}

	/**
	 * Position 1 expects a WeikeClassInfo and position 2 an MCateroryInfo; other positions are
	 * ignored, and an info object of the wrong type throws ClassCastException at the cast.
	 */
	public void sendCmdToFragment(int pos, Object info) {
        if (pos == 1) {
			WeikeListFragment course = (WeikeListFragment) fragments[pos];
			course.loadWeikeList((WeikeClassInfo) info, null, null);
        } else if (pos == 2) {
			BookListFragment book = (BookListFragment) fragments[2];
			book.loadBookList((MCateroryInfo) info, null, null);
		}
	}
	
	/**
	 * Adds three views to each tab; setSelected marks only iv1 (the first image view) and iv3 (the
	 * text view), while iv2 is stored but never changed.
	 */
	private class Indicator extends BasePageFragmentActivity.Indicator
	{
		private final View iv1;
		private final View iv2;
		private final View iv3;

		public Indicator(int pos, View indicator, View iv1, View iv2, View iv3)
		{
			super(pos, indicator);
			this.iv1 = iv1;
			this.iv2 = iv2;
			this.iv3 = iv3;
		}

		@Override
		public void setSelected(boolean value)
		{
			iv1.setSelected(value);
			iv3.setSelected(value);
		}
	}

	final String ACTION_NAME = "flush"; // 定义我们的广播action
    final String ACTION_UPDATE = "update";

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// Only "flush" is handled. A msgcount below 1 shows the plain icon and 1 or more shows
			// the icon with a dot, so "0" gives the plain icon and "3" the dotted one. A missing
			// bundle or an empty msgcount leaves the icon unchanged.
			if (action.equals(ACTION_NAME)) {
				Bundle mbundle = intent.getExtras();
                if (mbundle != null) {
                    String msgcount = mbundle.getString("msgcount");
                    if (!msgcount.equals("")) {
                        if (Integer.parseInt(msgcount) < 1) {
							myIndicatorIcon
									.setImageResource(R.drawable.frame_indicator_my_list);
                        } else {
							myIndicatorIcon
									.setImageResource(R.drawable.frame_indicator_my_list_with_point);
						}
					}
				}
                if (action.equals(ACTION_UPDATE)) {

				}
			}
		}
	};

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
    protected void onDestroy()
    {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}
	
}
