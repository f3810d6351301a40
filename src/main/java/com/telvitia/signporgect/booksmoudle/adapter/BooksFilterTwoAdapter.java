/*
 * Lists second-level filter options, each a TypeTwo bean, as text rows whose highlight follows the
 * bean's selected flag. A tap on an option that is not highlighted clears every flag and sets the
 * tapped one. It then redraws all rows and passes the option to FilterTwoListener. It works like
 * the first-level filter adapter but on the TypeTwo list, and it changes the caller's beans in
 * place.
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
import com.telvitia.signporgect.booksmoudle.bean.BooksFilterBean;

import java.util.List;

public class BooksFilterTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * The caller's list; clicks write selection flags into these beans.
     */
    private List<BooksFilterBean.TypeTwo> typeTwos;

    /**
     * Optional; when it is null, a tap still moves the highlight.
     */
    private FilterTwoListener filterTwoListener;

    public BooksFilterTwoAdapter(Context context, List<BooksFilterBean.TypeTwo> typeTwos, FilterTwoListener filterTwoListener) {
        mContext = context;
        this.typeTwos = typeTwos;
        this.filterTwoListener = filterTwoListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VHItem(LayoutInflater.from(mContext).inflate(R.layout.books_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHItem) {
            BooksFilterBean.TypeTwo typeTwo = typeTwos.get(position);
            TextView textView = ((VHItem) holder).textView;
            textView.setText(typeTwo.getShowName());
            // The highlight comes only from the bean flag, so a recycled row cannot keep an old
            // highlight.
            textView.setSelected(typeTwo.isSelected());
            // The listener is replaced on each bind so that it refers to the bean this row now
            // shows.
            holder.itemView.setOnClickListener(new FilterClick(typeTwo));
        }
    }

    @Override
    public int getItemCount() {
        return typeTwos == null ? 0 : typeTwos.size();
    }

    private class VHItem extends RecyclerView.ViewHolder {

        private TextView textView;

        public VHItem(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text_tv);
        }
    }

    private class FilterClick implements View.OnClickListener {

        private BooksFilterBean.TypeTwo typeTwo;

        public FilterClick(BooksFilterBean.TypeTwo typeTwo) {
            this.typeTwo = typeTwo;
        }

        @Override
        public void onClick(View v) {
            if (v.isSelected()) {
                return;
            }
            // Here too the loop variable hides the field, so the line after the loop selects the
            // field, which is the tapped option.
            for (BooksFilterBean.TypeTwo typeTwo : typeTwos) {
                typeTwo.setSelected(false);
            }
            typeTwo.setSelected(true);
            // All rows rebind, so the old highlight disappears and the new one appears.
            notifyDataSetChanged();
            if (filterTwoListener != null) {
                // This is called after the flags change, so the listener can read the new
                // selection from the shared list.
                filterTwoListener.filterTwoClick(typeTwo);
            }
        }
    }


    public interface FilterTwoListener {
        void filterTwoClick(BooksFilterBean.TypeTwo typeTwo);
    }

}
