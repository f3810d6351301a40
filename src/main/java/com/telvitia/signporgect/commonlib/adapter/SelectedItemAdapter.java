/*
 * Feeds an AdapterView a list of category names. Each row's entity flag picks between a
 * highlighted background with red text and the plain style. setList copies the given entries into
 * the adapter's own list and refreshes. getList returns that internal list, so changes made
 * through it show after the next notifyDataSetChanged.
 */
package com.telvitia.signporgect.commonlib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvitia.signporgect.commonlib.R;
import com.telvitia.signporgect.commonlib.bean.SelectedEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectedItemAdapter extends BaseAdapter {

    private List<SelectedEntity> list = new ArrayList<>();
    /**
     * Holds only the TextView of the row most recently passed through getView.
     */
    private TextView content;
    private Context context;

    public SelectedItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and a new view is inflated only when none is passed in. Both branches
        // below must therefore set the background and text colour, or a reused row would keep its
        // old style.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.common_selected_item, null);
        }

        SelectedEntity entity = list.get(position);

        content = (TextView) convertView.findViewById(R.id.forum_topic_classify_text);
        content.setText(list.get(position).getClassifyName());

        if (entity.isSelected()) {
            content.setBackground(content.getResources().getDrawable(R.drawable.common_selected_item_selected_bg));
            content.setTextColor(content.getResources().getColor(R.color.common_red));
        } else {
            content.setBackground(content.getResources().getDrawable(R.drawable.common_selected_item_bg));
            content.setTextColor(content.getResources().getColor(R.color.common_search_text));
        }
        return convertView;
    }


    public List<SelectedEntity> getList() {
        return list;
    }

    public void setList(List<SelectedEntity> list) {
        // Clearing and then adding copies the entries, so later structural changes to the caller's
        // list do not reach the adapter. The entity objects themselves are shared.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
}
