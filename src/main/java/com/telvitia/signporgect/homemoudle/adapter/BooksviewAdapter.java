/*
 * Supplies rows of book tiles to a list-style view. The first call for a row inflates
 * home_books_item, and later calls reuse that view. Each call then binds the BookEntity at that
 * position in the list given to the constructor. A book with an empty title keeps its row but
 * hides every part of it, leaving a blank slot. Otherwise all parts are shown, the background
 * takes the book's color string or falls back to common_red, and the trimmed title and author are
 * filled in.
 */
package com.telvitia.signporgect.homemoudle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvitia.signporgect.homemoudle.R;
import com.telvitia.signporgect.homemoudle.model.BookEntity;

import java.util.List;

public class BooksviewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Only the reference is stored, so changes the caller makes to this list are seen by the
     * adapter.
     */
    private List<BookEntity> mBooks;
    /**
     * These view fields are overwritten on every getView call and point only at the row bound most
     * recently; they keep no per-row state.
     */
    private RelativeLayout bg;
    private TextView title;
    private TextView titleview;
    private TextView author;

    public BooksviewAdapter(Context context, List<BookEntity> books) {
        this.mContext = context;
        this.mBooks = books;
    }

    @Override
    public int getCount() {
        // Entries with empty titles are counted too, because they still take a (blank) row.
        return mBooks.size();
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
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.home_books_item, null);
        }
        bg = (RelativeLayout) convertView.findViewById(R.id.home_books_bg);
        title = (TextView) convertView.findViewById(R.id.home_books_title);
        titleview = (TextView) convertView.findViewById(R.id.home_books_title_text);
        author = (TextView) convertView.findViewById(R.id.home_books_author);
        if (TextUtils.isEmpty(mBooks.get(position).getTitle())) {
            bg.setVisibility(View.INVISIBLE);
            title.setVisibility(View.INVISIBLE);
            titleview.setVisibility(View.INVISIBLE);
            author.setVisibility(View.INVISIBLE);
        } else {
            // Visibility is set back explicitly because a recycled convertView may have been
            // hidden while it showed an empty-title book.
            bg.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            titleview.setVisibility(View.VISIBLE);
            author.setVisibility(View.VISIBLE);
            //设置属性
            String color = mBooks.get(position).getColor();
            if (TextUtils.isEmpty(color)) {
                bg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_red));
            } else {
                // Color.parseColor takes strings such as "#FF0000", which gives opaque red here.
                bg.setBackgroundColor(Color.parseColor(color));
            }
            // The same trimmed title goes into both title views. The author is trimmed without a
            // null check, so a book with a title needs a non-null author.
            title.setText(mBooks.get(position).getTitle().trim());
            titleview.setText(mBooks.get(position).getTitle().trim());
            author.setText(mBooks.get(position).getAuthor().trim());
        }
        return convertView;
    }
}
