/*
 * Shows a list of BooksBean entries in a RecyclerView, where each entry becomes one of three rows:
 * a book card, a separator line or an end-of-list tip. getItemViewType picks the row kind from the
 * bean's flags, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in the
 * book cards and the tip text. The adapter itself is the click listener of every card. Each card's
 * background view carries its adapter position as a tag, and onClick reads that tag back to look
 * up the book and open BooksInfoActivity with its id.
 */
package com.telvitia.signporgect.booksmoudle.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.booksmoudle.R;
import com.telvitia.signporgect.booksmoudle.activity.BooksInfoActivity;
import com.telvitia.signporgect.booksmoudle.bean.BooksBean;

import java.util.List;

public class BookrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; they only
     * need to be distinct from each other.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_LINE = 2;
    private static final int TYPE_END = 3;

    private Context mContext;

    /**
     * The caller's list is kept by reference rather than copied, so changes the caller makes show
     * up after a notify call.
     */
    private List<BooksBean> mList;

    public BookrackAdapter(Context context, List<BooksBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than TYPE_ITEM and TYPE_END falls through to the line layout, which is
        // how TYPE_LINE rows are created.
        if (viewType == TYPE_ITEM) {
            return new BooksViewHolder(LayoutInflater.from(mContext).inflate(R.layout.books_gridview_books_item, parent, false));
        } else if (viewType == TYPE_END) {
            return new VHEnd(LayoutInflater.from(mContext).inflate(R.layout.books_end_view, parent, false));
        }
        return new VHLine(LayoutInflater.from(mContext).inflate(R.layout.books_line, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Line rows need no binding; only book cards and the end tip read their bean.
        if (holder instanceof BooksViewHolder) {
            BooksBean bean = mList.get(position);
            BooksViewHolder booksViewHolder = ((BooksViewHolder) holder);
            // The tag is the position at bind time, and onClick uses it as the index into mList.
            booksViewHolder.bg.setTag(position);
            booksViewHolder.bg.setVisibility(View.VISIBLE);
            booksViewHolder.title.setVisibility(View.VISIBLE);
            booksViewHolder.titleview.setVisibility(View.VISIBLE);
            booksViewHolder.author.setVisibility(View.VISIBLE);
            String color = bean.getColor();
            // A null or empty color falls back to the common_red resource. Otherwise the string
            // goes to Color.parseColor, which accepts forms such as "#RRGGBB" and throws
            // IllegalArgumentException for a string it cannot parse.
            if (TextUtils.isEmpty(color)) {
                booksViewHolder.bg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_red));
            } else {
                booksViewHolder.bg.setBackgroundColor(Color.parseColor(color));
            }
            // The title is written to two text views, so both show the same text.
            booksViewHolder.title.setText(bean.getTitle());
            booksViewHolder.titleview.setText(bean.getTitle());
            booksViewHolder.author.setText(bean.getAuthor());
        } else if (holder instanceof VHEnd) {
            BooksBean booksBean = mList.get(position);
            // The same end row shows either the end-of-books text or the has-more text, depending
            // on isEnd.
            if (booksBean.isEnd()) {
                ((VHEnd) holder).tipTV.setText(R.string.books_end);
            } else {
                ((VHEnd) holder).tipTV.setText(R.string.books_has_more);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItemViewType and binding are never reached without
        // data.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // isLine is checked first, so a bean flagged both as a line and as an end view becomes a
        // line row. A bean with neither flag is a book card.
        BooksBean booksBean = mList.get(position);
        if (booksBean.isLine()) {
            return TYPE_LINE;
        } else if (booksBean.isEndView()) {
            return TYPE_END;
        }
        return TYPE_ITEM;
    }

    private class VHEnd extends RecyclerView.ViewHolder {
        private TextView tipTV;

        public VHEnd(View itemView) {
            super(itemView);
            tipTV = (TextView) itemView.findViewById(R.id.text);
        }
    }

    private class VHLine extends RecyclerView.ViewHolder {

        public VHLine(View itemView) {
            super(itemView);
        }
    }


    class BooksViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout bg;
        TextView title;
        TextView titleview;
        TextView author;

        public BooksViewHolder(View itemView) {
            super(itemView);
            bg = ((RelativeLayout) itemView.findViewById(R.id.home_books_bg));
            // Only the background view is clickable, and the outer adapter handles it, so one
            // listener serves every card.
            bg.setOnClickListener(BookrackAdapter.this);
            title = ((TextView) itemView.findViewById(R.id.home_books_title));
            titleview = ((TextView) itemView.findViewById(R.id.home_books_title_text));
            author = ((TextView) itemView.findViewById(R.id.home_books_author));
        }
    }

    @Override
    public void onClick(View v) {
        // This reads the position stored by onBindViewHolder; the unboxing cast needs that tag to
        // be set, which only book cards do.
        int position = (int) v.getTag();
        BooksBean bean = mList.get(position);
        Intent intent = new Intent(mContext, BooksInfoActivity.class);
        // The book id goes under the "bookid" extra, the same key BooksMainAdapter uses for its
        // grid cells.
        intent.putExtra("bookid", bean.getId());
        mContext.startActivity(intent);
    }
}
