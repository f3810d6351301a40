/*
 * Shows one skill-exchange post with its comment thread, loads it from the server and lets the
 * user comment, reply, collect, report or re-sort it. onCreate reads the skill id from the intent
 * and wires the views. onResume, pull-to-refresh, the adapter's reload hook, a sort choice in the
 * bottom sheet and a sent comment all go through loadDatas, whose callback replaces entity and
 * hands it to the adapter. The shared fields mSecondComment, mCommentid and mTouid are set when
 * the adapter asks to reply to a comment, and they decide which endpoint the send button posts to;
 * a successful reload clears reply mode again. mType holds the last chosen sort or filter and is
 * sent with every later reload.
 */
package com.telvitia.signporgect.forummoudle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.BottomSheetView;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.ShareUtils;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.forummoudle.R;
import com.telvitia.signporgect.forummoudle.adapter.ChangeSkillDetailsAdapter;
import com.telvitia.signporgect.forummoudle.bean.ChangeSkillDetailsEntity;
import com.telvitia.signporgect.forummoudle.utils.TopicChangeSkillCommentItemDecoration;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ChangeSkillDetailsActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private final String TAG = "ChangeSkillDetailsActivity";

    private Context mContext;

    private Gson gson = new Gson();

    /**
     * Starts empty so the adapter can be built before the first response arrives; each successful
     * load replaces it with a freshly parsed object, and share, collect, report and top-level
     * comments read whichever instance is current at the time.
     */
    private ChangeSkillDetailsEntity entity = new ChangeSkillDetailsEntity();

    private EditText mComment;

    private TextView mButton;

    private RecyclerView mRecyclerView;

    private ChangeSkillDetailsAdapter mAdapter;

    /**
     * Skill id from the intent's detailsId extra; sent as skillId on every detail load and passed
     * on to the full comment page.
     */
    private int mSkillId;

    /**
     * When true, the next send posts a reply to comment mCommentid, addressed to mTouid, instead
     * of a new top-level comment; mPostComment sets it, and a successful send or detail load
     * clears it.
     */
    private boolean mSecondComment = false;
    private int mCommentid;
    private int mTouid;

    /**
     * Read from the intent's cangotocenter extra, defaulting to true when the extra is absent.
     */
    private boolean mCanGotoCenter = false;

    private ConstraintLayout mAnswerLayout;
    private TextView mTipTV;

    /**
     * Mirrors the adapter's last doshow call; the scroll listener toggles the reply bar only while
     * this is true.
     */
    private boolean mAnswerShow;

    /**
     * Sort or filter value sent as type on detail loads: 1 by default, 2 or 3 when chosen in the
     * bottom sheet; it persists, so refreshes and reloads after sending keep the last choice.
     */
    private int mType = 1;

    /**
     * Built lazily on the first tap of the more button and reused for later taps, together with
     * its item listener.
     */
    private BottomSheetView mBottomSheetView;

    /**
     * Opens the full comment page; hidden while a reply target is pending and shown again after
     * each successful detail load.
     */
    private ImageView mCommentImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.forum_changeskill_details);
        setTitle(getResources().getString(R.string.forum_changeskill_title));
        setMore(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomSheetView == null) {
                    mBottomSheetView = new BottomSheetView(ChangeSkillDetailsActivity.this, mMoreViewOnItemclick);
                }
                mBottomSheetView.show();
            }
        });
        setShare(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads entity at tap time, so the share uses the fbjn value of the most recently
                // loaded post.
                ShareUtils.doShare((Activity) mContext, mRecyclerView, getResources().getString(R.string.forum_changeskill_title), entity.getFbjn());
            }
        });
        // initDatas must run before initViews and any load so that mSkillId and mCanGotoCenter
        // are read from the intent first.
        initDatas();
        initViews();
        // Only shows the loading state; the first fetch comes from onResume, which the lifecycle
        // runs after onCreate.
        loading();
    }

    /**
     * Posts the current entity's id as commentid, with the local user's id, to the skill sc
     * endpoint; nothing is sent when gotoLogin returns false, and the server's reply text is shown
     * in a snackbar for both success and failure.
     */
    private void collectSkill() {
        if (UserBean.gotoLogin(this)) {
            Map<String, String> params = new HashMap<>();
            String id = String.valueOf(entity.getId());
            UserBean localUser = UserBean.getLocalUser(mContext);
            // An empty uid is sent if no local user is stored.
            String uid = localUser != null ? String.valueOf(localUser.getId()) : "";
            params.put("commentid", id);
            params.put("uid", uid);
            CommonHttpUtils.postGetDesc("tour_manager/skill/sc.json", params, new CommonHttpUtils.HttpCallBack() {
                @Override
                public void doSuccess(String s) {
                    LogD.d(TAG, "-------" + s);
                    Snackbar.make(mRecyclerView, s, Snackbar.LENGTH_SHORT).show();
                }

                @Override
                public void doFailed(String s) {
                    LogD.d(TAG, "-------" + s);
                    Snackbar.make(mRecyclerView, s, Snackbar.LENGTH_SHORT).show();
                }

                @Override
                public void noNetWork() {
                    LogD.d(TAG, "-------");
                    Snackbar.make(mRecyclerView, R.string.common_nonetwork, Snackbar.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Posts the loaded post's id as bbsid with type jn and the user's id; unlike collectSkill,
     * success and failure each show a fixed message instead of the server text.
     */
    private void report() {
        if (UserBean.gotoLogin(this)) {
            Map<String, String> params = new HashMap<>();
            String id = String.valueOf(entity.getId());
            UserBean localUser = UserBean.getLocalUser(mContext);
            String uid = localUser != null ? String.valueOf(localUser.getId()) : "";
            params.put("bbsid", id);
            params.put("uid", uid);
            params.put("type", "jn");
            CommonHttpUtils.post("tour_manager/network/addJb.json", params, new CommonHttpUtils.HttpCallBack() {
                @Override
                public void doSuccess(String s) {
                    LogD.d(TAG, "-------" + s);
                    Snackbar.make(mRecyclerView, "举报成功", Snackbar.LENGTH_SHORT).show();
                }

                @Override
                public void doFailed(String s) {
                    LogD.d(TAG, "-------" + s);
                    Snackbar.make(mRecyclerView, "举报失败", Snackbar.LENGTH_SHORT).show();
                }

                @Override
                public void noNetWork() {
                    LogD.d(TAG, "-------");
                    Snackbar.make(mRecyclerView, R.string.common_nonetwork, Snackbar.LENGTH_SHORT).show();
                }
            });
        }

    }

    private void initDatas() {
        loading();
        Intent intent = getIntent();
        // The long extra is narrowed to int; when detailsId is absent, the default -2147483647L
        // survives the cast unchanged.
        mSkillId = (int) intent.getLongExtra("detailsId", -2147483647L);
        mCanGotoCenter = intent.getBooleanExtra("cangotocenter", true);
    }

    /**
     * Fetches the post and its comments for mSkillId, the current user and mType, with the result
     * delivered to callBack; no request is made when gotoLogin returns false.
     */
    private void loadDatas() {
        if (UserBean.gotoLogin(mContext)) {
            Map<String, String> params = new HashMap<>();
            params.put("skillId", String.valueOf(mSkillId));
            params.put("uid", String.valueOf(UserBean.getLocalUser(mContext).getId()));
            params.put("type", String.valueOf(mType));
            CommonHttpUtils.post("tour_manager/skill/detail.json", params, callBack);
        }
    }

    /**
     * Shared by every detail load. On success it parses the JSON into a new entity, gives it to
     * the adapter, ends both loading indicators and leaves reply mode; on failure or no network it
     * only shows a message and ends the indicators, so the old entity and any pending reply state
     * remain.
     */
    private CommonHttpUtils.HttpCallBack callBack = new CommonHttpUtils.HttpCallBack() {
        @Override
        public void doSuccess(String s) {
            LogD.d(TAG, "-------" + s);
            entity = gson.fromJson(s, ChangeSkillDetailsEntity.class);
            // The adapter keeps its own reference, so the new object must be handed over before
            // notifyDataSetChanged or the list would redraw the old data.
            mAdapter.setmEntity(entity);
            mAdapter.notifyDataSetChanged();
            endloading();
            endDialog();
            // Because of this reset, a pull-to-refresh or any other reload also cancels a reply
            // begun earlier, and the image hidden by mPostComment becomes visible again.
            mSecondComment = false;
            mCommentImage.setVisibility(View.VISIBLE);
        }

        @Override
        public void doFailed(String s) {
            TosatUtils.show(mRecyclerView, s);
            endloading();
            endDialog();
        }

        @Override
        public void noNetWork() {
            TosatUtils.show(mRecyclerView, mContext.getResources().getString(R.string.common_nonetwork));
            endloading();
            endDialog();
        }
    };

    /**
     * Maps bottom-sheet rows by position: 0 and 1 reload with type 1 and 2, 2 collects, 3 reloads
     * with type 3 when defulySelectWithOwer returns true and type 1 otherwise, and 4 reports. Each
     * handled row starts its request and then closes the sheet; any other position does nothing
     * and leaves the sheet open.
     */
    private AdapterView.OnItemClickListener mMoreViewOnItemclick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    mType = 1;
                    loadDatas();
                    mBottomSheetView.dismissDialog();
                    break;
                case 1:
                    mType = 2;
                    loadDatas();
                    mBottomSheetView.dismissDialog();
                    break;
                case 2:
                    collectSkill();
                    mBottomSheetView.dismissDialog();
                    break;
                case 3:
                    boolean b = mBottomSheetView.defulySelectWithOwer();
                    // Reset to 1 first so that a false result never keeps an earlier 2 or 3; for
                    // example, mType 2 followed by a false result reloads with 1.
                    mType = 1;
                    if (b) {
                        mType = 3;
                    }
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

    /**
     * Finds and wires all views; it runs in onCreate, before the first load started in onResume,
     * because callBack uses mAdapter and mCommentImage.
     */
    private void initViews() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.forum_changeskill_details_mRefreshLayout);
        mRefreshLayout.setColorSchemeResources(R.color.common_red);
        mRefreshLayout.setOnRefreshListener(this);
        mComment = (EditText) findViewById(R.id.forum_changeskill_comment_content_send);
        mComment.addTextChangedListener(watcher);
        mButton = (TextView) findViewById(R.id.forum_changeskill_comment_send);
        // The send button starts dimmed and disabled; watcher enables it once the field holds at
        // least one character.
        mButton.setAlpha(0.5f);
        mButton.setEnabled(false);
        mButton.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.forum_changeskill_details_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new TopicChangeSkillCommentItemDecoration());
        // The adapter starts with the empty entity, and its reload, reply and answer-layout hooks
        // are set before setAdapter so they are in place when rows first bind.
        mAdapter = new ChangeSkillDetailsAdapter(mContext, entity, mLoadDatas, true);
        mAdapter.setmPostComment(mPostComment);
        mAdapter.setmShowBaseView(mRecyclerView);
        mAdapter.setmHandleAnswerLayout(handleAnswerLayout);
        mRecyclerView.setAdapter(mAdapter);

        mAnswerLayout = findViewById(R.id.reply_ll);
        mTipTV = findViewById(R.id.tip_tv);

        mCommentImage = findViewById(R.id.forum_changeskill_send_comment_imageview);
        mCommentImage.setOnClickListener(this);

        // While the answer layout is enabled, scrolling down hides it and any other delta shows
        // it; for example, dy = 12 hides it, while dy = -5 or 0 shows it.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mAnswerShow) {
                    if (dy > 0) {
                        mAnswerLayout.setVisibility(View.GONE);
                    } else {
                        mAnswerLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Called by the adapter to switch between the reply bar and the tip text, so exactly one of
     * the two is visible; mAnswerShow records the choice for the scroll listener.
     */
    private ChangeSkillDetailsAdapter.HandleAnswerLayout handleAnswerLayout = new ChangeSkillDetailsAdapter.HandleAnswerLayout() {
        @Override
        public void doshow(boolean b) {
            mAnswerShow = b;
            mAnswerLayout.setVisibility(b ? View.VISIBLE : View.GONE);
            mTipTV.setVisibility(b ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * Lets the adapter trigger a reload, which reuses the current mType.
     */
    private ChangeSkillDetailsAdapter.ReloadDatas mLoadDatas = new ChangeSkillDetailsAdapter.ReloadDatas() {
        @Override
        public void loaddatas() {
            loadDatas();
        }
    };

    /**
     * Called by the adapter when a comment's reply action is used. It focuses the input, names the
     * target in the hint, opens the soft keyboard and stores the comment and recipient ids, so the
     * next send becomes a reply.
     */
    private ChangeSkillDetailsAdapter.PostComment mPostComment = new ChangeSkillDetailsAdapter.PostComment() {
        @Override
        public void postComment(int id, int touid, String name) {
            //自动弹出键盘
            mComment.setFocusable(true);
            mComment.setFocusableInTouchMode(true);
            mComment.requestFocus();
            mComment.setHint("您正在对\"" + name + "\"的评论进行回复");
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mComment, 0);
            mSecondComment = true;
            mCommentid = id;
            mTouid = touid;
            // Stays hidden until the next successful detail load resets reply mode.
            mCommentImage.setVisibility(View.GONE);
        }
    };

    /**
     * Handles the send button and the quick-comment image. Sending needs gotoLogin to return true;
     * it opens a dialog that stays up until the reload started by sendCallBack finishes or the
     * send itself fails.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forum_changeskill_comment_send) {
            //点击发送评论
            if (UserBean.gotoLogin(mContext)) {
                loadDialog();
                String url = "tour_manager/skill/addComment.json";
                Map<String, String> params = new HashMap<>();
                UserBean localUser = UserBean.getLocalUser(mContext);
                String content = mComment.getText().toString();
                // Reply mode posts commentid, uid, an optional touid and content to the comment
                // reply endpoint; otherwise skillId, uid and content go to the top-level
                // addComment endpoint.
                if (mSecondComment) {
                    url = "tour_manager/skill/comment/addcomment.json";
                    String uid = "";
                    if (localUser != null) {
                        uid = String.valueOf(localUser.getId());
                    }
                    params.put("commentid", String.valueOf(mCommentid));
                    params.put("uid", uid);
                    // touid is left out when the adapter passed -2147483647, the same value
                    // initDatas uses as its default for a missing id.
                    if (mTouid != -2147483647) {
                        params.put("touid", String.valueOf(mTouid));
                    }
                    params.put("content", content);
                    CommonHttpUtils.post(url, params, sendCallBack);
                } else {
                    String uid = "";
                    if (localUser != null) {
                        uid = String.valueOf(localUser.getId());
                    }

                    // Takes the id from the last loaded entity, not mSkillId from the intent.
                    params.put("skillId", String.valueOf(entity.getId()));
                    params.put("uid", uid);
                    params.put("content", content);
                    CommonHttpUtils.post(url, params, sendCallBack);
                }
            }
        } else if (v.getId() == R.id.forum_changeskill_send_comment_imageview) {
            //快速发送评论页
            Intent intent = new Intent(this, SendChangeSkillCommentActivity.class);
            // Passes mSkillId and any draft text so the full comment page continues the same skill
            // and text.
            intent.putExtra("id", mSkillId);
            Editable commentText = mComment.getText();
            if (commentText != null) {
                intent.putExtra("comment", commentText.toString());
            }
            startActivity(intent);
        }
    }

    /**
     * On success it leaves reply mode, clears the text, restores the default hint and reloads, and
     * that reload's callback closes the dialog. Clearing the text also disables the send button
     * through watcher. On failure the text and the reply target are kept, so the user can send
     * again.
     */
    private CommonHttpUtils.HttpCallBack sendCallBack = new CommonHttpUtils.HttpCallBack() {
        @Override
        public void doSuccess(String s) {
            LogD.d(TAG, "-------" + s);
            mSecondComment = false;
            mComment.setText("");
            mComment.setHint(mContext.getResources().getString(R.string.forum_topic_back_hit));
            loadDatas();
        }

        @Override
        public void doFailed(String s) {
            LogD.d(TAG, "--------" + s);
            TosatUtils.show(mRecyclerView, s);
            endloading();
            endDialog();
        }

        @Override
        public void noNetWork() {
            LogD.d(TAG, "--------");
            TosatUtils.show(mRecyclerView, mContext.getResources().getString(R.string.common_nonetwork));
            endloading();
            endDialog();
        }
    };

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, when sendCallBack clears the field, the length drops to 0 and the
            // button is dimmed and disabled again.
            if (s.length() > 0) {
                mButton.setAlpha(1f);
                mButton.setEnabled(true);
            } else {
                mButton.setAlpha(0.5f);
                mButton.setEnabled(false);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen returns to the foreground, such as after the full comment
        // page closes, so new comments appear; it is also the first load after onCreate.
        loading();
        loadDatas();
    }

    @Override
    public void onRefresh() {
        // Reloads with the current mType; callBack ends the refresh indicator whether the request
        // succeeds or fails.
        loadDatas();
    }
}
