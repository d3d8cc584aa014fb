package jie.android.weblearning.base;

import android.content.Context;
import android.widget.Toast;

import jie.android.weblearning.json.JSONPacket;

/** Hands a good answer to onResultSucc; a server or network error shows its message and calls nothing. */
public class DefaultJSONPacketListener {
	private final Context context;

	public DefaultJSONPacketListener(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void onResult(int token, JSONPacket packet) {
		if (packet.getError() != null) {
			Toast.makeText(context, packet.getError(), Toast.LENGTH_LONG).show();
		} else {
			onResultSucc(token, packet);
		}
	}

	protected void onResultSucc(int token, JSONPacket packet) {
	}
}
