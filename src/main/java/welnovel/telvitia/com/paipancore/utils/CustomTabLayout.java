/*
 * A TabLayout whose tabs use a custom item layout and restyle themselves on selection. All three
 * constructors run init, which registers a listener that switches text colour and background
 * drawable between the checked and unchecked looks. setTitle builds the tabs from a list of
 * strings, but only while the stored list is empty, so in practice the first non-empty list wins.
 */
package welnovel.telvitia.com.paipancore.utils;

import welnovel.telvitia.com.paipancore.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomTabLayout extends TabLayout {

    private Context mContext;
    /**
     * Holds the list last accepted by setTitle. Once it is non-empty, later setTitle calls return
     * early.
     */
    private List<String> titles;

    public CustomTabLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }


    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }


    private void init() {
        titles = new ArrayList<>();
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // Tabs without a custom view are skipped, because the styling needs the TextView
                // inside the item layout.
                if (tab != null && tab.getCustomView() != null) {
                    TextView tv = tab.getCustomView().findViewById(R.id.common_custom_item_text);
                    tv.setTextColor(ContextCompat.getColor(mContext,R.color.common_red));
                    tv.setBackgroundResource(R.drawable.paipan_tab_item_checked);
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView tv = tab.getCustomView().findViewById(R.id.common_custom_item_text);
                    tv.setTextColor(ContextCompat.getColor(mContext,R.color.common_text_black));
                    tv.setBackgroundResource(R.drawable.paipan_tab_item_unchecked);
                }
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });


    }

    public void setTitle(List<String> list) {
        // An empty list passes this check, adds no tabs and keeps titles empty, so a later call
        // can still fill the layout.
        if (titles.size() != 0) {
            return;
        }
        titles = list;
        for (String title : list) {
            TabLayout.Tab tab = newTab();
            // setCustomView(int) inflates the item layout into the tab. getCustomView is checked
            // before the text is set so a tab with no view is simply added without a label.
            tab.setCustomView(R.layout.paipan_tab_item);
            if (tab.getCustomView() != null) {
                TextView tv = tab.getCustomView().findViewById(R.id.common_custom_item_text);
                tv.setText(title);
            }
            addTab(tab);
        }
    }
}
