/*
 * Sends a user name and password under command "login"; the answer carries the user and the
 * comment length bounds that Global.setUserInfo takes. Gson maps private field names to JSON keys.
 */
package jie.android.weblearning.json;

import jie.android.weblearning.data.UserInfo;

public class LoginPacket extends JSONPacket {
	public LoginPacket() {
		super("login", new Request(), Response.class);
	}

	public static class Request {
		private String userName;
		private String password;

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}

	public static class Response {
		private UserInfo userInfo;
		private int commentWordNumMin;
		private int commentWordNumMax;

		public UserInfo getUserInfo() {
			return userInfo;
		}

		public int getCommentWordNumMin() {
			return commentWordNumMin;
		}

		public int getCommentWordNumMax() {
			return commentWordNumMax;
		}
	}
}
