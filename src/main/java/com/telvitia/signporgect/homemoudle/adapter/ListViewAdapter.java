/*
 * Feeds a ListView with one row per InformationEntity, showing its title, des text and img
 * picture. The list is read on every call and never copied, so after changing it the caller must
 * call notifyDataSetChanged for the rows to follow.
 */
package com.telvitia.signporgect.homemoudle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.homemoudle.R;
import com.telvitia.signporgect.homemoudle.model.InformationEntity;

import java.util.List;

/**
 * The news rows of the home page: title, summary and picture. Keeps the caller's list.
 */
public class ListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<InformationEntity> mNews;

    public ListViewAdapter(Context context, List<InformationEntity> news) {
        this.mContext = context;
        this.mNews = news;
    }

    @Override
    public int getCount() {
        return mNews.size();
    }

    @Override
    public Object getItem(int position) {
        return mNews.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item when the list is reordered
        // or shortened.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still shows its last item, so all three views are set again below for
        // every position; a row is inflated only when none is offered for reuse.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.home_news_item, null);
        }
        InformationEntity entity = mNews.get(position);
        ((TextView) convertView.findViewById(R.id.home_news_title)).setText(entity.getTitle());
        ((TextView) convertView.findViewById(R.id.home_news_des)).setText(entity.getDes());
        ImageLoaderUtil.getInstance().displayImage(mContext, 0, entity.getImg(), (ImageView) convertView.findViewById(R.id.home_news_image));
        return convertView;
    }
}
