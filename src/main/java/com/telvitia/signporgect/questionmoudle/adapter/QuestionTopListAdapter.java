/*
 * Binds a list of question records to a RecyclerView using three row layouts: an empty
 * placeholder, a question card with poster details for records whose fromType is 2, and a plain
 * question card for all others. getItemViewType picks the layout from each record,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills in text, images,
 * categories, the answer list and the like and comment counts. The adapter is itself the click
 * listener for each card's bottom toolbar and for the plain card's title. The row position, stored
 * as the view's tag during binding, leads onClick back to the record, which either toggles its
 * answer section or opens the detail screen and saves the record locally. getItemCount adds a
 * sentinel record to an empty list so that the empty layout is shown.
 */
package com.telvitia.signporgect.questionmoudle.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.utils.DensityUtil;
import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.commonlib.view.AutomateListView;
import com.telvitia.signporgect.commonlib.view.EmptyViewHolder;
import com.telvitia.signporgect.commonlib.view.ShowImageView;
import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.activity.QuestionDetailNewActivity;
import com.telvitia.signporgect.questionmoudle.bean.AnswersBean;
import com.telvitia.signporgect.questionmoudle.bean.QuestionDetailsRespon;
import com.telvitia.signporgect.questionmoudle.utils.VipUtils;
import com.telvitia.signporgect.utils.DbUtils;

import java.util.List;

/**
 * Each holder registers this adapter as its click listener, so every clickable view shares the
 * single onClick below and is told apart by view id.
 */
public class QuestionTopListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    private Context mContext;
    /**
     * The caller's list is used directly, not copied, so positions here match the caller's indices
     * and any placeholder added by getItemCount lands in the caller's list.
     */
    private List<QuestionDetailsRespon> mList;

    private String mType;


    public static final String QUESTION_HISTORY = "history";
    public static final String QUESTION_DETAILS = "details";

    /**
     * The third argument is stored in mType, which the shown code never reads.
     */
    public QuestionTopListAdapter(Context context, List<QuestionDetailsRespon> list, String currentsh) {
        mContext = context;
        mList = list;
        mType = currentsh;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The view types come from getItemViewType: 0 is the sentinel placeholder, 2 is the card
        // with poster details, and any other value gets the plain card.
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.common_layout_recyclerview_empty, parent, false);
            holder = new EmptyViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.question_content_item_with_user, parent, false);
            holder = new VHWithUser(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.question_content_item, parent, false);
            holder = new ContentViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);

        // The placeholder layout shows no record data, so nothing is bound.
        if (viewType == 0) {

        } else if (viewType == 2) {

            // 带用户信息的布局

            QuestionDetailsRespon respon = mList.get(position);
            final VHWithUser hwu = (VHWithUser) holder;

            // The type is set on every bind because holders are recycled, and each visibility
            // below is set in both branches so an earlier row's state never carries over.
            hwu.typeTV.setText(respon.getType());
            String categoryTxt = respon.getCategory();
            if (TextUtils.isEmpty(categoryTxt)) {
                hwu.category1TV.setVisibility(View.GONE);
                hwu.category2TV.setVisibility(View.GONE);
            } else {
                // The category is at most two comma-separated parts. Only split[0] and split[1]
                // are shown, so "a,b,c" drops "c". A trailing comma such as "a," keeps an empty
                // second part.
                if (categoryTxt.contains(",")) {
                    String[] split = categoryTxt.split(",", -1);
                    hwu.category1TV.setText(split[0]);
                    hwu.category2TV.setText(split[1]);
                    hwu.category1TV.setVisibility(View.VISIBLE);
                    hwu.category2TV.setVisibility(View.VISIBLE);
                } else {
                    hwu.category1TV.setVisibility(View.GONE);
                    hwu.category2TV.setVisibility(View.VISIBLE);
                    hwu.category2TV.setText(categoryTxt);
                }

            }

            // The leading spaces indent the first line of the title; this layout uses fifteen
            // spaces and the plain card uses ten.
            hwu.content.setText("               " + respon.getTitle());
            // The position tag is what onClick reads to find the record, so it must be refreshed
            // on each bind.
            hwu.content.setTag(position);

            String createtime = respon.getCreatetime();
            // Setting empty text instead of skipping the call clears a time left over from the row
            // this holder last showed.
            if (TextUtils.isEmpty(createtime)) {
                hwu.postTimeTV.setText("");
            } else {
                hwu.postTimeTV.setText(createtime);
            }

            QuestionDetailsRespon.UserInfo appUser = respon.getAppUser();
            // With no poster, none of the poster views or the avatar click listener is updated on
            // this bind.
            if (appUser != null) {
                // An empty photo value falls back to the bundled default user icon, loaded as a
                // round image.
                if (TextUtils.isEmpty(appUser.getPhoto())) {
                    ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, R.mipmap.common_user_icon, hwu.photoIV);
                } else {
                    ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, appUser.getPhoto(), hwu.photoIV);
                }

                // VipUtils sets the two badge images from the poster's points and zyCount values.
                VipUtils.getVipLevel(appUser.getPoint(), hwu.pointIV);
                VipUtils.getTopLevel(appUser.getZyCount(), hwu.topIV);
                hwu.nameTV.setText(appUser.getName());
                hwu.owerIV.setVisibility(appUser.isSfbz() ? View.VISIBLE : View.GONE);

                // The listener captures appUser, so each bind attaches a new listener tied to the
                // current row's poster.
                hwu.photoIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //透传参数:userId
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mine://app:8888/mine"));
                        intent.putExtra("userId", String.valueOf(appUser.getId()));
                        intent.putExtra("loadfragment", "com.telvitia.signporgect.forummoudle.fragment.TopicFragment");
                        mContext.startActivity(intent);
                    }
                });
            }


            // The content field holds an image address. When it is non-empty the image is shown
            // and opens full screen on tap; otherwise the image view is hidden.
            String contenticon = respon.getContent();
            if (!TextUtils.isEmpty(contenticon)) {
                hwu.contentimage.setVisibility(View.VISIBLE);
                ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text, contenticon, hwu.contentimage);
                hwu.contentimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ShowImageView().show(mContext, new String[]{contenticon}, 0);
                    }
                });
            } else {
                hwu.contentimage.setVisibility(View.GONE);
            }

            // showAnswer is toggled by onClick, so this branch decides whether the answer list,
            // the answer image and the explanation text are visible.
            if (respon.isShowAnswer()) {
                hwu.answerlist.setVisibility(View.VISIBLE);
                hwu.daxmtpimage.setVisibility(View.VISIBLE);
                hwu.thinking.setVisibility(View.VISIBLE);
                String daxmtp = respon.getDaxmtp();
                // The cast assumes the explanation view sits inside a LinearLayout; its top margin
                // depends on whether the answer image is shown.
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) hwu.thinking.getLayoutParams();
                if (!TextUtils.isEmpty(daxmtp)) {
                    hwu.daxmtpimage.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text, daxmtp, hwu.daxmtpimage);
                    hwu.daxmtpimage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ShowImageView().show(mContext, new String[]{daxmtp}, 0);
                        }
                    });
                    // A 15 dp gap separates the explanation from the answer image when it is
                    // shown; with no image the margin is reset to 0 so a recycled row drops the
                    // old gap.
                    llp.topMargin = DensityUtil.dip2px(mContext, 15);
                } else {
                    hwu.daxmtpimage.setVisibility(View.GONE);
                    llp.topMargin = 0;
                }
                // The changed params are set back on the view so the new margin is applied.
                hwu.thinking.setLayoutParams(llp);
            } else {
                hwu.answerlist.setVisibility(View.GONE);
                hwu.daxmtpimage.setVisibility(View.GONE);
                hwu.thinking.setVisibility(View.GONE);
            }
            // A new answer adapter is built on each bind, even when the answer list is hidden.
            QuestionListAnswerAdapter answerAdapter = new QuestionListAnswerAdapter(mContext, respon.getAnswers());
            hwu.answerlist.setAdapter(answerAdapter);

            String thinkingtext = "答案解答：" + respon.getThinking();
            hwu.thinking.setText(thinkingtext);

            // 点赞评论item
            hwu.bommlayout.setTag(position);
            // Both counts are ints and are shown as plain numbers, so 0 appears as "0" rather than
            // being hidden.
            int dzs = respon.getDzs();
            hwu.doassist.setText(String.valueOf(dzs));
            int pls = respon.getPls();
            hwu.pls.setText(String.valueOf(pls));
        } else {

            // 普通布局

            QuestionDetailsRespon respon = mList.get(position);
            String categoryTxt = respon.getCategory();
            // This stays null unless a comma is found, which hides the second category view
            // further down.
            String categoryTxt1 = null;

            // Same two-part category split as above, but here null is checked directly. An input
            // of "a," leaves split[1] empty, so the second category is hidden.
            if (categoryTxt != null && categoryTxt.contains(",")) {
                String[] split = categoryTxt.split(",", -1);
                categoryTxt = split[0];
                categoryTxt1 = split[1];
            }

            final ContentViewHolder vh = (ContentViewHolder) holder;
            vh.content_1.setTag(position);
            vh.content_1.setText("          " + respon.getTitle());
            vh.typeTV.setText(respon.getType());
            TextView mountTV = vh.mountTV;
            // A positive award is shown in red and zero or less in grey; for example, an award of
            // 5 gives red text "5" followed by the currency suffix.
            if (respon.getMoneyAward() > 0) { // 金额
                mountTV.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
            } else {
                mountTV.setTextColor(ContextCompat.getColor(mContext, R.color.common_grval));
            }
            mountTV.setText(respon.getMoneyAward() + "易币");

            // TextUtils.isEmpty hides the first category view for both a null and an empty
            // category.
            if (TextUtils.isEmpty(categoryTxt)) {
                vh.categoryTV.setVisibility(View.GONE);
            } else {
                vh.categoryTV.setVisibility(View.VISIBLE);
                vh.categoryTV.setText(categoryTxt);
            }

            if (TextUtils.isEmpty(categoryTxt1)) {
                vh.categoryTV1.setVisibility(View.GONE);
            } else {
                vh.categoryTV1.setVisibility(View.VISIBLE);
                vh.categoryTV1.setText(categoryTxt1);
            }

            // The plain card reads getTime, while the user card reads getCreatetime.
            String time = respon.getTime();
            if (!TextUtils.isEmpty(time)) {
                vh.time.setText(time);
            } else {
                vh.time.setText("");
            }

            String contenticon = respon.getContent();
            if (!TextUtils.isEmpty(contenticon)) {
                vh.contentimage.setVisibility(View.VISIBLE);
                ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text, contenticon, vh.contentimage);
                vh.contentimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ShowImageView().show(mContext, new String[]{contenticon}, 0);
                    }
                });
            } else {
                vh.contentimage.setVisibility(View.GONE);
            }

            if (respon.isShowAnswer()) {
                vh.answerlist.setVisibility(View.VISIBLE);
                vh.daxmtpimage.setVisibility(View.VISIBLE);
                vh.thinking.setVisibility(View.VISIBLE);
                String daxmtp = respon.getDaxmtp();
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) vh.thinking.getLayoutParams();
                if (!TextUtils.isEmpty(daxmtp)) {
                    vh.daxmtpimage.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text, daxmtp, vh.daxmtpimage);
                    vh.daxmtpimage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ShowImageView().show(mContext, new String[]{daxmtp}, 0);
                        }
                    });
                    llp.topMargin = DensityUtil.dip2px(mContext, 15);
                } else {
                    vh.daxmtpimage.setVisibility(View.GONE);
                    llp.topMargin = 0;
                }
                vh.thinking.setLayoutParams(llp);
            } else {
                vh.answerlist.setVisibility(View.GONE);
                vh.daxmtpimage.setVisibility(View.GONE);
                vh.thinking.setVisibility(View.GONE);
            }

            // As in the user layout, the answer adapter is rebuilt on every bind so it always
            // reflects this record's answers.
            QuestionListAnswerAdapter answerAdapter = new QuestionListAnswerAdapter(mContext, respon.getAnswers());
            vh.answerlist.setAdapter(answerAdapter);

            String thinkingtext = "答案解答：" + respon.getThinking();
            vh.thinking.setText(thinkingtext);

            // 点赞评论item
            vh.bommlayout.setTag(position);
            int dzs = respon.getDzs();
            vh.doassist.setText(String.valueOf(dzs));
            int pls = respon.getPls();
            vh.pls.setText(String.valueOf(pls));
        }
    }

    /**
     * Holds the plain card's views; its title view (content_1) and bottom toolbar both send clicks
     * to the adapter's onClick.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {


        TextView content;

        TextView typeTV;

        private TextView mountTV;
        TextView categoryTV;
        TextView categoryTV1;
        TextView time;

        ImageView contentimage;
        ImageView daxmtpimage;
        TextView thinking;

        TextView dzs;
        TextView details;
        TextView doassist;
        LinearLayout bommlayout;

        TextView pls;
        TextView content_1;
        AutomateListView answerlist;

        public ContentViewHolder(View view) {

            super(view);

            typeTV = view.findViewById(R.id.type_tv);
            categoryTV = view.findViewById(R.id.category_tv_1);
            categoryTV1 = view.findViewById(R.id.category_tv_2);

            content_1 = view.findViewById(R.id.question_content_text_1);
            content_1.setOnClickListener(QuestionTopListAdapter.this);

            time = view.findViewById(R.id.question_time);

            contentimage = view.findViewById(R.id.question_content_image);
            //TODO 动态设置图片长宽
            int width = DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 30);
            ViewGroup.LayoutParams lp = contentimage.getLayoutParams();
            lp.height = width;

            answerlist = view.findViewById(R.id.question_answer_selected);

            daxmtpimage = view.findViewById(R.id.question_daxmtp);
            // The answer image gets the same height as the content image.
            ViewGroup.LayoutParams llp = daxmtpimage.getLayoutParams();
            llp.height = width;
            thinking = view.findViewById(R.id.question_thinking);

            details = view.findViewById(R.id.question_answer_count);
            doassist = view.findViewById(R.id.forum_topic_assist_text);
            bommlayout = view.findViewById(R.id.question_boomtoolbar);
            // pls and details both point to the view with id question_answer_count, so the comment
            // count is written into that view.
            pls = view.findViewById(R.id.question_answer_count);
            // The toolbar click opens the detail screen; see onClick.
            bommlayout.setOnClickListener(QuestionTopListAdapter.this);
            mountTV = view.findViewById(R.id.mount_tv);
        }
    }

    /**
     * Holds the poster card's views, adding avatar, name, post time, badge icons and an owner
     * marker to the same question widgets as the plain card.
     */
    class VHWithUser extends RecyclerView.ViewHolder {

        private ImageView photoIV;
        private TextView nameTV;
        private TextView postTimeTV;
        private ImageView pointIV;
        private ImageView topIV;
        private ImageView owerIV;
        private TextView typeTV;
        private TextView category1TV;
        private TextView category2TV;
        TextView content;
        ImageView contentimage;
        ImageView daxmtpimage;
        TextView thinking;
        TextView dzs;
        TextView details;
        TextView doassist;
        LinearLayout bommlayout;
        TextView pls;

        AutomateListView answerlist;

        public VHWithUser(View view) {
            super(view);

            photoIV = view.findViewById(R.id.forum_imageview);
            nameTV = view.findViewById(R.id.forum_username);
            postTimeTV = view.findViewById(R.id.forum_posttime);
            pointIV = view.findViewById(R.id.forum_vip);
            topIV = view.findViewById(R.id.forum_top);
            owerIV = view.findViewById(R.id.forum_ower);


            typeTV = view.findViewById(R.id.type_tv);
            category1TV = view.findViewById(R.id.category_tv_1);
            category2TV = view.findViewById(R.id.category_tv_2);


            content = view.findViewById(R.id.question_content_text);
            // This title has id question_content_text, not question_content_text_1, so the
            // show-answer toggle in onClick does not handle it.
            content.setOnClickListener(QuestionTopListAdapter.this);

            contentimage = view.findViewById(R.id.question_content_image);
            answerlist = view.findViewById(R.id.question_answer_selected);
            daxmtpimage = view.findViewById(R.id.question_daxmtp);
            thinking = view.findViewById(R.id.question_thinking);
            details = view.findViewById(R.id.question_answer_count);
            doassist = view.findViewById(R.id.forum_topic_assist_text);
            bommlayout = view.findViewById(R.id.question_boomtoolbar);
            pls = view.findViewById(R.id.question_answer_count);
            bommlayout.setOnClickListener(QuestionTopListAdapter.this);

        }
    }

    @Override
    public int getItemCount() {

        // 列表为空时插入占位项，显示空布局
        if (mList.size() == 0) {
            // The sentinel id Long.MIN_VALUE + 1 is the value getItemViewType checks to pick the
            // empty layout. The record stays in the list, so later calls see a size of 1 and add
            // nothing more.
            QuestionDetailsRespon questionDetailsRespon = new QuestionDetailsRespon();
            questionDetailsRespon.setId(Long.MIN_VALUE + 1);
            mList.add(questionDetailsRespon);
        }
        return mList.size();
    }


    @Override
    public void onClick(View v) {
        // Clicks are routed by view id; the row comes from the Integer tag set in
        // onBindViewHolder.
        if (v.getId() == R.id.question_boomtoolbar) {

            int position = (int) v.getTag();
            QuestionDetailsRespon respon = mList.get(position);

            Intent intent = new Intent(mContext, QuestionDetailNewActivity.class);
            // The detail screen gets the question id, a fixed from_anli flag of true, and whether
            // the record's fromType is 2.
            intent.putExtra("questionid", respon.getId());
            intent.putExtra("from_anli", true);
            intent.putExtra("from_type", respon.getFromType() == 2);
            mContext.startActivity(intent);

            // After the screen is started, the question and then each of its answers are written
            // to the local database with insertOrReplace, so a record saved before is overwritten
            // rather than duplicated.
            DbUtils.daoSession.getQuestionDetailsResponDao().insertOrReplace(respon);
            List<AnswersBean> answers = respon.getAnswers();
            for (AnswersBean answersBean : answers) {
                DbUtils.daoSession.getAnswersBeanDao().insertOrReplace(answersBean);
            }
        } else if (v.getId() == R.id.question_content_text_1) {

            // Tapping the plain card's title flips showAnswer on the record, and notifyItemChanged
            // rebinds only that row so its answer section shows or hides.
            int position = (int) v.getTag();
            boolean showAnswer = mList.get(position).isShowAnswer();
            mList.get(position).setShowAnswer(!showAnswer);
            notifyItemChanged(position);

        }
    }

    @Override
    public int getItemViewType(int position) {

        // A row is empty only when its record carries the sentinel id; otherwise fromType 2
        // selects the poster layout and anything else the plain layout.
        QuestionDetailsRespon respon = mList.get(position);
        if (respon.getId() == Long.MIN_VALUE + 1) {
            return 0;
        } else if (respon.getFromType() == 2){
            return 2;
        }
        return 1;
    }
}
