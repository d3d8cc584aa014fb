/*
 * Inside a drawer layout, shows a title, a menu button that toggles the main frame's left menu,
 * and a list of titles; each activation installs this page's left menu, and loadList posts a
 * one-key request whose array answer replaces the list.
 */
package jie.android.weblearning.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;

import jie.android.weblearning.R;
import jie.android.weblearning.activity.MainFrameActivity;
import jie.android.weblearning.base.BaseLeftMenuFragment;
import jie.android.weblearning.base.BasePageFragment;
import jie.android.weblearning.base.DefaultJSONPacketListener;
import jie.android.weblearning.json.JSONPacket;
import jie.android.weblearning.view.drawer.SimpleDrawerLayout;

/** A page that lists titles from the server, with a left menu that picks what it lists. */
public abstract class ListPageFragment extends BasePageFragment {
	private final int titleId;
	private ArrayAdapter<Object> adapter;

	protected ListPageFragment(int titleId) {
		this.titleId = titleId;
	}

	protected abstract BaseLeftMenuFragment createLeftMenu();

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host must be MainFrameActivity; any other activity makes this cast throw.
		final MainFrameActivity frame = (MainFrameActivity) activity;
		SimpleDrawerLayout view = (SimpleDrawerLayout) inflater.inflate(R.layout.fragment_list, container, false);
		((TextView) view.findViewById(R.id.tv_title)).setText(titleId);
		adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
		((ListView) view.findViewById(R.id.lv_list)).setAdapter(adapter);
		View menuButton = view.findViewById(R.id.btn_title_left);
		menuButton.setVisibility(View.VISIBLE);
		menuButton.setOnClickListener(v -> frame.toggleLeftMenu());
		// Touches on the drawer layout are handed to the main frame's left-menu handling.
		view.setTouchEventListener(event -> frame.setLeftTouchEvent(event));
		return view;
	}

	@Override
	protected void initListener() {
		// BasePageFragment calls this before createView, so the listener exists before any request
		// is sent.
		listener = new DefaultJSONPacketListener(activity) {
			@Override
			protected void onResultSucc(int token, JSONPacket packet) {
				// Clearing first makes each answer replace the list rather than add to it.
				adapter.clear();
				adapter.addAll((Object[]) packet.getResponse());
			}
		};
	}

	@Override
	public void onActivated() {
		super.onActivated();
		((MainFrameActivity) activity).setLeftMenu(createLeftMenu());
	}

	/** Asks the server for the titles in the list that the key and id pick. */
	protected void loadList(String command, String key, String id) {
		// Key "classId" and id "7" send {"classId":"7"} to command "weike" and expect a string
		// array back.
		sendJSONPacket(new JSONPacket(command, Collections.singletonMap(key, id), String[].class));
	}
}
