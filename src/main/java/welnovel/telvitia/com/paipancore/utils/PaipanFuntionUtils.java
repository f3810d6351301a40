/*
 * Installs the collect and edit-feedback button handlers on a BaseActivity for one chart. The
 * server record id and the collected flag live in instance fields that both handlers share. On
 * click, doCollect posts either a full new record or just the id to one endpoint; on success it
 * flips the flag, swaps the icon and saves the flag to the local PaipanEntity. doEdit opens a
 * dialog whose text is saved locally when the chart is not collected, and is sent to the server
 * first when it is. Both handlers read the fields at click time, so a toggle made through one is
 * seen by the other.
 */
package welnovel.telvitia.com.paipancore.utils;

import welnovel.telvitia.com.paipancore.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.DateUtil;
import com.telvitia.signporgect.commonlib.utils.DialogUtils;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.paipan.bean.PaipanEntity;
import com.telvitia.signporgect.utils.DbUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 排盘功能处理
 *
 */
public class PaipanFuntionUtils {

    private final String TAG = PaipanFuntionUtils.class.getSimpleName();

    public static final int FROM_LOOKING = 0;
    public static final int FROM_HISTORY = 1;
    public static final int FROM_COLLECT = 2;

    /**
     * View the toasts are shown against.
     */
    private View showview;

    /**
     * Server id of the collected record. It is replaced by the id that a successful new collect
     * returns, and sent as "id" when uncollecting or editing feedback.
     */
    private String resultID;
    /**
     * 用来判断是否收藏
     */
    private boolean iscollect;

    /**
     * Chart type text, sent as pplx and also mapped to the numeric type code in doCollect.
     */
    private String type;

    /**
     * The caller supplies the starting state; resultID is sent to the server whenever iscollect is
     * true.
     */
    public PaipanFuntionUtils(String resultID, View showview, String type, boolean iscollect) {
        this.resultID = resultID;
        this.showview = showview;
        this.type = type;
        this.iscollect = iscollect;
    }

    /**
     * 处理排盘收藏功能
     */
    public void doCollect(final BaseActivity activity, final String jsonDatas, final TextView fkTextView, final PaipanEntity paipanEntity) {
        // The icon reflects the state at install time; later changes come from doSuccess.
        if (iscollect) {
            activity.setCollect(R.mipmap.common_alreadly_collect);
        } else {
            activity.setCollect(R.mipmap.common_collect);
        }
        activity.setCollect(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click continues only when gotoLogin returns true.
                if (UserBean.gotoLogin(activity)) {
                    Map<String, String> postMaps = new HashMap<String, String>();
                    int uid = UserBean.getLocalUser(activity).getId();
                    String xm = "";
                    try {
                        // The name comes from the "paipan" array entry whose name is 姓名. If the
                        // JSON does not parse, or has no such array, optJSONArray gives null and
                        // the length call throws. The catch logs the error and xm stays empty.
                        JSONObject paipanJson = new JSONObject(jsonDatas);
                        JSONArray paipanJsonArray = paipanJson.optJSONArray("paipan");

                        for (int i = 0; i < paipanJsonArray.length(); i++) {
                            JSONObject entry = paipanJsonArray.optJSONObject(i);
                            if ("姓名".equals(entry.optString("name"))) {
                                xm = entry.optString("value");
                                break;
                            }
                        }
                    } catch (Exception e) {
                        LogD.e(TAG, e.getMessage(), e);
                    }

                    String ppsj = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                    //收藏 && id不为空
                    if (iscollect && !TextUtils.isEmpty(resultID)) {
                        postMaps.put("id", resultID);
                    }
                    //新增
                    if (!iscollect) {
                        postMaps.put("uid", uid + "");
                        postMaps.put("json", jsonDatas);
                        postMaps.put("pplx", type);
                        postMaps.put("xm", xm);
                        postMaps.put("ppsj", ppsj);
                        // The first keyword found wins, so "八字排盘" gives 2 and a type containing
                        // none of them sends 0.
                        int typeNumber = 0;
                        if (type.contains("八字")) {
                            typeNumber = 2;
                        } else if (type.contains("六爻")) {
                            typeNumber = 1;
                        } else if (type.contains("玄空")) {
                            typeNumber = 3;
                        } else if (type.contains("八宅")) {
                            typeNumber = 4;
                        } else if (type.contains("六壬")) {
                            typeNumber = 5;
                        } else if (type.contains("奇门")) {
                            typeNumber = 6;
                        } else if (type.contains("紫薇")) {
                            typeNumber = 7;
                        }
                        postMaps.put("type", typeNumber + "");
                        // The current feedback text is saved with the new record.
                        postMaps.put("fknr", fkTextView.getText().toString());
                    }

                    // Every callback below calls endDialog to close the loading dialog opened
                    // here.
                    activity.loadDialog();
                    CommonHttpUtils.postGetDesc1("tour_manager/sc.json", postMaps, new CommonHttpUtils.HttpCallBack() {
                        @Override
                        public void doSuccess(String id) {
                            // Branches on the state from before the post; the flip happens
                            // afterwards.
                            if (iscollect) {
                                TosatUtils.show(showview, "取消收藏成功");
                                activity.setCollect(R.mipmap.common_collect);
                            } else {
                                // For a new collect, the callback's string is the new record id,
                                // kept for later uncollect and edit requests.
                                resultID = id;
                                TosatUtils.show(showview, "收藏成功");
                                activity.setCollect(R.mipmap.common_alreadly_collect);
                            }
                            iscollect = !iscollect;
                            // Persists the new flag locally so the stored entity matches what the
                            // server was told.
                            paipanEntity.setIscollect(iscollect);
                            DbUtils.daoSession.getPaipanEntityDao().update(paipanEntity);
                            activity.endDialog();
                        }

                        @Override
                        public void doFailed(String msg) {
                            TosatUtils.show(showview, msg);
                            activity.endDialog();
                        }

                        @Override
                        public void noNetWork() {
                            TosatUtils.show(showview, activity.getResources().getString(R.string.common_nonetwork));
                            activity.endDialog();
                        }
                    });
                }
            }
        });
    }

    /**
     * 编辑反馈内容
     */
    public void doEdit(final BaseActivity activity, final TextView textView, final PaipanEntity paipanEntity) {
        activity.setEdit(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created per click; the close and OK handlers dismiss this
                // instance.
                final DialogUtils dialogUtils = new DialogUtils();
                dialogUtils.showDailog(activity, R.layout.paipan_editview, new DialogUtils.DailogInit() {
                    @Override
                    public void init(View view) {
                        final EditText editText = view.findViewById(R.id.paipan_edittext);
                        String fkString = textView.getText().toString();
                        // Prefills the editor with the current feedback, if any.
                        if (!TextUtils.isEmpty(fkString)) {
                            editText.setText(fkString);
                        }
                        ImageView close = view.findViewById(R.id.paipan_close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogUtils.dismissDailog();
                            }
                        });
                        Button ok = view.findViewById(R.id.paipan_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final String text = editText.getText().toString();
                                // Empty input is rejected with a toast, and the dialog stays open.
                                if (TextUtils.isEmpty(text)) {
                                    TosatUtils.show(showview, "请输入文字");
                                    return;
                                }
                                // When not collected, the text exists only locally, so the view,
                                // the entity and the activity intent are updated at once.
                                if (!iscollect) {
                                    textView.setText(text);
                                    paipanEntity.setFk(text);
                                    DbUtils.daoSession.getPaipanEntityDao().update(paipanEntity);
                                    dialogUtils.dismissDailog();
                                    // Stores the text as the intent's "fk" extra, so code that
                                    // reads the intent later sees the edited text.
                                    activity.getIntent().putExtra("fk", text);
                                } else {
                                    // When collected, the server copy is updated first. Local
                                    // state changes only in doSuccess, so a failure leaves the
                                    // dialog open and nothing changed.
                                    Map<String, String> postMaps = new HashMap<String, String>();
                                    postMaps.put("id", resultID);
                                    postMaps.put("fknr", text);
                                    activity.loadDialog();
                                    CommonHttpUtils.postGetDesc("tour_manager/fk.json", postMaps, new CommonHttpUtils.HttpCallBack() {
                                        @Override
                                        public void doSuccess(String msg) {
                                            LogD.d(TAG, "------" + msg);
                                            textView.setText(text);
                                            paipanEntity.setFk(text);
                                            DbUtils.daoSession.getPaipanEntityDao().update(paipanEntity);
                                            activity.endDialog();
                                            dialogUtils.dismissDailog();
                                            activity.getIntent().putExtra("fk", text);
                                        }

                                        @Override
                                        public void doFailed(String msg) {
                                            TosatUtils.show(showview, msg);
                                            activity.endDialog();
                                        }

                                        @Override
                                        public void noNetWork() {
                                            TosatUtils.show(showview, activity.getResources().getString(R.string.common_nonetwork));
                                            activity.endDialog();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }, true);
            }
        });
    }
}
