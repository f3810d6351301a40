/*
 * Adapter for a list of classification labels. setList copies the given entries into the adapter's
 * own list and redraws. getView styles each name as selected or normal from the entry's isSelected
 * flag. getList returns the internal list itself, so flag changes made through it show up only
 * after the adapter is notified.
 */
package com.telvitia.signporgect.questionmoudle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.bean.ClassifyEntity;

import java.util.ArrayList;
import java.util.List;

public class QuestionClassifyAdapter extends BaseAdapter {

    private List<ClassifyEntity> list = new ArrayList<>();
    private Context context;
    /**
     * Reassigned on every getView call; it only holds the view bound last.
     */
    private TextView content;

    public QuestionClassifyAdapter(Context context){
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

    /**
     * Reuses convertView when given. Background and color are set in both branches, so a recycled
     * view never keeps the previous row's style.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.question_topic_classify_item, null);
        }

        ClassifyEntity classifyEntity = list.get(position);

        content = convertView.findViewById(R.id.question_topic_classify_text);
        content.setText(list.get(position).getClassifyName());


        if (classifyEntity.isSelected()){
            content.setBackground(content.getResources().getDrawable(R.drawable.question_topic_classify_item_selected_bg));
            content.setTextColor(content.getResources().getColor(R.color.common_red));
        }else{
            content.setBackground(content.getResources().getDrawable(R.drawable.question_topic_classify_item_bg));
            content.setTextColor(content.getResources().getColor(R.color.common_search_text));
        }

        return convertView;
    }


    public List<ClassifyEntity> getList(){
        return list;
    }

    public void setList(List<ClassifyEntity> list) {
        // Copies before clearing, so passing getList() itself still works; clearing first would
        // empty the very list being copied.
        List<ClassifyEntity> copy = new ArrayList<>(list);
        this.list.clear();
        this.list.addAll(copy);
        notifyDataSetChanged();
    }


}
