/*
 * Plain data holder for the server's update reply. The version is kept as text, so any comparison
 * with the installed version is up to the caller, and forceFlag is an int that defaults to 0 when
 * unset.
 */
package com.telvitia.signporgect.commonlib.bean;

/**
 * The newest app version the server offers: its number, what changed, where to get it, and whether it is forced.
 */
public class UpdateInfo {
    /**
     * A string, so comparing it as plain text would put "1.10" before "1.9".
     */
    private String version;
    private String remark;
    private String url;
    /**
     * Defaults to 0 when missing, so reading the field gives no force unless the data sets it.
     */
    private int forceFlag;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getForceFlag() {
        return forceFlag;
    }

    public void setForceFlag(int forceFlag) {
        this.forceFlag = forceFlag;
    }
}
