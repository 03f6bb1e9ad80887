/*
 * Builds request data from a parameter map: a URL-encoded form string, a JSON object string, or a
 * URL with a query added.
 */
package app.download.http;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class IoUtils {

    /**
     * name=value pairs joined with '&', both URL-encoded as UTF-8; null params give "".
     */
    public static String encodeForm(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    // String.valueOf turns a null value into the text "null". URLEncoder turns a
                    // space into '+', so "a b" is sent as "a+b".
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported, so this branch is not expected to run; if it did, the
                // pairs built so far would be returned.
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static String appendQuery(String url, String query) {
        if (query == null || query.isEmpty()) {
            return url;
        }
        // Example: "a?x=1" with "y=2" gives "a?x=1&y=2", and "a" with "y=2" gives "a?y=2".
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    public static String toJsonString(Map<String, Object> params) {
        return new JSONObject(params).toString();
    }
}
