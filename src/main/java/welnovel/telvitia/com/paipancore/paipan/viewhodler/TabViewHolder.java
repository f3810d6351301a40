/*
 * Binds a row that holds a CustomTabLayout and reports each tab pick to a SelectedCallback under
 * the fixed key "tab1", with the zero-based tab position as a string.
 */
package welnovel.telvitia.com.paipancore.paipan.viewhodler;

import welnovel.telvitia.com.paipancore.R;
import welnovel.telvitia.com.paipancore.paipan.bean.TabBean;
import welnovel.telvitia.com.paipancore.paipan.callback.SelectedCallback;
import welnovel.telvitia.com.paipancore.utils.CustomTabLayout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

public class TabViewHolder extends RecyclerView.ViewHolder implements TabLayout.OnTabSelectedListener{

    private CustomTabLayout mCustomTabLayout;
    private SelectedCallback mSelectedCallback;
    public TabViewHolder(View itemView,SelectedCallback callback) {
        super(itemView);
        mCustomTabLayout = itemView.findViewById(R.id.paipan_tablayout);
        mSelectedCallback = callback;
    }

    public void reloadDatas(TabBean data) {
        // CustomTabLayout.setTitle ignores later lists once it holds titles, so rebinding with a
        // different TabBean keeps the first set of tabs.
        mCustomTabLayout.setTitle(data.getmSelectedItems());
        mCustomTabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // Picking the third tab sends ("tab1", "2"). The callback is used without a null check, so
        // the holder must be built with a non-null one.
        mSelectedCallback.selectedFinish("tab1",String.valueOf(position));
    }

    /**
     * Unselect and reselect events are ignored, so tapping the tab that is already selected
     * reports nothing.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
