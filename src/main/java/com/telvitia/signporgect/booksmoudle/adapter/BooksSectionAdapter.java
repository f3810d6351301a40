/*
 * Shows a book's table of contents: row 0 is a header with the book name in 《》, and every later
 * row draws the BookSectionsBean at the same index of mlist. Tapping a section marks it as the
 * only selected bean, reports its id through SectionSelected and redraws all rows so the selected
 * one turns red. Element 0 of mlist is never drawn, yet it counts toward the row count.
 */
package com.telvitia.signporgect.booksmoudle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.booksmoudle.R;
import com.telvitia.signporgect.booksmoudle.bean.BookSectionsBean;

import java.util.List;

public class BooksSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Item的数据源
     */
    private List mlist;

    private Context mContext;

    private String mName;

    private SectionSelected mSectionSelected;

    /**
     * The list and the callback must be non-null, because getItemCount and onClick use them
     * without checks.
     */
    public BooksSectionAdapter(Context mContext, List list, String name, SectionSelected mSectionSelected) {
        this.mContext = mContext;
        this.mlist = list;
        this.mName = name;
        this.mSectionSelected = mSectionSelected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHodler = null;
        switch (viewType) {
            case 0:
                viewHodler = new TitleViewHodler(LayoutInflater.from(mContext).inflate(R.layout.books_section_title, parent, false));
                break;
            case 1:
                viewHodler = new SectionViewHodler(LayoutInflater.from(mContext).inflate(R.layout.books_section_item, parent, false));
                break;
        }
        return viewHodler;
    }

    class TitleViewHodler extends RecyclerView.ViewHolder {
        TextView title;

        public TitleViewHodler(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.books_sections_title);
        }
    }

    class SectionViewHodler extends RecyclerView.ViewHolder {
        TextView section;
        TextView sectioncontent;
        public SectionViewHodler(View itemView) {
            super(itemView);
            section = itemView.findViewById(R.id.books_sections_item_title);
            sectioncontent = itemView.findViewById(R.id.books_sections_item_content);
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            ((TitleViewHodler) holder).title.setText("《"+mName+"》");
        } else {
            // The position is stored as a tag so the one shared onClick knows which row was
            // tapped; the adapter itself listens on every section row.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
            // Cast without a type check, so every index from 1 up must hold a BookSectionsBean.
            BookSectionsBean model = (BookSectionsBean) mlist.get(position);
            ((SectionViewHodler) holder).section.setText(model.getSection());
            ((SectionViewHodler) holder).sectioncontent.setText(model.getSectionname());

            // Both colours are set on every bind, so a recycled row never keeps the red of an
            // earlier selection.
            if (model.isSelected()) {
                ((SectionViewHodler) holder).section.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
                ((SectionViewHodler) holder).sectioncontent.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
            } else {
                ((SectionViewHodler) holder).section.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_black));
                ((SectionViewHodler) holder).sectioncontent.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_black));
            }

        }
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    @Override
    public void onClick(View v) {
        // Walks the whole list. The tapped index becomes selected and its id is reported, every
        // other bean is cleared, and non-bean entries such as the header slot are skipped. For
        // example, tapping row 3 after row 1 clears 1 and selects 3.
        int selected = (int) v.getTag();
        for (int i = 0; i < mlist.size(); i++) {
            Object object = mlist.get(i);
            if (object instanceof BookSectionsBean) {
                BookSectionsBean model = (BookSectionsBean) object;
                if (i == selected) {
                    model.setSelected(true);
                    mSectionSelected.doSelected(model.getId());
                } else {
                    model.setSelected(false);
                }
            }
        }
        // A full redraw is needed because the previously selected row, wherever it is, must lose
        // its red colour as well.
        notifyDataSetChanged();
    }

    public interface SectionSelected{
        void doSelected(int sectionId);
    }









}
