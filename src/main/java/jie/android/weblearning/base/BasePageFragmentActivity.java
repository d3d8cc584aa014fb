/*
 * Builds the page array, then a pager adapter over it, then the indicators, in that order, and
 * shows page 0 without animation; activity results go to the page on screen.
 */
package jie.android.weblearning.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import jie.android.weblearning.R;
import jie.android.weblearning.view.SwitchViewPager;

/** Pages in a pager, one indicator each: a tap on an indicator shows its page and selects the indicator. */
public abstract class BasePageFragmentActivity extends BaseActivity {
	protected SwitchViewPager viewPager;
	protected BasePageFragment[] fragments;
	protected Indicator[] indicators;
	protected final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// BaseActivity's onCreate sets the content first, so the layout must hold vp_main_frame
		// before the pager is looked up.
		super.onCreate(savedInstanceState);
		initFragments();
		initPagerAdapter();
		initIndicators();
		showPage(0);
	}

	protected abstract void initFragments();

	protected abstract void initIndicators();

	protected void initPagerAdapter() {
		viewPager = (SwitchViewPager) findViewById(R.id.vp_main_frame);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
	}

	private void showPage(int pos) {
		viewPager.setCurrentItem(pos, false);
		for (Indicator indicator : indicators) {
			// Exactly the indicator whose pos equals the page is selected; for example showPage(2)
			// deselects indicators 0 and 1.
			indicator.setSelected(indicator.pos == pos);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the current page hears the result, with the same arguments.
		fragments[viewPager.getCurrentItem()].onReactivatedByActivityResult(requestCode, resultCode, data);
	}

	public abstract class Indicator {
		private final int pos;

		public Indicator(int pos, View indicator) {
			this.pos = pos;
			// The click closes over pos, so each indicator always opens its own page.
			indicator.setOnClickListener(view -> showPage(pos));
		}

		public abstract void setSelected(boolean value);
	}
}
