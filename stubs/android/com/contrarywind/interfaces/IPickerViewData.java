/*
 * Stand-in for the picker library's IPickerViewData (bigkoo pickerview, not served by any registry here): an option
 * that names the text a picker wheel shows for it.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
