/*
 * Sets the host activity and application when the view is built, creates the listener before the
 * view, paints title bars with the saved skin, and calls onActivated once the page is both visible
 * and has a view, from whichever of the two comes last.
 */
package jie.android.weblearning.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jie.android.weblearning.WLApplication;
import jie.android.weblearning.json.JSONPacket;
import jie.android.weblearning.utils.LocalPreference;

/** A page of a BasePageFragmentActivity; the page shown is activated once its view exists. */
public abstract class BasePageFragment extends Fragment {
	protected WLApplication app;
	protected BaseActivity activity;
	/**
	 * Set by initListener; the base version leaves it null.
	 */
	protected DefaultJSONPacketListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (BaseActivity) getActivity();
		app = (WLApplication) activity.getApplication();
		initListener();
		return createView(inflater, container, savedInstanceState);
	}

	protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected void initListener() {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity.paintTitles(view, new LocalPreference(activity).getSkin());
		// Covers a page that is visible before its view exists; setUserVisibleHint covers the
		// other order.
		if (getUserVisibleHint()) {
			onActivated();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && getView() != null) {
			onActivated();
		}
	}

	public void onActivated() {
	}

	public void onReactivatedByActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Subclasses that never set listener send with null and fail in the application.
	 */
	protected int sendJSONPacket(JSONPacket packet) {
		return app.sendJSONPacket(packet, listener);
	}
}
