/*
 * Holds the three weather values as strings exactly as received, so any unit or formatting comes
 * from the server; a field the reply lacks stays null.
 */
package com.telvitia.signporgect.homemoudle.model;

/**
 * The reply of tour_manager/weather.json: temperature now, the weather, the day's range.
 */
public class WeatherBean {
    private String wendu;
    private String tianqi;
    private String qujian;

    public String getWendu() {
        return wendu;
    }

    public void setWendu(String wendu) {
        this.wendu = wendu;
    }

    public String getTianqi() {
        return tianqi;
    }

    public void setTianqi(String tianqi) {
        this.tianqi = tianqi;
    }

    public String getQujian() {
        return qujian;
    }

    public void setQujian(String qujian) {
        this.qujian = qujian;
    }
}
