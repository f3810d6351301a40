/*
 * Stand-in for the Matisse image picker's CaptureStrategy (README, "stubs"): where a camera capture would be stored.
 * The stand-in picker offers no camera, so the values are only kept.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
