/*
 * Lists first-level filter options as text rows, where each row's highlight comes from its TypeOne
 * bean's selected flag. A tap on a row that is not highlighted clears the flag on every option and
 * sets it on the tapped one. It then rebinds all rows and reports the choice through
 * FilterOneListener. The option list is shared with the caller, so the flags written here are
 * visible to it.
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

public class BooksFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * The caller's list; clicks change the selection flags of these beans in place.
     */
    private List<BooksFilterBean.TypeOne> typeOnes;

    /**
     * May be null, in which case a tap only moves the highlight.
     */
    private FilterOneListener filterOneListener;

    public BooksFilterAdapter(Context context, List<BooksFilterBean.TypeOne> typeOnes, FilterOneListener filterOneListener) {
        mContext = context;
        this.typeOnes = typeOnes;

        this.filterOneListener = filterOneListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VHItem(LayoutInflater.from(mContext).inflate(R.layout.books_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHItem) {
            BooksFilterBean.TypeOne typeOne = typeOnes.get(position);
            TextView textView = ((VHItem) holder).textView;
            textView.setText(typeOne.getShowName());
            // The highlight is taken only from the bean flag, so a recycled row never keeps the
            // highlight of the option it showed before.
            textView.setSelected(typeOne.isSelected());
            // A new listener on each bind ties the click to the bean this recycled row now shows.
            holder.itemView.setOnClickListener(new FilterClick(typeOne));
        }

    }

    @Override
    public int getItemCount() {
        return typeOnes == null ? 0 : typeOnes.size();
    }

    private class VHItem extends RecyclerView.ViewHolder {

        private TextView textView;

        public VHItem(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text_tv);
        }
    }

    private class FilterClick implements View.OnClickListener {

        private BooksFilterBean.TypeOne typeOne;

        public FilterClick(BooksFilterBean.TypeOne typeOne) {
            this.typeOne = typeOne;
        }

        @Override
        public void onClick(View v) {
            if (v.isSelected()) {
                return;
            }
            // The loop variable shadows the field, so after the loop typeOne again means the
            // tapped option.
            for (BooksFilterBean.TypeOne typeOne : typeOnes) {
                typeOne.setSelected(false);
            }
            typeOne.setSelected(true);
            // Rebinding every row is what moves the highlight, because each row reads isSelected
            // from its bean.
            notifyDataSetChanged();
            // The listener runs after the flags and views are updated, so it sees the new
            // selection in the shared list.
            if (filterOneListener != null) {
                filterOneListener.filterOneClick(typeOne);
            }
        }
    }


    public interface FilterOneListener {
        void filterOneClick(BooksFilterBean.TypeOne typeOne);
    }


}
