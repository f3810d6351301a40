/*
 * Holds a title plus two text values for a pair of edit fields, with a maximum input length that
 * starts at 100 unless changed through its setter.
 */
package welnovel.telvitia.com.paipancore.paipan.bean;

public class EditTextViewArrayBean {
    private String title;
    private String edittext1;
    private String edittext2;
    /**
     * Starts at 100 and is not set by the constructor, so callers who need another limit must call
     * setMaxlength afterwards.
     */
    private int maxlength = 100;

    public EditTextViewArrayBean(String title, String edittext1, String edittext2) {
        this.title = title;
        this.edittext1 = edittext1;
        this.edittext2 = edittext2;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEdittext1() {
        return edittext1;
    }

    public void setEdittext1(String edittext1) {
        this.edittext1 = edittext1;
    }

    public String getEdittext2() {
        return edittext2;
    }

    public void setEdittext2(String edittext2) {
        this.edittext2 = edittext2;
    }

    public int getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(int maxlength) {
        this.maxlength = maxlength;
    }
}
