/*
 * Immutable event object carrying a single show flag, fixed when it is constructed.
 */
package com.telvitia.signporgect.commonlib;

public class BooksEvent {
    private boolean show;

    public BooksEvent(boolean show){
        this.show=show;
    }

    public boolean isShow() {
        return show;
    }
}
