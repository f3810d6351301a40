/*
 * The title is fixed at construction. The tick starts false and only setCheck changes it; with no
 * equals, rows compare by identity.
 */
package welnovel.telvitia.com.paipancore.paipan.bean;

/**
 * A row with a title and a tick that the user switches on and off.
 */
public class CheckBean {
    private String title;
    private boolean check;

    public CheckBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
