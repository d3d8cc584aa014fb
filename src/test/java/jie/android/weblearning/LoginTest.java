/*
 * Robolectric tests of LoginActivity against the test server: a mobile with one account logs
 * straight in, a mobile with several shows an account menu, a wrong password shows the server's
 * message, a remembered login is prefilled, and the forgot-password link opens its screen.
 */
package jie.android.weblearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import jie.android.weblearning.activity.ForgetPasswdActivity;
import jie.android.weblearning.activity.LoginActivity;
import jie.android.weblearning.activity.MainFrameActivity;
import jie.android.weblearning.utils.LocalPreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTest {
	private static final String MAIN_FRAME = MainFrameActivity.class.getName();

	@Test
	public void singleAccountFillsNameAndOpensMainFrame() throws InterruptedException {
		LoginActivity login = startLogin();
		login(login, "13900000002", "654321");
		assertEquals(MAIN_FRAME, waitForStarted(login).getComponent().getClassName());
		// The account field keeps the mobile that was typed; it is not replaced by the account's
		// user name.
		assertEquals("13900000002", text(login, R.id.et_login));
		assertEquals("李四", app.getGlobal().getUserInfo().getNameCn());
		assertTrue(new LocalPreference(login).getString("localurl").endsWith("/yz"));
	}

	@Test
	public void severalAccountsArePickedFromTheMenu() throws InterruptedException {
		LoginActivity login = startLogin();
		login(login, "13800000001", "123456");
		pickAccount(2);
		// Picking the third account gives a connection-error toast and starts no activity; the
		// login button must be pressed again to bring the menu back.
		assertEquals("服务器连接错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());

		login.findViewById(R.id.button).performClick();
		pickAccount(1);
		assertEquals(MAIN_FRAME, waitForStarted(login).getComponent().getClassName());
		assertEquals("4", app.getGlobal().getUserInfo().getUserLevel());
		assertEquals("实验小学", new LocalPreference(login).getAcademyName());
	}

	@Test
	public void wrongPasswordShowsTheServerMessageAndStays() throws InterruptedException {
		LoginActivity login = startLogin();
		login(login, "lisi", "wrong");
		// The toast text comes from the server's error answer, so the test waits until it appears
		// instead of asserting at once.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void rememberedLoginIsFilledAndLogsInWithoutLookUp() throws InterruptedException {
		LoginActivity first = startLogin();
		login(first, "13800000001", "123456");
		// Logging in once through the menu leaves behind the account and password that the next
		// LoginActivity shows.
		pickAccount(0);
		waitForStarted(first);

		LoginActivity again = startLogin();
		assertEquals("13800000001", text(again, R.id.et_login));
		assertEquals("123456", text(again, R.id.editText2));
		again.findViewById(R.id.button).performClick();
		assertEquals(MAIN_FRAME, waitForStarted(again).getComponent().getClassName());
		assertEquals("张三", app.getGlobal().getUserInfo().getNameCn());
	}

	@Test
	public void forgotPasswordOpensItsScreen() {
		LoginActivity login = startLogin();
		login.findViewById(R.id.textView12).performClick();
		assertEquals(ForgetPasswdActivity.class.getName(), started(login));
	}
}
