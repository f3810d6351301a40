/*
 * Flat data record with twelve private fields, eleven strings plus a numeric id, each reached only
 * through a setter and getter pair that stores or returns the value as given, with no validation,
 * defaults or conversion.
 */
package com.telvitia.signporgect.homemoudle.model;

public class CandayEntity {
    /**
     * String fields stay null until their setter is called, and nothing in this class turns null
     * into an empty string, so code reading a getter must handle null.
     */
    private String chongsha;
    private String date;
    private String ganzhi;
    /**
     * The id is a double rather than an integer type, so whole numbers above 2^53 cannot all be
     * held exactly and lose precision when stored here.
     */
    private double id;
    private String jfj;
    private String jieqi24;
    private String rijian;
    private String rq;
    private String sheng12;
    private String week;
    private String wuhou;
    private String zhiri;

    public void setChongsha(String chongsha){
        this.chongsha = chongsha;
    }
    public String getChongsha(){
        return this.chongsha;
    }
    public void setDate(String date){
        this.date = date;
    }
    public String getDate(){
        return this.date;
    }
    public void setGanzhi(String ganzhi){
        this.ganzhi = ganzhi;
    }
    public String getGanzhi(){
        return this.ganzhi;
    }
    public void setId(double id){
        this.id = id;
    }
    public double getId(){
        return this.id;
    }
    public void setJfj(String jfj){
        this.jfj = jfj;
    }
    public String getJfj(){
        return this.jfj;
    }
    public void setJieqi24(String jieqi24){
        this.jieqi24 = jieqi24;
    }
    public String getJieqi24(){
        return this.jieqi24;
    }
    public void setRijian(String rijian){
        this.rijian = rijian;
    }
    public String getRijian(){
        return this.rijian;
    }
    public void setRq(String rq){
        this.rq = rq;
    }
    public String getRq(){
        return this.rq;
    }
    public void setSheng12(String sheng12){
        this.sheng12 = sheng12;
    }
    public String getSheng12(){
        return this.sheng12;
    }
    public void setWeek(String week){
        this.week = week;
    }
    public String getWeek(){
        return this.week;
    }
    public void setWuhou(String wuhou){
        this.wuhou = wuhou;
    }
    public String getWuhou(){
        return this.wuhou;
    }
    public void setZhiri(String zhiri){
        this.zhiri = zhiri;
    }
    public String getZhiri(){
        return this.zhiri;
    }

}
