/*
 * Holds the logged-in user and the comment length bounds from the login answer, plus the local
 * password and login type, in the single instance that WLApplication owns.
 */
package jie.android.weblearning;

import jie.android.weblearning.data.UserInfo;

public class Global {
	private UserInfo userInfo;
	private int commentWordNumMin;
	private int commentWordNumMax;
	private String localPassword;
	private int loginType;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo, int commentWordNumMin, int commentWordNumMax) {
		this.userInfo = userInfo;
		this.commentWordNumMin = commentWordNumMin;
		this.commentWordNumMax = commentWordNumMax;
	}

	/**
	 * Must follow setUserInfo; with no user set it throws NullPointerException.
	 */
	public String getLoginToken() {
		return userInfo.getToken();
	}

	public String getLocalPassword() {
		return localPassword;
	}

	public void setLocalPassword(String localPassword) {
		this.localPassword = localPassword;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
}
