/*
 * Shows categories as a RecyclerView that mixes header rows and book rows taken from one untyped
 * list. The class of each element decides its row: a BooksKindsTitle becomes a header showing its
 * name, and a BooksBean becomes a book row showing its title. Tapping a book title calls the
 * adapter's own onClick with the row position stored as a tag. onClick then fetches the bean at
 * that position and hands it to ReadBooksUtils.readBooks.
 */
package com.telvitia.signporgect.booksmoudle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.booksmoudle.R;
import com.telvitia.signporgect.booksmoudle.bean.BooksBean;
import com.telvitia.signporgect.booksmoudle.bean.BooksKindsTitle;
import com.telvitia.signporgect.booksmoudle.utils.ReadBooksUtils;

import java.util.List;

public class BooksKindsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Public view type codes. getItemViewType only ever returns one of these two, so the switch in
     * onCreateViewHolder always assigns a holder.
     */
    public final static int TYPE_HEADER = 0;

    public final static int TYPE_ITEM = 1;

    private Context mContext;

    /**
     * A raw list holding BooksKindsTitle and BooksBean objects in display order. It is kept by
     * reference, and getItemCount calls size on it, so it must not be null.
     */
    private List mList;

    public BooksKindsAdapter(Context context, List list) {
        mContext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                View headerView = LayoutInflater.from(mContext).inflate(R.layout.books_kinds_title, parent, false);
                holder = new HeaderViewHodler(headerView);
                break;
            case TYPE_ITEM:
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.books_kinds_item, parent, false);
                holder = new ItemViewHodler(itemView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the element, so the cast below matches the holder that was
        // built for it.
        int viewtype = getItemViewType(position);
        Object object = mList.get(position);
        switch (viewtype) {
            case TYPE_HEADER:
                BooksKindsTitle title = (BooksKindsTitle) object;
                ((HeaderViewHodler) holder).title.setText(title.getName());
                break;
            case TYPE_ITEM:
                BooksBean bean = (BooksBean) object;
                ItemViewHodler itemViewHodler = (ItemViewHodler) holder;
                // The position is kept on the tag for onClick; only book rows get one.
                itemViewHodler.title.setTag(position);
                itemViewHodler.title.setText(bean.getTitle());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is neither a title nor a book also gets TYPE_ITEM and is then cast to
        // BooksBean when bound, so the list should hold only these two classes.
        Object object = mList.get(position);
        if (object instanceof BooksKindsTitle) {
            return TYPE_HEADER;
        } else if (object instanceof BooksBean) {
            return TYPE_ITEM;
        }
        return TYPE_ITEM;
    }

    class HeaderViewHodler extends RecyclerView.ViewHolder {

        TextView title;

        public HeaderViewHodler(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.books_kinds_title_textview);
        }
    }

    class ItemViewHodler extends RecyclerView.ViewHolder {

        TextView title;

        public ItemViewHodler(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.books_kinds_item);
            // The title view is the click target; header rows have no listener.
            title.setOnClickListener(BooksKindsAdapter.this);
        }
    }

    @Override
    public void onClick(View v) {
        // This reads the position set at bind time. Only book rows are clickable, so the element
        // at that position is a BooksBean.
        int position = (int) v.getTag();
        BooksBean bean = (BooksBean) mList.get(position);
        ReadBooksUtils.readBooks(mContext, bean);
    }
}
