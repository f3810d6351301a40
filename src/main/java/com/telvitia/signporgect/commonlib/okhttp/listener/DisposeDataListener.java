/*
 * Three-method callback contract in which every argument is typed Object, so each implementation
 * casts to the type it expects.
 */
package com.telvitia.signporgect.commonlib.okhttp.listener;

/**
 * Callbacks of one call, all on the main thread: the body on success, an OkHttpException on failure, and the raw
 * body of every reply that arrived.
 */
public interface DisposeDataListener {
    void onSuccess(Object responseObj);

    void onFailure(Object reasonObj);

    void onCommonResponse(Object responseObj);
}
