package jie.android.weblearning.activity.fragment;

import jie.android.weblearning.R;
import jie.android.weblearning.base.BaseLeftMenuFragment;
import jie.android.weblearning.data.WeikeClassInfo;

/** The weike page: its left menu lists the classes, and it shows the weike of the class picked. */
public class WeikeListFragment extends ListPageFragment {
	public WeikeListFragment() {
		super(R.string.fragment_weike_title);
	}

	@Override
	protected BaseLeftMenuFragment createLeftMenu() {
		return new ClassMenuFragment();
	}

	public void loadWeikeList(WeikeClassInfo info, Object arg1, Object arg2) {
		loadList("weike", "classId", info.getId());
	}

	public static class ClassMenuFragment extends BaseLeftMenuFragment {
		public ClassMenuFragment() {
			super(1, "classes", WeikeClassInfo[].class);
		}
	}
}
