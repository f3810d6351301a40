/*
 * Plain stand-in for the Umeng share SDK (not served here): the share platforms the app lists, with their names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA("新浪微博"), QQ("QQ"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈");

    public final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }
}
