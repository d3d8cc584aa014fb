package jie.android.weblearning.activity.fragment;

import jie.android.weblearning.R;
import jie.android.weblearning.base.BaseLeftMenuFragment;
import jie.android.weblearning.data.MCateroryInfo;

/** The book page: its left menu lists the categories, and it shows the books of the category picked. */
public class BookListFragment extends ListPageFragment {
	public BookListFragment() {
		super(R.string.fragment_book_title);
	}

	@Override
	protected BaseLeftMenuFragment createLeftMenu() {
		return new CategoryMenuFragment();
	}

	public void loadBookList(MCateroryInfo info, Object arg1, Object arg2) {
		loadList("books", "categoryId", info.getId());
	}

	public static class CategoryMenuFragment extends BaseLeftMenuFragment {
		public CategoryMenuFragment() {
			super(2, "categories", MCateroryInfo[].class);
		}
	}
}
