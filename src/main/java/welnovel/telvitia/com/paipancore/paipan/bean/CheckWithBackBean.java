/*
 * Both labels are fixed by the constructor and have no setters. No field records which side is
 * picked, so that state lives outside this object.
 */
package welnovel.telvitia.com.paipancore.paipan.bean;

/**
 * A row of two exclusive choices, a left and a right one.
 */
public class CheckWithBackBean {
    private String leftTitle;
    private String rightTitle;

    public CheckWithBackBean(String leftTitle, String rightTitle) {
        this.leftTitle = leftTitle;
        this.rightTitle = rightTitle;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public String getRightTitle() {
        return rightTitle;
    }
}
