/*
 * The title and hint are fixed; the chosen text and the option list can be replaced after
 * construction.
 */
package welnovel.telvitia.com.paipancore.paipan.bean;

import java.util.List;

/**
 * A single-choice row: its title, the chosen text, the hint and the options offered.
 */
public class SelectedBean {
    private String title;
    private String edittext;
    private String hint;
    /**
     * Null until setmSelectedItems runs. The getter and setter pass the same list reference
     * through, so changes to that list show through the bean.
     */
    private List<String> mSelectedItems;

    public SelectedBean(String title, String edittext, String hint) {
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

    public List<String> getmSelectedItems() {
        return mSelectedItems;
    }

    public void setmSelectedItems(List<String> mSelectedItems) {
        this.mSelectedItems = mSelectedItems;
    }
}
