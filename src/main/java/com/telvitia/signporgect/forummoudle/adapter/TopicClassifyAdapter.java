/*
 * Backs an AdapterView with a list of classification entries, drawing each as a text chip whose
 * background and text colour depend on its selected flag. The adapter owns its ArrayList: setList
 * refills that list in place and notifies, and getList exposes it so callers can change selection
 * flags and then call notifyDataSetChanged. getView reuses recycled views and inflates only when
 * none is given.
 */
package com.telvitia.signporgect.forummoudle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvitia.signporgect.forummoudle.R;
import com.telvitia.signporgect.forummoudle.bean.ClassifyEntity;

import java.util.ArrayList;
import java.util.List;

public class TopicClassifyAdapter extends BaseAdapter {
    private Context context;
    /**
     * Refilled in place rather than replaced, so a reference obtained from getList stays current
     * after setList.
     */
    private List<ClassifyEntity> list = new ArrayList<>();
    private TextView content;

    public TopicClassifyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so callers read entries
     * through getList.
     */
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
        // Only a null convertView inflates the item layout; otherwise the recycled view is
        // rebound.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.forum_topic_classify_item, null);
        }
        ClassifyEntity entity = list.get(position);
        content = (TextView) convertView.findViewById(R.id.forum_topic_classify_text);
        content.setText(list.get(position).getClassifyName());
        // A selected entry gets the selected background and red text; others get the normal
        // background and text colour.
        if (entity.isSelected()) {
            content.setBackground(content.getResources().getDrawable(R.drawable.forum_topic_classify_item_selected_bg));
            content.setTextColor(content.getResources().getColor(R.color.common_red));
        } else {
            content.setBackground(content.getResources().getDrawable(R.drawable.forum_topic_classify_item_bg));
            content.setTextColor(content.getResources().getColor(R.color.common_search_text));
        }
        return convertView;
    }

    public List<ClassifyEntity> getList() {
        return list;
    }

    public void setList(List<ClassifyEntity> list) {
        // Copying before clear keeps the call correct when it is given the list returned by
        // getList, which clear would otherwise empty first.
        List<ClassifyEntity> copy = new ArrayList<>(list);
        this.list.clear();
        this.list.addAll(copy);
        notifyDataSetChanged();
    }
}
