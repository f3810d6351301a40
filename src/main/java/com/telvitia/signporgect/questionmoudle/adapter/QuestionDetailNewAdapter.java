/*
 * Builds the rows of a question detail screen from one mixed list of data objects. Each object's
 * class picks a view type in getItemViewType, onCreateViewHolder inflates the matching holder for
 * that type, and onBindViewHolder picks its branch by holder class and casts the object at the
 * same position back to its type. Clicks are passed to a DatiClickListener. Answer choices and
 * mark text are written into two maps that the caller supplies through setMap, and the bottom
 * holder's publish button returns both maps together with its own text. Call setData to fill the
 * list and setMap before any answer row or mark field is used.
 */
package com.telvitia.signporgect.questionmoudle.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.activity.QuestionZYOrderActivity;
import com.telvitia.signporgect.questionmoudle.bean.AnswerFeedbackTitle;
import com.telvitia.signporgect.questionmoudle.bean.AnswerInfo;
import com.telvitia.signporgect.questionmoudle.bean.ButtonInfo;
import com.telvitia.signporgect.questionmoudle.bean.DoAnswerInfo;
import com.telvitia.signporgect.questionmoudle.bean.JieShuoInfo;
import com.telvitia.signporgect.questionmoudle.bean.MarkEditInfo;
import com.telvitia.signporgect.questionmoudle.bean.MarkEntity;
import com.telvitia.signporgect.questionmoudle.bean.QuestionDetailEntity;
import com.telvitia.signporgect.questionmoudle.bean.QuestionDetailTitle;
import com.telvitia.signporgect.questionmoudle.bean.QuestionReplyBean;
import com.telvitia.signporgect.questionmoudle.bean.QuestionTitle;
import com.telvitia.signporgect.questionmoudle.bean.QuestionTopInfo;
import com.telvitia.signporgect.questionmoudle.bean.QuestionTopInfo4Anli;
import com.telvitia.signporgect.questionmoudle.bean.TitleInfo;
import com.telvitia.signporgect.questionmoudle.bean.ZYUserEntity;
import com.telvitia.signporgect.questionmoudle.utils.VipUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailNewAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes. getItemViewType returns them and onCreateViewHolder switches on them. Each
     * code is matched to exactly one holder class, except TYPE_JUST_TITLE and
     * TYPE_TITLE_WITH_NOTHING, which share the empty title holder.
     */
    private static final int TYPE_TOP = 1;
    private static final int TYPE_BOTTOM = 5;
    private static final int TYPE_ANSWER = 3;
    private static final int TYPE_TITLE = 2;
    private static final int TYPE_MARK_EDIT_TEXT = 4;
    private static final int TYPE_TITLE_WITH_ACTION = 6;
    private static final int TYPE_ANSWER_FEEDBACK_ITEM = 7;
    private static final int TYPE_ZY_USER = 8;
    private static final int TYPE_TITLE_WITH_NOTHING = 9;
    private static final int TYPE_REPLY_VIEW = 10;
    private static final int TYPE_MARK_TEXT = 11;
    private static final int TYPE_BUTTON_BW = 12;
    private static final int TYPE_JUST_TITLE = 13;
    private static final int TYPE_TOP_4_ANLI = 14;


    /**
     * Rows in display order, mixing every bean type handled below. A null list shows zero rows.
     */
    private List<Object> objectList;
    private Context mContext;
    private DatiClickListener listener;
    /**
     * Chosen answers, keyed by the answer's skill name id. AnswerClick creates, fills and empties
     * these lists, and the publish click hands the whole map to the listener.
     */
    private ArrayMap<Integer, List<DoAnswerInfo>> answersMap;
    /**
     * Mark text entered per skill name id. The mark row's watcher puts its MarkEditInfo here on
     * every focused edit.
     */
    private ArrayMap<Integer, MarkEditInfo> markEditInfoArrayMap;


    public QuestionDetailNewAdapter(Context context, DatiClickListener listener) {
        this.mContext = context;
        this.listener = listener;

    }

    /**
     * Keeps the given list reference itself and rebinds every row. Later changes to that list show
     * up only after another notify call.
     */
    public void setData(List<Object> objectList) {
        this.objectList = objectList;
        notifyDataSetChanged();
    }

    /**
     * Stores both maps without redrawing. They must be set before an answer is clicked or a mark
     * is typed, because AnswerClick and the mark watcher read them with no null check.
     */
    public void setMap(ArrayMap<Integer, List<DoAnswerInfo>> answerMap, ArrayMap<Integer, MarkEditInfo> markEditInfoArrayMap) {
        this.answersMap = answerMap;
        this.markEditInfoArrayMap = markEditInfoArrayMap;
    }

    /**
     * Inflates the layout for the view type that getItemViewType chose. The final else covers
     * TYPE_BOTTOM and any code not listed, so an unknown type gets the bottom edit-and-publish
     * row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP) {
            return new VHTop(LayoutInflater.from(mContext).inflate(R.layout.question_top_view, parent, false));
        } else if (viewType == TYPE_TITLE) {
            return new VHTitle(LayoutInflater.from(mContext).inflate(R.layout.question_detail_title_view, parent, false));
        } else if (viewType == TYPE_ANSWER) {
            return new VHAnswer(LayoutInflater.from(mContext).inflate(R.layout.question_detail_answer, parent, false));
        } else if (viewType == TYPE_MARK_EDIT_TEXT) {
            return new VHMark(LayoutInflater.from(mContext).inflate(R.layout.question_detail_mark_view, parent, false));
        } else if (viewType == TYPE_TITLE_WITH_ACTION) {
            return new VHTitleWithAction(LayoutInflater.from(mContext).inflate(R.layout.question_answer_feedback, parent, false));
        } else if (viewType == TYPE_ANSWER_FEEDBACK_ITEM) {
            return new VHAnswerFeedback(LayoutInflater.from(mContext).inflate(R.layout.question_answer_feedback_item, parent, false));
        } else if (viewType == TYPE_ZY_USER) {
            return new VHZYUser(LayoutInflater.from(mContext).inflate(R.layout.question_zy_view, parent, false));
        } else if (viewType == TYPE_REPLY_VIEW) {
            return new VHReplyView(LayoutInflater.from(mContext).inflate(R.layout.question_reply_item, parent, false));
        } else if (viewType == TYPE_MARK_TEXT) {
            return new VHMarkText(LayoutInflater.from(mContext).inflate(R.layout.question_detail_mark_view_1, parent, false));
        } else if (viewType == TYPE_BUTTON_BW) {
            return new VHButtonBW(LayoutInflater.from(mContext).inflate(R.layout.question_detail_bw_start, parent, false));
        } else if (viewType == TYPE_JUST_TITLE || viewType == TYPE_TITLE_WITH_NOTHING) {
            return new VHTitleEmpty(LayoutInflater.from(mContext).inflate(R.layout.question_title_view, parent, false));
        } else if (viewType == TYPE_TOP_4_ANLI) {
            return new VHTop4Anli(LayoutInflater.from(mContext).inflate(R.layout.question_top_view_4_anli, parent, false));
        } else {
            return new VHBottom(LayoutInflater.from(mContext).inflate(R.layout.question_detail_jieshuo_view, parent, false));
        }

    }


    /**
     * Picks the branch by holder class and casts the item at the same position. This relies on
     * getItemViewType and onCreateViewHolder having paired that item's class with this holder.
     * Holders such as VHButtonBW and VHTitleEmpty have no branch, because their clicks are set
     * once in their constructors or they carry no data.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHTop) {
            QuestionTopInfo info = (QuestionTopInfo) objectList.get(position);
            String categoryStr = info.getCategory();
            if (categoryStr != null) {
                // With limit -1, split keeps trailing empty parts, so any comma yields at least
                // two elements. For example, "a,b,c" shows "a" and "b" and ignores "c", and "a,"
                // shows "a" and an empty second label. A null category leaves both labels as the
                // last bind left them.
                if (categoryStr.contains(",")) {
                    String[] split = categoryStr.split(",", -1);
                    ((VHTop) holder).categoryTV1.setText(split[0]);
                    TextView categoryTV2 = ((VHTop) holder).categoryTV2;
                    categoryTV2.setVisibility(View.VISIBLE);
                    categoryTV2.setText(split[1]);
                } else {
                    ((VHTop) holder).categoryTV1.setText(categoryStr);
                    ((VHTop) holder).categoryTV2.setVisibility(View.GONE);
                }
            }
            // The prize label and its companion view appear only for a positive award, shown as
            // the amount followed by 易币. Zero or a negative value hides both.
            if (info.getMoneyAward() > 0) {
                ((VHTop) holder).prizeView.setVisibility(View.VISIBLE);
                TextView prizeTV = ((VHTop) holder).prizeTV;
                prizeTV.setVisibility(View.VISIBLE);
                prizeTV.setText(info.getMoneyAward() + "易币");
            } else {
                ((VHTop) holder).prizeTV.setVisibility(View.GONE);
                ((VHTop) holder).prizeView.setVisibility(View.GONE);

            }
            ((VHTop) holder).typeTV.setText(info.getType());
            ((VHTop) holder).contentTV.setText("           "+info.getTitle());
            // Loads the picture into the card. The same URL is given to ImageClick below, so
            // tapping the card asks the listener to show that image.
            ImageLoaderUtil.getInstance().displayImage(mContext, 0, info.getImageUrl(), ((VHTop) holder).imageView);
            ((VHTop) holder).titleView.setVisibility(info.isShowTitle() ? View.VISIBLE : View.GONE);
            ((VHTop) holder).cardView.setOnClickListener(new ImageClick(info.getImageUrl()));
        } else if (holder instanceof VHTop4Anli) {
            QuestionTopInfo4Anli info = (QuestionTopInfo4Anli) objectList.get(position);
            String categoryStr = info.getCategory();
            if (categoryStr != null) {
                if (categoryStr.contains(",")) {
                    String[] split = categoryStr.split(",", -1);
                    ((VHTop4Anli) holder).categoryTV1.setText(split[0]);
                    TextView categoryTV2 = ((VHTop4Anli) holder).categoryTV2;
                    categoryTV2.setVisibility(View.VISIBLE);
                    categoryTV2.setText(split[1]);
                } else {
                    ((VHTop4Anli) holder).categoryTV1.setText(categoryStr);
                    ((VHTop4Anli) holder).categoryTV2.setVisibility(View.GONE);
                }
            }
            // Same category, prize and title handling as the plain top row. This variant also sets
            // a date line, and its show-answer toggle is wired in the holder constructor rather
            // than here.
            if (info.getMoneyAward() > 0) {
                ((VHTop4Anli) holder).prizeView.setVisibility(View.VISIBLE);
                TextView prizeTV = ((VHTop4Anli) holder).prizeTV;
                prizeTV.setVisibility(View.VISIBLE);
                prizeTV.setText(info.getMoneyAward() + "易币");
            } else {
                ((VHTop4Anli) holder).prizeTV.setVisibility(View.GONE);
                ((VHTop4Anli) holder).prizeView.setVisibility(View.GONE);
            }
            ((VHTop4Anli) holder).typeTV.setText(info.getType());
            ((VHTop4Anli) holder).contentTV.setText("           "+info.getTitle());
            ImageLoaderUtil.getInstance().displayImage(mContext, 0, info.getImageUrl(), ((VHTop4Anli) holder).imageView);
            ((VHTop4Anli) holder).dateTV.setText(info.getDateStr());
            ((VHTop4Anli) holder).cardView.setOnClickListener(new ImageClick(info.getImageUrl()));
        } else if (holder instanceof VHAnswerFeedback) {
            AnswerInfo info = (AnswerInfo) objectList.get(position);
            ((VHAnswerFeedback) holder).titleTV.setText(info.getTitle());
            ((VHAnswerFeedback) holder).answerTV.setText(info.getAnswer());
        } else if (holder instanceof VHMarkText) {
            MarkEntity info = (MarkEntity) objectList.get(position);
            ((VHMarkText) holder).textView.setText(info.getMarkStr());
        } else if (holder instanceof VHZYUser) {
            // Fills up to three slots of avatars and names. A list of one hides slots two and
            // three, two hides slot three, and three shows all. Any other size runs no branch, so
            // the recycled views keep what they showed before.
            List<QuestionDetailEntity.ZYUserInfo> zyUserInfoList = ((ZYUserEntity) objectList.get(position)).getZyUserInfoList();
            int size = zyUserInfoList.size();
            if (size == 1) {
                QuestionDetailEntity.ZYUserInfo zyUserInfo = zyUserInfoList.get(0);
                ((VHZYUser) holder).nameTV1.setText(zyUserInfo.getName());
                ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, zyUserInfo.getPhoto(), ((VHZYUser) holder).headIV1);
                ((VHZYUser) holder).headIV2.setVisibility(View.INVISIBLE);
                ((VHZYUser) holder).nameTV2.setVisibility(View.INVISIBLE);
                ((VHZYUser) holder).nameTV3.setVisibility(View.INVISIBLE);
                ((VHZYUser) holder).headIV3.setVisibility(View.INVISIBLE);
            } else if (size == 2) {
                QuestionDetailEntity.ZYUserInfo zyUserInfo = zyUserInfoList.get(0);
                ((VHZYUser) holder).nameTV1.setText(zyUserInfo.getName());
                ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, zyUserInfo.getPhoto(), ((VHZYUser) holder).headIV1);
                ((VHZYUser) holder).headIV2.setVisibility(View.VISIBLE);
                ((VHZYUser) holder).nameTV2.setVisibility(View.VISIBLE);
                QuestionDetailEntity.ZYUserInfo zyUserInfo1 = zyUserInfoList.get(1);
                ((VHZYUser) holder).nameTV2.setText(zyUserInfo1.getName());
                ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, zyUserInfo1.getPhoto(), ((VHZYUser) holder).headIV2);
                ((VHZYUser) holder).nameTV3.setVisibility(View.INVISIBLE);
                ((VHZYUser) holder).headIV3.setVisibility(View.INVISIBLE);
            } else if (size == 3) {
                QuestionDetailEntity.ZYUserInfo zyUserInfo = zyUserInfoList.get(0);
                ((VHZYUser) holder).nameTV1.setText(zyUserInfo.getName());
                ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, zyUserInfo.getPhoto(), ((VHZYUser) holder).headIV1);
                ((VHZYUser) holder).headIV2.setVisibility(View.VISIBLE);
                ((VHZYUser) holder).nameTV2.setVisibility(View.VISIBLE);
                QuestionDetailEntity.ZYUserInfo zyUserInfo1 = zyUserInfoList.get(1);
                ((VHZYUser) holder).nameTV2.setText(zyUserInfo1.getName());
                ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, zyUserInfo1.getPhoto(), ((VHZYUser) holder).headIV2);
                ((VHZYUser) holder).nameTV3.setVisibility(View.VISIBLE);
                ((VHZYUser) holder).headIV3.setVisibility(View.VISIBLE);
                QuestionDetailEntity.ZYUserInfo zyUserInfo3 = zyUserInfoList.get(2);
                ((VHZYUser) holder).nameTV3.setText(zyUserInfo3.getName());
                ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, zyUserInfo3.getPhoto(), ((VHZYUser) holder).headIV3);
            }
        } else if (holder instanceof VHReplyView) {
            QuestionReplyBean questionReplyBean = (QuestionReplyBean) objectList.get(position);
            // Besides the avatar, the reply header shows the floor as 第N楼. The time text keeps
            // characters 5 through 15 via substring(5, 16), so it must be at least 16 characters
            // long or substring throws.
            ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, questionReplyBean.getPhoto(), ((VHReplyView) holder).headIV);
            ((VHReplyView) holder).floorTV.setText("第" + questionReplyBean.getFloor() + "楼");
            ((VHReplyView) holder).timeTV.setText(questionReplyBean.getTime().substring(5, 16));
            ((VHReplyView) holder).answerTV.setText(questionReplyBean.getSelect());
            // A null or empty remark hides both the remark text and its label. Otherwise both are
            // shown with the remark filled in.
            if (TextUtils.isEmpty(questionReplyBean.getRemark())) {
                ((VHReplyView) holder).jieshuoTV.setVisibility(View.GONE);
                ((VHReplyView) holder).jieshuoView.setVisibility(View.GONE);
            } else {
                ((VHReplyView) holder).jieshuoView.setVisibility(View.VISIBLE);
                TextView jieshuoTV = ((VHReplyView) holder).jieshuoTV;
                jieshuoTV.setText(questionReplyBean.getRemark());
                jieshuoTV.setVisibility(View.VISIBLE);
            }
            ((VHReplyView) holder).nameTV.setText(questionReplyBean.getUserName());
            // The edit link shows only when the bean asks for it. Its click sends this reply's
            // object id to answerEditClick.
            TextView editAnswerTV = ((VHReplyView) holder).editAnswerTV;
            editAnswerTV.setVisibility(questionReplyBean.isShowEditAnswer() ? View.VISIBLE : View.GONE);
            editAnswerTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.answerEditClick(questionReplyBean.getObjectId());
                    }
                }
            });

            //打赏
            ((VHReplyView) holder).dashangTV.setOnClickListener(new DashangClick(questionReplyBean.getObjectId(), questionReplyBean.getToUserId()));

            // The reward tap (DashangClick) is wired just above, with the reply id and the
            // receiving user id. The next lines decide which badge icons appear for this reply.
            ImageView vipIV = ((VHReplyView) holder).vipIV;
            ImageView zyIV = ((VHReplyView) holder).zyIV;
            ImageView prizeIV = ((VHReplyView) holder).prizeIV;
            TextView shareTV = ((VHReplyView) holder).shareTV;
            // A null, empty or "0" point string hides the VIP badge. Any other value is parsed
            // with Integer.parseInt, so it must be a plain integer, and VipUtils then sets the
            // badge image from it.
            if (TextUtils.isEmpty(questionReplyBean.getPoint()) || TextUtils.equals("0", questionReplyBean.getPoint())) {
                vipIV.setVisibility(View.GONE);
            } else {
                vipIV.setVisibility(View.VISIBLE);
                VipUtils.getVipLevel(Integer.parseInt(questionReplyBean.getPoint()), vipIV);
            }
            // A positive ZY count shows a badge whose image VipUtils picks from that count. Zero
            // or less hides it.
            if (questionReplyBean.getZyCount() > 0) {
                zyIV.setVisibility(View.VISIBLE);
                VipUtils.getTopLevel(questionReplyBean.getZyCount(), zyIV);
            } else {
                zyIV.setVisibility(View.GONE);
            }
            // For a ZY reply, the prize icon shows. The share link appears only when no share
            // remark exists yet, a local user is logged in, and that user's id equals the reply's
            // toUserId. Otherwise the click listener is cleared, so a recycled row cannot fire the
            // previous reply's share action.
            if (questionReplyBean.isZY()) {
                prizeIV.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(questionReplyBean.getZyShareRemark()) && UserBean.getLocalUser(mContext) != null && questionReplyBean.getToUserId() == UserBean.getLocalUser(mContext).getId()) {
                    shareTV.setVisibility(View.VISIBLE);
                    shareTV.setOnClickListener(new PublishShareContent(questionReplyBean.getObjectId()));
                } else {
                    shareTV.setVisibility(View.GONE);
                    shareTV.setOnClickListener(null);
                }
            } else {
                prizeIV.setVisibility(View.GONE);
                shareTV.setVisibility(View.GONE);
                shareTV.setOnClickListener(null);
            }

            // The like button's selected state mirrors isThumbsup. A positive count shows the
            // number in red, and zero or less shows 点赞 in black. ZanClick repeats the same rule
            // after toggling.
            TextView zanTV = ((VHReplyView) holder).zanTV;
            zanTV.setSelected(questionReplyBean.isThumbsup());
            if (questionReplyBean.getDzs() > 0) {
                zanTV.setText(String.valueOf(questionReplyBean.getDzs()));
                zanTV.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
            } else {
                zanTV.setText("点赞");
                zanTV.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_black));

            }
            zanTV.setOnClickListener(new ZanClick(questionReplyBean, zanTV));
            TextView replyTV = ((VHReplyView) holder).replyTV;
            // A non-empty list shows its size on the reply button and a nested list of replies. An
            // empty list shows 评论 and hides the nested list. A null list hides the nested list but
            // leaves the button text as it was.
            List<QuestionDetailEntity.SkillSelfAnswerInfo.ReplyInfo> replyInfoList = questionReplyBean.getReplyInfoList();
            RecyclerView mRV = ((VHReplyView) holder).mRV;
            if (replyInfoList != null) {
                int size = replyInfoList.size();
                if (size > 0) {
                    replyTV.setText(String.valueOf(size));
                    // A new nested adapter is built on every bind, passing isShowAllReplys
                    // through. A tap on a second-level reply is forwarded unchanged to the
                    // listener's secondReply.
                    ReplysNewAdapter replysNewAdapter = new ReplysNewAdapter(mContext, replyInfoList, new ReplysNewAdapter.SecondReply() {
                        @Override
                        public void secondReply(QuestionDetailEntity.SkillSelfAnswerInfo.ReplyInfo replyInfo) {
                            if (listener != null) {
                                listener.secondReply(replyInfo);
                            }
                        }
                    }, questionReplyBean.isShowAllReplys());
                    mRV.setVisibility(View.VISIBLE);
                    mRV.setAdapter(replysNewAdapter);
                } else {
                    replyTV.setText("评论");
                    mRV.setVisibility(View.GONE);
                    mRV.setAdapter(null);
                }
            } else {
                mRV.setAdapter(null);
                mRV.setVisibility(View.GONE);
            }
            replyTV.setOnClickListener(new ReplyClick(questionReplyBean.getObjectId(), questionReplyBean.getToUserId()));

            // A positive reward total shows the amount followed by 易币. Tapping it calls the
            // listener's daShang with the clicked view, the reply id and toUserId.
            if (questionReplyBean.getShangAmount() > 0) {
                TextView awardTV = ((VHReplyView) holder).total_award_tv;
                awardTV.setVisibility(View.VISIBLE);
                awardTV.setText(questionReplyBean.getShangAmount() + "易币");
                awardTV.setOnClickListener(new AwardListClick(questionReplyBean.getObjectId(), questionReplyBean.getToUserId()));
            } else {
                ((VHReplyView) holder).total_award_tv.setVisibility(View.GONE);
            }
        } else if (holder instanceof VHMark) {
            // The stored mark is written into the field before any watcher exists, so this setText
            // does not echo back into the bean or the map.
            MarkEditInfo info = (MarkEditInfo) objectList.get(position);
            EditText editText = ((VHMark) holder).editText;
            editText.setText(info.getMarkStr());
            // The watcher writes into the bean only while the field has focus, then stores the
            // bean under its skill name id. Changes made by code while the field is unfocused are
            // therefore not recorded.
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (editText.hasFocus()) {
                        info.setMarkStr(s.toString());
                        markEditInfoArrayMap.put(info.getSkillNameId(), info);
                    }
                }
            };
            // The watcher is attached when the field gains focus and removed when it loses it.
            // Each bind builds a new watcher and replaces the focus listener, so the field stays
            // tied to the item bound at this position.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        editText.addTextChangedListener(textWatcher);
                    } else {
                        editText.removeTextChangedListener(textWatcher);
                    }
                }
            });

        } else if (holder instanceof VHBottom) {
            // Same focus-gated pattern as the mark row, but the text is stored only in the
            // JieShuoInfo bean. The publish button reads the field's live text directly instead.
            JieShuoInfo info = (JieShuoInfo) objectList.get(position);
            EditText editText = ((VHBottom) holder).editText;
            editText.setText(info.getJieshuoStr());
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (editText.hasFocus()) {
                        info.setJieshuoStr(s.toString());
                    }
                }
            };
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        editText.addTextChangedListener(textWatcher);
                    } else {
                        editText.removeTextChangedListener(textWatcher);
                    }
                }
            });

        } else if (holder instanceof VHAnswer) {
            // setPosition records this row's adapter position on the bean. In single-choice mode,
            // AnswerClick later uses it to refresh the row of the answer being replaced.
            DoAnswerInfo info = (DoAnswerInfo) objectList.get(position);
            TextView textView = ((VHAnswer) holder).answerTV;
            textView.setText(info.getAnswerValue());
            textView.setSelected(info.isSelected());
            info.setPosition(position);
            textView.setOnClickListener(new AnswerClick(info, textView));
        } else if (holder instanceof VHTitleWithAction) {
            // The ranking link is hidden when the bean says to hide it. Its click opens the order
            // screen for this question id.
            AnswerFeedbackTitle info = (AnswerFeedbackTitle) objectList.get(position);
            TextView textView = ((VHTitleWithAction) holder).orderTV;
            textView.setVisibility(info.isHideBwpm() ? View.GONE : View.VISIBLE);
            textView.setOnClickListener(new OrderClick(info.getQuestionId()));
        } else if (holder instanceof VHTitle) {
            QuestionDetailTitle info = (QuestionDetailTitle) objectList.get(position);
            ((VHTitle) holder).titleTV.setText(info.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        // No data yet means an empty list rather than a failure.
        return objectList == null ? 0 : objectList.size();
    }

    /**
     * Maps each row object's class to a view type. The instanceof checks run in order and the
     * first match wins, and any unrecognised object falls through to TYPE_BOTTOM.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = objectList.get(position);
        if (object instanceof QuestionTopInfo) {
            return TYPE_TOP;
        } else if (object instanceof AnswerFeedbackTitle) {
            return TYPE_TITLE_WITH_ACTION;
        } else if (object instanceof AnswerInfo) {
            return TYPE_ANSWER_FEEDBACK_ITEM;
        } else if (object instanceof MarkEntity) {
            return TYPE_MARK_TEXT;
        } else if (object instanceof ZYUserEntity) {
            return TYPE_ZY_USER;
        } else if (object instanceof QuestionTitle) {
            return TYPE_TITLE_WITH_NOTHING;
        } else if (object instanceof QuestionReplyBean) {
            return TYPE_REPLY_VIEW;
        } else if (object instanceof MarkEditInfo) {
            return TYPE_MARK_EDIT_TEXT;
        } else if (object instanceof QuestionDetailTitle) {
            return TYPE_TITLE;
        } else if (object instanceof DoAnswerInfo) {
            return TYPE_ANSWER;
        } else if (object instanceof JieShuoInfo) {
            return TYPE_BOTTOM;
        } else if (object instanceof ButtonInfo) {
            return TYPE_BUTTON_BW;
        } else if (object instanceof TitleInfo) {
            return TYPE_JUST_TITLE;
        } else if (object instanceof QuestionTopInfo4Anli) {
            return TYPE_TOP_4_ANLI;
        } else {
            return TYPE_BOTTOM;
        }
    }

    private class VHTitle extends RecyclerView.ViewHolder {
        private TextView titleTV;

        public VHTitle(View itemView) {
            super(itemView);
            titleTV = (TextView) itemView.findViewById(R.id.title_tv);
        }
    }

    private class VHTop extends RecyclerView.ViewHolder {
        private TextView typeTV;
        private TextView categoryTV1;
        private TextView categoryTV2;
        private TextView contentTV;
        private TextView titleView;
        private ImageView imageView;
        private TextView prizeTV;
        private TextView prizeView;
        private View cardView;

        public VHTop(View view) {
            super(view);
            typeTV = (TextView) view.findViewById(R.id.type_tv);
            categoryTV1 = (TextView) view.findViewById(R.id.category_tv_1);
            categoryTV2 = (TextView) view.findViewById(R.id.category_tv_2);
            contentTV = (TextView) view.findViewById(R.id.content_tv);
            titleView = (TextView) view.findViewById(R.id.title_view);
            imageView = (ImageView) view.findViewById(R.id.image_view);
            prizeTV = (TextView) view.findViewById(R.id.prize_tv);
            prizeView = (TextView) view.findViewById(R.id.prize_view);
            cardView = view.findViewById(R.id.card_view);

        }
    }
    /**
     * Top card for the Anli variant. Besides the fields shared with VHTop, it has a date line and
     * a show/hide answer toggle set up once when the holder is created.
     */
    private class VHTop4Anli extends RecyclerView.ViewHolder {
        private TextView typeTV;
        private TextView categoryTV1;
        private TextView categoryTV2;
        private TextView contentTV;
        private ImageView imageView;
        private TextView prizeTV;
        private TextView prizeView;
        private TextView dateTV;
        private View cardView;
        private TextView showAnswerTV;

        public VHTop4Anli(View view) {
            super(view);
            typeTV = (TextView) view.findViewById(R.id.type_tv);
            categoryTV1 = (TextView) view.findViewById(R.id.category_tv_1);
            categoryTV2 = (TextView) view.findViewById(R.id.category_tv_2);
            contentTV = (TextView) view.findViewById(R.id.content_tv);
            imageView = (ImageView) view.findViewById(R.id.image_view);
            prizeTV = (TextView) view.findViewById(R.id.prize_tv);
            prizeView = (TextView) view.findViewById(R.id.prize_view);
            dateTV = (TextView) view.findViewById(R.id.date_tv);
            showAnswerTV = (TextView) view.findViewById(R.id.answer_show_tv);
            cardView = view.findViewById(R.id.card_view);
            // The toggle acts only when UserBean.gotoLogin returns true. It then flips the view's
            // selected flag, switches the text between 隐藏答案 and 显示答案, and tells the listener the
            // new state. The state lives only on this view, not in the row's bean.
            showAnswerTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserBean.gotoLogin(mContext)){
                        showAnswerTV.setSelected(!showAnswerTV.isSelected());
                        showAnswerTV.setText(showAnswerTV.isSelected()?"隐藏答案":"显示答案");
                        if (listener!=null){
                            listener.showAnswer(showAnswerTV.isSelected());
                        }
                    }
                }
            });

        }
    }

    private class VHAnswer extends RecyclerView.ViewHolder {
        private TextView answerTV;

        public VHAnswer(View itemView) {
            super(itemView);
            answerTV = (TextView) itemView.findViewById(R.id.answer_tv);
        }
    }

    private class VHMark extends RecyclerView.ViewHolder {
        private EditText editText;

        public VHMark(View itemView) {
            super(itemView);
            editText = (EditText) itemView.findViewById(R.id.mark_et);
        }

    }

    private class VHMarkText extends RecyclerView.ViewHolder {
        private TextView textView;

        public VHMarkText(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.mark_et);
        }
    }

    private class VHTitleWithAction extends RecyclerView.ViewHolder {
        private TextView orderTV;

        public VHTitleWithAction(View itemView) {
            super(itemView);
            orderTV = (TextView) itemView.findViewById(R.id.order_tv);
        }
    }

    private class VHAnswerFeedback extends RecyclerView.ViewHolder {
        private TextView titleTV;
        private TextView answerTV;

        public VHAnswerFeedback(View itemView) {
            super(itemView);
            titleTV = (TextView) itemView.findViewById(R.id.title_tv);
            answerTV = (TextView) itemView.findViewById(R.id.answer_tv);
        }

    }

    private class VHZYUser extends RecyclerView.ViewHolder {
        private TextView nameTV1;
        private ImageView headIV1;
        private TextView nameTV2;
        private ImageView headIV2;
        private TextView nameTV3;
        private ImageView headIV3;

        public VHZYUser(View itemView) {
            super(itemView);
            nameTV1 = (TextView) itemView.findViewById(R.id.zy_name_tv_1);
            headIV1 = (ImageView) itemView.findViewById(R.id.zy_head_iv_1);
            nameTV2 = (TextView) itemView.findViewById(R.id.zy_name_tv_2);
            headIV2 = (ImageView) itemView.findViewById(R.id.zy_head_iv_2);
            nameTV3 = (TextView) itemView.findViewById(R.id.zy_name_tv_3);
            headIV3 = (ImageView) itemView.findViewById(R.id.zy_head_iv_3);
        }
    }

    private class VHReplyView extends RecyclerView.ViewHolder {
        private ImageView headIV;
        private TextView nameTV;
        private TextView floorTV;
        private TextView timeTV;
        private TextView answerTV;
        private TextView jieshuoTV;
        private TextView jieshuoView;
        private TextView dashangTV;
        private TextView editAnswerTV;
        private ImageView prizeIV;
        private TextView shareTV;
        private ImageView vipIV;
        private ImageView zyIV;
        private TextView zanTV;
        private TextView replyTV;
        private TextView total_award_tv;
        private RecyclerView mRV;

        public VHReplyView(View view) {
            super(view);
            headIV = (ImageView) view.findViewById(R.id.user_head_iv);
            nameTV = (TextView) view.findViewById(R.id.name_tv);
            floorTV = (TextView) view.findViewById(R.id.floor_tv);
            timeTV = (TextView) view.findViewById(R.id.time_tv);
            answerTV = (TextView) view.findViewById(R.id.answer_tv);
            jieshuoTV = (TextView) view.findViewById(R.id.jieshuo_tv);
            jieshuoView = (TextView) view.findViewById(R.id.jieshuo_view);
            dashangTV = (TextView) view.findViewById(R.id.dashang_tv);
            editAnswerTV = (TextView) view.findViewById(R.id.answer_edit_tv);
            prizeIV = (ImageView) view.findViewById(R.id.prize_iv);
            shareTV = (TextView) view.findViewById(R.id.share_tv);
            vipIV = (ImageView) view.findViewById(R.id.vip_iv);
            zyIV = (ImageView) view.findViewById(R.id.zy_iv);
            zanTV = (TextView) view.findViewById(R.id.zan_tv);
            replyTV = (TextView) view.findViewById(R.id.reply_tv);
            mRV = (RecyclerView) view.findViewById(R.id.replys_rv);
            total_award_tv = (TextView) view.findViewById(R.id.total_award_tv);
        }
    }

    /**
     * A button row with no bound data. Its click, set once here, calls startBWClick.
     */
    private class VHButtonBW extends RecyclerView.ViewHolder {
        private TextView textView;

        public VHButtonBW(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.publish_tv);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.startBWClick();
                    }
                }
            });
        }
    }

    /**
     * Bottom row with the free-text field and the publish button. On publish, the listener gets
     * both shared maps and the field's current text, or null if getText returns null.
     */
    private class VHBottom extends RecyclerView.ViewHolder {
        private EditText editText;
        private TextView publishTV;

        public VHBottom(View view) {
            super(view);
            editText = (EditText) view.findViewById(R.id.jieshuo_et);
            publishTV = (TextView) view.findViewById(R.id.publish_tv);
            publishTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPublishClick(answersMap, markEditInfoArrayMap, editText.getText() == null ? null : editText.getText().toString());
                    }
                }
            });
        }
    }

    /**
     * Holder for title rows whose layout needs no binding.
     */
    private class VHTitleEmpty extends RecyclerView.ViewHolder {
        public VHTitleEmpty(View itemView) {
            super(itemView);
        }
    }

    /**
     * Toggles one answer option and keeps answersMap in step. Each skill name id has a list of
     * selected options whose size is limited by the option's answersCount.
     */
    private class AnswerClick implements View.OnClickListener {
        private DoAnswerInfo doAnswerInfo;
        private TextView answerTV;

        public AnswerClick(DoAnswerInfo doAnswerInfo, TextView answerTV) {
            this.doAnswerInfo = doAnswerInfo;
            this.answerTV = answerTV;
        }

        @Override
        public void onClick(View v) {
            // May be null when nothing has been chosen yet for this skill name id. The deselect
            // branch assumes a list exists, which holds whenever the option was selected through
            // this click.
            List<DoAnswerInfo> doAnswerInfoList = answersMap.get(doAnswerInfo.getSkillNameId());
            // Clicking a selected option clears its flag, clears the view's selected state, and
            // removes it from the skill's list.
            if (doAnswerInfo.isSelected()) {
                doAnswerInfo.setSelected(false);
                answerTV.setSelected(false);
                doAnswerInfoList.remove(doAnswerInfo);
            } else {
                if (doAnswerInfoList == null) {
                    doAnswerInfoList = new ArrayList<>();
                    doAnswerInfoList.add(doAnswerInfo);
                    answersMap.put(doAnswerInfo.getSkillNameId(), doAnswerInfoList);
                } else {
                    if (doAnswerInfoList.isEmpty()) {
                        doAnswerInfoList.add(doAnswerInfo);
                    } else {
                        // Multi-choice limit. With answersCount 2 and two options already chosen,
                        // a third click shows the "at most 2" toast and returns before anything
                        // changes.
                        if (doAnswerInfo.getAnswersCount() == doAnswerInfoList.size() && doAnswerInfo.getAnswersCount() > 1) {
                            TosatUtils.show(mContext, "最多只能选" + doAnswerInfo.getAnswersCount() + "个");
                            return;
                        }
                        // In single-choice mode, the new option replaces whatever sits at index 0.
                        // The old option is unflagged and its row refreshed through its stored
                        // position. For example, with A chosen, clicking B leaves the list as [B]
                        // and redraws A unselected.
                        if (doAnswerInfo.getAnswersCount() == 1) {
                            DoAnswerInfo answerInfo = doAnswerInfoList.get(0);
                            answerInfo.setSelected(false);
                            doAnswerInfoList.set(0, doAnswerInfo);
                            notifyItemChanged(answerInfo.getPosition());
                        } else {
                            // In multi-choice mode below the limit, the option is appended only if
                            // it is not already in the list, so repeated taps do not add
                            // duplicates.
                            if (!doAnswerInfoList.contains(doAnswerInfo)) {
                                doAnswerInfoList.add(doAnswerInfo);
                            }
                        }
                    }
                }
                // Every path that gets here has put the option in the list, so its flag and view
                // are marked selected together.
                doAnswerInfo.setSelected(true);
                answerTV.setSelected(true);
            }
        }
    }

    /**
     * Opens QuestionZYOrderActivity for the question id captured at bind time.
     */
    private class OrderClick implements View.OnClickListener {
        private long questionId;

        public OrderClick(long questionId) {
            this.questionId = questionId;
        }

        @Override
        public void onClick(View v) {
            QuestionZYOrderActivity.startActivity(mContext, questionId);
        }
    }

    /**
     * Sends the card's image URL to the listener's showImage.
     */
    private class ImageClick implements View.OnClickListener {
        private String imageUrl;

        public ImageClick(String url) {
            imageUrl = url;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.showImage(imageUrl);
            }
        }
    }

    /**
     * Tap on the reward total. It forwards the clicked view, the reply id and the receiving user
     * id to daShang.
     */
    private class AwardListClick implements View.OnClickListener {
        private int id;
        private int toUserId;

        public AwardListClick(int id, int toUserId) {
            this.id = id;
            this.toUserId = toUserId;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.daShang(v, id, toUserId);
            }
        }
    }

    /**
     * Toggles a like on the spot, without a rebind. It flips isThumbsup, moves the count by one,
     * updates the text and colour, then tells the listener the reply id.
     */
    private class ZanClick implements View.OnClickListener {
        private QuestionReplyBean questionReplyBean;
        private TextView zanTV;

        public ZanClick(QuestionReplyBean questionReplyBean, TextView zanTV) {
            this.questionReplyBean = questionReplyBean;
            this.zanTV = zanTV;
        }

        @Override
        public void onClick(View v) {
            // The new state is the opposite of the bean's flag. The view's current selected state
            // is not used.
            boolean selected = !questionReplyBean.isThumbsup();
            zanTV.setSelected(selected);
            questionReplyBean.setThumbsup(selected);
            if (selected) {
                int dzs = questionReplyBean.getDzs();
                int currentCount = dzs+1;
                questionReplyBean.setDzs(currentCount);
                zanTV.setText(String.valueOf(currentCount));
                zanTV.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
            } else {
                // Unliking lowers the count by one. From 1 the count reaches 0, so the label falls
                // back to 点赞 in black, matching the rule used in onBindViewHolder.
                int dzs = questionReplyBean.getDzs();
                int currentCount = dzs-1;
                questionReplyBean.setDzs(currentCount);
                if (currentCount > 0) {
                    zanTV.setText(String.valueOf(currentCount));
                    zanTV.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
                } else {
                    zanTV.setText("点赞");
                    zanTV.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_black));

                }
            }
            if (listener != null) {
                listener.zanClick(questionReplyBean.getObjectId());
            }
        }
    }

    /**
     * Reward tap for a reply. It needs a logged-in local user before the listener's awardClick is
     * called.
     */
    private class DashangClick implements View.OnClickListener {
        private int objectId;
        private int toUserId;

        public DashangClick(int objectId, int toUserId) {
            this.objectId = objectId;
            this.toUserId = toUserId;
        }

        @Override
        public void onClick(View v) {
            // With no local user, it starts an ACTION_VIEW intent for the app's login URI instead
            // of rewarding. Any exception from starting it, such as no activity handling the URI,
            // is caught and ignored.
            if (UserBean.getLocalUser(mContext) == null) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mine://app:8888/login"));
                    mContext.startActivity(intent);
                } catch (Exception e) {

                }
            } else {
                if (listener != null) {
                    listener.awardClick(objectId, toUserId);
                }
            }
        }
    }

    /**
     * Share tap for a ZY reply. It asks the listener to open the edit dialog for the reply id.
     */
    private class PublishShareContent implements View.OnClickListener {
        private int id;

        public PublishShareContent(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.showEditDialog(id);
            }
        }
    }

    /**
     * Reply tap on the reply button. It passes the reply id and its toUserId to the listener's
     * reply.
     */
    private class ReplyClick implements View.OnClickListener {
        private int id;
        private int touid;

        public ReplyClick(int id, int touid) {
            this.id = id;
            this.touid = touid;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.reply(id, touid);
            }
        }
    }



    /**
     * Callbacks the host screen implements. Every call site checks the listener for null first, so
     * a null listener simply drops these events.
     */
    public interface DatiClickListener {
        /**
         * Receives the shared answer and mark maps themselves, plus the bottom field's text, which
         * may be null.
         */
        void onPublishClick(ArrayMap<Integer, List<DoAnswerInfo>> answersMap, ArrayMap<Integer, MarkEditInfo> markEditInfoArrayMap, String jieshuoStr);

        void startBWClick();

        /**
         * Receives the object id of the reply whose edit link was tapped.
         */
        void answerEditClick(int id);

        void zanClick(int id);

        void awardClick(int id, int toUserId);

        void showEditDialog(int id);

        void daShang(View view, int id, int toUserId);

        void secondReply(QuestionDetailEntity.SkillSelfAnswerInfo.ReplyInfo replyInfo);

        void showImage(String imageUrl);

        void reply(int id, int toUserId);

        /**
         * Receives the toggle's new selected state from the Anli top card, after the login check
         * has passed.
         */
        void showAnswer(boolean isSelected);
    }

}
