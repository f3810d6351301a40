/*
 * Plain holder for the three string fields of a reply envelope, each with a getter and setter; it
 * does no checking itself, so whoever reads it must compare code and parse data.
 */
package com.telvitia.signporgect.commonlib.okhttp.bean;

/**
 * The envelope of every server reply: code "200" is success, data is what the caller parses, desc the message.
 */
public class BaseRespBean {
    private String code;
    private String data;
    private String desc;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
