/*
 * Shows one question, an optional row of top users and the comment thread under it in a
 * RecyclerView. setmDetails turns either a QuestionDetailsRespon or a HistoryQuestionEntity into
 * the mixed list mList. getItemViewType maps each entry's class to a row type, and
 * onBindViewHolder fills the matching holder. Taps on titles, like buttons, comment buttons and
 * reply items all come back to this adapter's onClick or onItemClick. Those handlers change the
 * beans or mAssistCounts and rebind, send a like request, or pass the target to the PostComment
 * callback. setmPostComment, setmShowBaseView and setFromStart should be called before binding and
 * before the user taps, because the bind and click paths and the network callback read those
 * fields.
 */
package com.telvitia.signporgect.questionmoudle.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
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
import com.telvitia.signporgect.commonlib.view.AutomateGridView;
import com.telvitia.signporgect.commonlib.view.AutomateListView;
import com.telvitia.signporgect.commonlib.view.ShowImageView;
import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.activity.QuestionDetailNewActivity;
import com.telvitia.signporgect.questionmoudle.bean.CommentTitle;
import com.telvitia.signporgect.questionmoudle.bean.HistoryQuestionEntity;
import com.telvitia.signporgect.questionmoudle.bean.QuestionDetailsRespon;
import com.telvitia.signporgect.questionmoudle.utils.VipUtils;
import com.telvitia.signporgect.booksmoudle.view.CommontListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both listener interfaces so each holder can register the adapter itself as its click
 * listener. onClick then tells the tapped views apart by id, and the reply lists report to
 * onItemClick.
 */
public class QuestionDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final String TAG = "QuestionDetailsAdapter";
    private Context mContext;
    private QuestionDetailsRespon mDetails;
    private PostComment mPostComment;
    /**
     * Raw list of mixed entries, built only by setmDetails, in this order: the question bean, then
     * optionally the top-user list as a single entry, then a CommentTitle and every AnswersmeBean.
     * Positions in view tags index into this list.
     */
    private List mList = new ArrayList();
    private boolean showall = false;
    private boolean showTopList = false;
    private boolean isFromStart = false;
    /**
     * Anchor view for the toasts shown by mAssistCallBack; set it through setmShowBaseView before
     * any like request can finish.
     */
    private View mShowBaseView;
    /**
     * Like counts changed by taps on this screen, keyed by the comment object. Bind reads these
     * before the count in the comment itself.
     */
    private Map<Object, Integer> mAssistCounts = new IdentityHashMap<>();
    /**
     * Liked and unliked colours, resolved once in the constructor and reused by bind and by the
     * like toggle in onClick.
     */
    private int mAssistColor;
    private int mAssistNormalColor;
    /**
     * Resolves the two like colours from resources up front, so mContext must be a valid Context
     * at construction time.
     */
    public QuestionDetailsAdapter(Context context) {
        this.mContext = context;
        mAssistColor = ContextCompat.getColor(mContext, R.color.common_red);
        mAssistNormalColor = ContextCompat.getColor(mContext, R.color.common_text_black);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;

        // getItemViewType only returns 1, 2, 4, 5 or 6, and each has a case here. Type 4 inflates
        // the comment title layout, which onBindViewHolder leaves as it is.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.question_content_item, parent, false);
                holder = new ContentViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.question_details_toplist, parent, false);
                holder = new QuestionToplistViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(mContext).inflate(R.layout.question_details_comment_title, parent, false);
                holder = new QuestionsCommentTitleViewHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(mContext).inflate(R.layout.question_details_comment, parent, false);
                holder = new QuestionCommentViewHolder(view);
                break;
            case 6:
                view = LayoutInflater.from(mContext).inflate(R.layout.question_content_item_with_user, parent, false);
                holder = new VHWithUser(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the entry itself, so the cast in each case below matches the
        // class that getItemViewType tested.
        int viewType = getItemViewType(position);
        Object object = mList.get(position);
        switch (viewType) {
            case 1:
                QuestionDetailsRespon questionDetailsRespon = (QuestionDetailsRespon) mList.get(position);
                String category = questionDetailsRespon.getCategory();
                String category1 = null;
                // A category such as "a,b" fills both labels. With limit -1 a trailing empty part
                // is kept, so "a," gives "a" and an empty second part, and the second label is
                // hidden. Text with no comma shows only in the first label.
                if (category != null && category.contains(",")) {
                    String[] split = category.split(",", -1);
                    category = split[0];
                    category1 = split[1];
                }
                ContentViewHolder mContentViewHolder = (ContentViewHolder) holder;
                // The position stored in the tag is what onClick uses to find this bean when the
                // title is tapped to toggle the answer.
                mContentViewHolder.content_1.setTag(position);
                mContentViewHolder.content_1.setText("          " + questionDetailsRespon.getTitle());
                mContentViewHolder.typeTV.setText(questionDetailsRespon.getType());
                if (TextUtils.isEmpty(category)) {
                    mContentViewHolder.categoryTV.setVisibility(View.GONE);
                } else {
                    mContentViewHolder.categoryTV.setVisibility(View.VISIBLE);
                    mContentViewHolder.categoryTV.setText(category);
                }
                if (TextUtils.isEmpty(category1)) {
                    mContentViewHolder.categoryTV1.setVisibility(View.GONE);
                } else {
                    mContentViewHolder.categoryTV1.setVisibility(View.VISIBLE);
                    mContentViewHolder.categoryTV1.setText(category1);
                }

                // time
                if (isFromStart) {
                    // In start mode the date row is hidden. Otherwise only the first ten
                    // characters of createtime are shown, so a value in yyyy-MM-dd HH:mm:ss form
                    // shows just its yyyy-MM-dd part.
                    mContentViewHolder.timelayout.setVisibility(View.GONE);
                } else {
                    mContentViewHolder.timelayout.setVisibility(View.VISIBLE);
                    String createtime = questionDetailsRespon.getCreatetime();
                    if (!TextUtils.isEmpty(createtime)) {
                        mContentViewHolder.time.setText(createtime.substring(0, 10));
                    } else {
                        mContentViewHolder.time.setText("");
                    }
                }
                final String contenticon1 = questionDetailsRespon.getContent();
                // Holders are recycled, so both branches must set visibility. The click listener
                // is replaced on each bind so it always opens the image of the current bean.
                if (!TextUtils.isEmpty(contenticon1)) {
                    mContentViewHolder.contentimage.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text, contenticon1, mContentViewHolder.contentimage);
                    mContentViewHolder.contentimage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShowImageView showImageView = new ShowImageView();
                            showImageView.show(mContext, new String[]{contenticon1}, 0);
                        }
                    });
                } else {
                    mContentViewHolder.contentimage.setVisibility(View.GONE);
                }
                // The answer is shown if the bean's flag is set or its state is "4". For history
                // entries the parity of getHistoryInt overrides both: for example, historyInt 0
                // shows the answer, and after one title tap (historyInt 1) it is hidden, because
                // onClick increments it.
                boolean showAnswer = questionDetailsRespon.isShowAnswer();
                if (questionDetailsRespon.isShowAnswer() || TextUtils.equals("4", questionDetailsRespon.getState())) {
                    showAnswer = true;
                }
                if (questionDetailsRespon.isHistory()) {
                    showAnswer = questionDetailsRespon.getHistoryInt() % 2 == 0;
                }
                if (showAnswer) {
                    mContentViewHolder.answerlist.setVisibility(View.VISIBLE);
                    mContentViewHolder.daxmtpimage.setVisibility(View.VISIBLE);
                    mContentViewHolder.thinking.setVisibility(View.VISIBLE);
                    final String daxmtp = questionDetailsRespon.getDaxmtp();
                    // The explanation text sits below the answer image. It gets a 15 dp top margin
                    // only when that image is shown, and the margin is reset to 0 otherwise so a
                    // recycled holder does not keep the gap.
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mContentViewHolder.thinking.getLayoutParams();
                    if (!TextUtils.isEmpty(daxmtp)) {
                        mContentViewHolder.daxmtpimage.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text, daxmtp, mContentViewHolder.daxmtpimage);
                        mContentViewHolder.daxmtpimage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShowImageView showImageView = new ShowImageView();
                                showImageView.show(mContext, new String[]{daxmtp}, 0);
                            }
                        });
                        layoutParams1.topMargin = DensityUtil.dip2px(mContext, 15);
                    } else {
                        mContentViewHolder.daxmtpimage.setVisibility(View.GONE);
                        layoutParams1.topMargin = 0;
                    }
                    mContentViewHolder.thinking.setLayoutParams(layoutParams1);
                } else {
                    mContentViewHolder.answerlist.setVisibility(View.GONE);
                    mContentViewHolder.daxmtpimage.setVisibility(View.GONE);
                    mContentViewHolder.thinking.setVisibility(View.GONE);
                }
                // A new answer adapter is built on every bind. Its flag is true unless the screen
                // was opened in start mode with a state other than "4".
                mContentViewHolder.answerlist.setAdapter(new QuestionListAnswerAdapter(mContext, questionDetailsRespon.getAnswers(), !isFromStart || TextUtils.equals("4", questionDetailsRespon.getState())));
                // True only for history entries in their odd, hidden step, which is the opposite
                // of the even case that sets showAnswer above.
                boolean isHistory = questionDetailsRespon.isHistory() && questionDetailsRespon.getHistoryInt() % 2 == 1;
                // In start mode an unfinished question (state not "4") and a history entry in its
                // hidden step both hide the explanation and its image, overriding the visibility
                // set a few lines earlier.
                if ((isFromStart && !TextUtils.equals("4", questionDetailsRespon.getState())) || isHistory) {
                    mContentViewHolder.thinking.setVisibility(View.GONE);
                    mContentViewHolder.daxmtpimage.setVisibility(View.GONE);
                } else {
                    //详情页显示解析
                    if (showAnswer || TextUtils.equals("4", questionDetailsRespon.getState())) {
                        // The explanation text is only rewritten when it will be visible. When
                        // neither condition holds, the views stay hidden from the branch above, so
                        // stale text is never shown.
                        String thinking_1 = questionDetailsRespon.getThinking();
                        StringBuffer answer = new StringBuffer();
                        answer.append("答案解答：").append(thinking_1);
                        mContentViewHolder.thinking.setText(answer.toString());
                        mContentViewHolder.thinking.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(questionDetailsRespon.getDaxmtp())) {
                            mContentViewHolder.daxmtpimage.setVisibility(View.VISIBLE);
                        } else {
                            mContentViewHolder.daxmtpimage.setVisibility(View.GONE);
                        }
                    }
                }
                // The bottom toolbar is hidden on every bind of this row, so its onClick branch is
                // not reached from this row.
                mContentViewHolder.bommlayout.setVisibility(View.GONE);
                break;
            case 2:
                List list = (List) object;
                QuestionToplistViewHolder mQuestionToplistViewHolder = (QuestionToplistViewHolder) holder;
                // The grid always uses four columns, and a fresh QuestionDetailsToplistAdapter is
                // attached for the list stored as this row's entry.
                mQuestionToplistViewHolder.gridView.setNumColumns(4);
                mQuestionToplistViewHolder.gridView.setAdapter(new QuestionDetailsToplistAdapter(mContext, list));
                break;
            case 5:
                // Comment row: the entry is one AnswersmeBean added by setmDetails after the
                // CommentTitle.
                final QuestionDetailsRespon.AnswersmeBean Answerme = (QuestionDetailsRespon.AnswersmeBean) object;
                QuestionCommentViewHolder mCommentViewHolder = (QuestionCommentViewHolder) holder;
                ImageView imageView = mCommentViewHolder.header;
                String photo = Answerme.getPhoto();
                if (!TextUtils.isEmpty(photo)) {
                    ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, photo, imageView);
                } else {
                    ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, R.mipmap.common_user_icon, imageView);
                }
                // A tap on the avatar opens the profile screen through a deep-link intent, passing
                // the commenter's uid and the fragment class name to load.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mine://app:8888/mine"));
                        intent.putExtra("userId", String.valueOf(Answerme.getUid()));
                        intent.putExtra("loadfragment","com.telvitia.signporgect.forummoudle.fragment.TopicFragment");
                        mContext.startActivity(intent);
                    }
                });
                String username = Answerme.getUsername();
                if (!TextUtils.isEmpty(username)) {
                    mCommentViewHolder.name.setText(username);
                } else {
                    mCommentViewHolder.name.setText("");
                }
                mCommentViewHolder.index.setText("第" + Answerme.getFloor() + "楼");
                mCommentViewHolder.status.setTag(position);
                String answername = Answerme.getAnswername();
                // The answer label is shown only when the comment carries an answer name; the tag
                // records the position like the other tappable parts.
                int visibility = View.GONE;
                if (TextUtils.isEmpty(answername)) {
                    mCommentViewHolder.status.setVisibility(visibility);
                } else {
                    mCommentViewHolder.status.setVisibility(View.VISIBLE);
                    mCommentViewHolder.status.setText("答案：" + answername);
                }
                String content = Answerme.getThinking();
                if (TextUtils.isEmpty(content)) {
                    content = "";
                }
                mCommentViewHolder.content.setText(content);
                String point = Answerme.getPoint();
                if (!TextUtils.isEmpty(point)) {
                    // point arrives as a string and is parsed to an int before VipUtils picks the
                    // level icon.
                    VipUtils.getVipLevel(Integer.valueOf(point), mCommentViewHolder.vip);
                }
                // A zero count hides the badge; any other count lets VipUtils choose the badge
                // image.
                int zyCount = Answerme.getZyCount();
                if (zyCount == 0) {
                    mCommentViewHolder.top.setVisibility(View.GONE);
                } else {
                    mCommentViewHolder.top.setVisibility(View.VISIBLE);
                    VipUtils.getTopLevel(zyCount, mCommentViewHolder.top);
                }
                if (Answerme.isSfbz()) {
                    mCommentViewHolder.ower.setVisibility(View.VISIBLE);
                } else {
                    mCommentViewHolder.ower.setVisibility(View.GONE);
                }
                String createtime = Answerme.getCreatetime();
                if (!TextUtils.isEmpty(createtime)) {
                    mCommentViewHolder.creattitme.setText(DateUtil.format(createtime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
                } else {
                    mCommentViewHolder.creattitme.setText("");
                }

                mCommentViewHolder.assit.setTag(position);
                // Counts changed on this screen win over the server value. For example, if getDzs
                // is 3 and the user liked the comment, the map holds 4 and 4 is shown.
                int dzs = mAssistCounts.containsKey(Answerme) ? mAssistCounts.get(Answerme) : Answerme.getDzs();
                // A liked comment always shows its number in the red colour, even 0. An unliked
                // one shows the number only when it is above zero and the fixed placeholder text
                // otherwise, which the toggle in onClick checks for.
                if (Answerme.isThumbsup()) {
                    mCommentViewHolder.imageAssist.setColorFilter(mAssistColor);
                    mCommentViewHolder.assisttext.setTextColor(mAssistColor);
                    mCommentViewHolder.assisttext.setText(String.valueOf(dzs));
                } else {
                    mCommentViewHolder.imageAssist.clearColorFilter();
                    mCommentViewHolder.assisttext.setTextColor(mAssistNormalColor);
                    if (dzs > 0) {
                        mCommentViewHolder.assisttext.setText(String.valueOf(dzs));
                    } else {
                        mCommentViewHolder.assisttext.setText("点赞");
                    }
                }

                // Both tappable layouts carry the list position so onClick can look up this
                // AnswersmeBean.
                mCommentViewHolder.comment.setTag(position);
                List<QuestionDetailsRespon.AnswersmeBean.ReplysBean> replys = Answerme.getReplys();

                // Reply taps go to onItemClick. The outer position is handed to the reply adapter
                // through setmPosition.
                mCommentViewHolder.replys.setOnItemClickListener(this);
                // The reply adapter is rebuilt on each bind with the bean's show-more flag. After
                // onItemClick sets that flag and refreshes, this bind therefore produces the
                // expanded list.
                if (Answerme.getReplys() != null && Answerme.getReplys().size() > 0) {
                    ReplysAdapter replysAdapter = new ReplysAdapter(mContext, Answerme.getReplys(), Answerme.ismShowMore());
                    replysAdapter.setmPosition(position);
                    mCommentViewHolder.replys.setAdapter(replysAdapter);
                }

                // An empty or null reply list hides the view, so an adapter left over from a
                // recycled holder is not seen.
                if (replys != null && replys.size() > 0) {
                    mCommentViewHolder.replys.setVisibility(View.VISIBLE);
                } else {
                    mCommentViewHolder.replys.setVisibility(View.GONE);
                }

                break;
            case 6:
                // Question row with author header, used when getFromType is 2.
                final QuestionDetailsRespon questionDetailsRespon1 = (QuestionDetailsRespon) mList.get(position);
                String category2 = questionDetailsRespon1.getCategory();
                VHWithUser vhWithUser = (VHWithUser) holder;
                vhWithUser.typeTV.setText(questionDetailsRespon1.getType());
                if (TextUtils.isEmpty(category2)) {
                    vhWithUser.category1TV.setVisibility(View.GONE);
                    vhWithUser.category2TV.setVisibility(View.GONE);
                } else {
                    // With a comma the two parts fill the two labels in order. A single category
                    // shows in the second label, with the first hidden.
                    if (category2.contains(",")) {
                        String[] split = category2.split(",", -1);
                        vhWithUser.category1TV.setText(split[0]);
                        vhWithUser.category2TV.setText(split[1]);
                        vhWithUser.category1TV.setVisibility(View.VISIBLE);
                        vhWithUser.category2TV.setVisibility(View.VISIBLE);
                    } else {
                        vhWithUser.category1TV.setVisibility(View.GONE);
                        vhWithUser.category2TV.setVisibility(View.VISIBLE);
                        vhWithUser.category2TV.setText(category2);
                    }
                }

                vhWithUser.content.setText("               " + questionDetailsRespon1.getTitle());
                vhWithUser.content.setTag(position);
                String createtime1 = questionDetailsRespon1.getCreatetime();
                if (TextUtils.isEmpty(createtime1)) {
                    vhWithUser.postTimeTV.setText("");
                } else {
                    vhWithUser.postTimeTV.setText(createtime1);
                }

                // With no author info the header views are not touched on this bind.
                final QuestionDetailsRespon.UserInfo userInfo1 = questionDetailsRespon1.getAppUser();
                if (userInfo1 != null) {
                    String photo1 = userInfo1.getPhoto();
                    if (TextUtils.isEmpty(photo1)) {
                        ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, R.mipmap.common_user_icon, vhWithUser.photoIV);
                    } else {
                        ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, userInfo1.getPhoto(), vhWithUser.photoIV);
                    }
                    vhWithUser.photoIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mine://app:8888/mine"));
                            intent.putExtra("userId", String.valueOf(userInfo1.getId()));
                            intent.putExtra("loadfragment","com.telvitia.signporgect.forummoudle.fragment.TopicFragment");
                            mContext.startActivity(intent);
                        }
                    });
                    // VipUtils chooses the level and badge icons from the author's point and
                    // zyCount values.
                    VipUtils.getVipLevel(userInfo1.getPoint(), vhWithUser.pointIV);
                    VipUtils.getTopLevel(userInfo1.getZyCount(), vhWithUser.topIV);
                    vhWithUser.nameTV.setText(userInfo1.getName());
                    vhWithUser.owerIV.setVisibility(userInfo1.isSfbz() ? View.VISIBLE : View.GONE);
                }

                final String contenticon = questionDetailsRespon1.getContent();
                if (!TextUtils.isEmpty(contenticon)) {
                    vhWithUser.contentimage.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text, contenticon, vhWithUser.contentimage);
                    vhWithUser.contentimage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShowImageView showImageView = new ShowImageView();
                            showImageView.show(mContext, new String[]{contenticon}, 0);
                        }
                    });
                } else {
                    vhWithUser.contentimage.setVisibility(View.GONE);
                }

                // Unlike type 1, only the bean's own flag decides here; state "4" and the history
                // parity are not consulted.
                boolean showAnswer1 = questionDetailsRespon1.isShowAnswer();
                if (showAnswer1) {
                    vhWithUser.answerlist.setVisibility(View.VISIBLE);
                    vhWithUser.daxmtpimage.setVisibility(View.VISIBLE);
                    vhWithUser.thinking.setVisibility(View.VISIBLE);
                    final String daxmtp = questionDetailsRespon1.getDaxmtp();
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) vhWithUser.thinking.getLayoutParams();
                    if (!TextUtils.isEmpty(daxmtp)) {
                        vhWithUser.daxmtpimage.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text, daxmtp, vhWithUser.daxmtpimage);
                        vhWithUser.daxmtpimage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShowImageView showImageView = new ShowImageView();
                                showImageView.show(mContext, new String[]{daxmtp}, 0);
                            }
                        });
                        layoutParams1.topMargin = DensityUtil.dip2px(mContext, 15);
                    } else {
                        vhWithUser.daxmtpimage.setVisibility(View.GONE);
                        layoutParams1.topMargin = 0;
                    }
                    vhWithUser.thinking.setLayoutParams(layoutParams1);
                } else {
                    vhWithUser.answerlist.setVisibility(View.GONE);
                    vhWithUser.daxmtpimage.setVisibility(View.GONE);
                    vhWithUser.thinking.setVisibility(View.GONE);
                }

                // The answer adapter flag here depends only on start mode.
                vhWithUser.answerlist.setAdapter(new QuestionListAnswerAdapter(mContext, questionDetailsRespon1.getAnswers(), !isFromStart));

                if (isFromStart) {
                    vhWithUser.thinking.setVisibility(View.GONE);
                    vhWithUser.daxmtpimage.setVisibility(View.GONE);
                } else {
                    //详情页显示解析
                    if (showAnswer1 && !TextUtils.isEmpty(questionDetailsRespon1.getThinking())) {
                        String thinking_1 = questionDetailsRespon1.getThinking();
                        StringBuffer answer = new StringBuffer();
                        answer.append("答案解答：").append(thinking_1);
                        vhWithUser.thinking.setText(answer.toString());
                        vhWithUser.thinking.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(questionDetailsRespon1.getDaxmtp())) {
                            vhWithUser.daxmtpimage.setVisibility(View.VISIBLE);
                        } else {
                            vhWithUser.daxmtpimage.setVisibility(View.GONE);
                        }
                    }
                }
                vhWithUser.bommlayout.setVisibility(View.GONE);
                break;
            case 4://评论
                break;
            default:
                break;
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Row type comes from the class of the entry at that position, which setmDetails decides.
        Object object = mList.get(position);
        if (object instanceof QuestionDetailsRespon) {
            QuestionDetailsRespon respon = (QuestionDetailsRespon) object;
            // fromType 2 selects the layout with the author header; every other question uses the
            // plain layout.
            if (respon.getFromType() == 2) {
                return 6;
            }
            return 1;
        } else if (object instanceof CommentTitle) {
            return 4;
        } else if (object instanceof QuestionDetailsRespon.AnswersmeBean) {
            return 5;
        } else if (object instanceof ArrayList) {
            return 2;
        }
        // CommentTitle and any other entry fall back to the title type, whose bind does nothing.
        return 4;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. Each tappable view carries its list position as
        // an Integer tag set during bind.
        if (v.getId() == R.id.question_comment_details) {
            int qeposition = (Integer) v.getTag();
            Object item = mList.get(qeposition);

            // The reply target is passed on only when UserBean.gotoLogin returns true.
            // mPostComment must have been set through setmPostComment before this tap.
            if (UserBean.gotoLogin(mContext)) {
                QuestionDetailsRespon.AnswersmeBean answersmeBean = (QuestionDetailsRespon.AnswersmeBean) item;
                String pid = answersmeBean.getPid();
                int toid = answersmeBean.getUid();
                String username = answersmeBean.getUsername();
                mPostComment.postComment(pid, toid, username);
            }

        } else if (v.getId() == R.id.question_comment_doassist) {
            // Like toggle, guarded by the same login check. v is the whole like layout, and its
            // text and icon children are looked up inside it.
            if (UserBean.gotoLogin(mContext)) {
                int tag = (Integer) v.getTag();
                QuestionDetailsRespon.AnswersmeBean detailsRespon = (QuestionDetailsRespon.AnswersmeBean) mList.get(tag);

                TextView textView;
                ImageView imageView;
                String s;
                // The new count is derived from the text on screen, not from the bean, so repeated
                // taps build on each other. For example, text "3" when not liked becomes 4 and is
                // stored in mAssistCounts; text "1" when liked becomes 0 and the placeholder is
                // shown.
                if (detailsRespon.isThumbsup()) {
                    detailsRespon.setThumbsup(false);
                    textView = (TextView) v.findViewById(R.id.question_comment_assist_text);
                    imageView = (ImageView) v.findViewById(R.id.question_comment_assist);
                    textView.setTextColor(mAssistNormalColor);
                    imageView.clearColorFilter();
                    s = textView.getText().toString();
                    // When the placeholder is showing there is no number to decrement. The method
                    // returns here with the flag already cleared, so no count is stored and no
                    // request is sent.
                    if ("点赞".equals(s)) {
                        return;
                    }
                    int count = Integer.valueOf(s) - 1;
                    mAssistCounts.put(detailsRespon, count);
                    if (count == 0) {
                        textView.setText("点赞");
                    } else {
                        textView.setText(String.valueOf(count));
                    }
                } else {
                    detailsRespon.setThumbsup(true);
                    textView = (TextView) v.findViewById(R.id.question_comment_assist_text);
                    imageView = (ImageView) v.findViewById(R.id.question_comment_assist);
                    textView.setTextColor(mAssistColor);
                    imageView.setColorFilter(mAssistColor);
                    s = textView.getText().toString();
                    // Liking from the placeholder text starts the count at 1.
                    if ("点赞".equals(s)) {
                        textView.setText("1");
                        mAssistCounts.put(detailsRespon, 1);
                    } else {
                        textView.setText(String.valueOf(Integer.valueOf(s) + 1));
                        mAssistCounts.put(detailsRespon, Integer.valueOf(s) + 1);
                    }
                }
                // Both directions send the same request with only the answer id and the local
                // user's id, and the outcome is reported through mAssistCallBack.
                Map<String, String> map = new HashMap<>();
                map.put("answerid", detailsRespon.getPid());
                map.put("uid", String.valueOf(UserBean.getLocalUser(mContext).getId()));
                CommonHttpUtils.postGetDesc("tour_manager/martial/thumpsup.json", map, mAssistCallBack);
            }
        } else if (v.getId() == R.id.question_boomtoolbar) {
            // Opens the new detail screen with the tag integer as the "questionid" extra.
            int position = (Integer) v.getTag();
            Intent intent = new Intent(mContext, QuestionDetailNewActivity.class);
            intent.putExtra("questionid", position);
            mContext.startActivity(intent);
        } else if (v.getId() == R.id.question_content_text_1 || v.getId() == R.id.question_content_text) {
            // Title tap on either question layout toggles the answer for that bean.
            int qposition = (Integer) v.getTag();
            QuestionDetailsRespon detailsRespon = (QuestionDetailsRespon) mList.get(qposition);
            // Rows with author headers (fromType 2) ignore title taps.
            if (detailsRespon.getFromType() == 2) {
                return;
            }
            boolean show = detailsRespon.isShowAnswer();
            // History entries step their counter on every tap; onBindViewHolder shows the answer
            // on even values and hides it on odd ones.
            if (detailsRespon.isHistory()) {
                detailsRespon.setHistoryInt(detailsRespon.getHistoryInt() + 1);
            }
            detailsRespon.setShowAnswer(!show);
            // Only this row is rebound, and it reads the updated flags from the bean.
            this.notifyItemChanged(qposition);
        }
    }

    /**
     * All three outcomes are logged and shown as a toast on mShowBaseView. The success and failure
     * texts come straight from the callback, and the no-network case uses a string resource.
     */
    private CommonHttpUtils.HttpCallBack mAssistCallBack = new CommonHttpUtils.HttpCallBack() {
        @Override
        public void doSuccess(String url) {
            LogD.d(TAG, "----------" + url);
            TosatUtils.show(mShowBaseView, url);
        }

        @Override
        public void doFailed(String errMsg) {
            LogD.d(TAG, "----------" + errMsg);
            TosatUtils.show(mShowBaseView, errMsg);
        }

        @Override
        public void noNetWork() {
            LogD.d(TAG, "----------");
            TosatUtils.show(mShowBaseView, mContext.getResources().getString(R.string.common_nonetwork));
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int replyPosition, long id) {
        // The tag of the tapped reply view carries the outer comment position. replyPosition is
        // the index within the replies.
        int position = (Integer) view.getTag();
        // Only comment entries have replies, so taps resolving to any other entry are ignored.
        Object item = mList.get(position);
        if (item instanceof QuestionDetailsRespon.AnswersmeBean) {
            QuestionDetailsRespon.AnswersmeBean respon = (QuestionDetailsRespon.AnswersmeBean) item;
            // The reply at the tapped index is looked up before the expand check, so the index
            // must be inside getReplys.
            QuestionDetailsRespon.AnswersmeBean.ReplysBean replysBean = respon.getReplys().get(replyPosition);
            if (view instanceof TextView) {
                String s = ((TextView) view).getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    // An item whose text equals this fixed string sets the comment's show-more
                    // flag, and the refresh rebuilds the reply list expanded instead of starting a
                    // reply.
                    if ("查看其它评论".equals(s)) {
                        respon.setmShowMore(true);
                        // The whole list is refreshed, which rebuilds every reply adapter from the
                        // beans.
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
            // Any other reply item starts a reply to that reply's author, under the same comment
            // pid.
            if (UserBean.gotoLogin(mContext)) {
                String pid = respon.getPid();
                int fromuid = replysBean.getFromuid();
                String name = replysBean.getName();
                mPostComment.postComment(pid, fromuid, name);
            }
        }
    }

    /**
     * Holder for the title row between the question and the comments; it keeps no views.
     */
    class QuestionsCommentTitleViewHolder extends RecyclerView.ViewHolder {

        public QuestionsCommentTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the plain question row. The title text and the bottom toolbar route their clicks
     * to this adapter.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView content_1;
        TextView typeTV;
        TextView categoryTV;
        TextView categoryTV1;
        ImageView contentimage;
        AutomateListView answerlist;
        ImageView daxmtpimage;
        TextView thinking;
        TextView details;
        TextView doassist;
        LinearLayout bommlayout;
        TextView time;
        LinearLayout timelayout;

        public ContentViewHolder(View itemView) {
            super(itemView);
            typeTV = (TextView) itemView.findViewById(R.id.type_tv);
            categoryTV = (TextView) itemView.findViewById(R.id.category_tv_1);
            categoryTV1 = (TextView) itemView.findViewById(R.id.category_tv_2);
            content_1 = (TextView) itemView.findViewById(R.id.question_content_text_1);
            // The title's click is handled by onClick's branch for question_content_text_1, which
            // reads the position from this view's tag.
            content_1.setOnClickListener(QuestionDetailsAdapter.this);
            time = (TextView) itemView.findViewById(R.id.question_time);
            contentimage = (ImageView) itemView.findViewById(R.id.question_content_image);
            answerlist = (AutomateListView) itemView.findViewById(R.id.question_answer_selected);
            daxmtpimage = (ImageView) itemView.findViewById(R.id.question_daxmtp);
            thinking = (TextView) itemView.findViewById(R.id.question_thinking);
            details = (TextView) itemView.findViewById(R.id.question_answer_count);
            doassist = (TextView) itemView.findViewById(R.id.forum_topic_assist_text);
            bommlayout = (LinearLayout) itemView.findViewById(R.id.question_boomtoolbar);
            timelayout = (LinearLayout) itemView.findViewById(R.id.question_content_time_layout);
            bommlayout.setOnClickListener(QuestionDetailsAdapter.this);
        }
    }

    /**
     * Holder for the question row with an author header. Its title uses the question_content_text
     * id so onClick handles it in the same branch as the plain row.
     */
    class VHWithUser extends RecyclerView.ViewHolder {


        private ImageView photoIV, pointIV;
        private ImageView topIV, owerIV;
        private TextView nameTV;
        private TextView postTimeTV;
        private TextView typeTV;
        private TextView category1TV;
        private TextView category2TV;
        TextView content;
        ImageView contentimage;
        AutomateListView answerlist;
        ImageView daxmtpimage;
        TextView thinking;
        TextView details;
        TextView doassist;
        LinearLayout bommlayout;
        LinearLayout timelayout;

        public VHWithUser(View view) {
            super(view);

            photoIV = (ImageView) view.findViewById(R.id.forum_imageview);
            nameTV = (TextView) view.findViewById(R.id.forum_username);
            postTimeTV = (TextView) view.findViewById(R.id.forum_posttime);
            pointIV = (ImageView) view.findViewById(R.id.forum_vip);
            topIV = (ImageView) view.findViewById(R.id.forum_top);
            owerIV = (ImageView) view.findViewById(R.id.forum_ower);
            typeTV = (TextView) view.findViewById(R.id.type_tv);
            category1TV = (TextView) view.findViewById(R.id.category_tv_1);
            category2TV = (TextView) view.findViewById(R.id.category_tv_2);
            content = (TextView) view.findViewById(R.id.question_content_text);
            content.setOnClickListener(QuestionDetailsAdapter.this);
            contentimage = (ImageView) view.findViewById(R.id.question_content_image);
            answerlist = (AutomateListView) view.findViewById(R.id.question_answer_selected);
            daxmtpimage = (ImageView) view.findViewById(R.id.question_daxmtp);
            thinking = (TextView) view.findViewById(R.id.question_thinking);
            details = (TextView) view.findViewById(R.id.question_answer_count);
            doassist = (TextView) view.findViewById(R.id.forum_topic_assist_text);
            bommlayout = (LinearLayout) view.findViewById(R.id.question_boomtoolbar);
            timelayout = (LinearLayout) view.findViewById(R.id.question_content_time_layout);
            bommlayout.setOnClickListener(QuestionDetailsAdapter.this);

        }
    }

    /**
     * Holder for one comment row, whose like and comment layouts both report to onClick.
     */
    class QuestionCommentViewHolder extends RecyclerView.ViewHolder {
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
        CommontListView replys;
        TextView status;
        TextView index;

        public QuestionCommentViewHolder(View itemView) {
            super(itemView);
            header = (ImageView) itemView.findViewById(R.id.question_comment_imageview);
            name = (TextView) itemView.findViewById(R.id.question_comment_username);
            content = (TextView) itemView.findViewById(R.id.question_comment_content);
            vip = (ImageView) itemView.findViewById(R.id.question_comment_vip);
            top = (ImageView) itemView.findViewById(R.id.question_comment_top);
            ower = (ImageView) itemView.findViewById(R.id.question_comment_ower);
            creattitme = (TextView) itemView.findViewById(R.id.question_comment_creattime);

            assit = (LinearLayout) itemView.findViewById(R.id.question_comment_doassist);
            // Click handling reads the tag that onBindViewHolder sets on this layout to find the
            // comment.
            assit.setOnClickListener(QuestionDetailsAdapter.this);
            imageAssist = (ImageView) itemView.findViewById(R.id.question_comment_assist);
            assisttext = (TextView) itemView.findViewById(R.id.question_comment_assist_text);
            comment = (LinearLayout) itemView.findViewById(R.id.question_comment_details);
            // This layout's id selects the onClick branch that passes the comment's pid and author
            // to PostComment.
            comment.setOnClickListener(QuestionDetailsAdapter.this);

            replys = (CommontListView) itemView.findViewById(R.id.question_comment_replys);
            status = (TextView) itemView.findViewById(R.id.question_status_text);
            index = (TextView) itemView.findViewById(R.id.question_comment_index);
        }
    }

    /**
     * Holder for the top-user row; the grid gets a new adapter on each bind.
     */
    class QuestionToplistViewHolder extends RecyclerView.ViewHolder {
        AutomateGridView gridView;

        public QuestionToplistViewHolder(View itemView) {
            super(itemView);
            gridView = (AutomateGridView) itemView.findViewById(R.id.question_toplist);
        }
    }

    public QuestionDetailsRespon getmDetails() {
        return mDetails;
    }

    /**
     * Rebuilds mList from scratch. For a QuestionDetailsRespon with two answers the list becomes
     * [question, CommentTitle, answer1, answer2]. A HistoryQuestionEntity with top users becomes
     * [question, top-user list, CommentTitle, ...]. Objects of any other type leave the list
     * unchanged.
     */
    public void setmDetails(Object o) {
        if (o != null) {
            if (o instanceof QuestionDetailsRespon) {
                mDetails = (QuestionDetailsRespon) o;
                List<QuestionDetailsRespon.AnswersmeBean> answersme = mDetails.getAnswersme();
                mList.clear();
                mList.add(mDetails);
                if (answersme != null && answersme.size() > 0) {
                    // The title row is added only when there is at least one comment, so a
                    // question with no comments is a single row.
                    mList.add(new CommentTitle());
                    mList.addAll(answersme);
                }
                showTopList = false;
            } else if (o instanceof HistoryQuestionEntity) {
                HistoryQuestionEntity entity = (HistoryQuestionEntity) o;
                // The question is taken from the entity, and its own answersme list supplies the
                // comments as in the other branch.
                mDetails = entity.getQuestion();
                List<QuestionDetailsRespon.AnswersmeBean> answersme = mDetails.getAnswersme();
                mList.clear();
                mList.add(mDetails);
                List<HistoryQuestionEntity.TopUserEntity> commons = entity.getPm();
                if (commons != null && commons.size() > 0) {
                    // The whole top-user list is stored as one entry, which getItemViewType turns
                    // into a single grid row.
                    mList.add(commons);
                    showTopList = true;
                } else {
                    showTopList = false;
                }
                if (answersme != null && answersme.size() > 0) {
                    mList.add(new CommentTitle());
                    mList.addAll(answersme);
                }
            }
        }
        // Runs even for null input, so the current list is redrawn unchanged.
        notifyDataSetChanged();
    }

    public PostComment getmPostComment() {
        return mPostComment;
    }

    public void setmPostComment(PostComment mPostComment) {
        this.mPostComment = mPostComment;
    }

    /**
     * Receives the target of a new reply: the comment pid, the user id being answered and that
     * user's name.
     */
    public interface PostComment {
        void postComment(String to, int toid, String touser);
    }

    public boolean isShowall() {
        return showall;
    }

    public void setShowall(boolean showall) {
        this.showall = showall;
    }


    public boolean isFromStart() {
        return isFromStart;
    }

    /**
     * Does not notify the adapter, so the new mode affects rows only when they are next bound.
     */
    public void setFromStart(boolean isFromStart) {
        this.isFromStart = isFromStart;
    }

    public View getmShowBaseView() {
        return mShowBaseView;
    }

    /**
     * Must be set before a like request finishes, because each callback path shows its toast on
     * this view.
     */
    public void setmShowBaseView(View mShowBaseView) {
        this.mShowBaseView = mShowBaseView;
    }

}
