/*
 * One account from the identity look-up, filled in by Gson from the JSON answer; the private field
 * names are the JSON keys, and with no setters the values are read in rather than set by the app.
 */
package jane.android.weblearning.loginims;

public class UserAccounts {
	private String user_des;
	private String isMulAccounts;
	private String userName;
	private String username_cn;
	private String mobile;
	private String academy_name_cn;
	private String academy_address;
	private String skin;

	public String getUser_des() {
		return user_des;
	}

	public String getIsMulAccounts() {
		return isMulAccounts;
	}

	public String getUserName() {
		return userName;
	}

	public String getUsername_cn() {
		return username_cn;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAcademy_name_cn() {
		return academy_name_cn;
	}

	public String getAcademy_address() {
		return academy_address;
	}

	public String getSkin() {
		return skin;
	}
}
