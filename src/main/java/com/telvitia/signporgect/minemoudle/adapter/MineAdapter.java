/*
 * Feeds the RecyclerView on the personal screen: list position 0 draws a profile header from the
 * locally stored user, and every later position draws a menu row from a MineItemBean. The adapter
 * is also the one click listener for the header's login button, the header avatar and every row.
 * onClick routes by view id first, then by the row's position tag. Most rows require a logged-in
 * user and open an activity, a web page or a deep link. The sign-in and cache-clear rows instead
 * update their own row's subtext in list and call notifyItemChanged. Row handling assumes each
 * entry sits at a fixed list index equal to its case number.
 */
package com.telvitia.signporgect.minemoudle.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.telvitia.signporgect.commonlib.R;
import com.telvitia.signporgect.commonlib.activity.CashActivity;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.ApkUpdateManager;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.FileUtils;
import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.RouterManager;
import com.telvitia.signporgect.commonlib.utils.ShareUtils;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.view.WebUtilsView;
import com.telvitia.signporgect.minemoudle.activity.AboutUsActivity;
import com.telvitia.signporgect.minemoudle.activity.LoginActivity;
import com.telvitia.signporgect.minemoudle.activity.MineFragmentActivity;
import com.telvitia.signporgect.minemoudle.activity.MineTabFragmentActivity;
import com.telvitia.signporgect.minemoudle.activity.UserInfoActivity;
import com.telvitia.signporgect.minemoudle.bean.MineItemBean;
import com.telvitia.signporgect.utils.DbUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses the base ViewHolder type because two holder classes share one list. List element types must
 * stay aligned with getItemViewType, since onBindViewHolder casts the holder according to the
 * element it finds.
 */
public class MineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private final String TAG = "MineAdapter";

    private Context mContext;
    /**
     * Raw list shared with the caller. Index 0 holds the header entry (any object that is not a
     * MineItemBean), and indices from 1 hold MineItemBean rows. onClick changes entries 1, 7 and
     * 10 in place, so rows must exist at those indices.
     */
    private List list;
    /**
     * Loading dialog built once per adapter. It cannot be closed by back or by an outside touch,
     * so only the cache-clear task's dismiss call closes it.
     */
    public Dialog progressDialog;

    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private final int MINE_TOP_HEADER = 0;
    private final int MINE_CONTENT = 1;

    public MineAdapter(Context mContext, List list) {
        this.list = list;
        this.mContext = mContext;

        // The dialog is built eagerly here, even if the cache row is never tapped.
        progressDialog = new Dialog(mContext, R.style.common_dialog);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.setContentView(R.layout.common_loading);
    }

    /**
     * Inflates the header layout for view type 0 and the row layout for anything else. The holder
     * constructors attach this adapter as click listener, so listeners are wired once per created
     * view rather than on every bind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == MINE_TOP_HEADER) {
            View view = LayoutInflater.from(mContext).inflate(com.telvitia.signporgect.minemoudle.R.layout.mine_main_top, parent, false);
            holder = new TopViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(com.telvitia.signporgect.minemoudle.R.layout.mine_main_item, parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    /**
     * Binds by element type. A MineItemBean fills a row holder and stores its position as the
     * itemView tag; any other element is treated as the header and redrawn from the saved user. A
     * non-MineItemBean at any position other than 0 would make the TopViewHolder cast throw
     * ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object object = list.get(position);
        if (object instanceof MineItemBean) {
            MineItemBean bean = (MineItemBean) object;
            if (bean.isPoint()) {
                ((ItemViewHolder) holder).point.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).point.setVisibility(View.GONE);
            }
            ((ItemViewHolder) holder).icon.setImageResource(bean.getIcon());
            ((ItemViewHolder) holder).text.setText(bean.getText());
            ((ItemViewHolder) holder).subtext.setText(bean.getSubtext());
            // onClick reads this Integer back, so the tag is refreshed on every bind to follow the
            // current position.
            holder.itemView.setTag(position);
        } else {
            // Header content does not come from the list element. It is re-read from local storage
            // each time the header is bound, so notifyItemChanged(0) after login or logout
            // refreshes it.
            UserBean user = UserBean.getLocalUser(mContext);
            // Logged in: hide the login button and show name and description. The logged-out
            // branch restores the button and the default avatar.
            if (user != null) {
                ((TopViewHolder) holder).loginButton.setVisibility(View.GONE);
                ((TopViewHolder) holder).username.setVisibility(View.VISIBLE);
                ((TopViewHolder) holder).userinfo.setVisibility(View.VISIBLE);
                String name = user.getName();
                if (TextUtils.isEmpty(name)) {
                    ((TopViewHolder) holder).username.setText(mContext.getString(com.telvitia.signporgect.minemoudle.R.string.mine_new_user));
                } else {
                    ((TopViewHolder) holder).username.setText(name);
                }
                String userinfo = user.getDes();
                if (TextUtils.isEmpty(userinfo)) {
                    ((TopViewHolder) holder).userinfo.setText("");
                } else {
                    ((TopViewHolder) holder).userinfo.setText(userinfo);
                }
                // Without a photo path the default avatar resource is set directly. Otherwise the
                // loader shows that same resource as placeholder while it loads the rounded image.
                String icon = user.getPhoto();
                if (TextUtils.isEmpty(icon)) {
                    ((TopViewHolder) holder).usericon.setImageResource(com.telvitia.signporgect.minemoudle.R.mipmap.common_user_icon);
                } else {
                    ImageView usericon = (((TopViewHolder) holder).usericon);
                    ImageLoaderUtil.getInstance().displayRoundImage(mContext, com.telvitia.signporgect.minemoudle.R.mipmap.common_user_icon, icon, usericon);
                }
                // The header background changes only when a stored path exists. With an empty path
                // the view keeps its layout default or whatever an earlier bind set.
                String topuri = UserBean.getTopImagePath(mContext);
                if (!TextUtils.isEmpty(topuri)) {
                    ImageView topbg = ((TopViewHolder) holder).topbg;
                    // FileUtils turns the stored path into a Uri before loading, with mine_bg as
                    // placeholder.
                    Uri uri = FileUtils.getUri(mContext, topuri);
                    ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.minemoudle.R.mipmap.mine_bg, uri, topbg);
                }
            } else {
                ((TopViewHolder) holder).loginButton.setVisibility(View.VISIBLE);
                ((TopViewHolder) holder).username.setVisibility(View.GONE);
                ((TopViewHolder) holder).userinfo.setVisibility(View.GONE);
                ((TopViewHolder) holder).usericon.setImageResource(com.telvitia.signporgect.minemoudle.R.mipmap.common_user_icon);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the header entry too: a list of 16 elements yields the header plus rows 1 to 15.
        return list.size();
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == com.telvitia.signporgect.minemoudle.R.id.mine_gotologin) {
            // Started for a result with request code 999, which is delivered to the host Activity.
            // mContext must be an Activity, or the cast throws ClassCastException.
            Intent intent = new Intent(mContext, LoginActivity.class);
            ((Activity) mContext).startActivityForResult(intent, 999);
        } else if (v.getId() == com.telvitia.signporgect.minemoudle.R.id.mine_user_image) {
            UserBean user = UserBean.getLocalUser(mContext);
            // Tapping the avatar does nothing while logged out; the separate login button covers
            // that state.
            if (user != null) {
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                mContext.startActivity(intent);
            }
        } else {
            switch ((int) v.getTag()) {
                case 1:
                    // 我的消息
                    if (UserBean.gotoLogin(mContext)) {
                        Intent intent = new Intent(mContext, WebUtilsView.class);
                        intent.putExtra("title", mContext.getResources().getString(com.telvitia.signporgect.minemoudle.R.string.mine_news));
                        // Fills the uid placeholder in the chat list URL. For a user with id 42,
                        // "uid=${uid}" becomes "uid=42".
                        intent.putExtra("url", CommonHttpUtils.chatListUrl.replace("uid=${uid}",
                                "uid=" + UserBean.getLocalUser(mContext).getId()));
                        mContext.startActivity(intent);
                        // Opening messages clears the unread dot on row 1 and redraws only that
                        // row.
                        Object object = list.get(1);
                        if (object instanceof MineItemBean) {
                            ((MineItemBean) object).setPoint(false);
                            notifyItemChanged(1);
                        }
                    }
                    break;
                case 2:
                    if (UserBean.gotoLogin(mContext)) {
                        CashActivity.startActivity(mContext);
                    }
                    break;
                case 3:
                    // 我的帖子
                    if (UserBean.gotoLogin(mContext)) {
                        Intent intent = new Intent(mContext, MineFragmentActivity.class);
                        intent.putExtra(MineFragmentActivity.MINE_FRAME_LAYOUT_TITLE,
                                mContext.getResources().getString(com.telvitia.signporgect.minemoudle.R.string.mine_forum));
                        // The fragment is named by its fully qualified class name as a string, so
                        // renaming or moving that class is not caught at compile time.
                        intent.putExtra(MineFragmentActivity.MINE_FRAME_LAYOUT_CONTEXT, "com.telvitia.signporgect.forummoudle.fragment.TopicFragment");
                        mContext.startActivity(intent);
                    }
                    break;
                case 4:
                    // 我的技能卡
                    if (UserBean.gotoLogin(mContext)) {
                        Intent intent = new Intent(mContext, MineFragmentActivity.class);
                        intent.putExtra(MineFragmentActivity.MINE_FRAME_LAYOUT_TITLE,
                                mContext.getResources().getString(com.telvitia.signporgect.minemoudle.R.string.mine_changeskill));
                        intent.putExtra(MineFragmentActivity.MINE_FRAME_LAYOUT_CONTEXT, "com.telvitia.signporgect.forummoudle.fragment.ChangeSkillFragment");
                        mContext.startActivity(intent);
                    }
                    break;
                case 5:
                    // 我的排盘
                    if (UserBean.gotoLogin(mContext)) {
                        // Opens a custom-scheme URI, which Android resolves through a matching
                        // intent filter, and passes the title as an extra.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sign://paipancoremoudle:8080/paipancorecollect"));
                        intent.putExtra("title",
                                mContext.getResources().getString(com.telvitia.signporgect.minemoudle.R.string.mine_paipan));
                        mContext.startActivity(intent);
                    }
                    break;
                case 6:
                    // 我的问答
                    if (UserBean.gotoLogin(mContext)) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("question://app:8888/myquestion"));
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            LogD.e(TAG, e.getMessage(), e);
                        }
                    }
                    break;
                case 7:
                    // 每日签到
                    if (UserBean.gotoLogin(mContext)) {
                        Map<String, String> parms = new HashMap<>();
                        parms.put("uid", String.valueOf(UserBean.getLocalUser(mContext).getId()));
                        // Sign-in posts the user id. The callbacks below run when the request
                        // completes, and the success path updates row 7 in place.
                        CommonHttpUtils.post("tour_manager/qiandao.json", parms, new CommonHttpUtils.HttpCallBack() {
                            @Override
                            public void doSuccess(String result) {
                                // fastjson's getIntValue yields 0 when mypoint is absent. A
                                // mypoint of 120 sets the row subtext to "120分" and passes 120 to
                                // setPoint on the user returned by getLocalUser.
                                int mypoint = JSON.parseObject(result).getIntValue("mypoint");
                                ((MineItemBean) list.get(7)).setSubtext(mypoint + "分");
                                UserBean.getLocalUser(mContext).setPoint(mypoint);
                                TosatUtils.show(v, "签到成功");
                                notifyItemChanged(7);
                            }

                            @Override
                            public void doFailed(String result) {
                                // On failure the returned text is shown as it is, and row 7 is
                                // left unchanged.
                                TosatUtils.show(v, result);
                            }

                            @Override
                            public void noNetWork() {
                                TosatUtils.show(v, mContext.getResources().getString(com.telvitia.signporgect.minemoudle.R.string.common_nonetwork));
                            }
                        });
                    }
                    break;
                case 8:
                    // 我的收藏
                    if (UserBean.gotoLogin(mContext)) {
                        Intent intent = new Intent(mContext, MineTabFragmentActivity.class);
                        intent.putExtra(MineTabFragmentActivity.MINE_FRAME_LAYOUT_TITLE,
                                mContext.getResources().getString(com.telvitia.signporgect.minemoudle.R.string.mine_mylove));
                        // Tab titles and fragment class names are parallel lists: the title at
                        // index i labels the fragment at index i. Both must change together (five
                        // entries here).
                        intent.putExtra(MineTabFragmentActivity.MINE_TAB_TITLES, new ArrayList<String>() {{
                            add("易学视频");
                            add("全部帖子");
                            add("技能交换");
                            add("案例收集");
                            add("易经资讯");
                        }});
                        intent.putExtra(MineTabFragmentActivity.MINE_FRAME_LAYOUT_CONTEXT, new ArrayList<String>() {{
                            add("com.telvitia.signporgect.booksmoudle.fragment.BooksMediaFragment4SC");
                            add("com.telvitia.signporgect.forummoudle.fragment.TopicFragment");
                            add("com.telvitia.signporgect.forummoudle.fragment.ChangeSkillFragment");
                            add("com.telvitia.signporgect.questionmoudle.fragment.QuestionOldFragment");
                            add("com.telvitia.signporgect.newsmoudle.fragment.NewsFragment");
                        }});
                        // Collections and history open the same activity. They differ only in this
                        // router type value and in their tab lists.
                        intent.putExtra(MineTabFragmentActivity.MINE_ROUTER_TYPE, RouterManager.FROM_MINE_COLLENT);
                        mContext.startActivity(intent);
                    }
                    break;
                case 9:
                    // 浏览历史
                    if (UserBean.gotoLogin(mContext)) {
                        Intent intent = new Intent(mContext, MineTabFragmentActivity.class);
                        intent.putExtra(MineTabFragmentActivity.MINE_FRAME_LAYOUT_TITLE,
                                mContext.getResources().getString(com.telvitia.signporgect.minemoudle.R.string.mine_history));
                        // Three parallel entries; keep titles and class names in the same order.
                        intent.putExtra(MineTabFragmentActivity.MINE_TAB_TITLES, new ArrayList<String>() {{
                            add("全部帖子");
                            add("技能交换");
                            add("案例收集");
                        }});
                        intent.putExtra(MineTabFragmentActivity.MINE_FRAME_LAYOUT_CONTEXT, new ArrayList<String>() {{
                            add("com.telvitia.signporgect.forummoudle.fragment.TopicFragment");
                            add("com.telvitia.signporgect.forummoudle.fragment.ChangeSkillFragment");
                            add("com.telvitia.signporgect.questionmoudle.fragment.QuestionOldFragment");
                        }});
                        intent.putExtra(MineTabFragmentActivity.MINE_ROUTER_TYPE, RouterManager.FROM_HISTORY);
                        mContext.startActivity(intent);
                    }
                    break;
                case 10:
                    // 清除缓存
                    progressDialog.show();
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The deletions run on the main thread inside the posted Runnable.
                            // Only these three DAO tables are cleared.
                            DbUtils.daoSession.getChangeSkillEntityDao().deleteAll();
                            DbUtils.daoSession.getTopicBeanDao().deleteAll();
                            DbUtils.daoSession.getQuestionDetailsResponDao().deleteAll();
                            ((MineItemBean) list.get(10)).setSubtext(""); // 清除缓存后，把缓存大小变成空白
                            // Row 10's subtext is blanked and redrawn before the dialog is
                            // dismissed, and the toast is anchored to the clicked view.
                            notifyItemChanged(10);
                            progressDialog.dismiss();
                            TosatUtils.show(v, "已清除缓存数据");
                        }
                    }, 3000);
                    break;
                case 11:
                    // 推荐给好友
                    ShareUtils.doShare(mContext, CommonHttpUtils.recommendUrl, null, null, null);
                    break;
                case 12:
                    // 检查版本更新
                    ApkUpdateManager.checkUpdate((AppCompatActivity) mContext, true, v);
                    break;
                case 13:
                    Intent intent = new Intent(mContext, AboutUsActivity.class);
                    mContext.startActivity(intent);
                    break;
                case 14:
                    // Rows 14 and 15 open static H5 pages under basH5Host in the in-app web view,
                    // with no login check.
                    Intent intent1 = new Intent(mContext, WebUtilsView.class);
                    intent1.putExtra("title", "用户协议");
                    intent1.putExtra("url", CommonHttpUtils.basH5Host + "upload/user/xy.html");
                    mContext.startActivity(intent1);
                    break;
                case 15:
                    Intent intent2 = new Intent(mContext, WebUtilsView.class);
                    intent2.putExtra("title", "隐私协议");
                    intent2.putExtra("url", CommonHttpUtils.basH5Host + "upload/user/ys.html");
                    mContext.startActivity(intent2);
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. Every other position is a row, whatever its element type.
        if (position == 0) {
            return MINE_TOP_HEADER;
        }
        return MINE_CONTENT;
    }

    /**
     * Holds the header's views. The login button and the avatar forward clicks to the adapter,
     * where they are told apart by id.
     */
    class TopViewHolder extends RecyclerView.ViewHolder {

        Button loginButton;
        TextView username;
        TextView userinfo;
        ImageView usericon;
        ImageView topbg;

        public TopViewHolder(View view) {
            super(view);

            loginButton = view.findViewById(com.telvitia.signporgect.minemoudle.R.id.mine_gotologin);
            username = view.findViewById(com.telvitia.signporgect.minemoudle.R.id.mine_username);
            usericon = view.findViewById(com.telvitia.signporgect.minemoudle.R.id.mine_user_image);
            topbg = view.findViewById(com.telvitia.signporgect.minemoudle.R.id.mine_top_bg);
            userinfo = view.findViewById(com.telvitia.signporgect.minemoudle.R.id.mine_user_info);

            loginButton.setOnClickListener(MineAdapter.this);
            usericon.setOnClickListener(MineAdapter.this);
        }
    }

    /**
     * Holds one menu row's views. Clicks on the mine_item layout go to the adapter's onClick
     * switch.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        ImageView icon;
        TextView text;
        ImageView point;
        TextView subtext;

        public ItemViewHolder(View view) {
            super(view);
            icon = view.findViewById(com.telvitia.signporgect.minemoudle.R.id.mine_icon);
            text = view.findViewById(com.telvitia.signporgect.minemoudle.R.id.mine_text);
            subtext = view.findViewById(com.telvitia.signporgect.minemoudle.R.id.mine_subtext);
            layout = view.findViewById(com.telvitia.signporgect.minemoudle.R.id.mine_item);
            point = view.findViewById(com.telvitia.signporgect.minemoudle.R.id.mine_news_point);
            layout.setOnClickListener(MineAdapter.this);
        }
    }

}
