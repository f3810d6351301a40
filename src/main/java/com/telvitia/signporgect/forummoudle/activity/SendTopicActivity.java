/*
 * Lets a signed-in user write a forum topic, pick its kind from a bottom sheet, attach up to three
 * images through the Matisse picker, optionally offer a reward whose amount is checked against the
 * account, and send it. The list of local paths `mPaths` is shared state: `handlePicture` draws
 * the three image slots from it, and the send path uploads it. Sending runs `onClick` →
 * `loadDialog` → `postFile` when images exist. Upload success stores the response in `mImagesUrl`
 * and calls `postTopic`, whose callback closes the dialog and finishes with result 100.
 * Reward-amount checks are throttled by the `mloading` flag, shared between the text watcher and
 * `checkCash`.
 */
package com.telvitia.signporgect.forummoudle.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.activity.CashActivity;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.Glide4Engine;
import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.SheetSelectView;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.commonlib.view.ShowImageView;
import com.telvitia.signporgect.forummoudle.R;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendTopicActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "SendTopicActivity";
    private LinearLayout mTopicKindsLayout;
    private TextView mKindstext;
    private ImageView imageView1, imageView2, imageView3;
    private ImageView imageViewDelete1, imageViewDelete2, imageViewDelete3;
    private EditText mAwardET;
    private Group mGroupView;
    private TextView mAwardSelectTV;
    private TextView mChargeTV;
    private EditText mTopicContent;
    private Button mSendButton;
    private LinearLayout mSendLayout;
    private SheetSelectView sheetSelectView = null;
    /**
     * Request code passed to Matisse's `forResult`; `onActivityResult` uses it to recognise the
     * picker's reply.
     */
    private final int REQUEST_CODE_CHOOSE = 997;
    private Context mContext;
    /**
     * Server type id for the chosen kind, sent as "type". Sheet position p maps to id p+1, except
     * the sixth entry, which maps to 7, so 6 is never sent. It defaults to 1, the first entry.
     */
    private int mTopicKindId = 1;
    /**
     * Local file paths of the attached images, in slot order. Index j is shown in image slot j+1
     * and removed by delete button j+1.
     */
    private ArrayList<String> mPaths = new ArrayList<>();
    /**
     * Attachment cap. The picker is allowed `mPicturemax - mPaths.size()` more images; with one
     * attached, that is up to 2.
     */
    private int mPicturemax = 3;
    /**
     * Raw body of the upload response, set only on upload success and sent as "imgs". It stays
     * null when no images were attached.
     */
    private String mImagesUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.forum_topic_send);
        setTitle(getResources().getString(R.string.forum_post_topic));
        initViews();

    }


    private void initViews() {
        // Without a local user, opens the login screen by deep link but still builds the views.
        // Any exception from starting it, such as no app handling the URI, is only logged.
        if (UserBean.getLocalUser(mContext) == null) {
            try {
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("mine://app:8888/login"));
                mContext.startActivity(in);
            } catch (Exception e) {
                LogD.e(TAG, e.getMessage(), e);
            }
        }
        mTopicKindsLayout = findViewById(R.id.forum_topic_kindlayout);
        mTopicKindsLayout.setOnClickListener(this);
        mKindstext = findViewById(R.id.forum_topic_kinds);
        imageView1 = findViewById(R.id.forum_topic_image1);
        imageView1.setOnClickListener(this);
        imageView2 = findViewById(R.id.forum_topic_image2);
        imageView2.setOnClickListener(this);
        imageView3 = findViewById(R.id.forum_topic_image3);
        imageView3.setOnClickListener(this);
        imageViewDelete1 = findViewById(R.id.forum_topic_image_delte1);
        imageViewDelete1.setOnClickListener(this);
        imageViewDelete2 = findViewById(R.id.forum_topic_image_delte2);
        imageViewDelete2.setOnClickListener(this);
        imageViewDelete3 = findViewById(R.id.forum_topic_image_delte3);
        imageViewDelete3.setOnClickListener(this);
        mChargeTV = findViewById(R.id.charge_tv);
        mAwardET = findViewById(R.id.award_et);
        mAwardSelectTV = findViewById(R.id.xs_tv);
        mGroupView = findViewById(R.id.group_view);
        // Toggling the reward label shows or hides the reward input group. `postTopic` reads this
        // same selected state to decide whether "postReward" is sent.
        mAwardSelectTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAwardSelectTV.setSelected(!mAwardSelectTV.isSelected());
                mGroupView.setVisibility(mAwardSelectTV.isSelected() ? View.VISIBLE : View.GONE);
            }
        });
        mChargeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashActivity.startActivity(SendTopicActivity.this);
            }
        });
        mSendButton = findViewById(R.id.forum_topic_send);
        mSendButton.setOnClickListener(this);
        // Sending starts disabled and half transparent; the content watcher below enables it once
        // the content has at least one character.
        mSendButton.setEnabled(false);
        mSendLayout = findViewById(R.id.forum_topic_send_layout);
        mSendLayout.setAlpha(0.5f);
        mTopicContent = findViewById(R.id.forum_topic_content);
        mTopicContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mSendLayout.setAlpha(1f);
                    mSendButton.setEnabled(true);
                } else {
                    mSendLayout.setAlpha(0.5f);
                    mSendButton.setEnabled(false);
                }
            }
        });
        // The order of these labels defines the kind ids, both in the sheet callback and in the
        // title-extra lookup below.
        final List<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.common_qm));
        list.add(getResources().getString(R.string.common_ly));
        list.add(getResources().getString(R.string.common_bzi));
        list.add(getResources().getString(R.string.common_lr));
        list.add(getResources().getString(R.string.common_xk));
        list.add(getResources().getString(R.string.common_zwds));

        sheetSelectView = new SheetSelectView(this, list);
        sheetSelectView.setmOnClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the sixth kind is sent to the server as type 7
                mTopicKindId = 1 + position;
                if (mTopicKindId == 6) {
                    mTopicKindId = 7;
                }
                mKindstext.setText(list.get(position));
                // `sheetSelectView` is nulled when the launching Intent fixes the topic name, so
                // this callback must tolerate that.
                if (sheetSelectView != null) {
                    sheetSelectView.dismissDialog();
                }
            }
        });
        // A non-empty "title" extra switches to preset mode. "path" preloads the first image, and
        // "topicname" fixes the kind and disables the kind sheet by nulling it.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            String firstPath = getIntent().getStringExtra("path");
            if (!TextUtils.isEmpty(firstPath)) {
                mPaths.add(firstPath);
            }

            String topicName = getIntent().getStringExtra("topicname");
            if (!TextUtils.isEmpty(topicName)) {
                mKindstext.setText(topicName);
                sheetSelectView = null;
            }


            // Derives the id by matching the preset name against the labels. A match at index 5
            // gives 6, then 7. When nothing matches, including a missing name, the id stays at its
            // default 1.
            for (int l = 0; l < list.size(); l++) {
                if (list.get(l).equals(topicName)) {
                    mTopicKindId = l + 1;
                    if (mTopicKindId == 6) {
                        mTopicKindId = 7;
                    }
                    break;
                }
            }
        }

        // Runs after any preset path was added, so slot 1 shows it; otherwise it lays out the
        // empty add slot.
        handlePicture();
        // The watcher is added only for a logged-in user, because `checkCash` reads the local
        // user's id.
        if (UserBean.getLocalUser(mContext) != null) {
            mAwardET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(final Editable s) {
                    // check the balance after a delay, skipping while a check is running
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mloading) {

                            } else {
                                mloading = true;
                                checkCash(s);
                            }
                        }
                    }, 1500);
                }
            });
        }
    }


    /**
     * Throttle for balance checks. It is set when a check starts and cleared 1.5 s after a
     * success, or at once on failure or no network.
     */
    private boolean mloading;

    /**
     * Posts the user id and the typed amount, URL-encoded as "checkYb". A "flag" of 0 in the reply
     * shows the server's "desc" text and opens `CashActivity`; any other flag does nothing
     * visible.
     */
    private void checkCash(Editable s) {
        CommonHttpUtils.post("tour_manager/user/account/check.json" + "?userId=" + UserBean.getLocalUser(mContext).getId() + "&checkYb=" + Uri.encode(s.toString()), null, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String data) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject.getIntValue("flag") == 0) {
                    TosatUtils.show(mContext, jsonObject.getString("desc"));
                    CashActivity.startActivity(mContext);
                }
                // Holding `mloading` for 1.5 s more after success drops checks that were queued by
                // typing during the request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mloading = false;
                    }
                }, 1500);
            }

            @Override
            public void doFailed(String data) {
                mloading = false;
            }

            @Override
            public void noNetWork() {
                mloading = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The kind row opens the sheet only when it was not disabled by a preset topic name.
        if (v.getId() == R.id.forum_topic_kindlayout) {
            if (sheetSelectView != null)
                sheetSelectView.show();
        } else if (v.getId() == R.id.forum_topic_image1 || v.getId() == R.id.forum_topic_image2 || v.getId() == R.id.forum_topic_image3) {
            // Each slot previews its own image when that index holds a path. Otherwise the tapped
            // slot is the add slot and opens the picker.
            if (v.getId() == R.id.forum_topic_image1) {
                if (mPaths.size() > 0 && !TextUtils.isEmpty(mPaths.get(0))) {
                    gotoImageShow(mPaths, 0);
                } else
                    gotoSelectedImage();
            }
            if (v.getId() == R.id.forum_topic_image2) {
                if (mPaths.size() > 1 && !TextUtils.isEmpty(mPaths.get(1))) {
                    gotoImageShow(mPaths, 1);
                } else
                    gotoSelectedImage();
            }
            if (v.getId() == R.id.forum_topic_image3) {
                if (mPaths.size() > 2 && !TextUtils.isEmpty(mPaths.get(2))) {
                    gotoImageShow(mPaths, 2);
                } else
                    gotoSelectedImage();
            }

        } else if (v.getId() == R.id.forum_topic_send) {

            // The login state is checked again at send time, since the user may have skipped login
            // when the screen opened.
            if (UserBean.getLocalUser(mContext) == null) {
                try {
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("mine://app:8888/login"));
                    mContext.startActivity(in);
                } catch (Exception e) {
                    LogD.e(TAG, e.getMessage(), e);
                }
            } else {
                // The loading dialog opens before either request. Each callback failure and the
                // empty-reward exit in `postTopic` closes it again.
                loadDialog();
                // Images are uploaded first; `postTopic` only runs from the upload's success
                // callback, so a failed upload sends no topic.
                if (mPaths.size() > 0) {
                    postFile();
                } else {
                    postTopic();
                }
            }


        } else if (v.getId() == R.id.forum_topic_image_delte1) {
            // Delete buttons are visible only over filled slots, per `handlePicture`. Removing an
            // index shifts later paths down one slot, hence the redraw.
            mPaths.remove(0);
            handlePicture();
        } else if (v.getId() == R.id.forum_topic_image_delte2) {
            mPaths.remove(1);
            handlePicture();
        } else if (v.getId() == R.id.forum_topic_image_delte3) {
            mPaths.remove(2);
            handlePicture();
        }


    }

    /**
     * Builds the form: "type", "content", "imgs" when an upload happened, "uid", and "postReward"
     * when the reward toggle is on. An empty reward amount shows a prompt, closes the dialog and
     * sends nothing.
     */
    private void postTopic() {
        int userId = UserBean.getLocalUser(mContext).getId();
        String content = mTopicContent.getText().toString();
        Map<String, String> parmas = new HashMap<>();
        parmas.put("type", String.valueOf(mTopicKindId));
        parmas.put("content", content);
        if (!TextUtils.isEmpty(mImagesUrl)) {
            parmas.put("imgs", mImagesUrl);
        }
        parmas.put("uid", String.valueOf(userId));
        if (mAwardSelectTV.isSelected()) {
            if (TextUtils.isEmpty(mAwardET.getText())) {
                TosatUtils.show(this, "请输入易币数量");
                endDialog();
                return;
            } else
                parmas.put("postReward", mAwardET.getText().toString());
        }

        CommonHttpUtils.post("tour_manager/network/post.json", parmas, mPostCallBack);

    }

    /**
     * Shared send callback. Success hands result code 100 to the caller and closes the screen.
     * Failure or no network shows a message and keeps the screen, with its inputs, for another
     * try.
     */
    private CommonHttpUtils.HttpCallBack mPostCallBack = new CommonHttpUtils.HttpCallBack() {
        @Override
        public void doSuccess(String data) {
            endDialog();
            LogD.d(TAG, "------" + data);
            setResult(100);
            finish();
        }

        @Override
        public void doFailed(String data) {
            TosatUtils.show(mTopicContent, data);
            endDialog();
        }

        @Override
        public void noNetWork() {
            TosatUtils.show(mTopicContent, mContext.getResources().getString(R.string.common_nonetwork));
            endDialog();
        }
    };

    /**
     * Uploads every attached file in one request, in `mPaths` order.
     */
    private void postFile() {
        List<File> files = new ArrayList<>();
        for (String path : mPaths) {
            files.add(new File(path));
        }
        CommonHttpUtils.postFile("tour_manager/file/upload.json", files, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String data) {
                LogD.d(TAG, "------" + data);
                mImagesUrl = data;
                postTopic();
            }

            @Override
            public void doFailed(String data) {
                TosatUtils.show(mTopicContent, data);
                endDialog();
            }

            @Override
            public void noNetWork() {
                TosatUtils.show(mTopicContent, mContext.getResources().getString(R.string.common_nonetwork));
                endDialog();
            }
        });

    }

    /**
     * Asks for both storage permissions as one combined result, so the picker opens only when both
     * are granted. A denial leaves the screen as it was.
     */
    private void gotoSelectedImage() {
        final RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
        rxPermissions
                .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // Example: with 2 images attached, the picker allows 1 more.
                            int maxSelectable = mPicturemax - mPaths.size();
                            // Camera capture is enabled; its `CaptureStrategy` names a
                            // FileProvider authority, which must match a provider declared for the
                            // app.
                            Matisse.from(SendTopicActivity.this)
                                    .choose(MimeType.ofImage())
                                    .countable(true)
                                    .capture(true)
                                    .captureStrategy(
                                            new CaptureStrategy(true, "com.telvitia.signporgect.fileprovider"))
                                    .maxSelectable(maxSelectable)
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                    .thumbnailScale(0.85f)
                                    .imageEngine(new Glide4Engine())
                                    .forResult(REQUEST_CODE_CHOOSE);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                        } else {
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. New paths are appended after the existing ones, so existing
        // slots keep their images.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> selected = Matisse.obtainPathResult(data);
            if (selected != null && selected.size() > 0) {
                mPaths.addAll(selected);
            }
            handlePicture();
        }

    }

    /**
     * With n paths, slots 1..n are shown with delete buttons, slot n+1 shows the add icon, and the
     * rest are INVISIBLE, which keeps their layout space. Example: n=1 gives image and delete in
     * slot 1, the add icon in slot 2, and slot 3 hidden.
     */
    private void handlePicture() {
        if (mPaths.size() == 0) {
            imageView1.setVisibility(View.VISIBLE);
            imageView1.setImageResource(R.mipmap.forum_topic_image_add);
            imageView2.setVisibility(View.INVISIBLE);
            imageView3.setVisibility(View.INVISIBLE);
            imageViewDelete1.setVisibility(View.INVISIBLE);
            imageViewDelete2.setVisibility(View.INVISIBLE);
            imageViewDelete3.setVisibility(View.INVISIBLE);
        } else if (mPaths.size() == 1) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView2.setImageResource(R.mipmap.forum_topic_image_add);
            imageView3.setVisibility(View.INVISIBLE);
            imageViewDelete1.setVisibility(View.VISIBLE);
            imageViewDelete2.setVisibility(View.INVISIBLE);
            imageViewDelete3.setVisibility(View.INVISIBLE);
        } else if (mPaths.size() == 2) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.VISIBLE);
            imageView3.setImageResource(R.mipmap.forum_topic_image_add);
            imageViewDelete1.setVisibility(View.VISIBLE);
            imageViewDelete2.setVisibility(View.VISIBLE);
            imageViewDelete3.setVisibility(View.INVISIBLE);
        } else if (mPaths.size() > 2) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.VISIBLE);
            imageViewDelete1.setVisibility(View.VISIBLE);
            imageViewDelete2.setVisibility(View.VISIBLE);
            imageViewDelete3.setVisibility(View.VISIBLE);
        }
        // Loads images into the three views by index; indices past 2 have no view, and empty paths
        // are skipped.
        for (int j = 0; j < mPaths.size(); j++) {
            String path = mPaths.get(j);
            if (!TextUtils.isEmpty(path)) {
                switch (j) {
                    case 0:
                        ImageLoaderUtil.getInstance().displayImage(mContext, 0, path, imageView1);
                        break;
                    case 1:
                        ImageLoaderUtil.getInstance().displayImage(mContext, 0, path, imageView2);
                        break;
                    case 2:
                        ImageLoaderUtil.getInstance().displayImage(mContext, 0, path, imageView3);
                        break;
                }
            }
        }
    }

    /**
     * Opens the full-screen viewer over all attached paths, starting at the tapped index.
     */
    private void gotoImageShow(ArrayList<String> paths, int position) {
        new ShowImageView().show(mContext, paths, position);
    }
}
