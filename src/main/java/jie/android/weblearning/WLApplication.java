/*
 * Owns the app-wide Global and posts JSON packets through Volley to the server address plus the
 * packet's command; the answer, or a network error, is stored in the packet before the listener
 * gets it.
 */
package jie.android.weblearning;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;

import jie.android.weblearning.base.DefaultJSONPacketListener;
import jie.android.weblearning.json.JSONPacket;
import jie.android.weblearning.utils.LocalPreference;
import jie.android.weblearning.utils.VolleyUtils;

public class WLApplication extends Application {
	private final Global global = new Global();
	private String transportAddress;
	private int lastToken = 0;
	private Handler activityHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		String localUrl = new LocalPreference(this).getString("localurl");
		// A "localurl" preference, when set and non-empty, replaces the built-in server address.
		setJSONTransportAddress(TextUtils.isEmpty(localUrl) ? getString(R.string.server_url) : localUrl);
	}

	public Global getGlobal() {
		return global;
	}

	public void setJSONTransportAddress(String address) {
		transportAddress = address;
	}

	public void setActivityHandler(Handler handler) {
		activityHandler = handler;
	}

	/** Posts the packet's request as JSON to the current address; the answer reaches the listener on the main thread. */
	public int sendJSONPacket(final JSONPacket packet, final DefaultJSONPacketListener listener) {
		// Tokens count up from 1 within the process, so a listener can tell its replies apart.
		final int token = ++lastToken;
		// An address A and command "login" give the URL A/login.
		StringRequest request = new StringRequest(Request.Method.POST, transportAddress + "/" + packet.getCommand(),
				response -> {
					packet.setAnswer(response);
					listener.onResult(token, packet);
				}, error -> {
					packet.setError(getString(R.string.network_error));
					listener.onResult(token, packet);
				}) {
			@Override
			public byte[] getBody() {
				return packet.getBody().getBytes(StandardCharsets.UTF_8);
			}

			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}
		};
		// Tagging with the listener's context lets BaseActivity.onDestroy cancel that activity's
		// pending requests.
		request.setTag(listener.getContext());
		VolleyUtils.instance(this).getRequestQueue().add(request);
		return token;
	}
}
