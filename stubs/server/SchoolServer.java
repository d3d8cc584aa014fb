/*
 * Stand-in for the school's web-learning JSON server and its identity look-up, which can't be had here.
 * It answers the app's requests from data.json beside it, on 127.0.0.1; "{host}" in an answer becomes the
 * address the request came to. Start: mvn -q compile exec:java -Dexec.mainClass=server.SchoolServer [-Dexec.args=PORT]
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SchoolServer {
	private final JsonObject data;
	private final Map<String, JsonObject> tokens = new HashMap<>();
	private final HttpServer http;

	public SchoolServer(int port) throws IOException {
		try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/data.json"))) {
			data = JsonParser.parseReader(reader).getAsJsonObject();
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		int port = new SchoolServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getPort();
		System.out.println("School server stand-in on http://127.0.0.1:" + port);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.endsWith(".png")) {
			send(exchange, "image/png", Files.readAllBytes(Paths.get("stubs/server", name)));
			return;
		}
		JsonElement request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
		JsonElement answer = answer(name, request.isJsonObject() ? request.getAsJsonObject() : new JsonObject());
		send(exchange, "application/json; charset=utf-8", answer.toString()
				.replace("{host}", exchange.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	synchronized JsonElement answer(String command, JsonObject request) {
		switch (command) {
			case "ims":
				return lookUp(text(request, "accountSign"));
			case "login":
				return login(text(request, "userName"), text(request, "password"));
			case "profile":
			case "msg":
				JsonObject user = tokens.get(text(request, "token"));
				if (user == null) {
					return error("登录已失效，请重新登录");
				}
				JsonArray messages = data.getAsJsonObject("messages").getAsJsonArray(text(user, "userName"));
				return command.equals("msg") ? page(messages, request) : profile(user, messages);
			case "classes":
			case "categories":
				return data.get(command);
			case "weike":
				return listOf("weike", text(request, "classId"));
			case "books":
				return listOf("books", text(request, "categoryId"));
			default:
				return error("未知请求: " + command);
		}
	}

	/** Every account whose mobile or user name is the sign; "isMulAccounts" is "1" where its mobile has several. */
	private JsonObject lookUp(String sign) {
		JsonArray accounts = new JsonArray();
		for (JsonElement element : data.getAsJsonArray("users")) {
			JsonObject user = element.getAsJsonObject();
			if (sign.equals(text(user, "mobile")) || sign.equals(text(user, "userName"))) {
				JsonObject account = user.deepCopy();
				account.remove("password");
				account.addProperty("isMulAccounts", countMobile(text(user, "mobile")) > 1 ? "1" : "0");
				accounts.add(account);
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("userAccounts", accounts);
		return answer;
	}

	private int countMobile(String mobile) {
		int count = 0;
		for (JsonElement user : data.getAsJsonArray("users")) {
			count += mobile.equals(text(user.getAsJsonObject(), "mobile")) ? 1 : 0;
		}
		return count;
	}

	private JsonObject login(String userName, String password) {
		for (JsonElement element : data.getAsJsonArray("users")) {
			JsonObject user = element.getAsJsonObject();
			if (text(user, "userName").equals(userName) && text(user, "password").equals(password)) {
				String token = UUID.randomUUID().toString();
				tokens.put(token, user);
				JsonObject info = new JsonObject();
				info.addProperty("token", token);
				for (String key : new String[] {"userLevel", "headPic", "nameCn", "credit"}) {
					info.add(key, user.get(key));
				}
				JsonObject answer = new JsonObject();
				answer.add("userInfo", info);
				answer.add("commentWordNumMin", data.get("commentWordNumMin"));
				answer.add("commentWordNumMax", data.get("commentWordNumMax"));
				return answer;
			}
		}
		return error("用户名或密码错误");
	}

	private JsonObject profile(JsonObject user, JsonArray messages) {
		int unread = 0;
		for (JsonElement message : messages) {
			unread += message.getAsJsonObject().get("read").getAsBoolean() ? 0 : 1;
		}
		JsonObject answer = new JsonObject();
		answer.add("credit", user.get("credit"));
		answer.addProperty("unReadMsgCount", String.valueOf(unread));
		return answer;
	}

	private JsonObject page(JsonArray messages, JsonObject request) {
		int size = request.get("pageSize").getAsInt();
		JsonArray list = new JsonArray();
		for (int i = (request.get("pageNo").getAsInt() - 1) * size; i < messages.size() && list.size() < size; i++) {
			list.add(messages.get(i));
		}
		JsonObject answer = new JsonObject();
		answer.add("myMessageList", list);
		return answer;
	}

	private JsonElement listOf(String name, String id) {
		JsonElement list = data.getAsJsonObject(name).get(id);
		return list == null ? new JsonArray() : list;
	}

	private static String text(JsonObject object, String key) {
		return object.has(key) ? object.get(key).getAsString() : "";
	}

	private static JsonObject error(String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("error", message);
		return answer;
	}
}
