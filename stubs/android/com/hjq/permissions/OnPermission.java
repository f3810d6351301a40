/*
 * Stand-in for the XXPermissions library's result callback (README, "stubs").
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** Some or all (all == true) of the asked permissions are granted. */
    void hasPermission(List<String> granted, boolean all);

    /** Some permissions were refused; quick is true when the system will not ask again. */
    void noPermission(List<String> denied, boolean quick);
}
