/*
 * The title is fixed at construction; hasColor starts false, so a title stays plain until
 * setHasColor(true) is called.
 */
package welnovel.telvitia.com.paipancore.paipan.bean;

/**
 * A section title row, drawn in the highlight colour when hasColor is set.
 */
public class TitleBean {
    private String title;
    private boolean hasColor;

    public TitleBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasColor() {
        return hasColor;
    }

    public void setHasColor(boolean hasColor) {
        this.hasColor = hasColor;
    }
}
