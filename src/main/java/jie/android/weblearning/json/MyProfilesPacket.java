/*
 * Sends the login token under command "profile" and reads back the credit and the unread message
 * count, both as strings.
 */
package jie.android.weblearning.json;

public class MyProfilesPacket extends JSONPacket {
	public MyProfilesPacket() {
		super("profile", new Request(), Response.class);
	}

	public static class Request {
		private String token;

		public void setToken(String token) {
			this.token = token;
		}
	}

	public static class Response {
		private String credit;
		private String unReadMsgCount;

		public String getCredit() {
			return credit;
		}

		public String getUnReadMsgCount() {
			return unReadMsgCount;
		}
	}
}
