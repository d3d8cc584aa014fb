/*
 * Robolectric tests of the main frame's Self page and what it opens: page indicators, profile and
 * unread marks, the items' screens, the password check before management, avatar picking, logout
 * and refresh on return, account switching with title colours, and message notifications. Each
 * test logs in through ServerTest and uses frame() to wait until the profile has loaded.
 * reloaded() then proves that an action fetched the profile again: it blanks the credit text and
 * waits for the server's value to be written back.
 */
package jie.android.weblearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jie.android.weblearning.activity.ChangeAvatarMenuActivity;
import jie.android.weblearning.activity.LocalLoginActivity;
import jie.android.weblearning.activity.LoginActivity;
import jie.android.weblearning.activity.MainFrameActivity;
import jie.android.weblearning.activity.MyLearningActivity;
import jie.android.weblearning.activity.MyManagementActivity;
import jie.android.weblearning.activity.MyMessageActivity;
import jie.android.weblearning.activity.MyNewsActivity;
import jie.android.weblearning.activity.MySettingActivity;
import jie.android.weblearning.activity.fragment.SelfFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class MainFrameTest extends ServerTest {
	private static int imageOf(Activity activity, int id) {
		// Reads the resource id that Robolectric recorded when the ImageView's drawable was
		// created, so images are compared by resource rather than by pixels.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static int colorOf(Activity activity, int id) {
		// The view's background must be a ColorDrawable, otherwise the cast throws; the colour
		// comes back as an ARGB int such as 0xFF2E7D32.
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	/** Logs in, opens the main frame and waits for the Self page's profile; clears the credit to see it reload. */
	private ActivityController<MainFrameActivity> frame(String account, String password) throws InterruptedException {
		ActivityController<MainFrameActivity> frame = loginToMainFrame(account, password);
		// Non-empty credit text is taken as the sign that the profile answer has reached the Self
		// page.
		waitFor(() -> !text(frame.get(), R.id.textView132).isEmpty());
		return frame;
	}

	private static void reloaded(Activity frame, Runnable action, String credit) throws InterruptedException {
		action.run();
		((TextView) frame.findViewById(R.id.textView132)).setText("");
		waitFor(() -> text(frame, R.id.textView132).equals(credit));
	}

	@Test
	public void indicatorsSwitchPagesAndTheShownPageIsActivated() throws InterruptedException {
		MainFrameActivity frame = frame("lisi", "654321").get();
		// textView41 belongs to the first indicator and is selected on opening; choosing indicator
		// 4 moves the selection to textView44.
		assertTrue(frame.findViewById(R.id.textView41).isSelected());
		frame.findViewById(R.id.ll_indicator_4).performClick();
		assertTrue(frame.findViewById(R.id.textView44).isSelected());
		assertFalse(frame.findViewById(R.id.textView41).isSelected());
		// Going back to the first page must make it fetch the profile again.
		reloaded(frame, () -> frame.findViewById(R.id.ll_indicator_1).performClick(), "积分：75");
	}

	@Test
	public void selfPageShowsTheProfileAndTheUnreadDot() throws InterruptedException {
		MainFrameActivity frame = frame("zhangsan", "123456").get();
		assertEquals("积分：120", text(frame, R.id.textView132));
		assertEquals("张三", text(frame, R.id.textView127));
		assertEquals("第一中学", text(frame, R.id.tv_self_title));
		assertEquals(0xFF2E7D32, colorOf(frame, R.id.include9));
		// The switch-account icon in the title shows for zhangsan but is gone for lisi.
		assertEquals(View.VISIBLE, frame.findViewById(R.id.iv_title_self_right).getVisibility());
		// The marked message and indicator icons can appear after the credit text, so they are
		// waited for separately; for lisi the plain message icon stays.
		waitFor(() -> imageOf(frame, R.id.imageView84) == R.drawable.icon_self_message_with_new
				&& imageOf(frame, R.id.imageView22) == R.drawable.frame_indicator_my_list_with_point);

		MainFrameActivity single = frame("lisi", "654321").get();
		assertEquals(View.GONE, single.findViewById(R.id.iv_title_self_right).getVisibility());
		assertEquals(R.drawable.icon_self_message, imageOf(single, R.id.imageView84));
	}

	@Test
	public void itemsOpenTheirScreens() throws InterruptedException {
		MainFrameActivity frame = frame("lisi", "654321").get();
		frame.findViewById(R.id.fl_self_learning).performClick();
		assertEquals(MyLearningActivity.class.getName(), started(frame));
		frame.findViewById(R.id.fl_self_message).performClick();
		assertEquals(MyMessageActivity.class.getName(), started(frame));
		frame.findViewById(R.id.fl_self_setting).performClick();
		// Settings is started for a result with request code 1; the logout test feeds results back
		// through that intent.
		assertEquals(1, shadowOf(frame).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void levelFourGetsSettingsInPlaceOfManagement() throws InterruptedException {
		LoginActivity login = startLogin();
		login(login, "13800000001", "123456");
		pickAccount(1);
		// Account 1 of the menu has user level 4, which hides the management label and turns the
		// management item into settings.
		MainFrameActivity levelFour = Robolectric.buildActivity(MainFrameActivity.class, waitForStarted(login)).setup().get();
		assertEquals(View.GONE, levelFour.findViewById(R.id.textView140).getVisibility());
		assertEquals("设置", text(levelFour, R.id.textView139));
		levelFour.findViewById(R.id.fl_self_management).performClick();
		assertEquals(MySettingActivity.class.getName(), started(levelFour));
	}

	@Test
	public void managementAsksForTheLoginPasswordOncePerDay() throws InterruptedException {
		MainFrameActivity frame = frame("lisi", "654321").get();
		frame.findViewById(R.id.fl_self_management).performClick();
		// Management is guarded: the first click starts LocalLoginActivity for a result instead of
		// MyManagementActivity.
		IntentForResult ask = shadowOf(frame).getNextStartedActivityForResult();

		// Both password screens are built from the same intent; a wrong password cancels with the
		// fail toast, and the login password returns RESULT_OK.
		LocalLoginActivity wrong = Robolectric.buildActivity(LocalLoginActivity.class, ask.intent).setup().get();
		((TextView) wrong.findViewById(R.id.editText9)).setText("nope");
		wrong.findViewById(R.id.textView219).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(wrong).getResultCode());
		assertEquals(frame.getString(R.string.activity_local_login_fail), ShadowToast.getTextOfLatestToast());

		LocalLoginActivity right = Robolectric.buildActivity(LocalLoginActivity.class, ask.intent).setup().get();
		((TextView) right.findViewById(R.id.editText9)).setText("654321");
		right.findViewById(R.id.textView219).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
		// The frame starts MyManagementActivity only once the OK result is delivered back to it.
		shadowOf(frame).receiveResult(ask.intent, Activity.RESULT_OK, null);
		assertEquals(MyManagementActivity.class.getName(), started(frame));

		// After the password has been accepted, a second click opens management directly without
		// asking again.
		frame.findViewById(R.id.fl_self_management).performClick();
		assertEquals(MyManagementActivity.class.getName(), started(frame));
	}

	@Test
	public void pickedImageBecomesTheAvatar() throws InterruptedException {
		MainFrameActivity frame = frame("lisi", "654321").get();
		frame.findViewById(R.id.view15).performClick();
		Intent menuIntent = shadowOf(frame).getNextStartedActivityForResult().intent;
		ChangeAvatarMenuActivity menu = Robolectric.buildActivity(ChangeAvatarMenuActivity.class, menuIntent).setup().get();
		menu.findViewById(R.id.btn_change_avatar_pick).performClick();
		Intent pick = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		// The picked image is given as an android.resource URI of a bundled drawable, so the
		// avatar can later be checked by its resource id.
		Uri image = Uri.parse("android.resource://jie.android.weblearning/" + R.drawable.icon_self_news);
		shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
		// The menu's result intent is handed on to the frame, which must then show that image as
		// the avatar.
		shadowOf(frame).receiveResult(menuIntent, Activity.RESULT_OK, shadowOf(menu).getResultIntent());
		assertEquals(R.drawable.icon_self_news, imageOf(frame, R.id.view15));
	}

	@Test
	public void logoutGoesBackToLoginAndOtherReturnsRefresh() throws InterruptedException {
		MainFrameActivity frame = frame("lisi", "654321").get();
		frame.findViewById(R.id.fl_self_setting).performClick();
		Intent settingIntent = shadowOf(frame).getNextStartedActivityForResult().intent;
		// Even a cancelled return from settings makes the Self page reload the profile.
		reloaded(frame, () -> shadowOf(frame).receiveResult(settingIntent, Activity.RESULT_CANCELED, null), "积分：75");

		MySettingActivity setting = Robolectric.buildActivity(MySettingActivity.class, settingIntent).setup().get();
		setting.findViewById(R.id.btn_logout).performClick();
		// Logout ends settings with result code 1, and that code makes the frame start
		// LoginActivity and finish itself.
		assertEquals(1, shadowOf(setting).getResultCode());
		shadowOf(frame).receiveResult(settingIntent, 1, null);
		assertEquals(LoginActivity.class.getName(), started(frame));
		assertTrue(frame.isFinishing());
	}

	@Test
	public void switchAccountPicksAnotherAndLogsInAgain() throws InterruptedException {
		MainFrameActivity frame = frame("zhangsan", "123456").get();
		// This activity is opened before the switch so the test can check that the new academy
		// colour also reaches a title bar that is already shown.
		MyNewsActivity shownTitle = Robolectric.buildActivity(MyNewsActivity.class).setup().get();
		frame.findViewById(R.id.iv_title_self_right).performClick();
		pickAccount(2);
		// Account 2 of the menu fails with a connection error.
		assertEquals("服务器连接错误", ShadowToast.getTextOfLatestToast());

		frame.findViewById(R.id.iv_title_self_right).performClick();
		pickAccount(1);
		// Account 1 changes the academy name and title colour at once, while its credit of 30
		// arrives with the reloaded profile.
		assertEquals("实验小学", text(frame, R.id.tv_self_title));
		assertEquals(0xFF6A1B9A, colorOf(frame, R.id.include9));
		assertEquals(0xFF6A1B9A, colorOf(shownTitle, R.id.include9));
		waitFor(() -> text(frame, R.id.textView132).equals("积分：30"));
		assertEquals("4", app.getGlobal().getUserInfo().getUserLevel());

		frame.findViewById(R.id.iv_title_self_right).performClick();
		pickAccount(3);
		assertEquals(0xFF1E88E5, colorOf(frame, R.id.include9));
	}

	@Test
	public void messagesBecomeNotificationsThatOpenMyMessages() throws Exception {
		ActivityController<MainFrameActivity> controller = frame("zhangsan", "123456");
		MainFrameActivity frame = controller.get();
		NotificationManager manager = (NotificationManager) frame.getSystemService(Context.NOTIFICATION_SERVICE);
		// zhangsan's messages turn into three notifications once their answer has arrived.
		waitFor(() -> shadowOf(manager).size() == 3);
		Notification first = shadowOf(manager).getNotification(0);
		assertEquals("明天上午九点开家长会", shadowOf(first).getContentText().toString());
		// Sending the first notification's intent removes that notification and opens My Messages.
		first.contentIntent.send();
		waitFor(() -> shadowOf(manager).size() == 2);
		assertEquals(MyMessageActivity.class.getName(), started(frame));

		// The "update" broadcast reloads the profile and posts the notifications again.
		reloaded(frame, () -> frame.sendBroadcast(new Intent("update")), "积分：120");
		waitFor(() -> shadowOf(manager).size() == 3);
		// Destroying the frame cancels every notification, yet a click broadcast of type 0 sent to
		// the receiver class still opens My Messages.
		controller.destroy();
		assertEquals(0, shadowOf(manager).size());
		frame.sendBroadcast(new Intent(frame, SelfFragment.NotificationBroadcastReceiver.class)
				.setAction("notification_clicked").putExtra(SelfFragment.NotificationBroadcastReceiver.TYPE, 0));
		waitFor(() -> shadowOf(frame).peekNextStartedActivity() != null);
		assertEquals(MyMessageActivity.class.getName(), started(frame));
	}
}
