/*
 * Insertion-ordered field map that drops any pair with a null key or value; putting an existing
 * key again replaces its value but keeps its first position.
 */
package com.telvitia.signporgect.commonlib.okhttp.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of a request, in the order they were put.
 */
public class RequestParams {
    public final Map<String, String> urlParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }
}
