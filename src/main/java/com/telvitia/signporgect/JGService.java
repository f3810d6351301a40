/*
 * Subclass of the JPush common service that adds no behavior of its own.
 */
package com.telvitia.signporgect;

import cn.jpush.android.service.JCommonService;

public class JGService extends JCommonService {
}
