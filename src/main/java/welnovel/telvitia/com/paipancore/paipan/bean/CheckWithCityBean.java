/*
 * Built empty: selected starts false and both coordinate texts start null until their setters run,
 * so readers must allow for null.
 */
package welnovel.telvitia.com.paipancore.paipan.bean;

/**
 * The true-solar-time row: whether it is on, and the longitude and latitude (jd1, jd2) of the
 * picked place as the server gives them.
 */
public class CheckWithCityBean {
    private boolean selected;
    /**
     * Kept as unparsed text, so any number format passes through unchanged.
     */
    private String jd1;
    private String jd2;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getJd1() {
        return jd1;
    }

    public void setJd1(String jd1) {
        this.jd1 = jd1;
    }

    public String getJd2() {
        return jd2;
    }

    public void setJd2(String jd2) {
        this.jd2 = jd2;
    }
}
