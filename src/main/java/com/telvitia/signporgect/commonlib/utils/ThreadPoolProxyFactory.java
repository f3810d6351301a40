/*
 * Lazily creates one fixed pool of three threads, so tasks beyond three wait in its queue. The
 * getter is synchronized so that concurrent first calls all receive the same pool.
 */
package com.telvitia.signporgect.commonlib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared background thread pool.
 */
public class ThreadPoolProxyFactory {
    private static ExecutorService normal;

    public static synchronized ExecutorService getNormalThreadPoolProxy() {
        if (normal == null) {
            normal = Executors.newFixedThreadPool(3);
        }
        return normal;
    }
}
