/*
 * Robolectric tests of the main frame's side menus: a title button or a drag from the left edge
 * opens a page's menu, and picking an entry closes it and fills that page's list from the server.
 * A last test checks that SimpleDrawerLayout sends edge presses to its listener and other presses
 * to its children. Each menu scenario logs in as lisi through ServerTest and runs the main looper
 * until the network answers arrive.
 */
package jie.android.weblearning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import jie.android.weblearning.activity.MainFrameActivity;
import jie.android.weblearning.view.drawer.SimpleDrawerLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DrawerTest extends ServerTest {
	private static View page(MainFrameActivity frame, int pos) {
		// FragmentPagerAdapter tags the fragments it adds as "android:switcher:<pager
		// id>:<position>", so this finds the page fragment at a 0-based position without going
		// through the adapter.
		return frame.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main_frame + ":" + pos).getView();
	}

	private static List<String> items(ListView list) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			items.add(list.getAdapter().getItem(i).toString());
		}
		return items;
	}

	private static MotionEvent touch(int action, float x) {
		// The arguments are down time, event time, action, x, y and meta state; y is fixed at 100
		// and only x varies between events.
		return MotionEvent.obtain(0, 0, action, x, 100, 0);
	}

	/** Shows the page, opens its drawer, picks a menu entry and checks the list that the page then shows. */
	private void pick(int pos, Consumer<View> open, List<String> entries, int position, List<String> listed)
			throws InterruptedException {
		MainFrameActivity frame = loginToMainFrame("lisi", "654321").get();
		// Indicators are numbered from 1 and pages from 0, so page 1 is reached through indicator
		// 2 and any other pos through indicator 3.
		frame.findViewById(pos == 1 ? R.id.ll_indicator_2 : R.id.ll_indicator_3).performClick();
		// Idling the main looper runs the pending fragment transactions, so the page fragment
		// exists before page() looks it up.
		shadowOf(Looper.getMainLooper()).idle();
		View page = page(frame, pos);
		open.accept(page);
		View menu = frame.findViewById(R.id.ll_main_frame_left_menu);
		assertEquals(View.VISIBLE, menu.getVisibility());
		ListView list = (ListView) frame.getSupportFragmentManager().findFragmentByTag("leftMenu").getView();
		// The menu entries arrive from the server asynchronously, so the list stays empty until
		// waitFor has run the looper long enough.
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(entries, items(list));
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Picking an entry must hide the menu again before the page's own list is checked.
		assertEquals(View.INVISIBLE, menu.getVisibility());
		ListView shown = (ListView) page.findViewById(R.id.lv_list);
		waitFor(() -> shown.getAdapter().getCount() > 0);
		assertEquals(listed, items(shown));
	}

	@Test
	public void titleButtonOpensClassMenuAndPickListsWeike() throws InterruptedException {
		pick(1, page -> page.findViewById(R.id.btn_title_left).performClick(),
				Arrays.asList("一年级一班", "二年级三班"), 0, Arrays.asList("认识数字", "拼音入门"));
	}

	@Test
	public void dragFromLeftEdgeOpensCategoryMenuAndPickListsBooks() throws InterruptedException {
		pick(2, page -> {
			page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
			page.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300));
			page.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 300));
		}, Arrays.asList("文学", "科普"), 1, Arrays.asList("十万个为什么"));
	}

	@Test
	public void referAndExchangeShowAsPages() throws InterruptedException {
		MainFrameActivity frame = loginToMainFrame("lisi", "654321").get();
		frame.findViewById(R.id.ll_indicator_5).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After indicator 5, page 4 is shown and page 3 still exists because ViewPager keeps at
		// least the neighbouring page created, so both titles can be read.
		assertEquals("推荐", ((TextView) page(frame, 3).findViewById(R.id.tv_title)).getText().toString());
		assertEquals("交流", ((TextView) page(frame, 4).findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void edgePressGoesToTheListenerUntilReleaseOrCancelOtherTouchesToChildren() {
		SimpleDrawerLayout layout = new SimpleDrawerLayout(RuntimeEnvironment.getApplication());
		List<String> seen = new ArrayList<>();
		View child = new View(RuntimeEnvironment.getApplication()) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent event) {
				seen.add("child " + event.getActionMasked());
				return true;
			}
		};
		layout.addView(child);
		layout.layout(0, 0, 480, 800);
		child.layout(0, 0, 480, 800);
		// The listener records only the masked action code: 0 is down, 1 up, 2 move and 3 cancel.
		layout.setTouchEventListener(event -> seen.add("listener " + event.getActionMasked()));

		// A down at x 10 is at the left edge, so it and the following move and up go to the
		// listener; the second edge down is ended by a cancel, and a down at x 300 is away from
		// the edge and reaches the child.
		layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
		layout.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200));
		layout.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200));
		layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
		layout.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 10));
		layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300));
		assertEquals(Arrays.asList("listener 0", "listener 2", "listener 1", "listener 0", "listener 3", "child 0"), seen);
	}
}
