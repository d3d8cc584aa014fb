/*
 * Each subclass fixes three values: the page that receives picks, the command that loads the list
 * and the array class its answer is read into; the fragment acts as the drawer's change listener
 * through getDrawerChangedListener.
 */
package jie.android.weblearning.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.navdrawer.SimpleSideDrawer;

import jie.android.weblearning.WLApplication;
import jie.android.weblearning.activity.MainFrameActivity;
import jie.android.weblearning.json.JSONPacket;

/** The main frame's left menu: loads its list from the server when the drawer opens; a pick closes the drawer and goes to the page. */
public abstract class BaseLeftMenuFragment extends Fragment implements SimpleSideDrawer.OnChangedListener {
	private final int page;
	private final String command;
	private final Class<?> listClass;
	private ArrayAdapter<Object> adapter;

	protected BaseLeftMenuFragment(int page, String command, Class<? extends Object[]> listClass) {
		this.page = page;
		this.command = command;
		this.listClass = listClass;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final MainFrameActivity activity = (MainFrameActivity) getActivity();
		adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
		ListView listView = new ListView(activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((parent, view, position, id) -> {
			// The drawer is closed before the tapped item, as read from the adapter, is sent to
			// the page.
			activity.toggleLeftMenu();
			activity.sendCmdToFragment(page, adapter.getItem(position));
		});
		return listView;
	}

	public SimpleSideDrawer.OnChangedListener getDrawerChangedListener() {
		return this;
	}

	@Override
	public void onChanged(boolean opened) {
		// Every opening sends a fresh request with an empty object, serialised as {}; closing
		// sends nothing.
		if (opened) {
			((WLApplication) getActivity().getApplication()).sendJSONPacket(new JSONPacket(command, new Object(), listClass),
					new DefaultJSONPacketListener(getActivity()) {
						@Override
						protected void onResultSucc(int token, JSONPacket packet) {
							// Each answer replaces the list; the response is an instance of
							// listClass, an object array.
							adapter.clear();
							adapter.addAll((Object[]) packet.getResponse());
						}
					});
		}
	}
}
