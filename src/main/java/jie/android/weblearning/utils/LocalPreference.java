/*
 * Wraps one private preferences file named "weblearning"; getters return null for keys never set,
 * except the remember flag (false) and the cross flag ("0"), and every setter writes with apply.
 */
package jie.android.weblearning.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** What the app keeps between starts: the remembered login, the chosen account, its academy and skin. */
public class LocalPreference {
	private static final String LOGIN_NAME = "loginName";
	private static final String LOGIN_PASSWD = "loginPasswd";
	private static final String LOCAL_LOGIN_DATE = "localLoginDate";

	private final SharedPreferences preferences;

	public LocalPreference(Context context) {
		preferences = context.getSharedPreferences("weblearning", Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public void setString(String key, String value) {
		// apply stores the value in memory at once and writes to disk in the background, so a
		// later get in the same process sees it.
		preferences.edit().putString(key, value).apply();
	}

	public boolean getRemember() {
		return preferences.getBoolean("remember", false);
	}

	public void setRemember(boolean remember) {
		preferences.edit().putBoolean("remember", remember).apply();
	}

	public String getLoginName() {
		return getString(LOGIN_NAME);
	}

	public void setLoginName(String name) {
		setString(LOGIN_NAME, name);
	}

	public String getLoginPasswd() {
		return getString(LOGIN_PASSWD);
	}

	public void setLoginPasswd(String passwd) {
		setString(LOGIN_PASSWD, passwd);
	}

	public void removeLoginInfo() {
		// Clears the saved name and password but keeps the remember flag and the other keys.
		preferences.edit().remove(LOGIN_NAME).remove(LOGIN_PASSWD).apply();
	}

	public String getIsCross() {
		// Defaults to "0" when never set, unlike the other string keys.
		return preferences.getString("iscross", "0");
	}

	public void setIscross(String iscross) {
		setString("iscross", iscross);
	}

	public String getAccountMobile() {
		return getString("accountmobile");
	}

	public void setAccountMobile(String mobile) {
		setString("accountmobile", mobile);
	}

	public String getUsername() {
		return getString("username");
	}

	public void setUsername(String username) {
		setString("username", username);
	}

	public String getAcademyName() {
		return getString("academy");
	}

	public void setAcademyName(String academy) {
		setString("academy", academy);
	}

	public String getSkin() {
		return getString("skincolor");
	}

	public void setSkin(String skin) {
		setString("skincolor", skin);
	}

	/** True once the local password was given today. */
	public boolean checkLocalLoginDate() {
		// A date never stored reads as null, which never equals today, so the check fails.
		return today().equals(getString(LOCAL_LOGIN_DATE));
	}

	public void updateLocalLoginDate() {
		setString(LOCAL_LOGIN_DATE, today());
	}

	private static String today() {
		// A day-granular date in the device's time zone; Locale.US keeps the digits Western, so
		// stored and fresh strings compare equal.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}
}
