/*
 * Renders one scrollable screen from a mixed list of beans: a heading bean, a share bean and
 * ranking entries. getItemViewType picks a row type from each element's class and, for ranking
 * entries, from its isTop, isWord and isNum flags. onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder dispatches on the holder's class to fill it. Ranking rows get a
 * click handler that passes the entry's link id to the ItemClickListener given at construction.
 * The list has no rows until setData supplies data, and every call to setData redraws all rows.
 */
package com.telvitia.signporgect.questionmoudle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.bean.ZYOrderItem;
import com.telvitia.signporgect.questionmoudle.bean.ZYOrderTopBean;
import com.telvitia.signporgect.questionmoudle.bean.ZYShareBean;

import java.util.List;
import java.util.Locale;

public class QuestionZYOrderAdapter extends RecyclerView.Adapter {
    /**
     * Row type codes returned by getItemViewType and matched in onCreateViewHolder. Any code other
     * than 1 to 5 falls through to the bottom layout there, so the last code is never compared
     * explicitly.
     */
    private static final int TYPE_TOP = 1;
    private static final int TYPE_SHARE = 2;
    private static final int TYPE_ORDER_TOP = 3;
    private static final int TYPE_ORDER_WORD = 4;
    private static final int TYPE_ORDER_NUM = 5;
    private static final int TYPE_ORDER_BOTTOM = 6;

    private Context mContext;
    /**
     * Mixed list of ZYOrderTopBean, ZYShareBean and ZYOrderItem elements. It is null until setData
     * runs, and getItemCount reports that as zero rows.
     */
    private List<Object> objectList;
    /**
     * Receives link ids from ranking-row clicks. It is checked for null only at click time, so a
     * null listener is accepted and clicks are then ignored.
     */
    private ItemClickListener listener;

    public QuestionZYOrderAdapter(Context context, ItemClickListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * only after another notify call. notifyDataSetChanged rebinds every visible row.
     */
    public void setData(List<Object> objectList) {
        this.objectList = objectList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row type maps to its own layout, and the final else catches TYPE_ORDER_BOTTOM and
        // any other code.
        if (viewType == TYPE_TOP) {
            return new VHTop(LayoutInflater.from(mContext).inflate(R.layout.question_top_view_1, parent, false));
        } else if (viewType == TYPE_SHARE) {
            return new VHShare(LayoutInflater.from(mContext).inflate(R.layout.question_zy_share_item, parent, false));
        } else if (viewType == TYPE_ORDER_TOP) {
            return new VHOrderTop(LayoutInflater.from(mContext).inflate(R.layout.question_zy_share_order, parent, false));
        } else if (viewType == TYPE_ORDER_WORD) {
            return new VHOrderWord(LayoutInflater.from(mContext).inflate(R.layout.question_zy_share_order_1, parent, false));
        } else if (viewType == TYPE_ORDER_NUM) {
            return new VHOrderNum(LayoutInflater.from(mContext).inflate(R.layout.question_zy_share_order_num, parent, false));
        } else {
            return new VHOrderBottom(LayoutInflater.from(mContext).inflate(R.layout.question_zy_share_order_bottom, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than on the view type. Each holder class is
        // created for exactly one type, so the cast of the element at this position matches what
        // getItemViewType saw for it.
        if (holder instanceof VHTop) {
            ZYOrderTopBean obj = (ZYOrderTopBean) objectList.get(position);
            if (obj.getCategory() != null) {
                String category = obj.getCategory();
                // Only the first two comma-separated parts are shown. "a,b,c" shows "a" and "b". A
                // category of just "a," splits to two elements, because trailing empties are
                // kept, so tags[1] is empty.
                if (category.contains(",")) {
                    String[] tags = category.split(",", -1);
                    ((VHTop) holder).categoryTV1.setText(tags[0]);
                    ((VHTop) holder).categoryTV2.setVisibility(View.VISIBLE);
                    ((VHTop) holder).categoryTV2.setText(tags[1]);
                } else {
                    ((VHTop) holder).categoryTV1.setText(category);
                    ((VHTop) holder).categoryTV2.setVisibility(View.GONE);
                }
            }
            // A reward of zero or less hides both prize views; a reward of 50 shows "50" followed
            // by the unit suffix. Both branches set visibility explicitly because a reused holder
            // may still show the previous row's state.
            if (obj.getMoneyAward() > 0) {
                ((VHTop) holder).prizeView.setVisibility(View.VISIBLE);
                ((VHTop) holder).prizeTV.setVisibility(View.VISIBLE);
                ((VHTop) holder).prizeTV.setText(obj.getMoneyAward() + "易币");
            } else {
                ((VHTop) holder).prizeTV.setVisibility(View.GONE);
                ((VHTop) holder).prizeView.setVisibility(View.GONE);
            }
            ((VHTop) holder).typeTV.setText(obj.getType());
            ((VHTop) holder).titleTV.setText("        " + obj.getTitle());

        } else if (holder instanceof VHShare) {
            // The summary line uses %d, so getAllScore and getAllUsersCount must return integer
            // types or String.format throws. Locale.CHINA fixes how the numbers are formatted.
            ZYShareBean obj = (ZYShareBean) objectList.get(position);
            // An empty or null name hides the sharer's heading and card together. The total-score
            // line below is still written in both cases.
            if (TextUtils.isEmpty(obj.getName())) {
                ((VHShare) holder).titleView.setVisibility(View.GONE);
                ((VHShare) holder).shareView.setVisibility(View.GONE);
            } else {
                ((VHShare) holder).titleView.setVisibility(View.VISIBLE);
                ((VHShare) holder).shareView.setVisibility(View.VISIBLE);
                ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, obj.getPhoto(), ((VHShare) holder).photoIV);
                ((VHShare) holder).nameTV.setText(obj.getName());
                ((VHShare) holder).descTV.setText(obj.getThinking());
            }
            ((VHShare) holder).allScoreTV.setText(String.format(Locale.CHINA, "总分：%d分 共有%d人参加比武", obj.getAllScore(), obj.getAllUsersCount()));
        } else if (holder instanceof VHOrderTop) {
            // Ranking rows show name, flag and score, with the score followed by a unit suffix; a
            // score of 87 shows as "87分".
            ZYOrderItem item = (ZYOrderItem) objectList.get(position);
            ((VHOrderTop) holder).nameTV.setText(item.getName());
            ((VHOrderTop) holder).flagTV.setText(item.getFlag());
            ((VHOrderTop) holder).scoreTV.setText(item.getMyScore() + "分");
            // A new listener is set on every bind, replacing whatever a reused itemView held, so a
            // click always reports the link id of the row now shown.
            holder.itemView.setOnClickListener(new ItemClick(item.getLinkId()));
        } else if (holder instanceof VHOrderWord) {
            ZYOrderItem item = (ZYOrderItem) objectList.get(position);
            ((VHOrderWord) holder).nameTV.setText(item.getName());
            ((VHOrderWord) holder).flagTV.setText(item.getFlag());
            // Only a flag equal to "榜眼" gets background 19; every other flag, including null, gets
            // background 20. Setting the background in both branches keeps a reused holder from
            // showing a stale one.
            if (TextUtils.equals(item.getFlag(), "榜眼")) {
                ((VHOrderWord) holder).flagTV.setBackgroundResource(R.drawable.question_text_bg_19);
            } else {
                ((VHOrderWord) holder).flagTV.setBackgroundResource(R.drawable.question_text_bg_20);
            }
            ((VHOrderWord) holder).scoreTV.setText(item.getMyScore() + "分");
            holder.itemView.setOnClickListener(new ItemClick(item.getLinkId()));
        } else if (holder instanceof VHOrderNum) {
            ZYOrderItem item = (ZYOrderItem) objectList.get(position);
            ((VHOrderNum) holder).nameTV.setText(item.getName());
            ((VHOrderNum) holder).flagTV.setText(item.getFlag());
            ((VHOrderNum) holder).scoreTV.setText(item.getMyScore() + "分");
            holder.itemView.setOnClickListener(new ItemClick(item.getLinkId()));
        } else if (holder instanceof VHOrderBottom) {
            ZYOrderItem item = (ZYOrderItem) objectList.get(position);
            ((VHOrderBottom) holder).nameTV.setText(item.getName());
            ((VHOrderBottom) holder).flagTV.setText(item.getFlag());
            ((VHOrderBottom) holder).scoreTV.setText(item.getMyScore() + "分");
            holder.itemView.setOnClickListener(new ItemClick(item.getLinkId()));
        }
    }

    /**
     * Captures the link id when the row is bound and reads the listener only when the row is
     * clicked.
     */
    private class ItemClick implements View.OnClickListener {
        private int linkId;

        public ItemClick(int linkId) {
            this.linkId = linkId;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.itemClick(linkId);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while no data is set, which also keeps getItemViewType from reading
        // the null list.
        return objectList == null ? 0 : objectList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Elements of any other class, and ranking entries with none of the three flags, map to
        // TYPE_ORDER_BOTTOM. Binding that type casts to ZYOrderItem, so the list must hold only
        // the three bean classes.
        Object obj = objectList.get(position);
        if (obj instanceof ZYOrderTopBean) {
            return TYPE_TOP;
        } else if (obj instanceof ZYShareBean) {
            return TYPE_SHARE;
        } else if (obj instanceof ZYOrderItem) {
            ZYOrderItem item = (ZYOrderItem) obj;
            // Flags are checked in the order isTop, isWord, isNum, so an entry with both isTop and
            // isWord true is drawn as a top row.
            if (item.isTop()) {
                return TYPE_ORDER_TOP;
            } else if (item.isWord()) {
                return TYPE_ORDER_WORD;
            } else if (item.isNum()) {
                return TYPE_ORDER_NUM;
            }
        }
        return TYPE_ORDER_BOTTOM;
    }

    /**
     * Heading row: a type label, up to two category tags, the indented title and an optional
     * prize.
     */
    private class VHTop extends RecyclerView.ViewHolder {
        private TextView typeTV;
        private TextView categoryTV1;
        private TextView categoryTV2;
        private TextView titleTV;
        private TextView prizeTV;
        private TextView prizeView;

        public VHTop(View view) {
            super(view);
            typeTV = view.findViewById(R.id.type_tv);
            categoryTV1 = view.findViewById(R.id.category_tv_1);
            categoryTV2 = view.findViewById(R.id.category_tv_2);
            titleTV = view.findViewById(R.id.content_tv);
            prizeTV = view.findViewById(R.id.prize_tv);
            prizeView = view.findViewById(R.id.prize_view);
        }
    }

    /**
     * Share row, where titleView and shareView wrap the sharer's photo, name and text and are
     * shown or hidden together.
     */
    private class VHShare extends RecyclerView.ViewHolder {
        private ImageView photoIV;
        private TextView nameTV;
        private TextView descTV;
        private TextView allScoreTV;
        private View titleView;
        private View shareView;

        public VHShare(View itemView) {
            super(itemView);
            photoIV = itemView.findViewById(R.id.head_iv);
            nameTV = itemView.findViewById(R.id.name_tv);
            descTV = itemView.findViewById(R.id.desc_tv);
            allScoreTV = itemView.findViewById(R.id.all_score_tv);
            titleView = itemView.findViewById(R.id.title_view);
            shareView = itemView.findViewById(R.id.share_view);
        }
    }

    /**
     * The four ranking holders look up the same three ids, each in its own layout. They differ
     * only in class, which is what onBindViewHolder dispatches on.
     */
    private class VHOrderTop extends RecyclerView.ViewHolder {
        private TextView nameTV;
        private TextView flagTV;
        private TextView scoreTV;

        public VHOrderTop(View view) {
            super(view);
            nameTV = view.findViewById(R.id.name_tv);
            flagTV = view.findViewById(R.id.flag_tv);
            scoreTV = view.findViewById(R.id.score_tv);
        }
    }

    private class VHOrderWord extends RecyclerView.ViewHolder {
        private TextView nameTV;
        private TextView flagTV;
        private TextView scoreTV;

        public VHOrderWord(View view) {
            super(view);
            nameTV = view.findViewById(R.id.name_tv);
            flagTV = view.findViewById(R.id.flag_tv);
            scoreTV = view.findViewById(R.id.score_tv);
        }
    }

    private class VHOrderNum extends RecyclerView.ViewHolder {
        private TextView nameTV;
        private TextView flagTV;
        private TextView scoreTV;

        public VHOrderNum(View view) {
            super(view);
            nameTV = view.findViewById(R.id.name_tv);
            flagTV = view.findViewById(R.id.flag_tv);
            scoreTV = view.findViewById(R.id.score_tv);
        }
    }

    private class VHOrderBottom extends RecyclerView.ViewHolder {
        private TextView nameTV;
        private TextView flagTV;
        private TextView scoreTV;

        public VHOrderBottom(View view) {
            super(view);
            nameTV = view.findViewById(R.id.name_tv);
            flagTV = view.findViewById(R.id.flag_tv);
            scoreTV = view.findViewById(R.id.score_tv);
        }
    }

    /**
     * Called with the link id of a clicked ranking row. Top and share rows never get a click
     * handler, because holders are reused only within one view type.
     */
    public interface ItemClickListener {
        void itemClick(int linkId);
    }
}
