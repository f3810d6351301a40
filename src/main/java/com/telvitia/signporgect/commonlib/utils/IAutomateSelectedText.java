/*
 * Callback that passes a list of selected strings to its implementer.
 */
package com.telvitia.signporgect.commonlib.utils;

import java.util.ArrayList;

public interface IAutomateSelectedText {
    void doSelected(ArrayList<String> list);
}
