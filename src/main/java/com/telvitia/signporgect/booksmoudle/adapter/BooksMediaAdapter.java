/*
 * Binds a list of BooksMediaBean rows to a RecyclerView in which each row is either a search bar
 * or a media card, chosen per row by the bean's isSearch flag. Media cards fill their views from
 * the bean and, on tap, open the video screen through an implicit intent carrying the row's id.
 * The search bar reports its filter and order taps and each text edit to one SearchClickListener,
 * which can be set at any time; events are dropped while none is set.
 */
package com.telvitia.signporgect.booksmoudle.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.booksmoudle.R;
import com.telvitia.signporgect.booksmoudle.bean.BooksMediaBean;
import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;

import java.util.List;

public class BooksMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_SEARCH = 2;
    private Context mContext;
    private List<BooksMediaBean> booksMediaBeans;
    /**
     * Read when an event fires rather than when a holder is built, so a listener set later still
     * reaches search rows that already exist.
     */
    private SearchClickListener listener;

    public void setListener(SearchClickListener listener) {
        this.listener = listener;
    }

    public BooksMediaAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public BooksMediaAdapter(Context mContext, List<BooksMediaBean> booksMediaBeans) {
        this.mContext = mContext;
        this.booksMediaBeans = booksMediaBeans;
    }

    /**
     * Replaces the list reference and rebinds every row; passing null leaves the adapter with zero
     * rows.
     */
    public void setData(List<BooksMediaBean> booksMediaBeans) {
        this.booksMediaBeans = booksMediaBeans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SEARCH) {
            return new VHSearch(LayoutInflater.from(mContext).inflate(R.layout.books_media_search_item, parent, false));
        }
        return new VHItem(LayoutInflater.from(mContext).inflate(R.layout.books_media_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only media cards are bound here; a search row's views are wired once in the VHSearch
        // constructor, so rebinding leaves its text as it was.
        if (holder instanceof VHItem) {
            final BooksMediaBean booksMediaBean = booksMediaBeans.get(position);
            // Fills the card with the round head image, name, title, major name and the view count
            // suffixed with 人次 (120 becomes "120人次"). The free label shows only when payFlag is
            // exactly 0, and is hidden for every other value so a recycled card does not keep an
            // earlier row's label.
            ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, booksMediaBean.getClientHeadPicUrl(), ((VHItem) holder).headIV);
            ((VHItem) holder).nameTV.setText(booksMediaBean.getName());
            ((VHItem) holder).desTV.setText(booksMediaBean.getTitle());
            ((VHItem) holder).mediaNameTV.setText(booksMediaBean.getMajorName());
            ((VHItem) holder).viewCountTV.setText(booksMediaBean.getViewNum() + "人次");

            //是否免费视频
            ((VHItem) holder).freeTV.setVisibility(booksMediaBean.getPayFlag()==0?View.VISIBLE:View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An implicit ACTION_VIEW intent on this URI is handled by whichever activity
                    // declares a matching intent filter; the bean captured at bind time supplies
                    // the video_id extra.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("booksmoudle://app:8888/bookVideo"));
                    intent.putExtra("video_id", booksMediaBean.getId());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItemViewType and onBindViewHolder are never asked
        // about a null list.
        return booksMediaBeans == null ? 0 : booksMediaBeans.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Each row's own flag picks its type, so a search row can sit at any position in the list.
        if (booksMediaBeans.get(position).isSearch()) {
            return TYPE_SEARCH;
        }
        return TYPE_ITEM;
    }


    private class VHSearch extends RecyclerView.ViewHolder {

        private EditText editText;
        private TextView hintTV;
        private View filterClickView;
        private View orderClickView;

        public VHSearch(View itemView) {
            super(itemView);
            editText = itemView.findViewById(R.id.search_bg_view);
            hintTV = itemView.findViewById(R.id.hint_tv);
            filterClickView = itemView.findViewById(R.id.filter_click_tv);
            orderClickView = itemView.findViewById(R.id.order_click_tv);
            filterClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.filterClick(v);
                    }
                }
            });
            orderClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.orderClick(v);
                    }
                }
            });

            // Only afterTextChanged is used; it fires on every edit, including clearing the field,
            // and passes the EditText, the hint view and the full current text.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(listener!=null){
                        listener.editClick(editText,hintTV,s);
                    }
                }
            });
        }
    }

    private class VHItem extends RecyclerView.ViewHolder {

        private ImageView headIV;// 头像
        private TextView nameTV;// 姓名
        private TextView desTV;
        private TextView mediaNameTV;// 名称
        private TextView viewCountTV;// 数量
        private TextView freeTV;

        public VHItem(View itemView) {
            super(itemView);
            headIV = itemView.findViewById(R.id.head_iv);
            nameTV = itemView.findViewById(R.id.name_tv);
            desTV = itemView.findViewById(R.id.des_tv);
            mediaNameTV = itemView.findViewById(R.id.media_name_tv);
            viewCountTV = itemView.findViewById(R.id.view_count_tv);
            freeTV = itemView.findViewById(R.id.free_tv);
        }
    }

    public interface SearchClickListener {
        void filterClick(View v);

        void orderClick(View v);

        void editClick(EditText view,TextView hintTV, Editable editable);
    }
}
