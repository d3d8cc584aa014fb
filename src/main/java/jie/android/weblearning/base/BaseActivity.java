/*
 * Base screen: registers with EventBus for skin changes, lets a subclass reject its intent, builds
 * the content, then colours title bars with the saved skin; requests sent through it go to the one
 * listener set beforehand, and on destroy it unregisters and cancels its tagged requests.
 */
package jie.android.weblearning.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jane.android.weblearning.eventbus.SetTitleColor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import jie.android.weblearning.R;
import jie.android.weblearning.WLApplication;
import jie.android.weblearning.json.JSONPacket;
import jie.android.weblearning.utils.LocalPreference;
import jie.android.weblearning.utils.VolleyUtils;

public class BaseActivity extends FragmentActivity {
	protected WLApplication app;
	/**
	 * Stays null until setJSONPacketListener; sending before then fails when the application reads
	 * the listener's context.
	 */
	private DefaultJSONPacketListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (WLApplication) getApplication();
		// Registered before initIntent, so the finish path still pairs with the unregister in
		// onDestroy.
		EventBus.getDefault().register(this);
		if (!initIntent()) {
			finish();
			return;
		}
		initContentView();
		paintTitles(getWindow().getDecorView(), new LocalPreference(this).getSkin());
	}

	protected boolean initIntent() {
		return true;
	}

	/** A screen with only its title, the activity's label. */
	protected void initContentView() {
		setContentView(R.layout.title_bar);
		((TextView) findViewById(R.id.tv_title)).setText(getTitle());
	}

	protected void setJSONPacketListener(DefaultJSONPacketListener listener) {
		this.listener = listener;
	}

	protected int sendJSONPacket(JSONPacket packet) {
		return app.sendJSONPacket(packet, listener);
	}

	@Subscribe
	public void onEvent(SetTitleColor event) {
		paintTitles(getWindow().getDecorView(), event.getTitlebg());
	}

	/** Colours every title bar under the view with the skin colour, or c1 without one. */
	public void paintTitles(View view, String skin) {
		if (view.getId() == R.id.include9) {
			// A skin such as "#3366CC" is parsed as a colour; text that Color.parseColor cannot
			// read throws IllegalArgumentException.
			view.setBackgroundColor(TextUtils.isEmpty(skin) ? getResources().getColor(R.color.c1) : Color.parseColor(skin));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				paintTitles(((ViewGroup) view).getChildAt(i), skin);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Matches the tag WLApplication puts on requests, which is the listener's context.
		VolleyUtils.instance(this).getRequestQueue().cancelAll(this);
	}
}
