/*
 * A pushed message read by Gson, holding only its text content.
 */
package jane.android.weblearning.msg;

import java.io.Serializable;

public class PushMsgListInfo implements Serializable {
	private String content;

	public String getContent() {
		return content;
	}
}
