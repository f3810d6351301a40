/*
 * Read-only holder with no setters or constructor parameters, so only a deserializer that writes
 * the fields can fill it. One made with new returns null from every getter, and every value, the
 * id included, is a string.
 */
package welnovel.telvitia.com.paipancore.paipan.collect.bean;

/**
 * One favourite chart as tour_manager/scList.json lists it: its server id, the chart JSON, its
 * type label (pplx), the name and time it was charted and its note (fknr).
 */
public class PaipanCollectEntity {
    private String id;
    private String json;
    private String pplx;
    private String xm;
    private String ppsj;
    private String fknr;

    public String getId() {
        return id;
    }

    public String getJson() {
        return json;
    }

    public String getPplx() {
        return pplx;
    }

    public String getXm() {
        return xm;
    }

    public String getPpsj() {
        return ppsj;
    }

    public String getFknr() {
        return fknr;
    }
}
