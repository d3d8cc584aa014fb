/*
 * Base of the server-backed Robolectric tests: before each test it starts SchoolServer on a free
 * local port and points the application's JSON transport at it, and it stops the server
 * afterwards. Its static helpers drive the login screen, run the main looper until network answers
 * arrive, and read which activities were started.
 */
package jie.android.weblearning;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import jie.android.weblearning.activity.LoginActivity;
import jie.android.weblearning.activity.MainFrameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.SchoolServer;

/** Runs each test against the stand-in server, started on a free port of this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected SchoolServer server;
	protected WLApplication app;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system choose a free port; getPort then reports the one actually bound.
		server = new SchoolServer(0);
		app = (WLApplication) RuntimeEnvironment.getApplication();
		app.setJSONTransportAddress("http://127.0.0.1:" + server.getPort());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper, where Volley's answers arrive, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The deadline is ten seconds ahead; the condition is checked first, so one that already
		// holds returns without idling.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			// Fails the test with "timed out" once the deadline has passed.
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			// The short sleep gives Volley's network threads time to answer before the looper is
			// run again.
			Thread.sleep(10);
		}
	}

	protected static Intent waitForStarted(Activity activity) throws InterruptedException {
		// peek does not consume the started intent but get does, so each started activity is
		// returned only once.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String started(Activity activity) {
		// Consumes the next started intent, which must exist; getNextStartedActivity gives null
		// when none is left, and this line then throws.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static LoginActivity startLogin() {
		// The package's launcher intent is used so the login screen starts as it would from the
		// home screen.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("jie.android.weblearning");
		return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
	}

	protected static void login(LoginActivity login, String account, String password) {
		((TextView) login.findViewById(R.id.et_login)).setText(account);
		((TextView) login.findViewById(R.id.editText2)).setText(password);
		login.findViewById(R.id.button).performClick();
	}

	/** Waits for the account menu and picks one of its accounts. */
	protected static void pickAccount(int position) throws InterruptedException {
		PopupWindow[] menu = new PopupWindow[1];
		// The popup is kept in a one-element array because the lambda can't assign a local; it
		// must be both created and showing.
		waitFor(() -> (menu[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
				&& menu[0].isShowing());
		ListView list = (ListView) menu[0].getContentView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Logs the account in from the launcher and opens the main frame that the login started. */
	protected static ActivityController<MainFrameActivity> loginToMainFrame(String account, String password)
			throws InterruptedException {
		LoginActivity login = startLogin();
		login(login, account, password);
		// setup() takes the main frame through create, start and resume, using the intent that the
		// login started.
		return Robolectric.buildActivity(MainFrameActivity.class, waitForStarted(login)).setup();
	}
}
