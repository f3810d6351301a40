/*
 * Shows one skill-exchange post and its comments in a RecyclerView, and turns taps on those rows
 * into server requests. Position 0 holds the post. Position 1 holds either a comment-count title
 * or a two-tab switcher. Each later position holds one comment. Each time getItemCount runs it
 * rebuilds two shared lists, splitting comments in states 4 and 5 from the rest. Binding and the
 * click handlers then resolve a row through getShownComment, so those lists and mShowChanging must
 * stay as the last count left them. Exchange, agree, reset and confirm requests report to
 * MPostChange, which asks the host to reload through ReloadDatas on success, while thumbs-up
 * requests only log and show the server's message.
 */
package com.telvitia.signporgect.forummoudle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.AutomateSelectedGridView;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.DateUtil;
import com.telvitia.signporgect.commonlib.utils.DialogUtils;
import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.view.ShowImageView;
import com.telvitia.signporgect.forummoudle.R;
import com.telvitia.signporgect.forummoudle.activity.ReplysAdapter;
import com.telvitia.signporgect.forummoudle.bean.ChangeSkillDetailsEntity;
import com.telvitia.signporgect.forummoudle.bean.TopicCommentEntity;
import com.telvitia.signporgect.forummoudle.bean.TopicCommentSecond;
import com.telvitia.signporgect.forummoudle.utils.GotoPersonCenter;
import com.telvitia.signporgect.forummoudle.utils.VipUtils;
import com.telvitia.signporgect.forummoudle.view.TopicListView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter is its own click listener for the buttons in the post and comment rows, and its own
 * item-click listener for every reply list. Each handler tells views apart by id or text and reads
 * the adapter position from the view's tag, which binding sets.
 */
public class ChangeSkillDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final String TAG = ChangeSkillDetailsAdapter.class.getSimpleName();
    /**
     * Holds the whole post, including its comment list. When it is null, getItemCount returns 0
     * and nothing is bound. setmEntity swaps it without any notify call.
     */
    private ChangeSkillDetailsEntity mEntity;
    private Context mContext;
    /**
     * Receives the ids for a new comment or reply. It is called without a null check, so the host
     * has to set it before a comment-entry or reply tap can reach it.
     */
    private PostComment mPostComment;
    /**
     * Anchor view for every toast shown by both HTTP callbacks.
     */
    private View mShowBaseView;
    /**
     * Optional host hook, null-checked at each use. It is told to show the answer input before a
     * comment or reply, and to hide it while the first tab is selected.
     */
    private HandleAnswerLayout mHandleAnswerLayout;
    /**
     * Refilled by getItemCount: comments whose state is neither 4 nor 5, in the order the post
     * lists them.
     */
    private List<TopicCommentEntity> mNormalComments = new ArrayList<>();
    /**
     * Refilled by getItemCount: comments in state 4 or 5. The confirm button sends the id of its
     * first element.
     */
    private List<TopicCommentEntity> mReadyComments = new ArrayList<>();
    /**
     * True while the first tab is selected. It picks which of the two split lists fills the
     * comment rows, but only when the post is in state 1 or 4 and the ready list is not empty.
     */
    private boolean mShowChanging = true;
    /**
     * Resolved once in the constructor: the highlight used for a thumbed-up comment, and the
     * normal text color used otherwise.
     */
    private int mAssistColor, mAssistNormalColor;
    /**
     * When false, comment avatars get no click listener at all.
     */
    private boolean mCanGotoCenter = false;
    /**
     * Host callback, invoked only by MPostChange after a successful state-changing request.
     */
    private ReloadDatas mLoadDatas;
    /**
     * One dialog helper is shared by the status dialog and all its buttons, so dismissDailog
     * closes the same dialog that showDailog opened.
     */
    private DialogUtils mDialog = new DialogUtils();

    /**
     * Stores the post and the host hooks, and reads both thumbs-up colors from resources once, so
     * binding does not look them up for every row.
     */
    public ChangeSkillDetailsAdapter(Context context, ChangeSkillDetailsEntity entity, ReloadDatas loaddatas, boolean canGotoCenter) {
        this.mContext = context;
        this.mEntity = entity;
        this.mLoadDatas = loaddatas;
        mAssistColor = ContextCompat.getColor(context, R.color.common_red);
        mAssistNormalColor = ContextCompat.getColor(context, R.color.common_text_black);
        this.mCanGotoCenter = canGotoCenter;
    }

    /**
     * Maps the view types from getItemViewType to a layout and a holder: 0 is the post, 1 the
     * count title, 2 a comment, 3 the tab switcher. The post and comment holders attach the
     * adapter as click listener in their constructors, so binding only refreshes tags and content.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (type) {
            case 0:
                //技能帖
                View fabuview = LayoutInflater.from(mContext).inflate(R.layout.forum_changeskill_details_layout_item, viewGroup, false);
                viewHolder = new ChangeSkillViewHolder(fabuview);
                break;
            case 1:
                //评论数
                View title = LayoutInflater.from(mContext).inflate(R.layout.forum_topic_comment_total, viewGroup, false);
                viewHolder = new TitleViewHolder(title);
                break;
            case 2:
                //评论内容
                View commentview = LayoutInflater.from(mContext).inflate(R.layout.forum_changeskill_comment, viewGroup, false);
                viewHolder = new ConmmentViewHolder(commentview);
                break;
            case 3:
                //tab切换
                View tabview = LayoutInflater.from(mContext).inflate(R.layout.forum_changeskill_tab, viewGroup, false);
                viewHolder = new ChangeSkillTabViewHolder(tabview);
                break;
        }
        return viewHolder;
    }

    /**
     * Branches on the position's view type. Type 3 needs no binding because the tab holder sets
     * itself up when created. Most views are set in both branches of each check because holders
     * are reused across positions.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int viewtype = getItemViewType(i);
        // The title counts all comments of the post, not the list the tabs currently show. For
        // example, 7 comments give "7" followed by the unit string, and a null or empty list gives
        // "0" followed by it.
        if (viewtype == 1) {
            //评论数
            String answercounttitle = "0" + mContext.getResources().getString(R.string.forum_topic_detials_title_count_util);
            List<TopicCommentEntity> commentEntities = mEntity.getComments();
            if (commentEntities != null && commentEntities.size() > 0) {
                int size = commentEntities.size();
                answercounttitle = size + mContext.getResources().getString(R.string.forum_topic_detials_title_count_util);

            }
            TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
            titleViewHolder.titleview.setText(answercounttitle);
        } else if (viewtype == 0) {
            //技能帖
            String imageurl = mEntity.getHeader();
            ChangeSkillViewHolder changeSkillViewHolder = (ChangeSkillViewHolder) viewHolder;

            // An empty avatar URL falls back to the default user icon.
            ImageView header = changeSkillViewHolder.header;
            if (!TextUtils.isEmpty(mEntity.getHeader())) {
                ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, imageurl, header);
            } else {
                ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, R.mipmap.common_user_icon, header);
            }
            //用户名
            String username = mEntity.getXm();
            if (!TextUtils.isEmpty(username)) {
                changeSkillViewHolder.name.setText(username);
            } else {
                changeSkillViewHolder.name.setText("");
            }
            //VIP
            String vip = mEntity.getPoint();
            // The point value arrives as a string and is parsed to an int for the VIP badge. When
            // it is empty, the badge view is not touched.
            if (!TextUtils.isEmpty(vip)) {
                VipUtils.getVipLevel(Integer.valueOf(vip), changeSkillViewHolder.vip);
            }
            //置顶
            int zycount = mEntity.getZyCount();
            // A zero count hides the top badge. Any other count is passed to VipUtils to pick the
            // badge level.
            if (zycount == 0) {
                changeSkillViewHolder.top.setVisibility(View.GONE);
            } else {
                changeSkillViewHolder.top.setVisibility(View.VISIBLE);
                VipUtils.getTopLevel(zycount, changeSkillViewHolder.top);
            }
            //版主
            if (mEntity.isSfbz()) {
                changeSkillViewHolder.ower.setVisibility(View.VISIBLE);
            } else {
                changeSkillViewHolder.ower.setVisibility(View.GONE);
            }
            //将技能显示
            String skillen = mEntity.getJn();

            // The skill string is handed whole to the grid, which lays it out in four columns. An
            // empty string hides the grid.
            if (TextUtils.isEmpty(skillen)) {
                changeSkillViewHolder.skillview.setVisibility(View.GONE);
            } else {
                changeSkillViewHolder.skillview.setVisibility(View.VISIBLE);
                changeSkillViewHolder.skillview.setEntities(skillen);
                changeSkillViewHolder.skillview.setNumColumns(4);
            }
            //交换技巧
            String jh = mEntity.getFbjh();
            changeSkillViewHolder.jh.setText(jh);
            //交换技能
            String fbjn = mEntity.getFbjn();
            changeSkillViewHolder.jn.setText(fbjn);
            //技能图片
            String jnimage = mEntity.getJntp();
            ImageView jnimageview = changeSkillViewHolder.jnimage;
            // The skill picture opens in the full-screen viewer as a one-element array at index 0.
            if (TextUtils.isEmpty(jnimage)) {
                jnimageview.setVisibility(View.GONE);
            } else {
                jnimageview.setVisibility(View.VISIBLE);
                ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text, jnimage, jnimageview);
                jnimageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ShowImageView().show(mContext, new String[]{jnimage}, 0);
                    }
                });
            }
            //发表时间
            String posttime = mEntity.getCreatetime();
            // Times are reformatted from the full year-to-second pattern to month-day hour:minute.
            // An empty time shows blank.
            if (TextUtils.isEmpty(posttime)) {
                changeSkillViewHolder.posttime.setText("");
            } else {
                changeSkillViewHolder.posttime.setText(DateUtil.format(posttime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
            }
            // The row with the confirm and restart buttons is visible only while the post is in
            // state 4.
            if (mEntity.getState() == 4) {
                changeSkillViewHolder.forsurelayout.setVisibility(View.VISIBLE);
            } else {
                changeSkillViewHolder.forsurelayout.setVisibility(View.GONE);
            }
            // Both buttons carry the adapter position, but the restart and confirm handlers act on
            // mEntity and the ready list and never read these tags.
            changeSkillViewHolder.forsure.setTag(i);
            changeSkillViewHolder.restart.setTag(i);
            //交换图片
            String commentimage = mEntity.getJhtp();
            // The exchange pictures arrive as one comma-separated string. Up to three views are
            // shown; later entries get no view but are still passed to the viewer. For "a,b" the
            // first two views show and the third hides, and tapping the second opens the viewer on
            // both at index 1. String.split drops trailing empty pieces, so "a," counts as one
            // picture.
            if (!TextUtils.isEmpty(commentimage)) {
                ImageView one = changeSkillViewHolder.jhimage1;
                ImageView two = changeSkillViewHolder.jhimage2;
                ImageView three = changeSkillViewHolder.jhimage3;
                // The array is final so each click listener can hand the whole list to the viewer
                // together with its own start index.
                final String[] showimages = commentimage.split(",");
                if (showimages.length == 1) {
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.GONE);
                    three.setVisibility(View.GONE);
                } else if (showimages.length == 2) {
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    three.setVisibility(View.GONE);
                } else if (showimages.length > 2) {
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    three.setVisibility(View.VISIBLE);
                }
                for (int j = 0; j < showimages.length; j++) {
                    String img = showimages[j];
                    if (!TextUtils.isEmpty(img)) {
                        switch (j) {
                            case 0:
                                ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text, img, one);
                                one.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        new ShowImageView().show(mContext, showimages, 0);
                                    }
                                });
                                break;
                            case 1:
                                ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text, img, two);
                                two.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        new ShowImageView().show(mContext, showimages, 1);
                                    }
                                });
                                break;
                            case 2:
                                ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text, img, three);
                                three.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        new ShowImageView().show(mContext, showimages, 2);
                                    }
                                });
                                break;
                        }
                    }
                }
            } else {
                // With no exchange pictures, all three views hide.
                changeSkillViewHolder.jhimage1.setVisibility(View.GONE);
                changeSkillViewHolder.jhimage2.setVisibility(View.GONE);
                changeSkillViewHolder.jhimage3.setVisibility(View.GONE);
            }
        } else if (viewtype == 2) {

            // The comment list must match the one getItemCount counted.
            TopicCommentEntity commentEntity = getShownComment(i);
            ConmmentViewHolder conmmentViewHolder = (ConmmentViewHolder) viewHolder;

            // An empty commenter avatar URL falls back to the default user icon.
            ImageView header = conmmentViewHolder.header;
            //评论人图标
            if (!TextUtils.isEmpty(commentEntity.getHeader())) {
                ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, commentEntity.getHeader(), header);
            } else {
                ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, R.mipmap.common_user_icon, header);
            }
            //如果有权限，允许设置跳转
            if (mCanGotoCenter) {
                // Opens the commenter's profile, passing the commenter's uid and a fixed fragment
                // class name as the origin.
                header.setOnClickListener(new GotoPersonCenter(mContext, String.valueOf(commentEntity.getUid()), "com.telvitia.signporgect.forummoudle.fragment.ChangeSkillFragment"));
            } else {
                // Cleared so that a recycled holder does not keep the previous comment's profile
                // link.
                header.setOnClickListener(null);
            }
            //用户名
            if (!TextUtils.isEmpty(commentEntity.getUsername())) {
                conmmentViewHolder.name.setText(commentEntity.getUsername());
            } else {
                conmmentViewHolder.name.setText("");
            }
            //楼层
            conmmentViewHolder.index.setText("第" + (i - 1) + "楼");
            //发表时间
            String posttime = commentEntity.getCreatetime();
            // The floor label above is the position minus one, so the first comment, at position
            // 2, reads as floor 1. The time here is reformatted the same way as the post's.
            if (TextUtils.isEmpty(posttime)) {
                posttime = "";
            } else {
                posttime = DateUtil.format(posttime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
            }
            conmmentViewHolder.creattitme.setText(posttime);

            TextView status = conmmentViewHolder.status;

            // The tag lets the status handler find this row's comment through getShownComment.
            status.setTag(i);
            int curstatus = commentEntity.getState();
            // Visibility, listener, color, success image and bottom bar are reset before the
            // switch, because a recycled holder may still carry them from another comment's state.
            status.setVisibility(View.VISIBLE);
            status.setOnClickListener(null);
            status.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
            conmmentViewHolder.successimage.setVisibility(View.GONE);
            conmmentViewHolder.bommlayout.setVisibility(View.VISIBLE);
            // Only states 0 and 3 make the status text tappable. The dialog that opens offers
            // sending a request for state 0 and agreeing for state 3. State 2 hides the text and
            // shows the success image. State 5 also hides the bottom action bar. State -1 hides
            // the text, and any unknown state shows it blank.
            switch (curstatus) {
                case -1:
                    status.setText("");
                    status.setVisibility(View.GONE);
                    break;
                case 0:
                    //可申请交换
                    status.setText("交换技能");
                    status.setOnClickListener(this);
                    break;
                case 1:
                    //申请的
                    status.setText("正在申请交换技能");
                    break;
                case 2:
                    //成功
                    conmmentViewHolder.successimage.setVisibility(View.VISIBLE);
                    status.setVisibility(View.GONE);
                    status.setText("交换成功");
                    break;
                case 3:
                    //有人申请
                    status.setText("申请人正在申请交换技能");
                    status.setOnClickListener(this);
                    break;
                case 4:
                    //有人正在交换
                    status.setText("正在交换");
                    break;
                case 5:
                    status.setText("正在交换");
                    status.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
                    conmmentViewHolder.bommlayout.setVisibility(View.GONE);
                    break;
                case 6:
                    status.setText("交换失败");
                    break;
                default:
                    status.setText("");
                    break;
            }
            //评论内容
            String content = commentEntity.getContent();
            // Null or empty content shows blank.
            if (TextUtils.isEmpty(content)) {
                content = "";
            }
            conmmentViewHolder.content.setText(content);
            //VIP
            VipUtils.getVipLevel(commentEntity.getPoint(), conmmentViewHolder.vip);
            //置顶
            int zycount = commentEntity.getZyCount();
            // The same badge rule as the post row: zero hides it, any other count picks a level.
            if (zycount == 0) {
                conmmentViewHolder.top.setVisibility(View.GONE);
            } else {
                conmmentViewHolder.top.setVisibility(View.VISIBLE);
                VipUtils.getTopLevel(zycount, conmmentViewHolder.top);
            }
            //版主
            if (commentEntity.isSfbz()) {
                conmmentViewHolder.ower.setVisibility(View.VISIBLE);
            } else {
                conmmentViewHolder.ower.setVisibility(View.GONE);
            }
            //赞
            LinearLayout assit = conmmentViewHolder.assit;
            // The thumbs-up container carries the position so the click handler can find its
            // comment.
            assit.setTag(i);
            String assisttext;
            // A zero count shows the word label instead of a number. onClick relies on that label
            // to know the count is zero.
            if (commentEntity.getDzs() == 0) {
                assisttext = "点赞";
            } else {
                assisttext = String.valueOf(commentEntity.getDzs());
            }

            conmmentViewHolder.assisttext.setText(assisttext);
            // A thumbed-up comment tints its icon and count with the highlight color. Otherwise
            // the filter is cleared and the normal color is used, so a recycled row loses any old
            // tint.
            if (commentEntity.isThumbsup()) {
                conmmentViewHolder.imageAssist.setColorFilter(mAssistColor);
                conmmentViewHolder.assisttext.setTextColor(mAssistColor);
            } else {
                conmmentViewHolder.imageAssist.clearColorFilter();
                conmmentViewHolder.assisttext.setTextColor(mAssistNormalColor);
            }
            //评论
            conmmentViewHolder.comment.setTag(i);

            // Replies are the second-level answers under this comment. The comment-entry container
            // above carries the position for the reply-to-comment handler.
            List<TopicCommentSecond> replys = commentEntity.getReplys();

            // Taps in the reply list come back to this adapter's onItemClick.
            conmmentViewHolder.replys.setOnItemClickListener(this);

            // A new ReplysAdapter is built on each bind with the comment's show-more flag and this
            // row's position, passed through setmPosition. onItemClick reads a position from the
            // tapped view's tag. When there are no replies, no adapter is set and the list is
            // hidden below.
            if (commentEntity.getReplys() != null && commentEntity.getReplys().size() > 0) {
                ReplysAdapter replysAdapter = new ReplysAdapter(mContext, commentEntity.getReplys(), commentEntity.ismShowMore());
                replysAdapter.setMAX(100);
                replysAdapter.setmPosition(i);
                conmmentViewHolder.replys.setAdapter(replysAdapter);

            }
            // The reply count doubles as the comment button's label. With no replies, it shows the
            // word label instead.
            if (replys != null && replys.size() > 0) {
                conmmentViewHolder.replys.setVisibility(View.VISIBLE);
                conmmentViewHolder.answercount.setText(String.valueOf(replys.size()));
            } else {
                conmmentViewHolder.replys.setVisibility(View.GONE);
                conmmentViewHolder.answercount.setText("评论");
            }

            //评论图片

            final String imageurl = commentEntity.getImg();
            ImageView commentImage = conmmentViewHolder.commentImage;

            // The comment picture opens alone in the viewer at index 0, and an empty URL hides it.
            if (TextUtils.isEmpty(imageurl)) {
                commentImage.setVisibility(View.GONE);
            } else {
                commentImage.setVisibility(View.VISIBLE);
                ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text, imageurl, commentImage);
                commentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ShowImageView().show(mContext, new String[]{imageurl}, 0);
                    }
                });
            }
        }
    }

    /**
     * Returns 0 without a post, and 2 (post plus title) when there are no comments. Otherwise it
     * refills both split lists on every call. While the post is in state 1 or 4 and has at least
     * one ready comment, it returns the size of the list the selected tab shows plus 2. Example: 5
     * comments, 2 of them in state 4 or 5, on a state-1 post give 4 on the first tab and 5 on the
     * second. The same comments on a state-2 post give 7.
     */
    @Override
    public int getItemCount() {
        if (mEntity == null) {
            return 0;
        }
        List<TopicCommentEntity> datas = mEntity.getComments();
        if (datas == null || datas.size() <= 0) {
            return 2;
        } else {
            // Clearing first keeps repeated calls from stacking duplicates. Binding and the clicks
            // read these lists through getShownComment, so they match the current data only after
            // this method has run on it.
            mNormalComments.clear();
            mReadyComments.clear();
            for (TopicCommentEntity entity : datas) {
                if (entity.getState() == 4 || entity.getState() == 5) {
                    mReadyComments.add(entity);
                } else {
                    mNormalComments.add(entity);
                }
            }
            if ((mEntity.getState() == 1 || mEntity.getState() == 4) && mReadyComments.size() > 0) {
                //有切换技能的交换
                if (mShowChanging) {
                    return mReadyComments.size() + 2;
                } else {
                    return mNormalComments.size() + 2;
                }
            } else {
                return datas.size() + 2;
            }
        }
    }

    /**
     * Position 0 is the post and positions from 2 onward are comments. Position 1 is the tab row
     * when the post is in state 1 or 4 and has any comments, and the count title otherwise. The
     * check for the tab row looks only at post state and comment presence, not at the size of the
     * ready list. -1 is returned without a post, when getItemCount already reports no rows.
     */
    @Override
    public int getItemViewType(final int position) {
        if (mEntity == null) {
            return -1;
        }
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            List<TopicCommentEntity> entities = mEntity.getComments();
            if (entities != null && entities.size() > 0) {
                if (mEntity.getState() == 1 || mEntity.getState() == 4) {
                    // The ready list is used for the comment rows until the second tab is selected.
                    return 3;
                } else {
                    return 1;
                }
            } else {
                return 1;
            }
        } else {
            return 2;
        }
    }

    /**
     * Dispatches on the view id. Thumbs-up, comment-entry and status taps resolve their comment
     * from the view's position tag, while restart and confirm act on the post itself. Thumbs-up
     * and comment entry first go through UserBean.gotoLogin and do nothing when it returns false.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.forum_changeskill_comment_doassist) {
            if (UserBean.gotoLogin(mContext)) {
                int position = (int) view.getTag();
                // The comment is taken from the same list that binding used.
                TopicCommentEntity entity = getShownComment(position);
                // The screen and the model are updated before the request is sent, without waiting
                // for the server. The new count comes from the label on screen, not from the
                // model: unliking "3" gives 2, unliking "1" gives 0 and shows the word label, and
                // liking the word label gives 1.
                if (entity.isThumbsup()) {
                    entity.setThumbsup(false);
                    // view is the clicked container, so these lookups find this row's own icon and
                    // count.
                    TextView assittext = (TextView) view.findViewById(R.id.forum_changeskill_comment_assist_text);
                    ImageView assitimage = (ImageView) view.findViewById(R.id.forum_changeskill_comment_assist);
                    assittext.setTextColor(mAssistNormalColor);
                    assitimage.clearColorFilter();
                    String num = assittext.getText().toString();
                    // A label with no number means the count is already zero, so the method
                    // returns here and sends no request.
                    if ("点赞".equals(num)) {
                        return;
                    } else {
                        int count = Integer.valueOf(num) - 1;
                        entity.setDzs(count);
                        if (count == 0) {
                            num = "点赞";
                        } else {
                            num = String.valueOf(count);
                        }
                        assittext.setText(num);
                    }
                } else {
                    entity.setThumbsup(true);
                    TextView assittext = (TextView) view.findViewById(R.id.forum_changeskill_comment_assist_text);
                    ImageView assitimage = (ImageView) view.findViewById(R.id.forum_changeskill_comment_assist);
                    assittext.setTextColor(mAssistColor);
                    assitimage.setColorFilter(mAssistColor);
                    String num = assittext.getText().toString();
                    if ("点赞".equals(num)) {
                        num = "1";
                        assittext.setText(num);
                    } else {
                        num = String.valueOf(Integer.valueOf(num) + 1);
                        assittext.setText(num);
                    }
                    // The number just shown is written back to the model, so a later bind shows
                    // the same count.
                    entity.setDzs(Integer.valueOf(num));
                }

                // Like and unlike both call the same endpoint with the comment id and the local
                // user's id. The response is only shown as a toast through mAssistCallBack.
                Map<String, String> params = new HashMap<>();
                params.put("commentid", String.valueOf(entity.getId()));
                params.put("uid", String.valueOf(UserBean.getLocalUser(mContext).getId()));
                CommonHttpUtils.postGetDesc("tour_manager/skill/comment/thumpsup.json", params, mAssistCallBack);
            }
        } else if (view.getId() == R.id.forum_changeskill_comment_details) {
            if (UserBean.gotoLogin(mContext)) {
                // Replying to the comment itself passes the comment id as root, a fixed constant
                // in place of a reply author's id, and the commenter's name.
                int position = (int) view.getTag();
                TopicCommentEntity entity = getShownComment(position);
                int rid = entity.getId();
                String rname = entity.getUsername();
                if (mHandleAnswerLayout != null) {
                    mHandleAnswerLayout.doshow(true);
                }
                mPostComment.postComment(rid, -2147483647, rname);
            }
        } else if (view.getId() == R.id.forum_changeskill_status_text) {
            // The tag holds the adapter position set in binding. getShownComment turns it into
            // the comment shown in that row.
            final int index = (int) view.getTag();
            final TopicCommentEntity tapped = getShownComment(index);

            // The init callback receives the inflated dialog view. It fills in the post author's
            // and the commenter's avatars and names, and wires cancel, send and agree. The tapped
            // comment is captured as final, so the buttons act on the row that opened the dialog.
            mDialog.showDailog(mContext, R.layout.forum_changeskill_dailog, new DialogUtils.DailogInit() {
                @Override
                public void init(View view) {
                    ImageView postheard = (ImageView) view.findViewById(R.id.forum_postheard);
                    ImageView changed = (ImageView) view.findViewById(R.id.forum_changed);
                    TextView title = (TextView) view.findViewById(R.id.forum_changeskill_dailog_title);
                    TextView posttext = (TextView) view.findViewById(R.id.forum_posttext);
                    TextView changdetext = (TextView) view.findViewById(R.id.forum_changedtext);
                    Button post = (Button) view.findViewById(R.id.forum_changeskill_sure);
                    Button agree = (Button) view.findViewById(R.id.forum_skill_agree);
                    Button cancel = (Button) view.findViewById(R.id.forum_skill_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismissDailog();
                        }
                    });
                    // Both sections start hidden, so only the one matching the tapped comment's
                    // state appears, and any other state shows neither.
                    LinearLayout postlayout = (LinearLayout) view.findViewById(R.id.forum_changeskill_post_layout);
                    postlayout.setVisibility(View.GONE);
                    LinearLayout agreelayout = (LinearLayout) view.findViewById(R.id.forum_changeskill_agree_layout);
                    agreelayout.setVisibility(View.GONE);
                    int curstate = tapped.getState();
                    if (curstate == 0) {
                        postlayout.setVisibility(View.VISIBLE);
                        title.setText(mContext.getResources().getString(R.string.forum_skill_post));
                    } else if (curstate == 3) {
                        agreelayout.setVisibility(View.VISIBLE);
                        title.setText(mContext.getResources().getString(R.string.forum_skill_checkchanged));
                    }
                    String posturl = mEntity.getHeader();
                    String changeurl = tapped.getHeader();

                    if (TextUtils.isEmpty(posturl)) {
                        ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, R.mipmap.common_user_icon, postheard);
                    } else {
                        ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, posturl, postheard);
                    }

                    if (TextUtils.isEmpty(changeurl)) {
                        ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, R.mipmap.common_user_icon, changed);
                    } else {
                        ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, changeurl, changed);
                    }

                    posttext.setText(mEntity.getXm());
                    changdetext.setText(tapped.getUsername());
                    //确定交换
                    post.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sends an exchange request naming the post and the tapped comment.
                            // The cast needs the adapter's Context to be a BaseActivity, as it
                            // does for agree, restart and confirm. MPostChange ends the loading
                            // dialog only on failure or no network; on success it calls loaddatas.
                            mDialog.dismissDailog();
                            ((BaseActivity) mContext).loadDialog();
                            Map<String, String> params = new HashMap<>();
                            params.put("skillId", String.valueOf(mEntity.getId()));
                            params.put("commentId", String.valueOf(tapped.getId()));
                            CommonHttpUtils.post("tour_manager/skill/exchange.json", params, MPostChange);
                        }
                    });

                    //同意交换
                    agree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Agreeing sends the post id with the local user's id, not the tapped
                            // comment's id.
                            mDialog.dismissDailog();
                            ((BaseActivity) mContext).loadDialog();
                            UserBean bean = UserBean.getLocalUser(mContext);
                            int uid = bean.getId();
                            Map<String, String> params = new HashMap<>();
                            params.put("skillId", String.valueOf(mEntity.getId()));
                            params.put("uid", String.valueOf(uid));
                            CommonHttpUtils.post("tour_manager/skill/ok.json", params, MPostChange);
                        }
                    });
                }
            }, true);
        } else if (view.getId() == R.id.forum_changeskill_restart) {
            //点击了重新发布
            ((BaseActivity) mContext).loadDialog();
            // Reset sends only the post id and reports through MPostChange.
            Map<String, String> params = new HashMap<>();
            params.put("skillId", String.valueOf(mEntity.getId()));
            CommonHttpUtils.post("tour_manager/skill/reset.json", params, MPostChange);
        } else if (view.getId() == R.id.forum_changeskill_forsure) {
            //确定交换成功
            if (mReadyComments.size() > 0) {
                ((BaseActivity) mContext).loadDialog();
                // Confirmation uses the first ready comment as of the last getItemCount. The guard
                // above skips the request, and the loading dialog, when there is none.
                Map<String, String> params = new HashMap<>();
                params.put("skillId", String.valueOf(mEntity.getId()));
                params.put("commentId", String.valueOf(mReadyComments.get(0).getId()));
                CommonHttpUtils.post("tour_manager/skill/skillok.json", params, MPostChange);
            }
        }
    }

    /**
     * Handles taps in a comment's reply list. The tapped view's tag is read as the parent
     * comment's adapter position, and the reply at the tapped index is fetched before anything
     * else. A tap on a view reading the see-more label sets the comment's show-more flag and
     * redraws everything. Otherwise, unless the comment is in state 5, it logs in if needed, shows
     * the input and posts an answer to that reply's author under the comment.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int curPosition = (int) view.getTag();
        TopicCommentEntity commentEntity = getShownComment(curPosition);
        TopicCommentSecond reply = commentEntity.getReplys().get(position);
        if (view instanceof TextView) {
            String click = ((TextView) view).getText().toString();
            if (!TextUtils.isEmpty(click)) {
                if ("查看其它评论".equals(click)) {
                    commentEntity.setmShowMore(true);
                    // The full redraw rebinds the row, which builds a new ReplysAdapter with the
                    // flag now true.
                    ChangeSkillDetailsAdapter.this.notifyDataSetChanged();
                    return;
                }
            }
        }

        //状态为5时禁止回复
        if (5 == commentEntity.getState()) {
            return;
        }

        if (UserBean.gotoLogin(mContext)) {
            // The root is the top-level comment, and the reply's author and name identify who is
            // answered.
            int rootid = commentEntity.getId();
            int otherid = reply.getFromuid();
            String othername = reply.getName();
            if (mHandleAnswerLayout != null) {
                mHandleAnswerLayout.doshow(true);
            }
            mPostComment.postComment(rootid, otherid, othername);
        }
    }

    /**
     * Maps an adapter position to its comment by subtracting the two header rows. It uses the same
     * condition as getItemCount, so both agree on which list backs the rows. Example: position 3
     * on a state-4 post with ready comments, on the first tab, returns the second ready comment.
     * With no ready comments, it returns the second of all comments.
     */
    private TopicCommentEntity getShownComment(int position) {
        if ((mEntity.getState() == 1 || mEntity.getState() == 4) && mReadyComments.size() > 0) {
            return mShowChanging ? mReadyComments.get(position - 2) : mNormalComments.get(position - 2);
        }
        return mEntity.getComments().get(position - 2);
    }

    public ChangeSkillDetailsEntity getmEntity() {
        return mEntity;
    }

    /**
     * Replaces the post without refreshing. The split lists change only on the next getItemCount.
     */
    public void setmEntity(ChangeSkillDetailsEntity mEntity) {
        this.mEntity = mEntity;
    }


    public PostComment getmPostComment() {
        return mPostComment;
    }

    public void setmPostComment(PostComment mPostComment) {
        this.mPostComment = mPostComment;
    }

    public View getmShowBaseView() {
        return mShowBaseView;
    }

    public void setmShowBaseView(View mShowBaseView) {
        this.mShowBaseView = mShowBaseView;
    }

    public HandleAnswerLayout getmHandleAnswerLayout() {
        return mHandleAnswerLayout;
    }

    public void setmHandleAnswerLayout(HandleAnswerLayout mHandleAnswerLayout) {
        this.mHandleAnswerLayout = mHandleAnswerLayout;
    }

    /**
     * Host hook that shows or hides the answer input.
     */
    public interface HandleAnswerLayout {
        void doshow(boolean show);
    }

    /**
     * Host hook for starting a comment. rootid is the top-level comment, and otherid and comname
     * identify who is being answered.
     */
    public interface PostComment {
        void postComment(int rootid, int otherid, String comname);
    }

    /**
     * Built once per holder. The two tabs are added before the listener, so the first tab's
     * automatic selection does not reach it. The holder then hides the answer input as if the
     * first tab were active.
     */
    private class ChangeSkillTabViewHolder extends RecyclerView.ViewHolder {
        TabLayout mTab;

        public ChangeSkillTabViewHolder(View itemView) {
            super(itemView);
            mTab = (TabLayout) itemView.findViewById(R.id.forum_changeskill_tab);
            mTab.addTab(mTab.newTab().setText("正在进行技能交换"));
            mTab.addTab(mTab.newTab().setText("其他评论"));
            mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The first tab shows the ready exchanges and hides the answer input. The
                    // second shows the remaining comments and shows the input.
                    if (tab.getPosition() == 0) {
                        mShowChanging = true;
                        if (mHandleAnswerLayout != null) {
                            mHandleAnswerLayout.doshow(false);
                        }
                    } else {
                        mShowChanging = false;
                        if (mHandleAnswerLayout != null) {
                            mHandleAnswerLayout.doshow(true);
                        }
                    }
                    // A full refresh makes getItemCount recount with the new flag, and rebinding
                    // then picks rows from the matching list.
                    ChangeSkillDetailsAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // The first tab starts selected, so the input is hidden when the tab row first
            // appears.
            if (mHandleAnswerLayout != null) {
                mHandleAnswerLayout.doshow(false);
            }
        }
    }

    /**
     * Holds the comment row's views. The thumbs-up and comment-entry containers get the adapter as
     * click listener once here, while the status text's listener is set or cleared on every bind.
     */
    private class ConmmentViewHolder extends RecyclerView.ViewHolder {
        ImageView header;
        TextView name;
        TextView content;
        ImageView vip;
        ImageView top;
        ImageView ower;
        TextView creattitme;
        LinearLayout assit;
        ImageView imageAssist;
        TextView assisttext;
        LinearLayout comment;
        TopicListView replys;
        ImageView successimage;
        TextView status;
        LinearLayout bommlayout;
        TextView answercount;
        ImageView commentImage;
        TextView index;

        public ConmmentViewHolder(View itemView) {
            super(itemView);
            header = (ImageView) itemView.findViewById(R.id.forum_changeskill_comment_imageview);
            name = (TextView) itemView.findViewById(R.id.forum_changeskill_comment_username);
            content = (TextView) itemView.findViewById(R.id.forum_changeskill_comment_content);
            // Lets the reader select and copy the comment text.
            content.setTextIsSelectable(true);
            vip = (ImageView) itemView.findViewById(R.id.forum_changeskill_comment_vip);
            top = (ImageView) itemView.findViewById(R.id.forum_changeskill_comment_top);
            ower = (ImageView) itemView.findViewById(R.id.forum_changeskill_comment_ower);
            creattitme = (TextView) itemView.findViewById(R.id.forum_changeskill_comment_creattime);
            assit = (LinearLayout) itemView.findViewById(R.id.forum_changeskill_comment_doassist);
            assit.setOnClickListener(ChangeSkillDetailsAdapter.this);
            imageAssist = (ImageView) itemView.findViewById(R.id.forum_changeskill_comment_assist);
            assisttext = (TextView) itemView.findViewById(R.id.forum_changeskill_comment_assist_text);
            comment = (LinearLayout) itemView.findViewById(R.id.forum_changeskill_comment_details);
            comment.setOnClickListener(ChangeSkillDetailsAdapter.this);
            replys = (TopicListView) itemView.findViewById(R.id.forum_changeskill_comment_replys);
            successimage = (ImageView) itemView.findViewById(R.id.forum_change_success_image);
            status = (TextView) itemView.findViewById(R.id.forum_changeskill_status_text);
            bommlayout = (LinearLayout) itemView.findViewById(R.id.forum_answer_point_layout);
            answercount = (TextView) itemView.findViewById(R.id.forum_content_answer_text);
            commentImage = (ImageView) itemView.findViewById(R.id.forum_changeskill_comment_image);
            index = (TextView) itemView.findViewById(R.id.forum_changeskill_comment_index);
        }
    }

    /**
     * Holds the comment-count label of the title row.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleview;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleview = (TextView) itemView.findViewById(R.id.forum_topic_comment_count);
        }
    }

    /**
     * Holds the post row's views. The restart and confirm buttons use the adapter as their click
     * listener.
     */
    private class ChangeSkillViewHolder extends RecyclerView.ViewHolder {
        ImageView header;
        TextView name;
        ImageView vip;
        ImageView top;
        ImageView ower;
        TextView jh;
        TextView jn;
        TextView posttime;
        LinearLayout forsurelayout;
        Button restart;
        Button forsure;
        ImageView jhimage1, jhimage2, jhimage3;
        ImageView jnimage;
        AutomateSelectedGridView skillview;

        public ChangeSkillViewHolder(View itemView) {
            super(itemView);
            header = (ImageView) itemView.findViewById(R.id.forum_changeskill_imageview);
            name = (TextView) itemView.findViewById(R.id.forum_changeskill_username);
            vip = (ImageView) itemView.findViewById(R.id.forum_changeskill_vip);
            top = (ImageView) itemView.findViewById(R.id.forum_changeskill_top);
            ower = (ImageView) itemView.findViewById(R.id.forum_changeskill_ower);
            jh = (TextView) itemView.findViewById(R.id.forum_changeskill_jh);
            jn = (TextView) itemView.findViewById(R.id.forum_changeskill_jn);
            posttime = (TextView) itemView.findViewById(R.id.forum_changeskill_time);
            forsurelayout = (LinearLayout) itemView.findViewById(R.id.forum_changeskill_forsure_layout);
            restart = (Button) itemView.findViewById(R.id.forum_changeskill_restart);
            restart.setOnClickListener(ChangeSkillDetailsAdapter.this);
            forsure = (Button) itemView.findViewById(R.id.forum_changeskill_forsure);
            forsure.setOnClickListener(ChangeSkillDetailsAdapter.this);
            jhimage1 = (ImageView) itemView.findViewById(R.id.forum_changeskill_jh_image1);
            jhimage2 = (ImageView) itemView.findViewById(R.id.forum_changeskill_jh_image2);
            jhimage3 = (ImageView) itemView.findViewById(R.id.forum_changeskill_jh_image3);
            jnimage = (ImageView) itemView.findViewById(R.id.forum_changeskill_jn_image);
            skillview = (AutomateSelectedGridView) itemView.findViewById(R.id.forum_changeskill_skill_details);
        }
    }

    /**
     * Result of a thumbs-up request. It logs and shows the server's message on success and on
     * failure, shows the network string resource when offline, and changes no data.
     */
    private CommonHttpUtils.HttpCallBack mAssistCallBack = new CommonHttpUtils.HttpCallBack() {
        @Override
        public void doSuccess(String desc) {
            LogD.d(TAG, "----------" + desc);
            TosatUtils.show(mShowBaseView, desc);
        }

        @Override
        public void doFailed(String desc) {
            LogD.d(TAG, "----------" + desc);
            TosatUtils.show(mShowBaseView, desc);
        }

        @Override
        public void noNetWork() {
            LogD.d(TAG, "----------");
            TosatUtils.show(mShowBaseView, mContext.getResources().getString(R.string.common_nonetwork));
        }
    };

    /**
     * Result of the exchange, agree, reset and confirm requests. Success asks the host to reload.
     * Failure and no network show a message and end the loading dialog, which needs a BaseActivity
     * context.
     */
    private CommonHttpUtils.HttpCallBack MPostChange = new CommonHttpUtils.HttpCallBack() {
        @Override
        public void doSuccess(String desc) {
            LogD.d("tttttt", "------------" + desc);
            // Reloading goes through the host hook; the loading dialog is not ended in this
            // branch.
            if (mContext != null) {
                mLoadDatas.loaddatas();
            }
        }

        @Override
        public void doFailed(String desc) {
            LogD.d("tttttt", "------------" + desc);
            TosatUtils.show(mShowBaseView, desc);
            if (mContext != null) {
                ((BaseActivity) mContext).endDialog();
            }
        }

        @Override
        public void noNetWork() {
            LogD.d("tttttt", "------------");
            // The no-network case shows a fixed message rather than the network string resource
            // that mAssistCallBack uses.
            TosatUtils.show(mShowBaseView, "登录后体验更多功能");
            if (mContext != null) {
                ((BaseActivity) mContext).endDialog();
            }
        }
    };

    /**
     * Host hook called after a state-changing request succeeds, so that the post can be fetched
     * again.
     */
    public interface ReloadDatas {
        void loaddatas();
    }
}
