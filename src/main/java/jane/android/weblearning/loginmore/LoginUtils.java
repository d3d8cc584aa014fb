/*
 * True for eleven digits starting 1 then 3–9; null throws.
 */
package jane.android.weblearning.loginmore;

public class LoginUtils {
	public static boolean isMobileNO(String text) {
		return text.matches("1[3-9]\\d{9}");
	}
}
