/*
 * Network helpers built on Apache HttpClient and HttpURLConnection. The GET helpers return the
 * response body as one string, the POST helpers send JSON or form bodies, and downloadFile streams
 * a remote file to disk after a size check. Each request helper catches its failures and returns
 * null, or 0 for downloads, so callers must test the result. httpGet adds the buildRequestUrl
 * device parameters to every URL it is given, and PopupConfigTask fills in popupEnabled.
 */
package com.obdeLor.phone8.utils;

import android.content.Context;
import android.util.Log;

import com.obdeLor.phone8.LaucherApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
	private static final String TAG = HttpHelper.class.getSimpleName();

	/**
	 * Starts true and keeps that value until PopupConfigTask reads a popup setting from the
	 * server; a failed fetch leaves it unchanged.
	 */
	public static boolean popupEnabled = true;

	public static void startPopupCheck() {
		new Thread(new PopupConfigTask()).start();
	}

	// httpRequest
	public static String httpGet(String url) {
		boolean success = false;
		String content = null;
		HttpClient httpclient = null;
		HttpGet httpGet = null;
		// The caller's URL gets device parameters appended before sending, e.g. ".../x" becomes
		// ".../x?deviceId=...&package=...".
		String httpUrl = buildRequestUrl(url);

		BufferedReader bufferedReader = null;
		Log.e(TAG, "httpRequest url=" + httpUrl);
		int retry = 0;
		// With retry starting at 0 and a bound of 1, the body runs at most once; a thrown
		// exception raises retry to 1 and ends the loop.
		while (retry < 1 && !success) {
			try {
				httpUrl = new String(httpUrl.getBytes(), "UTF-8");
				httpclient = new DefaultHttpClient();
				httpGet = new HttpGet(httpUrl);
				// 请求超时时间
				HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 15000);
				// 读取超时时间
				HttpConnectionParams.setSoTimeout(httpclient.getParams(), 15000);
				httpclient.getParams();
				HttpResponse response = httpclient.execute(httpGet);
				// The body is read whatever the HTTP status is, so an error page is returned as
				// content too.
				bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				StringBuffer stringBuffer = new StringBuffer("");
				String line = null;
				// readLine drops line breaks, so a multi-line body comes back joined into one
				// line.
				while ((line = bufferedReader.readLine()) != null) {
					stringBuffer.append(line);
				}
				bufferedReader.close();
				content = stringBuffer.toString();
				// Turns quoted "null" values into empty strings before callers parse the JSON, so
				// {"a":"null"} becomes {"a":""}.
				content = content.replaceAll("\"null\"", "\"\"");
				success = true;
			} catch (Exception e) {
				retry++;
			} finally {
				if (bufferedReader != null)
					try {
						bufferedReader.close();
						// Once a reader was opened the attempt counts as done, even if reading
						// threw, so the loop stops. In that case content stays null unless the
						// read finished.
						success = true;
					} catch (IOException e) {
						success = true;
					}
			}
		}
		Log.e(TAG, "httpRequest return=" + content);
		return content;
	}
	
	// httpRequest
		public static String httpGetWithUserAgent(String agent, String url) {
			boolean success = false;
			String content = null;
			HttpClient httpclient = null;
			HttpGet httpGet = null;
			String httpUrl = url;

			BufferedReader bufferedReader = null;
			Log.e(TAG, "httpRequest url=" + httpUrl);
			int retry = 0;
			while (retry < 1 && !success) {
				try {
					httpUrl = new String(httpUrl.getBytes(), "UTF-8");
					httpclient = new DefaultHttpClient();
					httpGet = new HttpGet(httpUrl);
					if (agent != null && !agent.equals("")) {
						httpGet.addHeader("User-Agent", agent);
					}
					// 请求超时时间
					HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 15000);
					// 读取超时时间
					HttpConnectionParams.setSoTimeout(httpclient.getParams(), 15000);
					httpclient.getParams();
					Log.e("InmobiHelper", "httpRequest url=" + url);
					HttpResponse response = httpclient.execute(httpGet);
					bufferedReader = new BufferedReader(
							new InputStreamReader(response.getEntity().getContent()));
					StringBuffer stringBuffer = new StringBuffer("");
					String line = null;
					while ((line = bufferedReader.readLine()) != null) {
						stringBuffer.append(line);
					}
					bufferedReader.close();
					content = stringBuffer.toString();
					content = content.replaceAll("\"null\"", "\"\"");
					success = true;
				} catch (Exception e) {
					retry++;
				} finally {
					if (bufferedReader != null)
						try {
							bufferedReader.close();
							success = true;
						} catch (IOException e) {
							success = true;
						}
				}
			}
			Log.e(TAG, "httpRequest return=" + content);
			return content;
		}
		
		/**
		 * Posts params as the raw JSON body with 30-second connect and read timeouts. result is
		 * set only on a 200 status, so any other status or exception returns null. The loop runs
		 * once because retry is raised after every attempt.
		 */
		public static String httpPostJson(String agent, String url, String params) {
			int retry = 0;
			boolean success = false;
			String result = null;
			while (retry < 1 && !success) {
				try {
					HttpClient httpClient = new DefaultHttpClient();
					// 创建httpPost
					HttpPost httppost = new HttpPost(url);
					httppost.addHeader("Content-Type", "application/json");
					if (agent != null && !agent.equals("")) {
						httppost.addHeader("User-Agent", agent);
					}
					// add json params
					StringEntity entity = new StringEntity(params);
					httppost.setEntity(entity);
					HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 30000);
					HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);

					HttpResponse response = httpClient.execute(httppost);

					// 若状态码为200 ok
					if (response.getStatusLine().getStatusCode() == 200) {
						// 取出响应字符串
						result = EntityUtils.toString(response.getEntity());
						success = true;
					}
				} catch (ClientProtocolException e) {
				} catch (IOException e) {
				} catch (Exception e) {
				}
				retry++;
			}
			return result;
		}
		
		/**
		 * Posts keys[i]=values[i] pairs as a UTF-8 form body and returns the body whatever the
		 * status. values must be at least as long as keys; a shorter array throws inside the try
		 * and the method returns null, while extra values are ignored.
		 */
		public static String httpPostForm(String url, String[] keys, String[] values) {
			int retry = 0;
			boolean success = false;
			String result = null;
			while (retry < 1 && !success) {
				try {
					HttpClient httpClient = new DefaultHttpClient();
					// 创建httpPost
					HttpPost httppost = new HttpPost(url);
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					for (int i = 0; i < keys.length; i++) {
						params.add(new BasicNameValuePair(keys[i], values[i]));
					}
					// add form params
					httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
					HttpConnectionParams.setSoTimeout(httpClient.getParams(), 15000);

					HttpResponse response = httpClient.execute(httppost);

					// 取出响应字符串
					result = EntityUtils.toString(response.getEntity());
					success = true;
				} catch (Exception e) {
				}
				retry++;
			}
			return result;
		}

	/**
	 * Returns -1 when the local file already matches the server's size, 1 after a full download
	 * and 0 on any failure. The URL is used as given, without httpGet's device parameters.
	 */
	public static int downloadFile(final String serverFile, final String localFile) {
		boolean isFileOK = false;
		Log.e(TAG, "downloadFile url=" + serverFile + ", path=" + localFile);
		File file = new File(localFile);
		if (file.exists()) {
			// Only files over 1024 bytes are checked; smaller or missing files are always fetched
			// again. For a 2048-byte file, a server length of 2048 skips the download, while 0 or
			// -1 from getFileSize never matches and forces it.
			if (file.length() > 1024) {
				try {
					FileInputStream fis = new FileInputStream(file);
					// available() on a freshly opened file stream gives the bytes left to read,
					// which here is the whole local file.
					if (fis.available() == getFileSize(serverFile)) {
						isFileOK = true;
					}
					fis.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return 0;
				} catch (IOException e) {
					e.printStackTrace();
					return 0;
				}
			}
		}
		if (isFileOK) {
			Log.e(TAG, "downloadFile file size ok");
			return -1;
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			URL url = new URL(serverFile);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			// Opening the output truncates any existing file, so the old copy is gone from this
			// point on.
			os = new FileOutputStream(localFile);
			byte buffer[] = new byte[8192];
			int size = 0;
			// read returns a positive count to write, 0 to loop again, or -1 at the end of the
			// stream, which ends the copy.
			while (true) {
				if ((size = is.read(buffer)) > 0)
					os.write(buffer, 0, size);
				if (size == -1)
					break;
			}
			os.close();
			is.close();
			conn.disconnect();
			return 1;
		} catch (IOException e) {
			Log.e(TAG, "downloadFile IOException " + e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, "downloadFile Exception " + e.getMessage());
		}
		// A failed download lets go of its streams and connection and leaves no partial file.
		try {
			if (is != null)
				is.close();
			if (os != null) {
				os.close();
				file.delete();
			}
		} catch (IOException e) {
		}
		if (conn != null)
			conn.disconnect();
		return 0;
	}

	/**
	 * Returns the Content-Length of a GET response with status 200. A non-200 status or any
	 * exception gives 0, and a response without a length gives -1.
	 */
	public static long getFileSize(String sourceUrl) {
		long size = 0;
		try {
			URL url = new URL(sourceUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			// Asking for identity encoding keeps the reported length equal to the raw bytes that
			// downloadFile writes, not a compressed size.
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.setRequestProperty("Referer", sourceUrl);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.connect();
			if (conn.getResponseCode() == 200) {
				size = conn.getContentLength();
			}
		} catch (IOException e) {
			Log.e(TAG, "getFileSize IOException " + e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, "getFileSize Exception " + e.getMessage());
		}
		return size;
	}

	public static String buildRequestUrl(String url) {
		Context context = LaucherApplication.getInstance();
		String requestUrl = url;
		if (url.indexOf("?") >= 0) {
			requestUrl = requestUrl + "&";
		} else {
			requestUrl = requestUrl + "?";
		}
		String network = "2/3/4G";
		if (PrefsUtil.isWifiConnected(context)) {
			network = "wifi";
		} else {
			network = "2/3/4G";
		}
		String info = "deviceId=%s&root=%d&system=%s&version=%s&network=%s&ip=%s&language=%s&channel=%s&package=%s";
		requestUrl = requestUrl + String.format(info, PrefsUtil.getDeviceId(context), PrefsUtil.getRootFlag(),
				PrefsUtil.getSystemVersion(context), PrefsUtil.getAppVersionName(context), network, PrefsUtil.getIpAddress(),
				PrefsUtil.getLanguage(context), ApiUrls.CHANNEL, context.getPackageName());
		return requestUrl;
	}
}
