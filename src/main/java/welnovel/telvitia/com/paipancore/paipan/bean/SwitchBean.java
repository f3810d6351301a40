/*
 * The title is fixed at construction; the on/off state starts false and only setSelected changes
 * it.
 */
package welnovel.telvitia.com.paipancore.paipan.bean;

/**
 * An on/off row with its title.
 */
public class SwitchBean {
    private String title;
    private boolean selected;

    public SwitchBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
