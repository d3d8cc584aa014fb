/*
 * Builds a white list view over the given account maps inside a focusable, full-width popup and
 * shows it at the bottom of the activity's window; the caller's listener handles taps and can
 * highlight a row through the public adapter.
 */
package jane.android.weblearning.loginmore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/** A list of accounts that pops up from the bottom of the screen; each shows its "name". */
public class BottomMenu {
	private final Activity activity;
	private final PopupWindow popupWindow;
	public final PopuwindowAdapter popuwindowAdapter;

	public BottomMenu(Activity activity, OnItemClickListener listener, List<Map<String, String>> list) {
		this.activity = activity;
		popuwindowAdapter = new PopuwindowAdapter(activity, list);
		ListView listView = new ListView(activity);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(popuwindowAdapter);
		listView.setOnItemClickListener(listener);
		// The last argument makes the popup focusable, so it takes key and touch focus while it is
		// open.
		popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	public void show() {
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	public void cancle() {
		popupWindow.dismiss();
	}

	public static class PopuwindowAdapter extends ArrayAdapter<Map<String, String>> {
		/**
		 * -1 means no row is highlighted; any index outside the list has the same effect.
		 */
		private int selectItem = -1;

		PopuwindowAdapter(Context context, List<Map<String, String>> list) {
			super(context, android.R.layout.simple_list_item_1, list);
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = (TextView) super.getView(position, convertView, parent);
			view.setText(getItem(position).get("name"));
			// Rows are reused, so each one must reset its background, not only the selected row.
			view.setBackgroundColor(position == selectItem ? Color.LTGRAY : Color.TRANSPARENT);
			return view;
		}
	}
}
