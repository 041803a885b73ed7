/*
 * Builds URL query strings from a map, URL-encoding each value as UTF-8, and formats a sign
 * parameter to append to such a string. Pairs come out in the map's iteration order, and keys are
 * written without encoding.
 */
package cn.welnovel.lhzm.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UrlParamUtils {

    /**
     * 根据Map的key拼接字符串
     *
     * @return key1=value1&key2=value2&key3=value3
     */
    public static String buildQueryString(Map<String, String> map) {
        List<String> keys = new ArrayList(map.keySet());
        StringBuilder sb = new StringBuilder();
        // All keys but the last get a trailing "&"; an empty map gives an empty string.
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            String value = map.get(key);
            sb.append(encodePair(key, value, true)).append("&");
        }
        if (keys.isEmpty()) {
            return "";
        }
        // For example, a LinkedHashMap of a to "x y" and b to 1 gives a=x+y&b=1, because
        // URLEncoder turns spaces into plus signs.
        String endKey = keys.get(keys.size() - 1);
        sb.append(encodePair(endKey, map.get(endKey), true));
        return sb.toString();
    }

    /**
     * 拼接单个键值对
     *
     * @param needEncode 是否需要urlEncode
     */
    private static String encodePair(String key, String value, boolean needEncode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key).append("=");
        if (needEncode) {
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // If UTF-8 is reported as unsupported, the raw value is appended instead.
                sb.append(value);
            }
        } else {
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * 根据加密后的字符串返回请求参数
     */
    public static String buildSignParam(String value) {
        String sign = "";
        try {
            sign = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The leading & means the result is meant to follow an existing query. If encoding fails,
        // the result is just &sign= with nothing after it.
        return "&sign=" + sign;
    }
}
