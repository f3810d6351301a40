/*
 * Shows a book's sections as a ListView, one row per BookSectionsBean, with a separator under
 * every row except the last. The adapter owns its list and fills it by copying from
 * setmBookSectionsBeans.
 */
package com.telvitia.signporgect.booksmoudle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvitia.signporgect.booksmoudle.R;
import com.telvitia.signporgect.booksmoudle.bean.BookSectionsBean;

import java.util.ArrayList;
import java.util.List;

public class BooksInfoListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * This field and mSplit hold the views of whichever row was bound last, because getView
     * reassigns them on every call.
     */
    private TextView mSectionTextView;

    private View mSplit;

    List<BookSectionsBean> mBookSectionsBeans;

    public BooksInfoListAdapter(Context context) {
        mContext = context;
        mBookSectionsBeans = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mBookSectionsBeans.size();
    }

    @Override
    public Object getItem(int arg0) {
        // getItem always returns null and getItemId always returns 0, so callers can only work by
        // position.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a null convertView inflates a new one.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.books_list_item, null);
        }
        mSectionTextView = (TextView) convertView.findViewById(R.id.books_list_text);
        mSplit = convertView.findViewById(R.id.books_list_split);
        String sectionname = mBookSectionsBeans.get(position).getSectionname();
        // A non-empty name gets a dot and two spaces in front of it; a null or empty one shows
        // nothing.
        if (TextUtils.isEmpty(sectionname)) {
            mSectionTextView.setText("");
        } else {
            mSectionTextView.setText(".  " + sectionname);
        }
        // Only the last row hides its separator, and GONE also frees the space the separator took.
        if (position == mBookSectionsBeans.size() - 1) {
            mSplit.setVisibility(View.GONE);
        } else {
            mSplit.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setmBookSectionsBeans(List<BookSectionsBean> bookSectionsBeans) {
        // A null or empty list is ignored and keeps the current sections, so this method cannot
        // clear the list.
        if (bookSectionsBeans != null && bookSectionsBeans.size() > 0) {
            mBookSectionsBeans.clear();
            mBookSectionsBeans.addAll(bookSectionsBeans);
            notifyDataSetChanged();
        }
    }
}
