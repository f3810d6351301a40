/*
 * Empty FileProvider subclass that adds no behaviour of its own.
 */
package com.telvitia.signporgect.commonlib.utils;

import androidx.core.content.FileProvider;

public class MyProvider extends FileProvider {
}
