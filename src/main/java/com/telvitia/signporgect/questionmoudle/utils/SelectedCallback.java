/*
 * Callback through which a selection step reports the chosen name.
 */
package com.telvitia.signporgect.questionmoudle.utils;

public interface SelectedCallback {
    public void selectedFinish(String selectName);
}
