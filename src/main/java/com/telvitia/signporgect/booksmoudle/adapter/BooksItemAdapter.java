/*
 * Fills grid cells with book covers, each showing a colored background, the title twice and the
 * author from a BooksBean. A book with an empty title becomes a blank cell whose views are
 * INVISIBLE, so it still takes up its slot in the grid. BooksMainAdapter creates one of these
 * adapters for each category row.
 */
package com.telvitia.signporgect.booksmoudle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvitia.signporgect.booksmoudle.R;
import com.telvitia.signporgect.booksmoudle.bean.BooksBean;

import java.util.List;

public class BooksItemAdapter extends BaseAdapter {

    /**
     * These fields point at the views of the cell bound last, because getView looks them up again
     * on every call.
     */
    private TextView title;
    private TextView titleview;
    private TextView author;
    private RelativeLayout bg;
    /**
     * The caller's list, not a copy; getCount calls size on it, so it must not be null.
     */
    private List<BooksBean> mBooks;
    private Context mContext;

    public BooksItemAdapter(Context context, List<BooksBean> booksBeans) {
        mContext = context;
        mBooks = booksBeans;
    }

    @Override
    public int getCount() {
        return mBooks.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates a new cell; a recycled cell keeps its views and they
        // are overwritten below.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.books_gridview_item, null);
        }
        bg = (RelativeLayout) convertView.findViewById(R.id.books_bg);
        title = (TextView) convertView.findViewById(R.id.books_title);
        titleview = (TextView) convertView.findViewById(R.id.books_title_text);
        author = (TextView) convertView.findViewById(R.id.books_author);
        String name = mBooks.get(position).getTitle();
        // A null or empty title means a placeholder cell.
        if (!TextUtils.isEmpty(name)) {
            bg.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            titleview.setVisibility(View.VISIBLE);
            author.setVisibility(View.VISIBLE);
            String color = mBooks.get(position).getColor();
            // A missing color falls back to common_red. Otherwise parseColor must receive a color
            // string it can parse, or it throws.
            if (TextUtils.isEmpty(color)) {
                bg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_red));
            } else {
                bg.setBackgroundColor(Color.parseColor(color));
            }
            title.setText(mBooks.get(position).getTitle());
            titleview.setText(mBooks.get(position).getTitle());
            author.setText(mBooks.get(position).getAuthor());
        } else {
            // INVISIBLE is used rather than GONE, so an empty cell keeps the size of a real one. A
            // recycled cell that was blank is made visible again by the branch above.
            bg.setVisibility(View.INVISIBLE);
            title.setVisibility(View.INVISIBLE);
            titleview.setVisibility(View.INVISIBLE);
            author.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

}
