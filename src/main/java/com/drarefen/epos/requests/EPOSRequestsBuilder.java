package com.drarefen.epos.requests;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds the URLs of the legacy externalAPI endpoints, which take their parameters in the query
 * string rather than as path segments.
 */
public class EPOSRequestsBuilder {

    /**
     * Appends the parameters to the URL as a query string, e.g. ".../ioGenerateKeyAndPropagate?gatewayId=1234".
     * Names and values are UTF-8 form-encoded; the order follows the map's iteration order. An empty
     * map leaves the URL unchanged.
     */
    public static String getUrlFromHashMap(String url, Map<String, String> parameters) {
        StringBuilder builder = new StringBuilder(url);
        String separator = "?";
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            builder.append(separator)
                    .append(encode(parameter.getKey()))
                    .append('=')
                    .append(encode(parameter.getValue()));
            separator = "&";
        }
        return builder.toString();
    }

    /**
     * On an encoding failure the raw text is used, as elsewhere in the request managers.
     */
    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return text;
        }
    }
}
