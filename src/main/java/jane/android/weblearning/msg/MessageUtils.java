/*
 * Reports whether a running process has the same name as the app's package, which by default is
 * the app's main process.
 */
package jane.android.weblearning.msg;

import android.app.ActivityManager;
import android.content.Context;

public class MessageUtils {
	public static boolean isAppRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			if (process.processName.equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
}
