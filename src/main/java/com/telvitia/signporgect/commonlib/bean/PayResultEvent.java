/*
 * Immutable event whose only field is fixed at construction, so listeners read a flag that cannot
 * change.
 */
package com.telvitia.signporgect.commonlib.bean;

/**
 * Posted on EventBus when a payment ends, paid or not.
 */
public class PayResultEvent {
    private boolean paySuccess;

    public PayResultEvent(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }
}
