/*
 * Shows a list of InformationEntity items in a RecyclerView and opens a WebUtilsView page when a
 * row is tapped, passing along that row's title, id and content. Each row shows the item's title,
 * description and a blurred image. When the list is empty, getItemCount appends a placeholder
 * entity carrying a sentinel id, and getItemViewType maps that id to type 0. That row is inflated
 * as an EmptyViewHolder, whose layout mShowEmpty shows or hides. onBindViewHolder tags each news
 * row with its position so the single shared onClick can find the entity again.
 */
package com.telvitia.signporgect.newsmoudle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.commonlib.view.EmptyViewHolder;
import com.telvitia.signporgect.commonlib.view.WebUtilsView;
import com.telvitia.signporgect.newsmoudle.R;
import com.telvitia.signporgect.newsmoudle.model.InformationEntity;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * The constructor and setDatas keep the caller's list object itself, and getItemCount may add
     * a placeholder to it, so the caller's list can change.
     */
    private List<InformationEntity> list;

    /**
     * Read only in onBindViewHolder, so a change shows on the placeholder row at its next bind;
     * defaults to hidden.
     */
    private boolean mShowEmpty = false;

    public NewsAdapter(Context context, List<InformationEntity> informationEntityList) {
        this.list = informationEntityList;
        this.mContext = context;
    }


    /**
     * Replaces the backing list and rebinds every row; an empty list gets the placeholder on the
     * next item count.
     */
    public void setDatas(List<InformationEntity> datas) {
        this.list = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 is the placeholder type from getItemViewType; any other type inflates a news row.
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.common_layout_recyclerview_empty, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.news_item, parent, false);
            holder = new NewsViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 1 rows hold real entities, so this cast matches the NewsViewHolder created for that
        // type.
        if (getItemViewType(position) == 1) {
            InformationEntity itemEntity = list.get(position);
            NewsViewHolder viewHolder = (NewsViewHolder) holder;
            viewHolder.titleView.setText(itemEntity.getTitle());
            viewHolder.contentView.setText(itemEntity.getDes());
            ImageLoaderUtil.getInstance().displayBlurImage(mContext, 0, itemEntity.getImg(), viewHolder.iconImage);
            // onClick reads this tag to find the entity, so it is reset on each bind because views
            // are recycled across positions.
            viewHolder.itemView.setTag(position);
        } else {
            if (mShowEmpty) {
                ((EmptyViewHolder) holder).layout.setVisibility(View.VISIBLE);
            } else {
                ((EmptyViewHolder) holder).layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gets a placeholder entry so the empty view is shown
        if (list.size() == 0) {
            // The placeholder goes into the backing list itself. For example, after setDatas with
            // an empty list this returns 1, and getItemViewType(0) then returns 0.
            InformationEntity entity = new InformationEntity();
            entity.setId(-2147483647);
            list.add(entity);
        }
        return list.size();
    }

    @Override
    public void onClick(View v) {
        // Only NewsViewHolder registers this listener, so the tag is the position stored for a
        // news row in onBindViewHolder.
        Object objTag = v.getTag();
        int position = -1;
        if (objTag != null) {
            position = (int) objTag;
        }
        InformationEntity news = list.get(position);
        Intent intent = new Intent(mContext, WebUtilsView.class);
        intent.putExtra("title", mContext.getResources().getString(R.string.news_item_name));
        // The id is sent as a string, and the entity's content is passed under the url key.
        intent.putExtra("id", String.valueOf(news.getId()));
        intent.putExtra("url", news.getContent());
        mContext.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        InformationEntity entity = list.get(position);
        // This sentinel id is the marker set on the placeholder entity created in getItemCount.
        if (entity.getId() == -2147483647) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Inner (non-static) class, so each row can register the enclosing adapter as its click
     * listener.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView contentView;
        public ImageView iconImage;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.news_item_title);
            contentView = itemView.findViewById(R.id.news_item_content);
            iconImage = itemView.findViewById(R.id.news_item_image);
            itemView.setOnClickListener(NewsAdapter.this);
        }

    }

    public boolean ismShowEmpty() {
        return mShowEmpty;
    }

    /**
     * Call before the data arrives or rebind afterwards, since only onBindViewHolder reads this
     * flag.
     */
    public void setmShowEmpty(boolean mShowEmpty) {
        this.mShowEmpty = mShowEmpty;
    }
}
