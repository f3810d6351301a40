/*
 * Holds one place row. Only the chosen text can change after construction, and it is kept as one
 * string rather than separate province and city fields.
 */
package welnovel.telvitia.com.paipancore.paipan.bean;

/**
 * A place row: its title, the chosen "province city" text and the hint.
 */
public class SelectedCityBean {
    private String title;
    private String edittext;
    private String hint;

    public SelectedCityBean(String title, String edittext, String hint) {
        this.title = title;
        this.edittext = edittext;
        this.hint = hint;
    }

    public String getTitle() {
        return title;
    }

    public String getEdittext() {
        return edittext;
    }

    public void setEdittext(String edittext) {
        this.edittext = edittext;
    }

    public String getHint() {
        return hint;
    }
}
