/*
 * Starts LoginActivity through ServerTest's launcher helper without a server, checks that the five
 * login widgets are visible, and prints each one's text, hint and checkbox state.
 */
package jie.android.weblearning;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import jie.android.weblearning.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app from its launcher entry and prints what the first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherShowsTheLoginScreen() {
		LoginActivity login = ServerTest.startLogin();
		// Each id here names a TextView or a subclass such as CheckBox or Button, so the cast
		// below holds.
		for (int id : new int[] {R.id.et_login, R.id.editText2, R.id.checkBox_login, R.id.button, R.id.textView12}) {
			TextView view = (TextView) login.findViewById(id);
			assertEquals(View.VISIBLE, view.getVisibility());
			System.out.println(login.getResources().getResourceEntryName(id) + ": \"" + view.getText() + "\""
					+ (view.getHint() == null ? "" : " hint \"" + view.getHint() + "\"")
					+ (view instanceof CheckBox ? (((CheckBox) view).isChecked() ? " checked" : " unchecked") : ""));
		}
	}
}
