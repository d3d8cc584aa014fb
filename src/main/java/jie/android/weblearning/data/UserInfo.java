/*
 * The user part of the login answer, read by Gson; its token is what Global returns as the login
 * token.
 */
package jie.android.weblearning.data;

public class UserInfo {
	private String token;
	private String userLevel;
	private String headPic;
	private String nameCn;
	private String credit;

	public String getToken() {
		return token;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public String getHeadPic() {
		return headPic;
	}

	public String getNameCn() {
		return nameCn;
	}

	public String getCredit() {
		return credit;
	}
}
