/*
 * Binds a forum topic's detail screen in a RecyclerView from one mixed list: the topic header
 * bean, a comment-count title row, a plain text row, and comment entities. getItemViewType maps
 * each element's class to a layout number, onCreateViewHolder inflates that layout, and
 * onBindViewHolder fills it by checking the element's class again. Each comment row embeds a
 * TopicListView whose ReplysAdapter lists that comment's replies. Like clicks and comment-area
 * clicks arrive at onClick, and reply-row clicks arrive at onItemClick; both look up the element
 * through a position stored as a view tag during binding. Reply and reward actions go to the
 * PostComment callback, and like results are toasted on mViewForShow.
 */
package com.telvitia.signporgect.forummoudle.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.DateUtil;
import com.telvitia.signporgect.commonlib.utils.DensityUtil;
import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.view.ShowImageView;
import com.telvitia.signporgect.forummoudle.R;
import com.telvitia.signporgect.forummoudle.activity.ReplysAdapter;
import com.telvitia.signporgect.forummoudle.bean.TopicBean;
import com.telvitia.signporgect.forummoudle.bean.TopicCommentContext;
import com.telvitia.signporgect.forummoudle.bean.TopicCommentEntity;
import com.telvitia.signporgect.forummoudle.bean.TopicCommentSecond;
import com.telvitia.signporgect.forummoudle.bean.TopicCommentTitle;
import com.telvitia.signporgect.forummoudle.utils.GotoPersonCenter;
import com.telvitia.signporgect.forummoudle.utils.VipUtils;
import com.telvitia.signporgect.forummoudle.view.TopicListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这里采用的是Listview 和RecycleView做的一套组合，所以逻辑有一点繁琐 处理思路大致是这样的
 * 每条评论下的跟帖列表由ReplysAdapter显示
 * 如果点击的是“查看其它评论”条目，将会重新刷新，显示全部的跟帖内容
 */
public class TopicDetialsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Log tag used by the like-request callback.
     */
    private final String TAG = "TopicDetialsAdapter";
    private Context mContext;
    /**
     * Raw list whose element classes decide each row's layout. It is kept by reference, so changes
     * the caller makes show up after a notify call. Every element that is not a TopicCommentTitle,
     * TopicCommentContext or TopicBean is cast to TopicCommentEntity.
     */
    private List mList;
    /**
     * Highlight colour for a liked comment's icon and count, resolved once in the constructor.
     */
    private int mAssistColor;
    /**
     * Count colour for comments that are not liked, used to undo the highlight.
     */
    private int mAssistNormalColor;
    /**
     * Number shown in the title row. It is read only when that row is bound.
     */
    private int mCommentCount;
    /**
     * Text for the TopicCommentContext row. It starts empty, so that row stays blank until
     * setmContent is called and the row is rebound.
     */
    private String mContent = "";
    /**
     * Host callback for replying and rewarding. The reward listeners skip the call while it is
     * null.
     */
    private PostComment mPostComment;
    /**
     * View passed to TosatUtils when the like request reports back.
     */
    private View mViewForShow;


    //true:点击头像可进入个人中心
    // false:点击无效
    private boolean mCanGotoCenter = false;

    /**
     * Resolves both like colours from resources here, so binding does not look them up for every
     * row. When canGotoCenter is false, avatar clicks are cleared instead of opening a profile.
     */
    public TopicDetialsAdapter(Context context, List list, boolean canGotoCenter) {
        this.mContext = context;
        mList = list;
        mAssistColor = ContextCompat.getColor(context, R.color.common_red);
        mAssistNormalColor = ContextCompat.getColor(context, R.color.common_text_black);
        mCanGotoCenter = canGotoCenter;

    }

    /**
     * Stores the total shown in the title row. The displayed text only changes when that row is
     * bound again.
     */
    public void setCommentCount(int commentCount) {
        mCommentCount = commentCount;
    }

    @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            //评论的标题头，一共多少条评论的布局
            case 0:
                View title = LayoutInflater.from(mContext).inflate(R.layout.forum_topic_comment_total, parent, false);
                holder = new TitleViewHolder(title);
                break;
            //正文内容的布局
            case 1:
                View content = LayoutInflater.from(mContext).inflate(R.layout.forum_topic_comment_content, parent, false);
                holder = new ContentViewHolder(content);
                break;
            //评论内容的布局
            case 2:
                View comment = LayoutInflater.from(mContext).inflate(R.layout.forum_topic_comment, parent, false);
                holder = new ConmmentViewHolder(comment);
                break;
            //话题头部的布局
            case 3:
                View head = LayoutInflater.from(mContext).inflate(R.layout.forum_topic_detail_head, parent, false);
                holder = new VHTopicHead(head);
                break;
            default:
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        // Branches on the element's class in the same way getItemViewType does, so each cast below
        // matches the holder created for this position.
        Object object = mList.get(position);
        if (object instanceof TopicCommentTitle) {
            // The count is concatenated with a unit string from resources. For example, a count of
            // 12 shows as 12 followed by that unit.
            String count = mCommentCount
                    + mContext.getResources().getString(R.string.forum_topic_detials_title_count_util);
            ((TitleViewHolder) holder).titleview.setText(count);
        } else if (object instanceof TopicBean) {
            final TopicBean bean = (TopicBean) object;
            //发表的内容布局
            VHTopicHead vhTopicHead = (VHTopicHead) holder;
            // The position is stored as the item view's tag so later code can map this row back to
            // its list element.
            vhTopicHead.itemView.setTag(position);

            // 悬赏

            if (bean.getPostReward() > 0) {
                TextView postRewardTV = vhTopicHead.postRewardTV;
                postRewardTV.setVisibility(View.VISIBLE);
                String rewardStr = "悬赏：" + bean.getPostReward() + "易币";
                SpannableStringBuilder builder = new SpannableStringBuilder(rewardStr);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_red));
                int length = rewardStr.length();
                // The span starts at index 3, right after the three-character reward prefix, so
                // only the amount and unit are red. For example, a reward of 50 gives a
                // 7-character string, and the span covers indices 3 to 7.
                builder.setSpan(foregroundColorSpan, 3, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                postRewardTV.setText(builder);
            } else {
                // Hidden explicitly because a recycled holder may still show the previous topic's
                // reward.
                vhTopicHead.postRewardTV.setVisibility(View.GONE);
            }

            //头像
            ImageView headerImageView = vhTopicHead.usericon;
            String header = bean.getHeader();
            // An empty avatar URL falls back to the bundled default user icon.
            if (!TextUtils.isEmpty(header)) {
                ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, bean.getHeader(), headerImageView);
            } else {
                ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, R.mipmap.common_user_icon, headerImageView);
            }
            // The listener is replaced or cleared on every bind so that a recycled avatar never
            // opens the previous user's profile.
            if (mCanGotoCenter) {
                headerImageView.setOnClickListener(new GotoPersonCenter(mContext, bean.getUid(),
                        "com.telvitia.signporgect.forummoudle.fragment.TopicFragment"));
            } else {
                headerImageView.setOnClickListener(null);
            }


            // Only the exact value 1 shows the essence label; every other value hides it.
            if (1 == bean.getIsjh()) {
                vhTopicHead.jinghua.setVisibility(View.VISIBLE);
            } else {
                vhTopicHead.jinghua.setVisibility(View.GONE);
            }
            vhTopicHead.username.setText(bean.getUsername());
            vhTopicHead.posttiem.setText(bean.getCreatetime());
            // VipUtils picks the level image for the point total and writes it into the vip view.
            VipUtils.getVipLevel(bean.getPoint(), vhTopicHead.vip);
            int zyCount = bean.getZyCount();
            // A count of zero hides the top badge. Any other value lets VipUtils choose the badge
            // image for that count.
            if (zyCount == 0) {
                vhTopicHead.top.setVisibility(View.GONE);
            } else {
                vhTopicHead.top.setVisibility(View.VISIBLE);
                VipUtils.getTopLevel(zyCount, vhTopicHead.top);
            }
            // The ower badge follows the boolean from isSfbz.
            if (bean.isSfbz()) {
                vhTopicHead.ower.setVisibility(View.VISIBLE);
            } else {
                vhTopicHead.ower.setVisibility(View.GONE);
            }
            String imgs = bean.getImgs();
            // The whole image strip is shown only when the comma-separated image string is
            // non-empty.
            if (!TextUtils.isEmpty(imgs)) {
                vhTopicHead.layout.setVisibility(View.VISIBLE);
                ImageView image1 = vhTopicHead.image1;
                ImageView image2 = vhTopicHead.image2;
                ImageView image3 = vhTopicHead.image3;
                // The split array is also handed whole to the full-screen viewer, so the tap index
                // below matches its order.
                final String[] showimages = imgs.split(",");
                if (showimages.length == 1) {
                    image1.setVisibility(View.VISIBLE);
                    image2.setVisibility(View.INVISIBLE);
                    image3.setVisibility(View.INVISIBLE);
                    // A single image gets a fresh full-width layout with a fixed 200dp height. The
                    // other two slots stay INVISIBLE rather than GONE.
                    image1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtil.dip2px(mContext, 200)));
                } else if (showimages.length == 2) {
                    image1.setVisibility(View.VISIBLE);
                    image2.setVisibility(View.VISIBLE);
                    image3.setVisibility(View.INVISIBLE);
                    // Two images split the screen width less 25dp, with a height of three quarters
                    // of the width. For example, on a 1080px screen where 25dp is 75px, each image
                    // is 502px wide ((1080 − 75) / 2 with integer division) and 376px high.
                    int width = (DensityUtil.getScreenWidth(mContext) - DensityUtil
                            .dip2px(mContext, 25)) / 2;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image1.getLayoutParams();
                    params.width = width;
                    params.height = width * 3 / 4;
                    image1.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) image1.getLayoutParams();
                    params.width = width;
                    params.height = params.height;
                    params.leftMargin = DensityUtil.dip2px(mContext, 5);
                    image2.setLayoutParams(params);
                } else if (showimages.length > 2) {
                    image1.setVisibility(View.VISIBLE);
                    image2.setVisibility(View.VISIBLE);
                    image3.setVisibility(View.VISIBLE);
                    // Three or more images split the screen width less 30dp into three square
                    // cells. For example, 1080px minus 90px gives 330px per side. Entries after
                    // the third have no view.
                    int width = (DensityUtil.getScreenWidth(mContext) - DensityUtil
                            .dip2px(mContext, 30)) / 3;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image1.getLayoutParams();
                    params.width = width;
                    params.height = width;
                    image1.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) image1.getLayoutParams();
                    params.width = width;
                    params.height = width;
                    params.leftMargin = DensityUtil.dip2px(mContext, 5);
                    image2.setLayoutParams(params);
                    image3.setLayoutParams(params);
                }
                // Only indices 0 to 2 are matched, and empty entries in the split array are
                // skipped. Each tap opens the viewer over the whole array, starting at that slot's
                // index.
                for (int i = 0; i < showimages.length; i++) {
                    final String image = showimages[i];
                    if (!TextUtils.isEmpty(image)) {
                        switch (i) {
                            case 0:
                                ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text,
                                        image, image1);
                                image1.setOnClickListener(new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(android.view.View v) {
                                        ShowImageView showImageView = new ShowImageView();
                                        // ShowImageView receives every URL from the split, so the
                                        // user can page from the tapped image to the others.
                                        showImageView.show(mContext, showimages, 0);
                                    }
                                });
                                break;
                            case 1:
                                ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text,
                                        image, image2);
                                image2.setOnClickListener(new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(android.view.View v) {
                                        ShowImageView showImageView = new ShowImageView();
                                        showImageView.show(mContext, showimages, 1);

                                    }
                                });
                                break;

                            case 2:
                                ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text,
                                        image, image3);
                                image3.setOnClickListener(new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(android.view.View v) {
                                        ShowImageView showImageView = new ShowImageView();
                                        showImageView.show(mContext, showimages, 2);
                                    }
                                });
                                break;
                            default:
                                break;

                        }
                    }
                }

            } else {
                // Hidden when there are no images, so a recycled head row does not keep another
                // topic's pictures.
                vhTopicHead.layout.setVisibility(View.GONE);
            }
            TextView contentView = vhTopicHead.content;

            // The text and the position tag are written only when the content is non-empty.
            if (!TextUtils.isEmpty(bean.getContent())) {
                contentView.setTag(position);
                contentView.setText(bean.getContent());
            }

            int type = bean.getType();

            // Maps the numeric topic type to a category label. Values without a case, such as 6,
            // leave the label text unchanged.
            switch (type) {
                case 1:
                    vhTopicHead.classify.setText(R.string.common_qm);
                    break;
                case 2:
                    vhTopicHead.classify.setText(R.string.common_ly);
                    break;
                case 3:
                    vhTopicHead.classify.setText(R.string.common_bzi);
                    break;
                case 4:
                    vhTopicHead.classify.setText(R.string.common_lr);
                    break;
                case 5:
                    vhTopicHead.classify.setText(R.string.common_xk);
                    break;
                case 7:
                    vhTopicHead.classify.setText(R.string.common_zwds);
                    break;
                default:
                    break;
            }
        } else if (object instanceof TopicCommentContext) {
            ( (ContentViewHolder) holder).contentview.setText(mContent);
        } else {
            // The fallback branch: any element of another class is treated as a comment, as
            // getItemViewType's final else does.
            final TopicCommentEntity entity = (TopicCommentEntity) object;

            ConmmentViewHolder conmmentViewHolder = (ConmmentViewHolder) holder;

            // 打赏按钮
            ImageView shangIV = conmmentViewHolder.shangIV;
            int shangButtonShowFlag = entity.getShangButtonShowFlag();
            // Only a flag of 1 shows the reward icon; its click behaviour is decided separately by
            // the click flag below.
            shangIV.setVisibility(shangButtonShowFlag == 1 ? View.VISIBLE : View.GONE);
            // Captured as final so the click listeners below read this comment's ids at the moment
            // of the click.
            final int id = entity.getId();
            final int toUserId = entity.getUid();
            //  打赏按钮监听
            conmmentViewHolder.awardTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two-argument daShang is the first reward variant, sending the comment id
                    // and its author's uid.
                    if ( mPostComment != null) {
                        mPostComment.daShang(id,toUserId);
                    }
                }
            });

            TextView totalAwardTV = conmmentViewHolder.totalAwardTV;
            // A total of zero hides the label, but the text is still set, so showing the label
            // later needs no extra update.
            if (entity.getShangAmount() == 0) {
                totalAwardTV.setVisibility(View.GONE);
            } else {
                totalAwardTV.setVisibility(View.VISIBLE);
            }
            totalAwardTV.setText(entity.getShangAmount() + "易币");

            // Tapping the total calls the view-taking daShang overload and passes the tapped view
            // to the host.
            totalAwardTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPostComment != null) {
                        mPostComment.daShang(v , id ,  toUserId);
                    }
                }
            });

            // 第三种打赏
            final int shangButtonClickFlag = entity.getShangButtonClickFlag();
            // Only a click flag of 1 wires the third reward variant. It adds the comment's
            // commentid as postId in front of the comment id and user id.
            if (shangButtonClickFlag ==1) {
                final int postId = entity.getCommentid();
                shangIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPostComment != null) {
                            mPostComment.daShang(postId,id,toUserId);
                        }
                    }
                });
            } else {
                // Cleared on every other flag so that a recycled icon does not keep another
                // comment's reward action.
                shangIV.setOnClickListener(null);
            }

            //头像
            ImageView header = conmmentViewHolder.header;
            if (!TextUtils.isEmpty(entity.getHeader())) {
                ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, entity.getHeader(), header);
            } else {
                ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, R.mipmap.common_user_icon, header);
            }

            // The comment's numeric uid is turned into a String, because GotoPersonCenter is
            // called here with text, as it is for the topic head.
            if (mCanGotoCenter) {
                header.setOnClickListener(new GotoPersonCenter(mContext, String.valueOf(entity.getUid()),
                        "com.telvitia.signporgect.forummoudle.fragment.TopicFragment"));
            } else {
                header.setOnClickListener(null);
            }

            //用户名字
            if (!TextUtils.isEmpty(entity.getUsername())) {
                conmmentViewHolder.name.setText(entity.getUsername());
            } else {
                // Set to an empty string instead of being skipped, so a recycled row never shows a
                // previous author's name.
                conmmentViewHolder.name.setText("");
            }
            //楼层
            conmmentViewHolder.indextext.setText("第" + entity.getFloor() + "楼");

            // A null or empty content becomes an empty string for the same reason.
            String content = entity.getContent();
            if (TextUtils.isEmpty(content)) {
                content = "";
            }
            conmmentViewHolder.content.setText(content);
            int zyCount = entity.getZyCount();
            if (zyCount == 0) {
                conmmentViewHolder.top.setVisibility(View.GONE);
            } else {
                conmmentViewHolder.top.setVisibility(View.VISIBLE);
                VipUtils.getTopLevel(zyCount, conmmentViewHolder.top);
            }
            if (entity.isSfbz()) {
                conmmentViewHolder.ower.setVisibility(View.VISIBLE);
            } else {
                conmmentViewHolder.ower.setVisibility(View.GONE);
            }
            VipUtils.getVipLevel(entity.getPoint(), conmmentViewHolder.vip);
            String creattitme = entity.getCreatetime();
            // A non-empty time is reformatted from the full "yyyy-MM-dd HH:mm:ss" pattern to
            // "MM-dd HH:mm". A missing time shows as blank.
            if (!TextUtils.isEmpty(creattitme)){
                creattitme = DateUtil.format(creattitme, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
            }else {
                creattitme = "";
            }
            conmmentViewHolder.creattitme.setText(creattitme);
            // The tag is what onClick reads to find this comment when the like area is tapped.
            conmmentViewHolder.assit.setTag(position);
            //点赞
            String dzs = null;
            int likeCount = entity.getDzs();
            // A count of zero shows the word 点赞 instead of 0. onClick relies on this, treating
            // that word as a count of zero.
            if (likeCount == 0) {
                dzs = "点赞";
            } else {
                dzs = String.valueOf(likeCount);
            }
            conmmentViewHolder.assisttext.setText(dzs);
            // The liked state colours both the icon and the count, and the unliked state clears
            // both, so recycled rows are reset.
            if (entity.isThumbsup()) {
                conmmentViewHolder.imageAssist.setColorFilter(mAssistColor);
                conmmentViewHolder.assisttext.setTextColor(mAssistColor);
            } else {
                conmmentViewHolder.imageAssist.clearColorFilter();
                conmmentViewHolder.assisttext.setTextColor(mAssistNormalColor);
            }

            //N条评论
            conmmentViewHolder.comment.setTag(position);

            //跟贴内容
            List<TopicCommentSecond> replys = entity.getReplys();
            // Reply-row clicks come back to this adapter's onItemClick. There the clicked row's
            // tag must hold this comment's list position.
            conmmentViewHolder.replys.setOnItemClickListener(this);
            // A new ReplysAdapter is built on every bind, receiving the showMore flag and this
            // row's position. The flag changes when 查看其它评论 is tapped.
            if (entity.getReplys() != null && entity.getReplys().size() > 0) {
                ReplysAdapter adapter = new ReplysAdapter(mContext, entity.getReplys(), entity.ismShowMore());
                adapter.setmPosition(position);
                conmmentViewHolder.replys.setAdapter(adapter);
            }

            //评论条数
            if (replys != null && replys.size() > 0) {
                // The answer text shows the number of replies. With no replies it shows the word
                // 评论 and the reply list is hidden.
                conmmentViewHolder.answertext.setText(String.valueOf(replys.size()));
                conmmentViewHolder.replys.setVisibility(View.VISIBLE);
            } else {
                conmmentViewHolder.replys.setVisibility(View.GONE);
                conmmentViewHolder.answertext.setText("评论");
            }
            //图片内容
            String imageurl = entity.getImg();
            ImageView commentimage = conmmentViewHolder.commentimage;
            // A comment carries at most one image URL; an empty one hides the image view.
            if (TextUtils.isEmpty(imageurl)) {
                commentimage.setVisibility(View.GONE);
            } else {
                commentimage.setVisibility(View.VISIBLE);
                ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text,
                        imageurl, commentimage);
                commentimage.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        ShowImageView showImageView = new ShowImageView();
                        // The viewer is opened with a one-element array holding this comment's
                        // image.
                        showImageView.show(mContext, new String[]{imageurl}, 0);
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {
        // One row per list element; there are no synthetic header or footer rows.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The order of checks decides the type, and anything not matched becomes a comment row
        // (2). The check order here mirrors the branches in onBindViewHolder.
        Object o = mList.get(position);
        if (o instanceof TopicCommentTitle) {
            return 0;
        } else if (o instanceof TopicCommentContext) {
            return 1;
        } else if (o instanceof TopicBean) {
            return 3;
        } else
            return 2;
    }

    /**
     * Holds the single count TextView of the title layout.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleview;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleview = (TextView) itemView.findViewById(R.id.forum_topic_comment_count);
        }
    }

    /**
     * The text is made selectable once, at creation, so the user can copy it.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView contentview;

        public ContentViewHolder(View itemView) {
            super(itemView);
            contentview = (TextView) itemView.findViewById(R.id.forum_topic_comment_content);
            contentview.setTextIsSelectable(true);
        }
    }

    /**
     * Looks up every comment-row view once. The like area and the comment area get this adapter as
     * their click listener a single time; binding then only updates their tags.
     */
    private class ConmmentViewHolder extends RecyclerView.ViewHolder {

        ImageView header;
        TextView name;
        TextView content;
        ImageView vip;
        TextView creattitme;
        LinearLayout assit;
        ImageView imageAssist;
        TextView assisttext;
        TextView answertext;
        LinearLayout comment;
        TopicListView replys;
        ImageView commentimage;
        TextView indextext;
        ImageView top;
        ImageView ower;
        ImageView shangIV;

        TextView awardTV;

        TextView totalAwardTV;

        public ConmmentViewHolder(View itemView) {
            super(itemView);

            header = (ImageView) itemView.findViewById(R.id.forum_topic_comment_imageview);
            name = (TextView) itemView.findViewById(R.id.forum_topic_comment_username);
            content = (TextView) itemView.findViewById(R.id.forum_topic_comment_content);
            content.setTextIsSelectable(true);
            vip = (ImageView) itemView.findViewById(R.id.forum_topic_comment_vip);
            creattitme = (TextView) itemView.findViewById(R.id.forum_topic_comment_creattime);
            assit = (LinearLayout) itemView.findViewById(R.id.forum_topic_comment_doassist);
            // Sharing one listener works because onClick tells the two areas apart by view id and
            // finds the comment by the tag set during binding.
            assit.setOnClickListener(TopicDetialsAdapter.this);
            imageAssist = (ImageView) itemView.findViewById(R.id.forum_topic_comment_assist);
            assisttext = (TextView) itemView.findViewById(R.id.forum_topic_comment_assist_text);
            answertext = (TextView) itemView.findViewById(R.id.forum_content_answer_text);
            comment = (LinearLayout) itemView.findViewById(R.id.forum_topic_comment_details);
            comment.setOnClickListener(TopicDetialsAdapter.this);
            replys = (TopicListView) itemView.findViewById(R.id.forum_topic_comment_replys);
            commentimage = (ImageView) itemView.findViewById(R.id.forum_topic_comment_image);
            indextext = (TextView) itemView.findViewById(R.id.forum_topic_comment_index);
            top = (ImageView) itemView.findViewById(R.id.forum_topic_comment_top);
            ower = (ImageView) itemView.findViewById(R.id.forum_topic_comment_ower);
            shangIV = (ImageView) itemView.findViewById(R.id.shang_iv);
            awardTV = (TextView) itemView.findViewById(R.id.forum_topic_comment_award);

            totalAwardTV = (TextView) itemView.findViewById(R.id.total_award_tv);
        }
    }

    /**
     * View lookups for the topic header row, including the three image slots and their container
     * layout.
     */
    private class VHTopicHead extends RecyclerView.ViewHolder {
        ImageView usericon;
        TextView username;
        TextView posttiem;
        TextView classify;
        ImageView vip;
        ImageView top;
        ImageView ower;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        TextView content;
        LinearLayout layout;
        TextView jinghua;

        TextView postRewardTV;

        public VHTopicHead(View itemView) {
            super(itemView);
            usericon = (ImageView) itemView.findViewById(R.id.forum_imageview);
            username = (TextView) itemView.findViewById(R.id.forum_username);
            posttiem = (TextView) itemView.findViewById(R.id.forum_posttime);
            classify = (TextView) itemView.findViewById(R.id.forum_classify_text);
            vip = (ImageView) itemView.findViewById(R.id.forum_vip);
            top = (ImageView) itemView.findViewById(R.id.forum_top);
            ower = (ImageView) itemView.findViewById(R.id.forum_ower);
            image1 = (ImageView) itemView.findViewById(R.id.forum_imageview1);
            image2 = (ImageView) itemView.findViewById(R.id.forum_imageview2);
            image3 = (ImageView) itemView.findViewById(R.id.forum_imageview3);
            content = (TextView) itemView.findViewById(R.id.forum_content);
            layout = (LinearLayout) itemView.findViewById(R.id.forum_linearlayout3);
            jinghua = (TextView) itemView.findViewById(R.id.forum_essence_textview);

            postRewardTV =  (TextView) itemView.findViewById(R.id.postreward_tv);

        }
    }

    /**
     * 给评论添加或者减少点赞数目的监听
     * 点赞或者取消点赞两种情况
     * 根据情况显示
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The tag is the adapter position written in onBindViewHolder. It is unboxed as an int, so
        // only views tagged during binding may route here.
        int tagindex = (int) v.getTag();
        Object item = mList.get(tagindex);
        if (v.getId() == R.id.forum_topic_comment_doassist) {// 点赞
            // Both branches proceed only when UserBean.gotoLogin returns true.
            if (UserBean.gotoLogin(mContext)) {
                TopicCommentEntity entity = (TopicCommentEntity) item;
                if (entity.isThumbsup()) {
                    //点赞状态直接取消
                    entity.setThumbsup(false);
                    //点赞布局
                    TextView imageTextView = (TextView) v.findViewById(R.id.forum_topic_comment_assist_text);
                    ImageView imageView = (ImageView) v.findViewById(R.id.forum_topic_comment_assist);
                    imageTextView.setTextColor(mAssistNormalColor);
                    imageView.clearColorFilter();
                    // The current count is read back from the displayed text, not from the entity.
                    // The text and the entity must therefore agree.
                    String countString = imageTextView.getText().toString();
                    //点赞数校验
                    if ("点赞".equals(countString)){
                        // A count already shown as the word 点赞 is treated as zero. Nothing is
                        // decremented and no request is sent.
                        return;
                    }
                    // For example, a shown count of 5 becomes 4. A result of 0 goes back to the
                    // word 点赞, keeping the convention set during binding.
                    int count = Integer.valueOf(countString);
                    count--;
                    entity.setDzs(count);
                    if (count == 0) {
                        imageTextView.setText("点赞");
                    } else {
                        imageTextView.setText(String.valueOf(count));
                    }

                } else {
                    // 非点赞状态直接添加赞数量
                    entity.setThumbsup(true);
                    //点赞布局
                    TextView imageTextView = (TextView) v.findViewById(R.id.forum_topic_comment_assist_text);
                    ImageView imageView = (ImageView) v.findViewById(R.id.forum_topic_comment_assist);
                    imageTextView.setTextColor(mAssistColor);
                    imageView.setColorFilter(mAssistColor);
                    String countString = imageTextView.getText().toString();
                    // Going from the word 点赞 means zero, so a new like shows 1. Any other text is
                    // parsed and incremented, for example 4 to 5.
                    if ("点赞".equals(countString)) {
                        imageTextView.setText("1");
                        entity.setDzs(1);
                    } else {
                        int count = Integer.valueOf(countString);
                        count++;
                        entity.setDzs(count);
                        imageTextView.setText(String.valueOf(count));
                    }
                }
                //增加点赞数,发送请求
                Map<String, String> paramsMap = new HashMap<String, String>();
                // The request carries only the comment id and the local user's id. The local
                // toggle above does not wait for the server response.
                paramsMap.put("commentid", String.valueOf(entity.getId()));
                paramsMap.put("uid", String.valueOf(UserBean.getLocalUser(mContext).getId()));
                // The like result is handled by mAssistCallBack, which shows the response text on
                // mViewForShow.
                CommonHttpUtils.postGetDesc("tour_manager/network/comment/thumpsup.json", paramsMap, mAssistCallBack);
            }
        } else if (v.getId() == R.id.forum_topic_comment_details) {
            //评论弹框
            if (UserBean.gotoLogin(mContext)) {
                TopicCommentEntity entity = (TopicCommentEntity) item;
                int postId = entity.getId();
                String name = entity.getUsername();
                // This is the marker value that PostComment documents for a direct comment, so the
                // reply targets the comment itself rather than a reply author.
                mPostComment.postComment(postId, -2147483647, name);
            }

        }
    }


    //Listview中适配器的点击事件。进入到对评论二级列表的评论
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag read here comes from the reply row built by ReplysAdapter, which received the
        // parent's position through setmPosition. It indexes mList just as onClick's tag does.
        int tagindex = (int) view.getTag();
        Object item = mList.get(tagindex);
        if (item instanceof TopicCommentEntity) {
            TopicCommentEntity entity = (TopicCommentEntity) item;
            // Position is the index within this comment's reply list, so the reply is fetched
            // before the 查看其它评论 row is checked.
            TopicCommentSecond topicCommentSecond = entity.getReplys().get(position);
                //点击查看更多的功能
            if (view instanceof TextView) {
                String text = ((TextView) view).getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    // Only a TextView row whose text is exactly 查看其它评论 expands the list. Other
                    // rows start a reply to that reply's author.
                    if ("查看其它评论".equals(text)) {
                        entity.setmShowMore(true);
                        // The full rebind recreates every ReplysAdapter, so this comment's new
                        // adapter receives showMore as true and lists all replies.
                        notifyDataSetChanged();
                        return;
                    }
                }
            }

            if (UserBean.gotoLogin(mContext)) {
                int postId = entity.getId();
                int fromId = topicCommentSecond.getFromuid();
                String name = topicCommentSecond.getName();
                // Replies to the chosen reply's author by passing their fromuid and name. A direct
                // comment passes the marker value instead.
                mPostComment.postComment(postId, fromId, name);
            }
        }
    }

    /*
    点赞请求回调
     */
    private CommonHttpUtils.HttpCallBack mAssistCallBack = new CommonHttpUtils.HttpCallBack() {
        // All three outcomes log and then toast the text the request produced. The no-network case
        // toasts a string from resources.
        @Override
        public void doSuccess(String netData) {
            // 成功的情况下
            LogD.d(TAG, "----------" + netData);
            TosatUtils.show(mViewForShow, netData);
        }

        @Override
        public void doFailed(String message) {
            LogD.d(TAG, "----------" + message);
            TosatUtils.show(mViewForShow, message);
        }

        @Override
        public void noNetWork() {
            //网络错误
            LogD.d(TAG, "----------");
            TosatUtils.show(mViewForShow, mContext.getResources().getString(R.string.common_nonetwork));
        }
    };

    /**
     * Returns the text shown in the TopicCommentContext row.
     */
    public String getmContent() {
        return mContent;
    }

    /**
     * Changing this has no effect on screen until the text row is rebound.
     */
    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    // 添加评论操作回调
    public interface PostComment {
        // 直接评论时toUser为-2147483647
        void postComment(int postId, int toUser, String toName);

        // 第一种打赏按钮
        void daShang( int commentId , int toUserId );

        // 调用第二种打赏按钮
        void daShang(View targetView , int commentId , int toUserId);

        // 调用第三种打赏
        void daShang(int postId ,  int commentId , int toUserId );
    }

    /**
     * Returns the host callback for replies and rewards, or null if none has been set.
     */
    public PostComment getmPostComment() {
        return mPostComment;
    }

    /**
     * Must be set before a user taps the comment area or a reply row, because those paths call it
     * without a null check.
     */
    public void setmPostComment(PostComment mPostComment) {
        this.mPostComment = mPostComment;
    }

    /**
     * Returns the view used for like-request toasts.
     */
    public View getmViewForShow() {
        return mViewForShow;
    }

    /**
     * The view given here is the one TosatUtils receives in every branch of mAssistCallBack.
     */
    public void setmViewForShow(View mViewForShow) {
        this.mViewForShow = mViewForShow;
    }

}
