/*
 * Shows one forum topic with its first-level comments and lets the user comment, reply, collect,
 * report, share, reward and browse the topic's images. The topic id comes from the launching
 * intent. loadDatas posts it with the local user's id and the current mType, and dataCallBack
 * rebuilds mList in place before notifying TopicDetialsAdapter. The adapter calls back through
 * mPostComment, which can switch the input bar into reply mode, open one of two reward dialogs or
 * show the reward list popup. A successful send reloads the whole list, and that reload also
 * closes the loading state and the send dialog.
 */
package com.telvitia.signporgect.forummoudle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.fragment.AwardAlertDialog;
import com.telvitia.signporgect.commonlib.utils.BottomSheetView;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.DensityUtil;
import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.ShareUtils;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.commonlib.view.ShowImageView;
import com.telvitia.signporgect.commonlib.view.WebUtilsView;
import com.telvitia.signporgect.forummoudle.R;
import com.telvitia.signporgect.questionmoudle.adapter.AwardListAdapter;
import com.telvitia.signporgect.forummoudle.adapter.TopicDetialsAdapter;
import com.telvitia.signporgect.questionmoudle.bean.AwardItemEntity;
import com.telvitia.signporgect.forummoudle.bean.TopicBean;
import com.telvitia.signporgect.forummoudle.bean.TopicCommentTitle;
import com.telvitia.signporgect.forummoudle.bean.TopicCommentWrap;
import com.telvitia.signporgect.forummoudle.fragment.AwardDialog;
import com.telvitia.signporgect.forummoudle.utils.TopicCommentItemDecoration;
import com.telvitia.signporgect.questionmoudle.view.VDHLayout;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the send, calendar and quick-reply views wired in initViews, and
 * as the refresh listener so a pull-down reloads with the current mType.
 */
public class TopicDetailsActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener
{
    private Context mContext;
    private RecyclerView mDSrecyclerView;
    private RecyclerView mRecyclerView;
    private TextView mSendButton;
    private EditText mComment;
    private ImageView mCancen;
    private ImageView mCommentImage;
    private TopicDetialsAdapter mAdapter;
    private ConstraintLayout mReplyLL;
    private BottomSheetView mBottomSheetView;
    private final String TAG = "TopicDetailsActivity";
    /**
     * Raw list of mixed item types: the TopicBean at index 0, a TopicCommentTitle at index 1, then
     * the first-level comments. dataCallBack rebuilds it with clear and add instead of replacing
     * it, so the instance given to the adapter in initViews stays the one being filled.
     */
    private List mList = new ArrayList<>();
    /**
     * Stays null until the first successful load, which is why the share handler returns early
     * while it is null.
     */
    private TopicBean mTopicBean;
    /**
     * Taken from the "id" extra, 0 when that extra is absent. It is sent as bbsid when loading,
     * collecting, reporting and commenting, and is passed on to SendTopicCommentActivity.
     */
    private long mTopicBeanID;
    /**
     * Sent as the "type" parameter of each load. The more menu sets it to 1, 2 or 3, and
     * pull-to-refresh and post-send reloads keep whatever value was chosen last.
     */
    private int mType = 1;
    /**
     * True while the input bar is in reply mode, which postComment sets. It picks the reply
     * endpoint in onClick, and a successful send or load clears it.
     */
    private boolean mSecondComment = false;
    private boolean mCanGotoCenter = false;
    /**
     * Together with mTouid, these are the target of a reply. They are set by postComment and read
     * only while mSecondComment is true.
     */
    private int mCommentid;
    private int mTouid;
    /**
     * Cached local user, null when nobody is logged in. In that case request ids fall back to ""
     * for string parameters or 0 for the reward calls.
     */
    private UserBean userBean;
    private ImageView mVDIV;
    private VDHLayout mVDLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        mContext = this;
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.forum_topic_details);
        initTitle();
        initViews();
        // The loading state is shown before the first request. It is cleared by dataCallBack in
        // every outcome.
        loading();
        loadDatas();
    }

    private void initTitle()
    {
        setTitle(getResources().getString(R.string.forum_topic_detials_title));
        // The bottom sheet is built on the first tap and reused afterwards, and its item clicks go
        // to mMoreViewOnItemclick.
        setMore(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mBottomSheetView == null)
                {
                    mBottomSheetView = new BottomSheetView(TopicDetailsActivity.this, mMoreViewOnItemclick);
                }
                mBottomSheetView.show();
            }
        });
        setShare(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mTopicBean == null)
                {
                    return;
                }
                ShareUtils.doShare((Activity) mContext, mRecyclerView, getResources().getString(R.string.forum_topic_detials_title), mTopicBean.getContent());
            }
        });
    }

    private AdapterView.OnItemClickListener mMoreViewOnItemclick = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Positions 0, 1 and 3 reload the list with a new mType. Positions 2 and 4 send
            // collect or report requests. Each handled case then closes the sheet.
            switch (position)
            {
                case 0:
                    // The reload paths call loading() first because dataCallBack ends it. The
                    // collect and report paths skip it because their callbacks only show a
                    // snackbar.
                    loading();
                    mType = 1;
                    loadDatas();
                    mBottomSheetView.dismissDialog();
                    break;
                case 1:
                    loading();
                    mType = 2;
                    loadDatas();
                    mBottomSheetView.dismissDialog();
                    break;
                case 2:
                    collectTopic();
                    mBottomSheetView.dismissDialog();
                    break;
                case 3:
                    loading();
                    // When defulySelectWithOwer returns true the type becomes 3, and when it
                    // returns false the type becomes 1. Turning the option off therefore falls
                    // back to the same load as position 0.
                    boolean isSelect = mBottomSheetView.defulySelectWithOwer();
                    mType = isSelect ? 3 : 1;
                    loadDatas();
                    mBottomSheetView.dismissDialog();
                    break;
                case 4:
                    report();
                    mBottomSheetView.dismissDialog();
                    break;
            }
        }
    };

    //收藏
    private void collectTopic()
    {
        // When gotoLogin returns false, no request is built or sent.
        if (UserBean.gotoLogin(this))
        {
            Map<String, String> map = new HashMap<>();
            String bbsid = String.valueOf(mTopicBeanID);
            // Without a local user, uid is sent as an empty string. gotoLogin() gates the call,
            // and onResume rereads userBean after a login.
            String uid = userBean != null ? String.valueOf(userBean.getId()) : "";
            map.put("bbsid", bbsid);
            map.put("uid", uid);
            // This is the only request in this file that goes through postGetDesc. The other
            // requests use post.
            CommonHttpUtils.postGetDesc("tour_manager/network/sc.json", map, new CommonHttpUtils.HttpCallBack()
            {
                @Override
                public void doSuccess(String s)
                {
                    LogD.d(TAG, "-------" + s);
                    // The server's response text is shown as is.
                    Snackbar.make(mRecyclerView, s, Snackbar.LENGTH_SHORT).show();
                }

                @Override
                public void doFailed(String message)
                {
                    LogD.d(TAG, "-------" + message);
                    Snackbar.make(mRecyclerView, message, Snackbar.LENGTH_SHORT).show();
                }

                @Override
                public void noNetWork()
                {
                    LogD.d(TAG, "-------");
                    Snackbar.make(mRecyclerView, R.string.common_nonetwork, Snackbar.LENGTH_SHORT).show();
                }
            });
        }
    }

    // 举报
    private void report()
    {
        if (UserBean.gotoLogin(this))
        {
            Map<String, String> map = new HashMap<>();
            String bbsid = String.valueOf(mTopicBeanID);
            String uid = userBean != null ? String.valueOf(userBean.getId()) : "";
            map.put("bbsid", bbsid);
            map.put("uid", uid);
            // The fixed type "tz" is sent with every report from this screen.
            map.put("type", "tz");
            CommonHttpUtils.post("tour_manager/network/addJb.json", map, new CommonHttpUtils.HttpCallBack()
            {
                @Override
                public void doSuccess(String s)
                {
                    LogD.d(TAG, "-------" + s);
                    // The success and failure texts are fixed strings, so the server's body and
                    // error message reach only the log.
                    Snackbar.make(mRecyclerView, "举报成功", Snackbar.LENGTH_SHORT).show();
                }

                @Override
                public void doFailed(String message)
                {
                    LogD.d(TAG, "-------" + message);
                    Snackbar.make(mRecyclerView, "举报失败", Snackbar.LENGTH_SHORT).show();
                }

                @Override
                public void noNetWork()
                {
                    LogD.d(TAG, "-------");
                    Snackbar.make(mRecyclerView, R.string.common_nonetwork, Snackbar.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void initViews()
    {
        // Read from the launching intent, and false when that extra is absent.
        mCanGotoCenter = getIntent().getBooleanExtra("cangotocenter", false);
        userBean = UserBean.getLocalUser(mContext);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.forum_topic_details_mRefreshLayout);
        mRefreshLayout.setColorSchemeResources(R.color.common_red);
        mRefreshLayout.setOnRefreshListener(this);
        mTopicBeanID = getIntent().getLongExtra("id", 0);
        mRecyclerView = (RecyclerView) findViewById(R.id.forum_topic_details_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(TopicDetailsActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new TopicCommentItemDecoration(DensityUtil.dip2px(mContext, 15f)));
        // The adapter is built over the same mList instance that dataCallBack later clears and
        // refills.
        mAdapter = new TopicDetialsAdapter(mContext, mList, true);
        mAdapter.setmViewForShow(mRecyclerView);
        // Hands the adapter the callbacks it uses for replying, rewarding and showing the reward
        // list.
        mAdapter.setmPostComment(mPostComment);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Any positive dy hides the reply bar, and every other dy, zero included, shows it
                // again. mReplyLL is looked up further down this method. Scroll callbacks only
                // arrive once the list lays out or scrolls, after initViews has returned.
                if (dy > 0)
                {
                    mReplyLL.setVisibility(View.GONE);
                } else
                {
                    mReplyLL.setVisibility(View.VISIBLE);
                }
            }
        });
        mComment = (EditText) findViewById(R.id.forum_topic_comment_content_send);
        mComment.addTextChangedListener(watcher);
        mSendButton = (TextView) findViewById(R.id.forum_topic_comment_send);
        // The send button starts disabled and half transparent. The text watcher is what enables
        // it.
        mSendButton.setAlpha(0.5f);
        mSendButton.setEnabled(false);
        mSendButton.setOnClickListener(this);
        mCancen = (ImageView) findViewById(R.id.forum_details_goto_date);
        mCancen.setOnClickListener(this);
        mCommentImage = (ImageView) findViewById(R.id.forum_comment_imageview);
        mCommentImage.setOnClickListener(this);
        mReplyLL = (ConstraintLayout) findViewById(R.id.reply_ll);
        mVDIV = (ImageView) findViewById(R.id.dh_iv);
        mVDLayout = (VDHLayout) findViewById(R.id.vd_layout);
    }

    private TextWatcher watcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Any character counts, spaces included: typing " " gives length 1 and enables
            // sending. Clearing the text after a successful send goes back through this branch and
            // disables the button again.
            if (s.length() > 0)
            {
                mSendButton.setAlpha(1f);
                mSendButton.setEnabled(true);
            } else
            {
                mSendButton.setAlpha(0.5f);
                mSendButton.setEnabled(false);
            }
        }
    };

    private TopicDetialsAdapter.PostComment mPostComment = new TopicDetialsAdapter.PostComment()
    {
        @Override
        public void postComment(int commentid, int touserid, String username)
        {
            // Reply mode: the bar is forced visible even if scrolling had hidden it, and the field
            // takes focus before showSoftInput so the keyboard opens for it.
            mReplyLL.setVisibility(View.VISIBLE);
            mComment.setFocusable(true);
            mComment.setFocusableInTouchMode(true);
            mComment.requestFocus();
            mComment.setHint("您正在对\"" + username + "\"的评论进行回复");
            InputMethodManager inputManager = (InputMethodManager) TopicDetailsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mComment, 0);
            // This reply state is kept until a successful send or a successful load resets it.
            // After a failed send it stays set, so a retry goes to the same comment.
            mSecondComment = true;
            mCommentid = commentid;
            mTouid = touserid;
            // 隐藏快速回复
            mCommentImage.setVisibility(View.GONE);
        }

        @Override
        public void daShang(final int postId, final int objectId, final int toUserId)
        {
            // Variant with a post id. AwardAlertDialog only reports a click, so no amount is sent
            // from this path.
            if (UserBean.gotoLogin(mContext))
            {
                AwardAlertDialog awardAlertDialog = new AwardAlertDialog();
                awardAlertDialog.setListener(new AwardAlertDialog.DashangClick()
                {
                    @Override
                    public void onDashangClick()
                    {
                        int userId = userBean != null ? userBean.getId() : 0;
                        String api = "tour_manager/reward/amount/post.json?";
                        // The parameters go into the URL query while the map is null. For example,
                        // postId 5, objectId 7, toUserId 9 and userId 3 give
                        // "tour_manager/reward/amount/post.json?postId=5&objectId=7&toUserId=9&userId=3".
                        String params = "postId=" + postId + "&objectId=" + objectId + "&toUserId=" + toUserId + "&userId=" + userId;
                        CommonHttpUtils.post(api + params, null, new CommonHttpUtils.HttpCallBack()
                        {
                            @Override
                            public void doSuccess(String s)
                            {
                                TosatUtils.show(mRecyclerView, "悬赏成功");
                            }

                            @Override
                            public void doFailed(String message)
                            {
                                TosatUtils.show(mRecyclerView, message);
                            }

                            // With no network, this path and the other reward requests here show
                            // no message at all.
                            @Override
                            public void noNetWork()
                            {

                            }
                        });
                    }
                });
                awardAlertDialog.show(getSupportFragmentManager(), null);
            }
        }

        // Variant without a post id. The amount string from AwardDialog is appended as yb exactly
        // as given, and objectType is fixed at 2.
        @Override
        public void daShang(final int objectid, final int toUserid)
        {
            if (UserBean.gotoLogin(mContext))
            {
                AwardDialog awardDialog = new AwardDialog();
                awardDialog.setListener(new AwardDialog.DashangClick()
                {
                    @Override
                    public void onDashangClick(String money)
                    {
                        int userId = userBean != null ? userBean.getId() : 0;
                        String api = "tour_manager/reward/amount.json?";
                        String params = "objectId=" + objectid + "&toUserId=" + toUserid + "&yb=" + money + "&objectType=2" + "&userId=" + userId;
                        CommonHttpUtils.post(api + params, null, new CommonHttpUtils.HttpCallBack()
                        {
                            @Override
                            public void doSuccess(String s)
                            {
                                TosatUtils.show(mRecyclerView, "悬赏成功");
                            }

                            @Override
                            public void doFailed(String message)
                            {
                                TosatUtils.show(mRecyclerView, message);
                            }

                            @Override
                            public void noNetWork()
                            {

                            }
                        });
                    }
                });
                awardDialog.show(getSupportFragmentManager(), null);
            }
        }

        @Override
        public void daShang(View anchor, int objectid, int toUserid)
        {
            // The popup and its list view are created on the first call and reused for every later
            // one.
            if (popupWindow == null)
            {
                popupWindow = new PopupWindow(TopicDetailsActivity.this);
                View popupView = LayoutInflater.from(TopicDetailsActivity.this).inflate(R.layout.forum_popup, null, false);
                mDSrecyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerview);
                mDSrecyclerView.setHasFixedSize(true);
                popupWindow.setContentView(popupView);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                // Integer math gives two thirds of the screen width. For example, 1080 px gives
                // 720, and 1081 px gives 2162 / 3 = 720 as well.
                popupWindow.setWidth((DensityUtil.getScreenWidth(TopicDetailsActivity.this) * 2) / 3);
                popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(TopicDetailsActivity.this, android.R.color.transparent)));
            }
            String api = "tour_manager/reward/amount/list.json?";
            String params = "objectId=" + objectid + "&objectType=2" + "&toUserId=" + toUserid;
            CommonHttpUtils.post(api + params, null, new CommonHttpUtils.HttpCallBack()
            {
                @Override
                public void doSuccess(String s)
                {
                    List<AwardItemEntity> awardItemEntities = JSON.parseArray(s, AwardItemEntity.class);
                    // If parsing returns null, no adapter is set. On a reused popup the list from
                    // the previous call then stays in place.
                    if (awardItemEntities != null)
                    {
                        mDSrecyclerView.setAdapter(new AwardListAdapter(TopicDetailsActivity.this, awardItemEntities));
                    }
                }

                @Override
                public void doFailed(String message)
                {
                    TosatUtils.show(mRecyclerView, message);
                }

                @Override
                public void noNetWork()
                {

                }
            });
            // The popup is shown right away, before the response arrives. The list fills in later,
            // when doSuccess sets the adapter.
            popupWindow.showAtLocation(anchor, Gravity.END, 0, 0);
        }
    };
    /**
     * Null until the first call of the three-argument daShang.
     */
    private PopupWindow popupWindow;

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.forum_topic_comment_send)
        {
            if (UserBean.gotoLogin(mContext))
            {
                // The dialog opened here closes either in sendCallBack's failure paths or in
                // dataCallBack after the reload that a successful send starts.
                loadDialog();
                // The text is sent as typed, without trimming.
                String content = mComment.getText().toString();
                Map<String, String> map = new HashMap<>();
                if (mSecondComment)
                {
                    String uid = userBean != null ? String.valueOf(userBean.getId()) : "";
                    // 对二级评论评论
                    map.put("commentid", String.valueOf(mCommentid));
                    map.put("uid", uid);
                    // The touid parameter is left out only when mTouid equals -2147483647. Any
                    // other value is sent.
                    if (mTouid != -2147483647)
                    {
                        map.put("touid", String.valueOf(mTouid));
                    }
                    map.put("content", content);
                    // Both branches report to sendCallBack, so success and failure are handled the
                    // same way for topic comments and replies.
                    CommonHttpUtils.post("tour_manager/network/comment/addcomment.json", map, sendCallBack);
                } else
                {
                    String bbsid = String.valueOf(mTopicBeanID);
                    String uid = userBean != null ? String.valueOf(userBean.getId()) : "";
                    // 对帖子评论
                    map.put("bbsid", bbsid);
                    map.put("uid", uid);
                    map.put("content", content);
                    CommonHttpUtils.post("tour_manager/network/addcomment.json", map, sendCallBack);
                }
            }
        } else if (v.getId() == R.id.forum_imageview1)
        {
            // The three image views differ only in the start index. For example, imgs "a,b,c"
            // splits into three URLs, and forum_imageview3 opens the viewer at "c". These branches
            // read mTopicBean, so they rely on a load having completed.
            ShowImageView showImageView = new ShowImageView();
            String images = mTopicBean.getImgs();
            String[] urls = images.split(",");
            showImageView.show(mContext, urls, 0);
        } else if (v.getId() == R.id.forum_imageview2)
        {
            ShowImageView showImageView = new ShowImageView();
            String images = mTopicBean.getImgs();
            String[] urls = images.split(",");
            showImageView.show(mContext, urls, 1);
        } else if (v.getId() == R.id.forum_imageview3)
        {
            ShowImageView showImageView = new ShowImageView();
            String images = mTopicBean.getImgs();
            String[] urls = images.split(",");
            showImageView.show(mContext, urls, 2);
        } else if (v.getId() == R.id.forum_details_goto_date)
        {
            Intent intent = new Intent(mContext, WebUtilsView.class);
            intent.putExtra("title", mContext.getResources().getString(R.string.forum_cancen));
            // The page URL is the shared host from CommonHttpUtils followed by the fixed path.
            intent.putExtra("url", CommonHttpUtils.basHost + "tour_manager/wnl/lanur.htm");
            mContext.startActivity(intent);
        } else if (v.getId() == R.id.forum_comment_imageview)
        {
            Intent intent = new Intent(this, SendTopicCommentActivity.class);
            intent.putExtra("id", mTopicBeanID);
            // The current draft goes with the intent so the other screen can continue it. This
            // view is hidden in reply mode, so the path is reached outside reply mode.
            Editable commentText = mComment.getText();
            if (commentText != null)
            {
                intent.putExtra("comment", commentText.toString());
            }
            startActivity(intent);
        }
    }

    //发送结果回调
    private CommonHttpUtils.HttpCallBack sendCallBack = new CommonHttpUtils.HttpCallBack()
    {
        @Override
        public void doSuccess(String s)
        {
            LogD.d(TAG, "--------" + s);
            // Reply mode and the draft are reset before the reload. setText("") also triggers the
            // watcher, which disables the send button.
            mSecondComment = false;
            mComment.setText("");
            mComment.setHint(mContext.getResources().getString(R.string.forum_topic_back_hit));
            // The reload does the cleanup: dataCallBack ends the loading state and the dialog
            // opened by onClick.
            loadDatas();
        }

        @Override
        public void doFailed(String message)
        {
            LogD.d(TAG, "--------" + message);
            TosatUtils.show(mRecyclerView, message);
            // On failure the draft and reply mode are left as they are, so the user can send again
            // unchanged.
            endloading();
            endDialog();
        }

        @Override
        public void noNetWork()
        {
            LogD.d(TAG, "--------");
            TosatUtils.show(mRecyclerView, mContext.getResources().getString(R.string.common_nonetwork));
            endloading();
            endDialog();
        }
    };

    private void loadDatas()
    {
        Map<String, String> map = new HashMap<>();
        String bbsId = String.valueOf(mTopicBeanID);
        // Without a local user, uid is sent as an empty string.
        String uid = userBean != null ? String.valueOf(userBean.getId()) : "";
        map.put("bbsid", bbsId);
        map.put("uid", uid);
        map.put("type", String.valueOf(mType));
        CommonHttpUtils.post("tour_manager/network/comments.json", map, dataCallBack);
    }

    //获取数据的回调
    private CommonHttpUtils.HttpCallBack dataCallBack = new CommonHttpUtils.HttpCallBack()
    {
        @Override
        public void doSuccess(String json)
        {
            LogD.d(TAG, "--------" + json);
            try
            {
                // Any exception here, whether from parsing or from the wrapper or its comment
                // being null, lands in the catch below and gives a generic failure toast.
                TopicCommentWrap topicCommentWrap = JSON.parseObject(json, TopicCommentWrap.class);
                mTopicBean = topicCommentWrap.getComment();
                mAdapter.setmContent(mTopicBean.getContent());
                String images = mTopicBean.getImgs();
                // Only a non-empty image string touches mVDLayout and the preview.
                if (!TextUtils.isEmpty(images))
                {
                    mVDLayout.setVisibility(View.VISIBLE);
                    // For example, "x.jpg,y.jpg" becomes two URLs. x.jpg is shown in the preview,
                    // and a tap opens the viewer on this load's array at index 0. Each load
                    // replaces that click listener.
                    final String[] image = images.split(",");
                    //加载首图！
                    ImageLoaderUtil.getInstance().displayRoundImage(TopicDetailsActivity.this, 0, image[0], mVDIV);
                    mVDIV.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            ShowImageView showImageView = new ShowImageView();
                            showImageView.show(TopicDetailsActivity.this, image, 0);
                        }
                    });
                }
                // For example, 3 first-level comments give 5 items: the topic, the title row and
                // three comments. The comment count passed to the adapter is 3.
                mList.clear();
                // 添加内容
                mList.add(mTopicBean);
                mList.add(new TopicCommentTitle());
                mList.addAll(topicCommentWrap.getCommnetLevelOne());
                mAdapter.setCommentCount(topicCommentWrap.getCommnetLevelOne().size());
                mAdapter.notifyDataSetChanged();
                // Both the loading state and the dialog are ended because this callback serves the
                // first load, menu reloads, pull-to-refresh and the reload after a send.
                endloading();
                endDialog();
                // Every successful load leaves reply mode and shows the quick-reply icon that
                // postComment hid.
                mSecondComment = false;
                mCommentImage.setVisibility(View.VISIBLE);
            } catch (Exception e)
            {
                // The failure path only ends loading and the dialog. mList and reply mode keep
                // whatever they held before.
                e.printStackTrace();
                TosatUtils.show(mRecyclerView, "加载失败");
                endloading();
                endDialog();
            }
        }

        @Override
        public void doFailed(String message)
        {
            LogD.d(TAG, "--------" + message);
            TosatUtils.show(mRecyclerView, message);
            endloading();
            endDialog();
        }

        @Override
        public void noNetWork()
        {
            LogD.d(TAG, "--------");
            TosatUtils.show(mRecyclerView, mContext.getResources().getString(R.string.common_nonetwork));
            endloading();
            endDialog();
        }
    };

    @Override
    public void onRefresh()
    {
        // A pull reloads with the current mType. Unlike the menu reloads, it does not call
        // loading() first.
        loadDatas();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // This also runs right after onCreate on first start, so the user read in initViews is
        // read once more.
        userBean = UserBean.getLocalUser(mContext);
    }

    /**
     * Toggles the topic text between a cut-down form and the full form. The span it sets is
     * itself, so each tap flips the state again.
     */
    private ClickableSpan clickSpan = new ClickableSpan()
    {
        @Override
        public void onClick(View widget)
        {
            String content = mTopicBean.getContent();
            // A true showMore means the text is currently cut down, so this branch expands it and
            // clears the flag.
            if (mTopicBean.isShowMore())
            {
                mTopicBean.setShowMore(false);
                String str = content + "...收起";
                SpannableString ss = new SpannableString(str);

                // The appended suffix is five characters long, so the span covers exactly it. For
                // example, 100 characters of content give a 105-character string with the span
                // from 100 to 105.
                ss.setSpan(clickSpan, str.length() - 5, str
                        .length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ((TextView) widget).setText(ss);
            } else
            {
                mTopicBean.setShowMore(true);
                // Here the content must have at least 70 characters for substring(0, 70). For
                // example, 120 characters give "first 70" plus the five-character suffix, 75 in
                // all, and the span from 70 to 75 matches that suffix.
                String str = content.substring(0, 70) + "...全部";
                SpannableString ss = new SpannableString(str);

                ss.setSpan(clickSpan, 70, 75,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ((TextView) widget).setText(ss);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            // Draws the clickable suffix red and underlined.
            ds.setColor(ContextCompat.getColor(mContext, R.color.common_red));
            ds.setUnderlineText(true);
        }

    };

}
