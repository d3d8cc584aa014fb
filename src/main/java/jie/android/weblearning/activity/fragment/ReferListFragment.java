/*
 * A pager page holding just a title bar with the refer title; it is not attached when inflated,
 * because the fragment's container adds it.
 */
package jie.android.weblearning.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jie.android.weblearning.R;
import jie.android.weblearning.base.BasePageFragment;

public class ReferListFragment extends BasePageFragment {
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_title, container, false);
		((TextView) view.findViewById(R.id.tv_title)).setText(R.string.fragment_refer_title);
		return view;
	}
}
