/*
 * Builds the main books page as a RecyclerView whose rows are either a search bar or one category.
 * Each category row holds a title, a four-column grid of its books, an optional read-more link and
 * a separator. setData swaps in a list of BooksKindsRespon and refreshes, and each element's
 * isSearchView flag picks its row type. Binding a category creates a fresh BooksItemAdapter for
 * the grid and wires clicks that open other screens. The title opens BooksKindsActivity, a grid
 * cell opens BooksInfoActivity with that book's id, and read-more opens BooksActivity with the
 * category's id and name. The search bar's click is wired once, when its holder is created.
 */
package com.telvitia.signporgect.booksmoudle.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.booksmoudle.R;
import com.telvitia.signporgect.booksmoudle.activity.BooksActivity;
import com.telvitia.signporgect.booksmoudle.activity.BooksInfoActivity;
import com.telvitia.signporgect.booksmoudle.activity.BooksKindsActivity;
import com.telvitia.signporgect.booksmoudle.bean.BooksBean;
import com.telvitia.signporgect.booksmoudle.bean.BooksKindsRespon;
import com.telvitia.signporgect.booksmoudle.view.BooksGridView;

import java.util.List;

public class BooksMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SEARCH_VIEW = 1;
    private static final int TYPE_BOOKS = 2;

    private Context mContext;

    /**
     * Null until setData runs; getItemCount treats null as an empty list.
     */
    private List<BooksKindsRespon> mBooks;

    public BooksMainAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list itself rather than a copy and rebinds every row; passing null empties
     * the view.
     */
    public void setData(List<BooksKindsRespon> booksKindsRespons) {
        mBooks = booksKindsRespons;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every other type becomes a category row.
        if (viewType == TYPE_SEARCH_VIEW) {
            return new VHSearch(LayoutInflater.from(mContext).inflate(R.layout.books_search_view, parent, false));
        }
        return new BooksViewHolder(LayoutInflater.from(mContext).inflate(R.layout.books_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Search rows need nothing at bind time because their listener is set in the constructor.
        if (holder instanceof BooksViewHolder) {
            // Declared final so the listeners below capture the category shown in this row at bind
            // time.
            final BooksKindsRespon bean = mBooks.get(position);
            final BooksViewHolder booksHolder = (BooksViewHolder) holder;
            booksHolder.readmore.setTag(position);
            // The read-more link appears only when the category's showmore flag is set.
            if (bean.isShowmore()) {
                booksHolder.readmore.setVisibility(View.VISIBLE);
            } else {
                booksHolder.readmore.setVisibility(View.GONE);
            }
            String booktitle = bean.getName();
            if (TextUtils.isEmpty(booktitle)) {
                booktitle = "";
            }
            booksHolder.title.setText(booktitle);
            // A category's title opens the page of all categories.
            booksHolder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, BooksKindsActivity.class));
                }
            });
            // A new grid adapter is made on each bind over this category's book list, so a
            // recycled row shows the books of the category it now holds.
            BooksItemAdapter adapter = new BooksItemAdapter(mContext, bean.getBooks());
            booksHolder.gridView.setAdapter(adapter);
            booksHolder.gridView.setTag(position);
            booksHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    List<BooksBean> beans = bean.getBooks();
                    Intent intent = new Intent(mContext, BooksInfoActivity.class);
                    intent.putExtra("bookid", beans.get(i).getId());
                    mContext.startActivity(intent);
                }
            });
            // The last category hides its separator line; for example, with three categories only
            // position 2 has none.
            if (position == mBooks.size() - 1) {
                booksHolder.line.setVisibility(View.GONE);
            } else {
                booksHolder.line.setVisibility(View.VISIBLE);
            }

            booksHolder.readmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BooksActivity.class);
                    // BooksActivity receives the category id under "booktype" and its name under
                    // "booktypename".
                    intent.putExtra("booktype", bean.getId());
                    intent.putExtra("booktypename", bean.getName());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mBooks == null ? 0 : mBooks.size();
    }

    @Override
    public int getItemViewType(int position) {
        BooksKindsRespon booksKindsRespon = mBooks.get(position);
        if (booksKindsRespon.isSearchView()) {
            return TYPE_SEARCH_VIEW;
        }
        return TYPE_BOOKS;
    }

    private class VHSearch extends RecyclerView.ViewHolder {

        private View searchView;

        VHSearch(View view) {
            super(view);
            View groupView = view.findViewById(R.id.group_view);
            // The group view inside the search layout is hidden on this page.
            groupView.setVisibility(View.GONE);
            searchView = view.findViewById(R.id.search_tv);
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Search opens through an implicit ACTION_VIEW intent for this URI, so it
                    // reaches whichever activity declares a matching intent filter, with
                    // "dosearch" set to true.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("booksmoudle://app:8888/books"));
                    intent.putExtra("dosearch", true);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    private class BooksViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView readmore;
        BooksGridView gridView;
        View line;

        BooksViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.books_title);
            readmore = (TextView) view.findViewById(R.id.books_read_more);
            gridView = (BooksGridView) view.findViewById(R.id.books_grid);
            line = view.findViewById(R.id.books_line);

            // Each category grid has four columns, and BooksItemAdapter supplies the cells.
            gridView.setNumColumns(4);
        }
    }

}
