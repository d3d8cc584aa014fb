package jie.android.weblearning.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/** A request to the server by name, sent as JSON; the answer is read into the response class, or is an error with a message. */
public class JSONPacket {
	private static final Gson gson = new Gson();

	private final String command;
	private final Object request;
	private final Class<?> responseClass;
	private Object response;
	private String error;

	public JSONPacket(String command, Object request, Class<?> responseClass) {
		this.command = command;
		this.request = request;
		this.responseClass = responseClass;
	}

	public Object makeRequest() {
		return request;
	}

	public Object getResponse() {
		return response;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getCommand() {
		return command;
	}

	public String getBody() {
		return gson.toJson(request);
	}

	public void setAnswer(String answer) {
		JsonElement json = JsonParser.parseString(answer);
		if (json.isJsonObject() && json.getAsJsonObject().has("error")) {
			error = json.getAsJsonObject().get("error").getAsString();
		} else {
			response = gson.fromJson(json, responseClass);
		}
	}
}
