/*
 * Immutable failure value: both fields are final and set only by the constructor, and emsg is
 * typed Object, so a reader checks its type before using it.
 */
package com.telvitia.signporgect.commonlib.okhttp.exception;

/**
 * A failed call: ecode tells the kind (network or http status), emsg what happened.
 */
public class OkHttpException extends Exception {
    private final int ecode;
    private final Object emsg;

    public OkHttpException(int ecode, Object emsg) {
        this.ecode = ecode;
        this.emsg = emsg;
    }

    public int getEcode() {
        return ecode;
    }

    public Object getEmsg() {
        return emsg;
    }
}
