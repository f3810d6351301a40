/*
 * Immutable holder whose one public field is final and set once by the constructor.
 */
package com.telvitia.signporgect.commonlib.okhttp.listener;

/**
 * Carries the listener of one call to the client.
 */
public class DisposeDataHandle {
    public final DisposeDataListener mListener;

    public DisposeDataHandle(DisposeDataListener listener) {
        this.mListener = listener;
    }
}
