/*
 * Turns RequestParams into OkHttp Request objects. Each public factory fills a form body, a query
 * string or a multipart body from the params' map in insertion order. It then passes url, tag and
 * headers to the private builder, which copies every header entry. Null params or null headers add
 * nothing, but the file list is iterated directly and must not be null.
 */
package com.telvitia.signporgect.commonlib.okhttp.request;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds the app's requests: form POSTs, GETs with the fields in the query, and multipart POSTs of files.
 */
public class CommonRequest {

    /** Headers every request carries. */
    public static RequestParams getHeadParams() {
        RequestParams headers = new RequestParams();
        // A new object is made on each call, so entries one caller adds never reach another
        // caller.
        headers.put("devType", "1");
        return headers;
    }

    public static Request createPostRequest(String tag, String url, RequestParams headers, RequestParams params) {
        // With null params the POST still carries a form body; it is just empty.
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
                body.add(e.getKey(), e.getValue());
            }
        }
        return builder(tag, url, headers).post(body.build()).build();
    }

    public static Request createGetRequest(String tag, String url, RequestParams headers, RequestParams params) {
        // HttpUrl.get throws IllegalArgumentException on a url it can't parse, so url must be an
        // absolute http or https address; addQueryParameter percent-encodes each key and value.
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
                httpUrl.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder(tag, httpUrl.build().toString(), headers).get().build();
    }

    /** Each file becomes a part named "file". */
    public static Request createMultiPostRequest(String tag, String url, RequestParams headers, List<File> files) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File f : files) {
            // Every part has the same form name and a generic binary type; OkHttp reads the file's
            // bytes when the request body is written, not here.
            body.addFormDataPart("file", f.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), f));
        }
        return builder(tag, url, headers).post(body.build()).build();
    }

    private static Request.Builder builder(String tag, String url, RequestParams headers) {
        // The tag is stored on the request and can be read back from it later.
        Request.Builder b = new Request.Builder().url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.urlParams.entrySet()) {
                // addHeader appends rather than replaces, but the map holds each name once, so
                // each header appears once.
                b.addHeader(e.getKey(), e.getValue());
            }
        }
        return b;
    }
}
