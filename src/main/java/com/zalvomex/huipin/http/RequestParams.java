/*
 * Ordered form fields for HttpClient.postImage; putting a key again replaces its earlier value.
 */
package com.zalvomex.huipin.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    final Map<String, String> map = new LinkedHashMap<>();

    public void put(String key, String value) {
        map.put(key, value);
    }
}
