/*
 * Feeds the main question list: an optional ranking header at position 0, then one row per
 * QuestionEntity. Each entity row is drawn either as a ranked-users row or as a full question
 * card. Whether the header exists depends only on mRankingEntity. When it does, every later
 * adapter position maps to list index position - 1, and getItemCount, getItemViewType,
 * onBindViewHolder and onClick all apply that same shift. The adapter is the click listener for
 * the card buttons and the header's top-list button, routing them by view id, while ranked-users
 * rows and card images get fresh listeners on each bind.
 */
package com.telvitia.signporgect.questionmoudle.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.utils.DensityUtil;
import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.commonlib.view.ShowImageView;
import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.activity.QuestionDetailNewActivity;
import com.telvitia.signporgect.questionmoudle.activity.QuestionStartActivity;
import com.telvitia.signporgect.questionmoudle.bean.QuestionEntity;
import com.telvitia.signporgect.questionmoudle.bean.QuestionListRespon;
import com.telvitia.signporgect.questionmoudle.bean.RankingEntity;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Held by reference; the adapter only reads from it.
     */
    private List<QuestionEntity> mQuestions;
    private Context mContext;

    /**
     * Set through setmRankingEntity; when it is non-null, a header row occupies position 0.
     */
    private RankingEntity mRankingEntity;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any value
     * other than 0 or 2 gets the card layout.
     */
    private final int RANKING_VIEW_TYPE = 0;
    private final int CONTENT_VIEW_TYPE = 1;
    private final int ZY_VIEW_TYPE = 2;

    public QuestionAdapter(Context context, List<QuestionEntity> questions) {
        this.mContext = context;
        this.mQuestions = questions;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == RANKING_VIEW_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.question_ranking_item, parent, false);
            holder = new RankingViewHolder(view);
        } else if (ZY_VIEW_TYPE == viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.question_bwzy_list_item, parent, false);
            holder = new VHZY(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.question_main_item, parent, false);
            holder = new QuestionsViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHZY) {
            // Same shift as the other rows: with a header present, position 1 reads list index 0.
            final QuestionEntity entity = mQuestions.get(mRankingEntity != null ? position - 1 : position);
            VHZY vh = (VHZY) holder;
            vh.dateTV.setText(entity.getDate());
            List<QuestionListRespon.ZyUserInfo> zyUserInfoList = entity.getZyUserInfoList();
            // The three slots are hidden first, so an empty or null user list shows none.
            ImageView[] imageViews = {vh.imageView1, vh.imageView2, vh.imageView3};
            imageViews[0].setVisibility(View.GONE);
            imageViews[1].setVisibility(View.GONE);
            imageViews[2].setVisibility(View.GONE);
            TextView[] nameTVs = {vh.nameTV1, vh.nameTV2, vh.nameTV3};
            nameTVs[0].setVisibility(View.GONE);
            nameTVs[1].setVisibility(View.GONE);
            nameTVs[2].setVisibility(View.GONE);
            if (zyUserInfoList != null && zyUserInfoList.size() > 0) {

                // at most three users are shown
                int count = 3;
                int size = zyUserInfoList.size();
                // With 5 users, the first three are kept and count stays 3. With 2 users, count
                // becomes 2 and the third slot stays hidden from the step above.
                if (size > 3) {
                    zyUserInfoList = zyUserInfoList.subList(0, 3);
                } else {
                    count = size;
                }
                for (int i = 0; i < count; i++) {
                    QuestionListRespon.ZyUserInfo info = zyUserInfoList.get(i);
                    ImageView imageView = imageViews[i];
                    imageView.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, info.getPhoto(), imageView);
                    TextView tv = nameTVs[i];
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(info.getName());
                }
            }
            // The listener is set on each bind, so a recycled row opens the date of the entity it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, QuestionStartActivity.class);
                    intent.putExtra("date", entity.getDate());
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof RankingViewHolder) {
            RankingViewHolder viewHolder = (RankingViewHolder) holder;
            // This branch is reached only at position 0 with mRankingEntity non-null, so it is not
            // null here.
            viewHolder.datetext.setText(mRankingEntity.getDate());
            String user = mRankingEntity.getPersons();
            // An empty or null persons value shows as blank text.
            if (TextUtils.isEmpty(user)) {
                user = "";
            }
            viewHolder.usertext.setText(user);
        } else if (holder instanceof QuestionsViewHolder) {
            // When a ranking row is present, the list index is one less than the item position,
            // as in onClick.
            QuestionEntity entity = mQuestions.get(mRankingEntity != null ? position - 1 : position);
            String category = entity.getCategory();
            String category1 = null;
            // Only the first two comma-separated parts are used. Trailing empty parts are kept,
            // so a category of "a," yields an empty second part.
            if (category.contains(",")) {
                String[] cate = category.split(",", -1);
                category = cate[0];
                category1 = cate[1];
            }
            QuestionsViewHolder viewHolder = (QuestionsViewHolder) holder;
            // The leading spaces indent the first line of the title.
            viewHolder.content_1.setText("          " + entity.getTitle());
            viewHolder.typeTV.setText(entity.getType());
            if (TextUtils.isEmpty(category)) {
                viewHolder.categoryTV.setVisibility(View.GONE);
            } else {
                viewHolder.categoryTV.setVisibility(View.VISIBLE);
                viewHolder.categoryTV.setText(category);
            }
            if (TextUtils.isEmpty(category1)) {
                viewHolder.categoryTV1.setVisibility(View.GONE);
            } else {
                viewHolder.categoryTV1.setVisibility(View.VISIBLE);
                viewHolder.categoryTV1.setText(category1);
            }
            // The entity's content field is used as the image URL for the card.
            final String imageurl = entity.getContent();

            final ImageView view = viewHolder.contentimage;
            ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text, imageurl, view);
            // A tap hands a one-element array holding this row's URL, with index 0, to the shared
            // viewer; the final local captures the URL bound at this time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show.show(mContext, new String[]{imageurl}, 0);
                }
            });

            // Every bind hides statusButton and shows the send layout, overriding whatever state a
            // recycled holder carried.
            viewHolder.statusButton.setVisibility(View.GONE);
            viewHolder.layout.setVisibility(View.VISIBLE);

            // The tags hold the adapter position, not the list index; onClick subtracts one when a
            // header exists.
            viewHolder.status.setTag(position);
            viewHolder.statusButton.setTag(position);

            // The prize view and label are shown together only for a positive award; the label is
            // the amount followed by a fixed suffix.
            if (entity.getMoneyAward() > 0) {
                viewHolder.prizeView.setVisibility(View.VISIBLE);
                viewHolder.prizeTV.setVisibility(View.VISIBLE);
                viewHolder.prizeTV.setText(entity.getMoneyAward() + "易币");
            } else {
                viewHolder.prizeView.setVisibility(View.GONE);
                viewHolder.prizeTV.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // The header adds one row on top of the list size.
        if (mRankingEntity != null) {
            return mQuestions.size() + 1;
        }
        return mQuestions == null ? 0 : mQuestions.size();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.question_status || v.getId() == R.id.question_status_button) {
            // The tag set in onBindViewHolder is an Integer, and the cast unboxes it.
            int position = (int) v.getTag();
            Intent intent = new Intent(mContext, QuestionDetailNewActivity.class);
            // With a header, a tag of 3 reads mQuestions index 2.
            position = mRankingEntity != null ? position - 1 : position;
            intent.putExtra("questionid", mQuestions.get(position).getId());
            mContext.startActivity(intent);
        } else if (v.getId() == R.id.question_toplist) {
            Intent intent = new Intent(mContext, QuestionStartActivity.class);
            if (mRankingEntity != null) {
                intent.putExtra("date", mRankingEntity.getDate());
            }
            mContext.startActivity(intent);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The ranking header is checked first; the other positions are shifted by one to list
        // indexes when it is present.
        if (mRankingEntity != null && position == 0) {
            return RANKING_VIEW_TYPE;
        }
        QuestionEntity entity = mQuestions.get(mRankingEntity != null ? position - 1 : position);
        // The entity's isZyUserList flag chooses the ranked-users layout over the card layout.
        if (entity.isZyUserList()) {
            return ZY_VIEW_TYPE;
        } else {
            return CONTENT_VIEW_TYPE;
        }
    }

    class QuestionsViewHolder extends RecyclerView.ViewHolder {

        TextView typeTV;
        TextView categoryTV;
        TextView categoryTV1;
        TextView content_1;
        ImageView contentimage;
        Button status;
        Button statusButton;

        LinearLayout layout;

        private TextView prizeView;

        private TextView prizeTV;

        public QuestionsViewHolder(View view) {
            super(view);
            typeTV = view.findViewById(R.id.type_tv);
            categoryTV = view.findViewById(R.id.category_tv_1);
            categoryTV1 = view.findViewById(R.id.category_tv_2);
            content_1 = view.findViewById(R.id.question_content_text_1);
            contentimage = view.findViewById(R.id.question_content_image);
            // The image height becomes the screen width minus 60dp; on a 1080px wide screen at
            // density 3 that is about 1080 - 180 = 900px. The params object is changed in place
            // before the view is first laid out.
            ViewGroup.LayoutParams params = contentimage.getLayoutParams();
            params.height = DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 60.0F);
            status = view.findViewById(R.id.question_status);
            statusButton = view.findViewById(R.id.question_status_button);
            // Both card buttons share the adapter's onClick, which tells them apart by id.
            statusButton.setOnClickListener(QuestionAdapter.this);
            layout = view.findViewById(R.id.forum_changeskill_send_layout);
            status.setOnClickListener(QuestionAdapter.this);

            prizeTV = view.findViewById(R.id.prize_tv);
            prizeView = view.findViewById(R.id.prize_view);
        }
    }

    /**
     * One viewer instance serves image taps from every card.
     */
    private ShowImageView show = new ShowImageView();

    class RankingViewHolder extends RecyclerView.ViewHolder {
        TextView datetext;

        TextView usertext;

        ImageButton toplist;

        public RankingViewHolder(View view) {
            super(view);
            datetext = view.findViewById(R.id.question_date_textview);
            usertext = view.findViewById(R.id.question_user_content);
            toplist = view.findViewById(R.id.question_toplist);
            toplist.setOnClickListener(QuestionAdapter.this);
        }
    }

    public RankingEntity getmRankingEntity() {
        return mRankingEntity;
    }

    /**
     * Changing this adds or removes the header and shifts every position by one. The setter does
     * not notify the adapter, so callers need to refresh the list afterwards.
     */
    public void setmRankingEntity(RankingEntity mRankingEntity) {
        this.mRankingEntity = mRankingEntity;
    }

    /**
     * Holds the date plus three slots, where slot N pairs imageViewN with nameTVN;
     * onBindViewHolder fills them by index.
     */
    class VHZY extends RecyclerView.ViewHolder {
        private TextView dateTV;
        private ImageView imageView1;
        private ImageView imageView2;
        private ImageView imageView3;
        private TextView nameTV1;
        private TextView nameTV2;
        private TextView nameTV3;

        public VHZY(@NonNull View itemView) {
            super(itemView);
            dateTV = itemView.findViewById(R.id.date_tv);
            imageView1 = itemView.findViewById(R.id.head_iv_1);
            imageView2 = itemView.findViewById(R.id.head_iv_2);
            imageView3 = itemView.findViewById(R.id.head_iv_3);
            nameTV1 = itemView.findViewById(R.id.name_tv_1);
            nameTV2 = itemView.findViewById(R.id.name_tv_2);
            nameTV3 = itemView.findViewById(R.id.name_tv_3);
        }
    }
}
