/*
 * Points the launcher at a local JDK HttpServer and checks that its start-up reports arrive with
 * the right value under each key and are not sent again the same day. capture must run before the
 * launcher is built, because it sets the server_url property and reinitializes ApiUrls from it.
 * stop clears the property, stops the server and tears down the launchers.
 */
package com.obdeLor.phone8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Build;
import android.net.Uri;

import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The start-up reports reach the server with each value under its own key.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
	HttpServer server;

	/**
	 * A server that answers every request with {"message":"OK"} and hands on "path?query" plus
	 * the form body.
	 */
	public static HttpServer capture(final LinkedBlockingQueue<String> requests) throws IOException {
		// Port 0 lets the system pick a free loopback port, which is read back below to build
		// server_url; backlog 0 takes the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				// The body follows the path after "?", so Uri.parse can read form fields as query
				// parameters. A POST to /report/device with body root=false gives
				// "/report/device?root=false".
				requests.add(exchange.getRequestURI() + (body.isEmpty() ? "" : "?" + body));
				byte[] answer = "{\"message\":\"OK\"}".getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
		System.setProperty("server_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		ApiUrls.init(RuntimeEnvironment.getApplication());
		return server;
	}

	@After
	public void stop() throws InterruptedException {
		System.clearProperty("server_url");
		server.stop(0);
		LauncherTest.stopAll();
	}

	@Test
	public void reportsGoOnceADayWithEachValueUnderItsKey() throws Exception {
		LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<String>();
		server = capture(requests);
		FirstRunTest.installDefaultTheme();
		Launcher launcher = LauncherTest.start(Robolectric.buildActivity(Launcher.class).setup());

		Uri device = null;
		Uri info = null;
		// This makes up to 20 polls of one second each. A timeout maps to Uri.EMPTY, whose path
		// matches neither report, and any other request is skipped.
		for (int i = 0; i < 20 && (device == null || info == null); i++) {
			String request = requests.poll(1, TimeUnit.SECONDS);
			Uri uri = request == null ? Uri.EMPTY : Uri.parse(request);
			if ("/report/device".equals(uri.getPath()))
				device = uri;
			else if ("/report/info".equals(uri.getPath()))
				info = uri;
		}
		assertEquals(PrefsUtil.isRooted(), device.getQueryParameter("root"));
		assertEquals(Build.VERSION.RELEASE, device.getQueryParameter("system"));
		assertEquals(String.valueOf(PrefsUtil.getVersionCode()), device.getQueryParameter("version"));
		assertEquals(PrefsUtil.getScreenSize(launcher), info.getQueryParameter("screen"));

		// The server took them: no second report the same day.
		for (int i = 0; i < 500 && PrefsUtil.getString(launcher, "last_report_time", "0").equals("0"); i++)
			Thread.sleep(10);
		// The wait above gives the launcher up to about 5 s to store last_report_time. Clearing
		// the queue then leaves only what reportInBackground sends, and the loop below ends after
		// 2 s pass without a request.
		requests.clear();
		launcher.reportInBackground();
		for (String request = requests.poll(2, TimeUnit.SECONDS); request != null; request = requests.poll(2, TimeUnit.SECONDS))
			assertFalse(request, request.startsWith("/report/"));
	}
}
