package com.telvitia.signporgect.commonlib.utils;

/**
 * Tags showing which screen started a navigation.
 */
public enum RouterManager {
    FROM_MINE,FROM_MINE_COLLENT,FROM_USER_CENTER,FROM_HISTORY
}
