/*
 * Single-method callback that receives all selected positions as one list.
 */
package com.telvitia.signporgect.commonlib.utils;

import java.util.List;

/**
 * Told which positions of an AutomateSelectedGridView are selected.
 */
public interface IAutomateSelected {
    void doSelected(List<Integer> selected);
}
