/*
 * Posts the token with a page number and page size under command "msg" and reads back
 * myMessageList; Gson maps private field names to JSON keys, so renaming a field changes what is
 * sent or read.
 */
package jane.android.weblearning.msg;

import java.util.List;

import jie.android.weblearning.json.JSONPacket;

/** A page of the user's messages. */
public class MsgPacket extends JSONPacket {
	public MsgPacket() {
		super("msg", new Request(), Response.class);
	}

	public static class Request {
		private String token;
		private int pageNo;
		private int pageSize;

		public void setToken(String token) {
			this.token = token;
		}

		public void setPageNo(int pageNo) {
			this.pageNo = pageNo;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
	}

	public static class Response {
		private List<PushMsgListInfo> myMessageList;

		public List<PushMsgListInfo> getMyMessageList() {
			return myMessageList;
		}
	}
}
