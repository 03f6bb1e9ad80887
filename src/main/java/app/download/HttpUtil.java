/*
 * Sends one HTTP request and returns the body of a 200 response as a string, or null otherwise.
 * GET parameters are encoded into the query string, while POST and POST_JSON write them as a form
 * or JSON body once headers and method are set and the connection is opened.
 */
package app.download;

import app.download.http.HttpMethod;
import app.download.http.IoUtils;
import log.Logger;
import storage.FileUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.Map;

public class HttpUtil {

	public static String request(String surl, HttpMethod method, Map<String, String> headers, Map<String, Object> params, int timeoutMs) {

		if ( method == HttpMethod.GET ) {
			String query = IoUtils.encodeForm(params);
			surl = IoUtils.appendQuery(surl, query);
		}
		Logger.info("surl:" + surl);

		HttpURLConnection conn = null;

		PrintWriter out = null;
		String ret = null;

		try {
			// A timeout of zero or below is replaced with 5000 ms.
			conn = HttpConnections.open(surl, timeoutMs > 0 ? timeoutMs : 5000);
			if ( method == HttpMethod.POST ) {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setDoOutput(true);
				conn.setDoInput(true);
			} else if ( method == HttpMethod.POST_JSON ) {
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				conn.setDoOutput(true);
				conn.setDoInput(true);
			}

			// addRequestProperty adds a value without replacing one, so a caller's Content-Type
			// sits beside the one set above.
			if ( headers != null && headers.size() > 0 ) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					conn.addRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			conn.setRequestMethod(method.getName());
			conn.connect();

			// request
			String requestString = null;
			if ( method == HttpMethod.POST ) {
				requestString = IoUtils.encodeForm(params);
			} else if ( method == HttpMethod.POST_JSON ) {
				requestString = IoUtils.toJsonString(params);
			}
			// Only the two POST methods build a body; other methods write nothing to the output
			// stream.
			if ( requestString != null ) {
				out = new PrintWriter(conn.getOutputStream());
				out.write(requestString);
				out.flush();
			}

			// response
			int statusCode = conn.getResponseCode();
			// Any other status, including other 2xx codes, leaves ret null.
			if ( statusCode == HttpURLConnection.HTTP_OK ) {
				ret = HttpConnections.readResponse(conn);
			} else {
				System.err.println("statusCode:" + statusCode + ", surl:" + surl);
				HttpConnections.disconnect(conn);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(out);
		}


		return ret;
	}


}
