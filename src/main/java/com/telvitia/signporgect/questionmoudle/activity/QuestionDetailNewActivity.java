/*
 * Shows one question's detail as a RecyclerView list, in either an answer-entry mode or a view
 * mode, depending on the launch intent extras. In answer-entry mode, getBWData turns the server
 * response into rows of question titles, option checkboxes, per-question notes and an explanation
 * row. It hands the adapter two maps that come back through onPublishClick for submission. In view
 * mode, getData builds different rows depending on the response's state string. The adapter
 * reports every user action through the DatiClickListener callbacks here. Most successful posts
 * set donotScroll and call getData again, rebuilding the whole list without jumping back to the
 * top.
 */
package com.telvitia.signporgect.questionmoudle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.DensityUtil;
import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.commonlib.utils.ShareUtils;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.view.ShowImageView;
import com.telvitia.signporgect.commonlib.view.WebUtilsView;
import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.adapter.AwardListAdapter;
import com.telvitia.signporgect.questionmoudle.adapter.QuestionDetailNewAdapter;
import com.telvitia.signporgect.questionmoudle.bean.AnswerFeedbackTitle;
import com.telvitia.signporgect.questionmoudle.bean.AnswerInfo;
import com.telvitia.signporgect.questionmoudle.bean.AwardItemEntity;
import com.telvitia.signporgect.questionmoudle.bean.DoAnswerInfo;
import com.telvitia.signporgect.questionmoudle.bean.JieShuoInfo;
import com.telvitia.signporgect.questionmoudle.bean.MarkEditInfo;
import com.telvitia.signporgect.questionmoudle.bean.MarkEntity;
import com.telvitia.signporgect.questionmoudle.bean.QuestionDetailEntity;
import com.telvitia.signporgect.questionmoudle.bean.QuestionDetailTitle;
import com.telvitia.signporgect.questionmoudle.bean.QuestionReplyBean;
import com.telvitia.signporgect.questionmoudle.bean.QuestionTopInfo;
import com.telvitia.signporgect.questionmoudle.bean.QuestionTopInfo4Anli;
import com.telvitia.signporgect.questionmoudle.bean.TitleInfo;
import com.telvitia.signporgect.questionmoudle.bean.ZYUserEntity;
import com.telvitia.signporgect.forummoudle.fragment.AwardDialog;
import com.telvitia.signporgect.questionmoudle.fragment.EditInputDialog;
import com.telvitia.signporgect.questionmoudle.view.VDHLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as both the screen and the adapter's DatiClickListener, so every row action (publish,
 * reward, reply, like, edit, show answer) lands in a method of this class.
 */
public class QuestionDetailNewActivity extends AppCompatActivity implements QuestionDetailNewAdapter.DatiClickListener {

    private RecyclerView mRV;
    private VDHLayout mVDLayout;
    private ImageView mVDIV;
    /**
     * Read from the "questionid" extra, defaulting to 0, and sent as the question id in every
     * request this screen makes.
     */
    private long mQuestionId;
    private QuestionDetailNewAdapter mAdapter;
    /**
     * Count of questions received by getBWData. onPublishClick requires at least this many
     * answered questions; it stays 0 when getBWData never ran.
     */
    private int mSkillNameListSize;
    private TextView mBWTV;
    private View mBWBGView;
    /**
     * False when opened with from_anli, true otherwise, and changed by showAnswer. In state "4" it
     * decides whether answer strings and the MarkEntity row are added.
     */
    private boolean mShowAnswer;
    /**
     * Id of a previously submitted answer set. It is used only in edit mode: in getBWData's query
     * and in the edit.json request.
     */
    private int mSkillSelfAnswerAllId;
    private View mBGView;
    private EditText mReplyET;
    private View mReplyView;
    private TextView mSendTV;
    private String mShareContent;
    private String mShareImgUrl;
    private String mShareTitle;
    private String mShareUrl;
    /**
     * Set from the "answer_edit" extra. It chooses edit.json over commit.json and adds the
     * existing record ids to each submitted question object.
     */
    private boolean mAnswerEdit;
    /**
     * Copied into every QuestionReplyBean. It becomes true after a reply or second reply succeeds,
     * and nothing in this class sets it back to false afterwards.
     */
    private boolean mShowAll;
    /**
     * When true, getData keeps the current scroll position instead of scrolling to the top. It is
     * set before post-success reloads and is never cleared in this class, so every later reload
     * also keeps the position.
     */
    private boolean donotScroll;
    /**
     * From the "link_id" extra. getData adds it to the query only when it is greater than 0.
     */
    private int mLinkId;
    /**
     * From the "from_anli" extra. It switches the title, enables the comment bar and selects the
     * QuestionTopInfo4Anli header row.
     */
    private boolean mFromAnli;
    private RecyclerView mDSrecyclerView;
    /**
     * Created lazily on the first reward-list request and reused afterwards. mDSrecyclerView is
     * the list inside its content view.
     */
    private PopupWindow popupWindow;
    /**
     * Read from the "from_type" extra and passed on only to the AnswerFeedbackTitle row in state
     * "4".
     */
    private boolean mHideBwpm;
    private View mShareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views looked up below must exist in this layout. Every later method touches mRV,
        // mVDLayout, mVDIV and the bottom-bar views without null checks.
        setContentView(R.layout.question_new_detail_activity);

        mRV = findViewById(R.id.recyclerview);
        findViewById(R.id.back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mVDIV = findViewById(R.id.dh_iv);
        mVDLayout = findViewById(R.id.vd_layout);
        mBWTV = findViewById(R.id.publish_tv);
        mBWTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBWClick();
            }
        });
        mBWBGView = findViewById(R.id.biwu_bg_view);
        mBGView = findViewById(R.id.bg_view);
        mReplyView = findViewById(R.id.reply_cl);
        mReplyET = findViewById(R.id.reply_et);
        mSendTV = findViewById(R.id.send_tv);

        mShareView = findViewById(R.id.share_iv);
        mShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share fields are filled only by getData's success callback. Before that, or
                // when the screen was opened through getBWData, they are still null.
                ShareUtils.doShare(QuestionDetailNewActivity.this, mShareUrl, mShareTitle, mShareContent, mShareImgUrl);
            }
        });
        // The adapter receives this activity both as context and as its click listener.
        mAdapter = new QuestionDetailNewAdapter(this, this);
        mRV.setAdapter(mAdapter);
        // All mode flags come from intent extras. The relaunches in this class set only some of
        // them, so missing ones fall back to these defaults.
        mQuestionId = getIntent().getLongExtra("questionid", 0l);
        mSkillSelfAnswerAllId = getIntent().getIntExtra("skillSelfAnswerAllId", 0);
        mLinkId = getIntent().getIntExtra("link_id", 0);
        mFromAnli = getIntent().getBooleanExtra("from_anli", false);
        mHideBwpm = getIntent().getBooleanExtra("from_type", false);
        if(mFromAnli){
            mShowAnswer = false;
            ((TextView)findViewById(R.id.title_tv)).setText("易论 案列详情");
            //显示案列评论框
            mReplyView.setVisibility(View.VISIBLE);
            // The send button starts disabled and half transparent. The watcher below enables it
            // only while the box holds at least one character.
            mSendTV.setAlpha(0.5f);
            mSendTV.setEnabled(false);
            mReplyET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any non-empty text, even only spaces, re-enables the button. The click
                    // handler trims the text and rejects the blank case itself.
                    boolean isContentNull = s == null||s.length()<=0;
                    if(!isContentNull){
                        mSendTV.setAlpha(1);
                        mSendTV.setEnabled(true);
                    }else{
                        mSendTV.setAlpha(0.5f);
                        mSendTV.setEnabled(false);
                    }
                }
            });
            mSendTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimming means a reply of only whitespace is refused with a toast rather
                    // than posted.
                    String content = mReplyET.getText().toString().trim();
                    if(TextUtils.isEmpty(content)){
                        TosatUtils.show(mSendTV,"内容不能为空");
                        return;
                    }
                    // The comment is posted only when UserBean.gotoLogin returns true.
                    boolean isLogin = UserBean.gotoLogin(QuestionDetailNewActivity.this);
                    if(isLogin){
                        Map<String, String> datas = new HashMap<>();
                        datas.put("questionId", String.valueOf(mQuestionId));
                        datas.put("userId", String.valueOf(UserBean.getLocalUser(QuestionDetailNewActivity.this).getId()));
                        datas.put("unscramble", content);
                        // Sends the question id, the current user id and the comment text as
                        // unscramble. Failures and missing network are silently ignored.
                        CommonHttpUtils.post("tour_manager/martial/history/skill/commit.json",
                                datas, new CommonHttpUtils.HttpCallBack() {
                            @Override
                            public void doSuccess(String content) {
                                // Clearing the box fires afterTextChanged again, which disables
                                // and dims the send button.
                                mReplyET.setText(null);
                                // Reloads the list after a successful post while keeping the
                                // reader at the same place in it.
                                donotScroll = true;
                                getData();

                            }

                            @Override
                            public void doFailed(String message) {

                            }

                            @Override
                            public void noNetWork() {

                            }
                        });
                    }
                }
            });
        }else{
            // In normal view mode, answers are shown until the adapter calls showAnswer(false).
            mShowAnswer = true;//默认显示答案
        }
        mAnswerEdit = getIntent().getBooleanExtra("answer_edit", false);
        boolean startBW = getIntent().getBooleanExtra("start_bw", false);
        // Either start_bw or answer_edit opens answer-entry mode. Sharing is hidden there because
        // getBWData never fills the share fields.
        if(startBW||mAnswerEdit){
            //开始比武
            mShareView.setVisibility(View.GONE);
            getBWData();
        }else{
            mShowAll = false;
            getData();
        }
        if(mFromAnli){
            // Only the case view gets this listener. Scrolling toward later items (dy > 0) hides
            // the comment bar, and any other scroll, including dy == 0, shows it again.
            mRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if(dy>0){
                        mReplyView.setVisibility(View.GONE);
                    }else{
                        mReplyView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Opens the in-app web view on a page under CommonHttpUtils.basHost, titled with the
        // question_cancen string.
        findViewById(R.id.question_goto_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuestionDetailNewActivity.this, WebUtilsView.class);
                intent.putExtra("title",getResources().getString(R.string.question_cancen));
                intent.putExtra("url",CommonHttpUtils.basHost+"tour_manager/wnl/lanur.htm");
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the question in answer-entry form. In edit mode the request includes the user and the
     * earlier answer set, so the response can carry the user's previous choices and notes.
     */
    private void getBWData() {
        // Outside edit mode both trailing parameters are empty. For example, id 5 gives
        // "...detail.json?id=5&userId=&skillSelfAnswerAllId=".
        String url = "tour_manager/martial/skill/dati/detail.json?id=" + mQuestionId + "&userId=" + (mAnswerEdit ? UserBean.getLocalUser(this).getId() : "") + "&skillSelfAnswerAllId=" + (mAnswerEdit ? mSkillSelfAnswerAllId : "");
        CommonHttpUtils.post(url, null, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String content) {
                List<Object> datas = new ArrayList<>();
                QuestionDetailEntity info = JSONObject.parseObject(content, QuestionDetailEntity.class);
                //ID title  type  content
                QuestionTopInfo topInfo = new QuestionTopInfo();
                topInfo.setCategory(info.getCategory());
                // The content field holds an image URL. It feeds the header row, the floating
                // thumbnail and the full-screen viewer.
                topInfo.setImageUrl(info.getContent());

                // Reveals the floating image layout and binds the thumbnail. Tapping it opens
                // ShowImageView with just this one URL.
                mVDLayout.setVisibility(View.VISIBLE);
                ImageLoaderUtil.getInstance().displayRoundImage(QuestionDetailNewActivity.this, 0, info.getContent(), mVDIV);
                final String imgUrl = info.getContent();
                mVDIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowImageView showImageView = new ShowImageView();
                        ArrayList<String> urls = new ArrayList<String>();
                        urls.add(imgUrl);
                        showImageView.show(QuestionDetailNewActivity.this, urls, 0);
                    }
                });
                topInfo.setTitle(info.getTitle());
                topInfo.setType(info.getType());
                topInfo.setMoneyAward(info.getMoneyAward());
                // Only this answer-entry header asks the adapter to show its title; getData never
                // sets this flag.
                topInfo.setShowTitle(true);
                datas.add(topInfo);

                //保存显示，和逻辑运算的
                List<QuestionDetailEntity.SkillNameInfo> skillNameInfoList = info.getSkillNameList();
                // answerMap holds only the ticked options, keyed by question id (skillNameId).
                // markMap holds one note entry for every question. The adapter gets both maps and
                // passes them back in onPublishClick.
                ArrayMap<Integer, List<DoAnswerInfo>> answerMap = new ArrayMap<>();
                ArrayMap<Integer, MarkEditInfo> markMap = new ArrayMap<>();
                if(skillNameInfoList!=null){
                    // Stored so that onPublishClick can check that every question has at least one
                    // chosen option.
                    mSkillNameListSize = skillNameInfoList.size();
                    if(mSkillNameListSize>0){
                        int index = 1;
                        for (QuestionDetailEntity.SkillNameInfo ui: skillNameInfoList) {
                            //显示题目
                            QuestionDetailTitle title = new QuestionDetailTitle();
                            // Numbers the questions from 1 and appends the score. For example, the
                            // first question "Q" worth 10 becomes "1、Q   [10分]".
                            title.setTitle(index+"、"+ui.getTitle()+"   ["+ui.getScore()+"分]");
                            index+=1;
                            datas.add(title);
                            List<QuestionDetailEntity.SkillNameInfo.SkillValueInfo> skillValueInfoList = ui.getSkillNameValueList();
                            if(skillValueInfoList!=null){
                                int vSize = skillValueInfoList.size();
                                if(vSize>0){
                                    for (QuestionDetailEntity.SkillNameInfo.SkillValueInfo vi: skillValueInfoList) {
                                        DoAnswerInfo di = new DoAnswerInfo();
                                        // Every option row carries its question's id, answer count
                                        // and skillSelfAnswerId. The adapter can then group
                                        // choices by question, and onPublishClick can read the
                                        // record id from any one option.
                                        di.setAnswersCount(ui.getAnswersCount());
                                        di.setId(vi.getId());
                                        di.setSkillSelfAnswerId(ui.getSkillSelfAnswerId());
                                        di.setSkillNameId(ui.getId());
                                        di.setAnswerValue(vi.getAnswerValue());
                                        // A server flag of exactly 1 marks a pre-selected option.
                                        // Such options are seeded into answerMap so that, in edit
                                        // mode, earlier choices count as answered without being
                                        // ticked again.
                                        boolean selected = vi.getUserSelectFlag()==1;
                                        if(selected){
                                            // Creates the question's list on its first selected
                                            // option and appends to it after that. Questions with
                                            // no pre-selected option get no key at all.
                                            if(answerMap.get(ui.getId())==null){
                                                List<DoAnswerInfo> vIs = new ArrayList<>();
                                                vIs.add(di);
                                                answerMap.put(ui.getId(),vIs);
                                            }else{
                                                answerMap.get(ui.getId()).add(di);
                                            }
                                        }
                                        di.setSelected(selected);
                                        datas.add(di);
                                    }
                                }
                            }
                            //增加心得
                            MarkEditInfo markEditInfo = new MarkEditInfo();
                            markEditInfo.setSkillNameId(ui.getId());
                            markEditInfo.setMarkStr(ui.getRemark());
                            markMap.put(ui.getId(),markEditInfo);
                            datas.add(markEditInfo);
                        }
                    }
                }
                // 讲述 answer
                JieShuoInfo jieShuoInfo = new JieShuoInfo();
                jieShuoInfo.setJieshuoStr(info.getUnscramble());
                datas.add(jieShuoInfo);

                // The rows are set before the maps. The adapter gets the very map instances filled
                // above, and onPublishClick later receives them back.
                mAdapter.setData(datas);
                mAdapter.setMap(answerMap, markMap);
                // Waits 200 ms so the scroll runs after the new rows are laid out.
                mRV.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRV.scrollToPosition(0);
                    }
                },200);

            }

            @Override
            public void doFailed(String message) {

            }

            @Override
            public void noNetWork() {

            }
        });
    }

    /**
     * Loads the view-mode detail. It rebuilds the whole row list from the response and also
     * refreshes the share fields and the bottom bar.
     */
    private void getData() {
        String networkUrl = null;
        UserBean localUser = UserBean.getLocalUser(QuestionDetailNewActivity.this);
        // Chooses one of four URLs. Signed-in users add uid, and a positive mLinkId adds linkId;
        // for example linkId 3, id 7 and user 9 give "...detail.json?linkId=3&id=7&uid=9".
        if(localUser==null){
            if(mLinkId>0){
                 networkUrl = "tour_manager/martial/skill/detail.json?linkId="+mLinkId+"&id=" + mQuestionId;
            }else{
                 networkUrl = "tour_manager/martial/skill/detail.json?id=" + mQuestionId;
            }
        }else{
            if(mLinkId>0){
                networkUrl = "tour_manager/martial/skill/detail.json?linkId="+mLinkId+"&id=" + mQuestionId +"&uid="+UserBean.getLocalUser(QuestionDetailNewActivity.this).getId();
            }else{
                networkUrl = "tour_manager/martial/skill/detail.json?id=" + mQuestionId +"&uid="+UserBean.getLocalUser(QuestionDetailNewActivity.this).getId();
            }
        }
        CommonHttpUtils.post(networkUrl, null, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String content) {
                List<Object> datas = new ArrayList<>();
                QuestionDetailEntity info = JSONObject.parseObject(content, QuestionDetailEntity.class);
                // These fields feed the share button set up in onCreate.
                mShareContent = info.getShareContent();
                mShareImgUrl = info.getShareImg();
                mShareTitle = info.getShareTitle();
                mShareUrl = info.getShareUrl();
                // The header row type depends on the case flag, and only the case header also
                // carries the creation time as its date.
                if(!mFromAnli){
                    QuestionTopInfo topInfo = new QuestionTopInfo();
                    topInfo.setCategory(info.getCategory());
                    topInfo.setImageUrl(info.getContent());
                    topInfo.setTitle(info.getTitle());
                    topInfo.setType(info.getType());
                    topInfo.setMoneyAward(info.getMoneyAward());
                    datas.add(topInfo);
                }else{
                    //案列
                    QuestionTopInfo4Anli topInfo = new QuestionTopInfo4Anli();
                    topInfo.setCategory(info.getCategory());
                    topInfo.setImageUrl(info.getContent());
                    topInfo.setTitle(info.getTitle());
                    topInfo.setType(info.getType());
                    topInfo.setMoneyAward(info.getMoneyAward());
                    topInfo.setDateStr(info.getCreatetime());
                    datas.add(topInfo);
                }

                // Same thumbnail and full-screen viewer binding as in getBWData.
                mVDLayout.setVisibility(View.VISIBLE);
                ImageLoaderUtil.getInstance().displayRoundImage(QuestionDetailNewActivity.this, 0, info.getContent(), mVDIV);
                final String imgUrl = info.getContent();
                mVDIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowImageView showImageView = new ShowImageView();
                        ArrayList<String> urls = new ArrayList<String>();
                        urls.add(imgUrl);
                        showImageView.show(QuestionDetailNewActivity.this, urls, 0);
                    }
                });

                // The state comes back as a string and is compared with TextUtils.equals. Any
                // value other than "0", "1", "2" or "4", including null, adds no further rows and
                // leaves the bottom bar untouched.
                String state = info.getState();
                // State "4" builds, in order: the feedback title, one AnswerInfo per question, the
                // optional mark row, the optional top-user row, and one reply row per submitted
                // answer set.
                if(TextUtils.equals(state, "4")){
                    //已结束，显示反馈
                    AnswerFeedbackTitle feedbackTitle = new AnswerFeedbackTitle();
                    feedbackTitle.setQuestionId(mQuestionId);
                    feedbackTitle.setHideBwpm(mHideBwpm);
                    datas.add(feedbackTitle);

                    //反馈答案
                    List<QuestionDetailEntity.SkillNameInfo> skillNameInfoList = info.getSkillNameList();
                    if(skillNameInfoList!=null&&skillNameInfoList.size()>0){

                        int index = 1;
                        for (QuestionDetailEntity.SkillNameInfo n :
                           skillNameInfoList ) {
                            AnswerInfo answerInfo = new AnswerInfo();

                            // Numbered from 1 with a full-width colon, for example "1：Q[10]".
                            answerInfo.setTitle(index+"："+n.getTitle()+"["+n.getScore()+"]");
                            List<QuestionDetailEntity.SkillNameInfo.SkillValueInfo> skillNameValues = n.getSkillNameValueList();
                            if(skillNameValues!=null&&skillNameValues.size()>0){
                                StringBuilder sb = new StringBuilder();
                                for (QuestionDetailEntity.SkillNameInfo.SkillValueInfo v :
                                        skillNameValues) {
                                    // Joins the value of every option in the list, each followed
                                    // by ";", without looking at any selection flag. Options "A"
                                    // and "B" give "A;B;".
                                    sb.append(v.getAnswerValue()).append(";");
                                }
                                // The AnswerInfo row is added either way. Only its answer text
                                // depends on mShowAnswer.
                                if(mShowAnswer){
                                    answerInfo.setAnswer(sb.toString());
                                }

                            }


                            index+=1;
                            datas.add(answerInfo);
                        }

                    }
                    //标准答案批注
                    if(mShowAnswer){

                        MarkEntity markEntity = new MarkEntity();
                        // The thinking text becomes a separate annotation row, shown only together
                        // with the answers.
                        markEntity.setMarkStr(info.getThinking());
                        datas.add(markEntity);
                    }

                    //状元用户列表
                    if(info.getZyUserList()!=null&&info.getZyUserList().size()>0){
                        ZYUserEntity zyUserEntity = new ZYUserEntity();
                        zyUserEntity.setZyUserInfoList(info.getZyUserList());
                        datas.add(zyUserEntity);
                    }



                    List<QuestionDetailEntity.SkillSelfAnswerInfo> skillSelfAnswerInfoList = info.getSkillSelfAnswerAllList();
                    if(skillSelfAnswerInfoList!=null&&skillSelfAnswerInfoList.size()>0){
                        for (QuestionDetailEntity.SkillSelfAnswerInfo n:
                                skillSelfAnswerInfoList ) {
                            QuestionReplyBean replyBean = new QuestionReplyBean();
                            replyBean.setFloor(n.getFloor());
                            replyBean.setPhoto(n.getPhoto());
                            replyBean.setUserName(n.getUserName());
                            replyBean.setTime(n.getUpdateDate());
                            replyBean.setObjectId(n.getId());
                            replyBean.setToUserId(n.getUserId());
                            // A zyFlag of exactly 1 marks the reply as a top answer. This flag is
                            // set only in the state "4" branch.
                            replyBean.setZY(n.getZyFlag()==1);
                            replyBean.setPoint(n.getPoint());
                            replyBean.setZyCount(n.getZyCount());
                            replyBean.setDzs(n.getDzs());
                            replyBean.setThumbsup(n.isThumbsup());
                            replyBean.setShangAmount(n.getShangAmount());

                            replyBean.setZyShareRemark(n.getZyShareRemark());
                            replyBean.setReplyInfoList(n.getReplys());
                            replyBean.setShowAllReplys(mShowAll);

                            StringBuilder remarkSb = new StringBuilder();
                            List<QuestionDetailEntity.SkillSelfAnswerInfo.SkillSelfAnswerInfoList> skillSelfAnswerInfoLists = n.getSkillSelfAnswerList();
                            if(skillSelfAnswerInfoLists!=null&&skillSelfAnswerInfoLists.size()>0){
                                StringBuilder sb = new StringBuilder();
                                // Restarts at 1 for each reply. A reply that picked "a" and "b"
                                // for question 1 and "c" for question 2 gets the select text "1:
                                // a;b;2: c;".
                                int skindex = 1;
                                for (QuestionDetailEntity.SkillSelfAnswerInfo.SkillSelfAnswerInfoList m
                                        : skillSelfAnswerInfoLists) {
                                    List<QuestionDetailEntity.SkillSelfAnswerInfo.SkillSelfAnswerValue> skValueList = m.getSkillSelfAnswerValueList();
                                    sb.append(skindex).append(": ");
                                    // Collects every non-empty per-question remark, each followed
                                    // by ";", to build the reply's remark text below.
                                    if(!TextUtils.isEmpty(m.getRemark())){
                                        remarkSb.append(m.getRemark()).append(";");
                                    }
                                    for (QuestionDetailEntity.SkillSelfAnswerInfo.SkillSelfAnswerValue p:
                                            skValueList ) {
                                        sb.append(p.getSkillNameValue()).append(";");
                                    }
                                    skindex+=1;
                                }
                                replyBean.setSelect(sb.toString());
                            }

                            // The remark is built from four cases. With no remarks and no
                            // unscramble, nothing is set. Unscramble "u" alone gives "u;". Remarks
                            // "r1;" alone give "r1;". Both give "r1;u;", joined directly here but
                            // with a newline in the state "1"/"2" branch.
                            String remarkStr = remarkSb.toString();
                            if(TextUtils.isEmpty(remarkStr)){
                                if(!TextUtils.isEmpty(n.getUnscramble())){
                                    replyBean.setRemark(n.getUnscramble()+";");
                                }
                            }else{
                                if(TextUtils.isEmpty(n.getUnscramble())){
                                    replyBean.setRemark(remarkStr);
                                }else{
                                    replyBean.setRemark(remarkStr+n.getUnscramble()+";");
                                }
                            }


                              datas.add(replyBean);
                        }


                    }
                }else if(TextUtils.equals(state, "1")||TextUtils.equals(state, "2")){
                    //有答案选择
                    List<QuestionDetailEntity.SkillSelfAnswerInfo> skillSelfAnswerInfoList = info.getSkillSelfAnswerAllList();
                    // Stays 0 for signed-out users, so no reply row gets the edit option unless an
                    // author id is 0.
                    int userID = 0;
                    UserBean userBean = UserBean.getLocalUser(QuestionDetailNewActivity.this);
                    if(userBean!=null){
                        userID = userBean.getId();
                    }
                    // The heading row is added only when at least one submitted answer set exists.
                    if(skillSelfAnswerInfoList!=null&&skillSelfAnswerInfoList.size()>0){
                        TitleInfo titleInfo = new TitleInfo();
                        datas.add(titleInfo);
                        int index = 1;
                        for (QuestionDetailEntity.SkillSelfAnswerInfo n:
                                skillSelfAnswerInfoList ) {
                            QuestionReplyBean replyBean = new QuestionReplyBean();
                            replyBean.setFloor(n.getFloor());
                            replyBean.setPhoto(n.getPhoto());
                            replyBean.setUserName(n.getUserName());
                            replyBean.setTime(n.getUpdateDate());
                            replyBean.setObjectId(n.getId());
                            replyBean.setToUserId(n.getUserId());

                            replyBean.setPoint(n.getPoint());
                            replyBean.setZyCount(n.getZyCount());

                            // Lets the adapter show an edit control only on the current user's own
                            // answer set. Tapping it leads to answerEditClick.
                            replyBean.setShowEditAnswer(n.getUserId()==userID);
                            replyBean.setDzs(n.getDzs());
                            replyBean.setThumbsup(n.isThumbsup());
                            replyBean.setShangAmount(n.getShangAmount());
                            replyBean.setReplyInfoList(n.getReplys());
                            replyBean.setShowAllReplys(mShowAll);

                            StringBuilder remarkSb = new StringBuilder();
                            List<QuestionDetailEntity.SkillSelfAnswerInfo.SkillSelfAnswerInfoList> skillSelfAnswerInfoLists = n.getSkillSelfAnswerList();
                            if(skillSelfAnswerInfoLists!=null&&skillSelfAnswerInfoLists.size()>0){
                                StringBuilder sb = new StringBuilder();
                                for (QuestionDetailEntity.SkillSelfAnswerInfo.SkillSelfAnswerInfoList m
                                        : skillSelfAnswerInfoLists) {
                                    List<QuestionDetailEntity.SkillSelfAnswerInfo.SkillSelfAnswerValue> skValueList = m.getSkillSelfAnswerValueList();

                                   // This branch numbers questions with the shared index, which is
                                   // reset to 1 after each reply. The numbering therefore matches
                                   // the skindex output of the state "4" branch.
                                   sb.append(index).append(": ");
                                    if(!TextUtils.isEmpty( m.getRemark())){
                                        remarkSb.append(m.getRemark()).append(";");
                                    }
                                    for (QuestionDetailEntity.SkillSelfAnswerInfo.SkillSelfAnswerValue p:
                                            skValueList ) {
                                        sb.append(p.getSkillNameValue()).append(";");
                                    }
                                    index+=1;
                                }
                                replyBean.setSelect(sb.toString());
                            }
                            String remarkStr = remarkSb.toString();
                            if(TextUtils.isEmpty(remarkStr)){
                                if(!TextUtils.isEmpty(n.getUnscramble())){
                                    replyBean.setRemark(n.getUnscramble()+";");
                                }
                            }else{
                                if(TextUtils.isEmpty(n.getUnscramble())){
                                    replyBean.setRemark(remarkStr);
                                }else{
                                    // Unlike the state "4" branch, a newline separates the
                                    // collected remarks from the unscramble text.
                                    replyBean.setRemark(remarkStr+"\n"+n.getUnscramble()+";");
                                }
                            }
                            remarkSb.append(n.getUnscramble()).append(";");
                            datas.add(replyBean);
                            index = 1;
                        }

                    }

                    // State "1" shows the bottom start bar and pads the list bottom by 68 dp so
                    // the bar does not cover the last row. State "2" hides the bar but leaves any
                    // earlier padding as it is.
                    if(TextUtils.equals(state, "1")){
                        mBWBGView .setVisibility(View.VISIBLE);
                        mBGView.setVisibility(View.VISIBLE);
                        mBWTV.setVisibility(View.VISIBLE);
                        mRV.setPadding(0,0,0, DensityUtil.dip2px(QuestionDetailNewActivity.this,68));
                    }else{
                        mBWBGView .setVisibility(View.GONE);
                        mBGView.setVisibility(View.GONE);
                        mBWTV.setVisibility(View.GONE);
                    }

                }else if(TextUtils.equals(state, "0")){
                    mBWBGView .setVisibility(View.VISIBLE);
                    mBGView.setVisibility(View.VISIBLE);
                    mBWTV.setVisibility(View.VISIBLE);
                    mBWTV.setText("比武还未开始");
                    mBWTV.setEnabled(false);
                    mBWTV.setAlpha(0.5f);
                    mRV.setPadding(0,0,0,DensityUtil.dip2px(QuestionDetailNewActivity.this,68));

                }
                // The adapter receives only the row list here. The answer maps are set only by
                // getBWData.
                mAdapter.setData(datas);
                // Reloads triggered after a post return here, so the list stays at its current
                // position.
                if(donotScroll){
                    return;
                }
                mRV.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRV.scrollToPosition(0);
                    }
                },200);
            }

            @Override
            public void doFailed(String message) {

            }

            @Override
            public void noNetWork() {

            }
        });

    }

    /**
     * Builds the submission from the adapter's maps. Both maps are keyed by question id: map holds
     * the chosen options and markMap the note rows. answerStr is the overall explanation text.
     */
    @Override
    public void onPublishClick(ArrayMap<Integer, List<DoAnswerInfo>> map, ArrayMap<Integer, MarkEditInfo> markMap, String answerStr) {
        // map.values().size() equals the number of keys, so this checks how many questions have an
        // entry. With 3 questions and only 2 keys, the user is asked to tick answers.
        if(map.values().isEmpty()||map.values().size()<mSkillNameListSize){
            TosatUtils.show(mRV, "请勾选答案");
            return;
        }
        //发表答案.skillNameId userId  questionId
        UserBean  localUser = UserBean.getLocalUser(this);
        // A signed-out user is sent to log in, and the submission is dropped rather than queued.
        if(localUser==null){
            UserBean.gotoLogin(this);
            return;
        }
        JSONArray array = new JSONArray();
        // One JSON object is built per question key.
        Set<Integer> skillNameIds = map.keySet();
        for (Integer n :
                skillNameIds) {
            List<DoAnswerInfo> doAnswerInfoList = map.get(n);
            // A key can still map to an empty list, and that also counts as unanswered. It aborts
            // the whole submission even if objects for other questions were already built.
            if(doAnswerInfoList.isEmpty()){
                TosatUtils.show(mRV, "请勾选答案");
                return;
            }
            JSONObject object = new JSONObject();
            object.put("skillNameId", n);
            object.put("userId", localUser.getId());
            object.put("questionId", mQuestionId);
            // In edit mode, the existing record id is taken from the first option. Every option of
            // a question carries the same skillSelfAnswerId from getBWData.
            if(mAnswerEdit){
                //补上Id
                object.put("id", doAnswerInfoList.get(0).getSkillSelfAnswerId());
            }
            // Each chosen option becomes {"skillNameValueId": id} in the child array.
            JSONArray arrayChild = new JSONArray();
            for (DoAnswerInfo i :
                    doAnswerInfoList) {
                JSONObject valueObject = new JSONObject();
                valueObject.put("skillNameValueId", i.getId());
                arrayChild.add(valueObject);
            }
            object.put("skillSelfAnswerValueList", arrayChild);
            //心得
            MarkEditInfo markEditInfo = markMap.get(n);
            // A missing or empty note is sent as an empty string, so the remark key is always
            // present.
            if(markEditInfo!=null&&!TextUtils.isEmpty(markEditInfo.getMarkStr())){
                object.put("remark",  markEditInfo.getMarkStr());
            }else{
                object.put("remark",  "");
            }
            array.add(object);
        }
        // The question array is sent as one JSON string. For example:
        // [{"skillNameId":12,"userId":9,"questionId":5,"skillSelfAnswerValueList":[{"skillNameValueId":40}],"remark":""}].
        // A null explanation becomes "".
        Map<String,String> params = new HashMap<>();
        params.put("data",array.toJSONString());
        params.put("unscramble",answerStr==null?"":answerStr);

        // A non-cancellable loading dialog blocks further taps until one of the callbacks below
        // dismisses it. Every branch of both requests dismisses it.
        final Dialog progressDialog = new Dialog(this, com.telvitia.signporgect.commonlib.R.style.common_dialog);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.common_loading);
        progressDialog.show();
        // The edit path adds the existing answer-set id and posts to edit.json. The return keeps
        // the commit request from also running.
        if(mAnswerEdit){
            params.put("skillSelfAnswerAllId", String.valueOf(mSkillSelfAnswerAllId));
            CommonHttpUtils.postGetDesc("tour_manager/martial/skill/dati/edit.json",
                    params, new CommonHttpUtils.HttpCallBack() {
                @Override
                public void doSuccess(String content) {
                    progressDialog.dismiss();
                    TosatUtils.show(QuestionDetailNewActivity.this, content);
                    // Relaunching with only questionid and CLEAR_TOP brings the screen back in
                    // view mode, because start_bw and answer_edit default to false and the
                    // entry-mode screen above it is cleared.
                    Intent intent = new Intent(QuestionDetailNewActivity.this, QuestionDetailNewActivity.class);
                    intent.putExtra("questionid",mQuestionId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                @Override
                public void doFailed(String message) {
                    progressDialog.dismiss();
                    TosatUtils.show(QuestionDetailNewActivity.this, message);
                }

                @Override
                public void noNetWork() {
                    progressDialog.dismiss();
                    TosatUtils.show(QuestionDetailNewActivity.this, "网络异常，请稍后重试");
                }
            });
            return;
        }

        // The new-answer path uses the same parameters minus skillSelfAnswerAllId. On success it
        // relaunches in view mode just like the edit path.
        CommonHttpUtils.postGetDesc("tour_manager/martial/skill/dati/commit.json",
                params, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String content) {
                progressDialog.dismiss();
                //重新获取一次数据

                TosatUtils.show(QuestionDetailNewActivity.this, content);
                Intent intent = new Intent(QuestionDetailNewActivity.this, QuestionDetailNewActivity.class);
                intent.putExtra("questionid",mQuestionId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            // A failed commit only closes the dialog and shows no message, unlike the edit path.
            @Override
            public void doFailed(String message) {
                progressDialog.dismiss();
            }

            @Override
            public void noNetWork() {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void awardClick(final int objectId , final int toUserId) {
            AwardDialog dialog = new AwardDialog();
            dialog.setListener(new AwardDialog.DashangClick() {
                @Override
                public void onDashangClick(String yb) {
                    //打赏
                    daShang(objectId,toUserId,yb);
                }
            });
            dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Opens a new instance of this screen in answer-entry mode for the same question, but only
     * when UserBean.gotoLogin returns true.
     */
    @Override
    public void startBWClick() {
        if(!UserBean.gotoLogin(this)){
            return;
        }
        Intent intent = new Intent(this, QuestionDetailNewActivity.class);
        intent.putExtra("start_bw", true);
        intent.putExtra("questionid", mQuestionId);
        startActivity(intent);
    }

    /**
     * Opens answer-entry mode for an existing answer set. getBWData then sends the user id and
     * this id so the earlier choices come back pre-selected.
     */
    @Override
    public void answerEditClick(int skillSelfAnswerAllId) {
        Intent intent = new Intent(this, QuestionDetailNewActivity.class);
        intent.putExtra("answer_edit", true);
        intent.putExtra("questionid", mQuestionId);
        intent.putExtra("skillSelfAnswerAllId", skillSelfAnswerAllId);
        startActivity(intent);
    }

    /**
     * Collects a top-answer share text for one answer and posts it along with the user and
     * question ids. On success it reloads without scrolling.
     */
    @Override
    public void showEditDialog(int id) {
        if(!UserBean.gotoLogin(this)){
            return;
        }
        //输入框弹出
        final int skillSelfAnswerId = id;
        // getInstance sets the dialog title. reply() below creates the dialog without one.
        EditInputDialog dialog = EditInputDialog.getInstance("发表状元分享");
        dialog.setSendClick(new EditInputDialog.OnSendClickListener() {
            @Override
            public void onSendClick(String content) {
                //参数skillSelfAnswerId,userId,remark（留言内容），qId（问题的Id）
                Map<String , String> params = new HashMap<>();
                params.put("userId", String.valueOf(UserBean.getLocalUser(QuestionDetailNewActivity.this).getId()));
                params.put("qId", String.valueOf(mQuestionId));
                params.put("skillSelfAnswerId", String.valueOf(skillSelfAnswerId));
                params.put("remark", content);
                CommonHttpUtils.post("tour_manager/martial/skill/zy/share.json",
                        params, new CommonHttpUtils.HttpCallBack() {
                            @Override
                            public void doSuccess(String content) {
                                TosatUtils.show(mRV,"分享成功");
                                donotScroll = true;
                                getData();
                            }

                            @Override
                            public void doFailed(String message) {

                            }

                            @Override
                            public void noNetWork() {

                            }
                        });

            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Fire-and-forget like request with no callback, so the list is not reloaded and no result is
     * shown here.
     */
    @Override
    public void zanClick(int answerId) {
        if(!UserBean.gotoLogin(this)){
            return;
        }
        Map<String , String> params = new HashMap<>();
        params.put("uid", String.valueOf(UserBean.getLocalUser(QuestionDetailNewActivity.this).getId()));
        params.put("answerid", String.valueOf(answerId));
        CommonHttpUtils.post("tour_manager/martial/thumpsup.json",   params, null);
    }

    /**
     * Posts a comment on an answer, addressed to its author. On success it expands all replies
     * (mShowAll) and reloads without scrolling.
     */
    @Override
    public void reply(final int id, final int touid) {
        if(!UserBean.gotoLogin(this)){
            return;
        }
        EditInputDialog dialog = new EditInputDialog();
        dialog.setSendClick(new EditInputDialog.OnSendClickListener() {
            @Override
            public void onSendClick(String content) {
                Map<String , String> params = new HashMap<>();
                params.put("answerid", String.valueOf(id));
                params.put("uid", String.valueOf(UserBean.getLocalUser(QuestionDetailNewActivity.this).getId()));
                params.put("touid", String.valueOf(touid));
                params.put("content", content);
                CommonHttpUtils.post("tour_manager/martial/addcomment.json",   params, new CommonHttpUtils.HttpCallBack() {
                    @Override
                    public void doSuccess(String content) {
                        mShowAll = true;
                        donotScroll = true;
                        getData();
                    }

                    @Override
                    public void doFailed(String message) {

                    }

                    @Override
                    public void noNetWork() {

                    }
                });
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Replies to an existing comment. The answer id and target user come from the ReplyInfo
     * itself, and the answer id is sent as the string it already is.
     */
    @Override
    public void secondReply(final QuestionDetailEntity.SkillSelfAnswerInfo.ReplyInfo replyInfo) {
        if(!UserBean.gotoLogin(this)){
            return;
        }
        EditInputDialog dialog = EditInputDialog.getInstance("回复："+replyInfo.getName());
        dialog.setSendClick(new EditInputDialog.OnSendClickListener() {
            @Override
            public void onSendClick(String content) {
                Map<String , String> params = new HashMap<>();
                params.put("answerid", replyInfo.getAnswerid());
                params.put("touid", String.valueOf(replyInfo.getTouid()));
                params.put("uid", String.valueOf(UserBean.getLocalUser(QuestionDetailNewActivity.this).getId()));
                params.put("content", content);
                CommonHttpUtils.post("tour_manager/martial/addcomment.json",   params, new CommonHttpUtils.HttpCallBack() {
                    @Override
                    public void doSuccess(String content) {
                        mShowAll = true;
                        donotScroll = true;
                        getData();
                    }

                    @Override
                    public void doFailed(String message) {

                    }

                    @Override
                    public void noNetWork() {

                    }
                });
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }


    /**
     * Sends the reward with every value in the query string and a null body. objectType is fixed
     * at 1 and the sender is the current local user.
     */
    private void daShang(int objectId, int toUserId, String yb) {
        //objectId 对象ID toUserId 接收人ID objectType类型(1=发表意见默认) yb元宝 userId用户ID
        CommonHttpUtils.post("tour_manager/reward/amount.json?objectId="+objectId+"&toUserId="+toUserId+"&yb="+yb+"&objectType=1&userId="+   UserBean.getLocalUser(QuestionDetailNewActivity.this).getId(), null, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String content) {
                TosatUtils.show(mRV, "打赏成功");
                donotScroll = true;
                getData();
            }

            @Override
            public void doFailed(String message) {

            }

            @Override
            public void noNetWork() {

            }
        });
    }

    /**
     * Shows who has rewarded an answer in a popup list. The popup is built once and reused on
     * later calls.
     */
    @Override
    public void daShang(View anchor,int objectId , int toUserId) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            LayoutInflater mLayoutInflater = LayoutInflater.from(this);
            View popupView = mLayoutInflater
                    .inflate(R.layout.question_popup, null, false);
            mDSrecyclerView = popupView.findViewById(R.id.recyclerview);
            mDSrecyclerView.setHasFixedSize(true);
            popupWindow.setContentView(popupView);
            // 设置是否允许在外点击使其消失
            popupWindow.setOutsideTouchable(true);
            // 设置可获取焦点
            popupWindow.setFocusable(true);
            // The popup is two thirds of the screen width, so a 1080 px screen gives 720 px. Its
            // transparent background lets the layout draw its own shape.
            popupWindow.setWidth(DensityUtil.getScreenWidth(this) * 2 / 3);
            popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat
                    .getColor(this, android.R.color.transparent)));
        }

        //请求打赏列表
        CommonHttpUtils.post("tour_manager/reward/amount/list.json?objectId="+objectId+"&objectType=1&toUserId="+toUserId, null, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String content) {
                List<AwardItemEntity> awardItemEntityList = JSON.parseArray(content, AwardItemEntity.class);
                if(awardItemEntityList==null){
                    return;
                }
                // Each successful response replaces the popup list's adapter, so an earlier
                // answer's entries are not mixed in.
                mDSrecyclerView.setAdapter(new AwardListAdapter(QuestionDetailNewActivity.this,awardItemEntityList));
            }

            @Override
            public void doFailed(String message) {
                TosatUtils.show(mRV, message);
            }

            @Override
            public void noNetWork() {

            }
        });
         // 显示PopupWindow
        popupWindow.showAtLocation(anchor,Gravity.END, 0, 0);
    }

    /**
     * Stores the flag and reloads. The answer strings and the MarkEntity row appear or disappear
     * only after the new response arrives and the list is rebuilt.
     */
    @Override
    public void showAnswer(boolean b) {
        mShowAnswer = b;
        getData();
    }

    /**
     * Opens the full-screen image viewer with a single URL, starting at index 0.
     */
    @Override
    public void showImage(String url) {
        ShowImageView v = new ShowImageView();
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        v.show(this,urls , 0);
    }
}
