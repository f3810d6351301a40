/*
 * Wraps one shared OkHttp client with 15-second timeouts. get and post both go through send, since
 * the HTTP method is set in the Request itself. send queues the call on OkHttp's threads and posts
 * every outcome to the main thread: a connection failure calls onFailure with NETWORK_ERROR, while
 * any reply first calls onCommonResponse with the body and then onSuccess for status 200 or
 * onFailure with the status for any other code.
 */
package com.telvitia.signporgect.commonlib.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.telvitia.signporgect.commonlib.okhttp.exception.OkHttpException;
import com.telvitia.signporgect.commonlib.okhttp.listener.DisposeDataHandle;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One shared OkHttp client; every call runs in the background and its result reaches the listener on the main
 * thread.
 */
public class CommonOkHttpClient {
    /** ecode of a failure before any reply (no connection, timeout). */
    public static final int NETWORK_ERROR = -1;

    /**
     * Built once and shared by every request, so all calls share one connection pool and the same
     * timeouts.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * Posts listener calls to the main thread, because OkHttp runs its callbacks on its own
     * threads.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Call get(Request request, DisposeDataHandle handle) {
        // Identical to post; the method comes from the Request.
        return send(request, handle);
    }

    public static Call post(Request request, DisposeDataHandle handle) {
        return send(request, handle);
    }

    private static Call send(Request request, final DisposeDataHandle handle) {
        // The Call is returned so the caller can cancel it; after a cancel OkHttp reports an
        // IOException, which arrives as onFailure.
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The message from the IOException becomes the error text and may be null.
                mainHandler.post(() -> handle.mListener.onFailure(new OkHttpException(NETWORK_ERROR, e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int status = response.code();
                // Read on OkHttp's thread because string() blocks and can be read only once; it
                // also closes the body.
                final String body = response.body() == null ? "" : response.body().string();
                mainHandler.post(() -> {
                    // Runs for every reply, before success or failure is decided.
                    handle.mListener.onCommonResponse(body);
                    // Only exactly 200 counts as success, so a 201 or 204 goes to onFailure as
                    // well.
                    if (status == 200) {
                        handle.mListener.onSuccess(body);
                    } else {
                        // Carries the real status and the body, so a 404 gives an ecode of 404
                        // rather than NETWORK_ERROR.
                        handle.mListener.onFailure(new OkHttpException(status, body));
                    }
                });
            }
        });
        return call;
    }
}
