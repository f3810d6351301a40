/*
 * Wraps a list of selected item strings. The constructor stores the caller's list as is and the
 * getter returns that same list, so both sides share it.
 */
package welnovel.telvitia.com.paipancore.paipan.bean;

import java.util.List;

public class TabBean {

    private List<String> mSelectedItems ;

    public TabBean(List<String> mSelectedItems) {
        this.mSelectedItems = mSelectedItems;
    }

    public List<String> getmSelectedItems() {
        return mSelectedItems;
    }

    public void setmSelectedItems(List<String> mSelectedItems) {
        this.mSelectedItems = mSelectedItems;
    }
}
