/*
 * Wraps HttpURLConnection for the download code. open sets one timeout for connecting and reading
 * but does not connect, so callers can still set the method and headers. readResponse then reads
 * the body as UTF-8 text, and getInputStream there starts the request. disconnect accepts null,
 * and createBoundary builds a fresh multipart boundary.
 */
package app.download;

import storage.FileUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpConnections {

    /**
     * Opens (does not connect) a connection with the same connect and read timeout.
     */
    static HttpURLConnection open(String url, int timeoutMs) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeoutMs);
        conn.setReadTimeout(timeoutMs);
        return conn;
    }

    /**
     * Reads the whole response body as UTF-8 text.
     */
    static String readResponse(HttpURLConnection conn) throws IOException {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[4096];
            int read;
            // Reader.read blocks until it has at least one char or reaches the end, so the loop
            // ends only on -1 at end of stream.
            while ((read = reader.read(buffer)) > 0) {
                sb.append(buffer, 0, read);
            }
            return sb.toString();
        } finally {
            // This runs even when reading throws, and closing the reader also closes the
            // connection's input stream.
            FileUtils.closeQuietly(reader);
        }
    }

    static void disconnect(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }

    static String createBoundary() {
        // Four dashes, then the wall-clock time and the nanosecond timer in hex, so two calls in
        // the same millisecond still differ.
        return "----" + Long.toHexString(System.currentTimeMillis()) + Long.toHexString(System.nanoTime());
    }
}
