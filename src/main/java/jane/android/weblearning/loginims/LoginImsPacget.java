package jane.android.weblearning.loginims;

import java.util.List;

import jie.android.weblearning.json.JSONPacket;

/** The identity look-up: the accounts that a mobile or user name has, with their academies. */
public class LoginImsPacget extends JSONPacket {
	public LoginImsPacget() {
		super("ims", new Request(), Response.class);
	}

	public static class Request {
		private String accountSign;

		public void setAccountSign(String accountSign) {
			this.accountSign = accountSign;
		}
	}

	public static class Response {
		private List<UserAccounts> userAccounts;

		public List<UserAccounts> getUserAccounts() {
			return userAccounts;
		}
	}
}
