/*
 * Stand-in for the game's login center, a game's server that can't be had here (stubs/, see
 * README): plain HTTP on 127.0.0.1 at the address of the com_game_login_center meta-data. It
 * checks the token that an adapter posts and answers code 15 when the account is there and the
 * sign matches its fields, else another code with a message; each reply carries the user as data.
 */
package logincenter;

import com.dkwsdk.dkw.sdk.DkwGameSdk;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class LoginCenter {

	private final HttpServer server;

	private LoginCenter(HttpServer server) {
		this.server = server;
	}

	/**
	 * Serves the login center at address, whose host must be this machine.
	 */
	public static LoginCenter start(String address) throws IOException {
		URL url = new URL(address);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
		server.createContext(url.getPath(), new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				byte[] reply = check(body).getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, reply.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(reply);
				}
			}
		});
		server.start();
		System.out.println("login center: serving " + address);
		return new LoginCenter(server);
	}

	public void stop() {
		server.stop(0);
	}

	private static String check(String body) {
		String userId = "", nickName = "", logintime = "", sign = "";
		try {
			JSONObject request = new JSONObject(body);
			System.out.println("login center: platformId=" + request.optString("platformId") + " sdkVersion="
					+ request.optString("sdkVersion") + " channel=" + request.optString("channel"));
			JSONObject token = new JSONObject(request.optString("args"));
			userId = token.optString("sUserId");
			nickName = token.optString("nickName");
			logintime = token.optString("logintime");
			sign = token.optString("sign");
		} catch (JSONException e) {
			System.out.println("login center: unreadable token " + e);
		}
		int code = 15;
		String message = "验证成功";
		if (userId.isEmpty()) {
			code = 11;
			message = "账号为空";
		} else if (!sign.equals(DkwGameSdk.sign(userId, nickName, logintime))) {
			code = 12;
			message = "签名无效";
		}
		System.out.println("login center: sUserId=" + userId + " -> " + code + " " + message);
		try {
			JSONObject user = new JSONObject().put("userId", userId).put("nickName", nickName);
			return new JSONObject().put("code", code).put("message", message)
					.put("data", new JSONObject().put("args", user)).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
