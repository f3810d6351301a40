/*
 * Pairs a display title with a Date. It also keeps an integer year offset, which starts at 0 and
 * is changed only through its setter.
 */
package welnovel.telvitia.com.paipancore.paipan.bean;

import java.util.Date;

public class SelectedDateBean {

    private String title;
    //年份的偏移值
    private int yearOfType = 0;
    /**
     * Stored by reference, so a caller who later mutates the Date they passed in also changes what
     * getGlDate returns.
     */
    private Date glDate;

    public SelectedDateBean(String title, Date glDate) {
        this.title = title;
        this.glDate = glDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getYearOfType() {
        return yearOfType;
    }

    public void setYearOfType(int yearOfType) {
        this.yearOfType = yearOfType;
    }

    public Date getGlDate() {
        return glDate;
    }

    public void setGlDate(Date glDate) {
        this.glDate = glDate;
    }
}
