/*
 * Holds one input row; only the typed text and the length limit can change after construction.
 */
package welnovel.telvitia.com.paipancore.paipan.bean;

/**
 * A text input row: its title, the text typed so far, the hint and the longest text allowed.
 */
public class EditTextViewBean {
    private String title;
    private String edittext;
    private String hint;
    /**
     * Defaults to 100 characters. Nothing in this class trims edittext to it, so enforcing the
     * limit is left to whoever reads it.
     */
    private int maxlength = 100;

    public EditTextViewBean(String title, String edittext, String hint) {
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

    public int getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(int maxlength) {
        this.maxlength = maxlength;
    }
}
