/*
 * Lets the user comment on a skill exchange post with text and at most one image. The target id
 * and any prefilled text come from the "id" and "comment" extras. If there is no local user, a
 * login screen is launched through a VIEW intent, both on entry and on send. Otherwise any chosen
 * image is uploaded first, and its returned URL goes into the comment as "img". postTopic builds
 * the form through putTarget and posts it to commentPath, and both are protected so a subclass can
 * aim the comment at another post type and endpoint. mPostCallBack closes the screen once the
 * comment is accepted.
 */
package com.telvitia.signporgect.forummoudle.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.Glide4Engine;
import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.commonlib.view.ShowImageView;
import com.telvitia.signporgect.forummoudle.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendChangeSkillCommentActivity extends BaseActivity implements
        View.OnClickListener {

    private final String TAG = "SendChangeSkillCommentActivity";
    private Context mContext;
    private Button mSendButton;
    private EditText mTopicContent;
    private LinearLayout mSendLayout;
    private int mTopicKindId = 1;
    /**
     * Target post id from the "id" extra; putTarget sends it as skillId.
     */
    private int changeskillid;
    private String comment;
    private ImageView imageView1;
    private ImageView imageViewDelete1;
    /**
     * Recognises the picker's result in onActivityResult; results with other codes are ignored.
     */
    private final int REQUEST_CODE_CHOOSE = 997;
    private ArrayList<String> mPaths = new ArrayList<String>();// 所有选中的图片地址
    /**
     * With one allowed image the picker limit is 1 - mPaths.size(), and the picker is only reached
     * while the slot is empty, so the limit is 1 there.
     */
    private int mPicturemax = 1; //最大图片数量
    private String mImagesUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.forum_topic_comment_send);
        setTitle(getResources().getString(R.string.forum_comment));
        initViews();
    }

    private void initViews() {
        // When the extra is missing this fallback value is what gets sent as skillId.
        changeskillid = getIntent().getIntExtra("id", -2147483647);
        comment = getIntent().getStringExtra("comment");
        // Without a local user the login screen is started, but the rest of the screen is still
        // set up. A failure to start it, such as no app handling the intent, is only logged.
        if (UserBean.getLocalUser(mContext) == null) {
            try {
                // 跳转app
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mine://app:8888/login"));
                mContext.startActivity(intent);

            } catch (Exception e) {

                LogD.e(TAG, e.getMessage(), e);
            }

        }
        imageView1 = (ImageView) findViewById(R.id.forum_topic_image1);
        imageView1.setOnClickListener(this);
        imageViewDelete1 = (ImageView) findViewById(R.id.forum_topic_image_delte1);
        imageViewDelete1.setOnClickListener(this);
        mSendButton = (Button) findViewById(R.id.forum_topic_send);
        mSendButton.setOnClickListener(this);
        mSendButton.setEnabled(false);
        mSendLayout = (LinearLayout) findViewById(R.id.forum_topic_send_layout);
        // Half alpha marks the send area as disabled until text is entered.
        mSendLayout.setAlpha(0.5f);
        mTopicContent = (EditText) findViewById(R.id.forum_topic_content);
        mTopicContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // As on the skill screen, an empty field disables the button again.
                if (s.length() > 0) {
                    mSendLayout.setAlpha(1);
                    mSendButton.setEnabled(true);
                } else {
                    mSendLayout.setAlpha(0.5f);
                    mSendButton.setEnabled(false);
                }
            }
        });
        // The watcher is added before this setText, so a non-empty prefill fires afterTextChanged
        // and enables the button at once.
        if (!TextUtils.isEmpty(comment)) {
            mTopicContent.setText(comment);
        }
        // Sets the slot to the add icon with its delete icon hidden, since mPaths starts empty.
        handlePicture();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forum_topic_image1) {// 添加图片
            if (v.getId() == R.id.forum_topic_image1) {
                // A filled slot opens the viewer; an empty one opens the picker.
                if (mPaths.size() > 0 && !TextUtils.isEmpty(mPaths.get(0))) {
                    gotoImageShow(mPaths, 0);
                } else {
                    gotoSelectedImage();
                }
            }
        } else if (v.getId() == R.id.forum_topic_send) {
            // Sending without a user opens the login screen again and posts nothing.
            if (UserBean.getLocalUser(mContext) == null) {
                try {
                    // 跳转app
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("mine://app:8888/login"));
                    mContext.startActivity(intent);

                } catch (Exception e) {
                    LogD.e(TAG, e.getMessage(), e);
                }

            } else {
                loadDialog();
                // An image is uploaded first so its URL can be posted with the comment.
                if (mPaths.size() > 0) {
                    //上传图片
                    postFile();
                } else {
                    //直接提交
                    postTopic();
                }
            }
        } else if (v.getId() == R.id.forum_topic_image_delte1) {
            // Removes the only image; handlePicture then puts the add icon back.
            mPaths.remove(0);
            handlePicture();
        }
    }

    //提交评论
    private void postTopic() {
        // Posts only when gotoLogin returns true. uid falls back to an empty string if no user
        // bean is found.
        if (UserBean.gotoLogin(mContext)) {
            loadDialog();
            UserBean bean = UserBean.getLocalUser(mContext);
            String contentStr = mTopicContent.getText().toString();
            Map<String, String> map = new HashMap<String, String>();
            String uidStr = "";
            if (bean != null) {
                uidStr = String.valueOf(bean.getId());
            }
            putTarget(map);
            map.put("uid", uidStr);
            map.put("content", contentStr);
            // img is sent only once an upload has set mImagesUrl.
            if (!TextUtils.isEmpty(mImagesUrl)) {
                map.put("img", mImagesUrl);
            }
            CommonHttpUtils.post(commentPath(),
                    map, mPostCallBack);
        }

    }

    /** Names the post that the comment is on: the skill exchange given by the "id" extra. */
    protected void putTarget(Map<String, String> map) {
        map.put("skillId", String.valueOf(changeskillid));
    }

    /**
     * Endpoint for the comment post; overridable together with putTarget.
     */
    protected String commentPath() {
        return "tour_manager/skill/addComment.json";
    }

    /**
     * Uploads every chosen path in one request. On success the raw result becomes mImagesUrl and
     * the comment is posted. On failure the message is shown against the text field and the dialog
     * is closed.
     */
    private void postFile() {
        List<File> files = new ArrayList<File>();
        for (String url : mPaths) {
            files.add(new File(url));
        }
        CommonHttpUtils.postFile("tour_manager/file/upload.json",
                files, new CommonHttpUtils.HttpCallBack() {
                    @Override
                    public void doSuccess(String result) {
                        LogD.d(TAG, "------" + result);
                        mImagesUrl = result;
                        //提交
                        postTopic();
                    }

                    @Override
                    public void doFailed(String message) {
                        TosatUtils.show(mTopicContent, message);
                        endDialog();
                    }

                    @Override
                    public void noNetWork() {
                        TosatUtils.show(mTopicContent, mContext.getResources()
                                .getString(R.string.common_nonetwork));
                        endDialog();
                    }
                });
    }

    /**
     * Callback for the final comment post; the upload in postFile uses its own.
     */
    private CommonHttpUtils.HttpCallBack mPostCallBack = new CommonHttpUtils.HttpCallBack() {

        @Override
        public void doSuccess(String result) {
            endDialog();
            LogD.d(TAG, "------" + result);
            // Finishes without setting a result code, unlike the skill post screen.
            finish();
        }

        @Override
        public void doFailed(String message) {
            TosatUtils.show(mTopicContent, message);
            endDialog();
        }

        @Override
        public void noNetWork() {
            TosatUtils.show(mTopicContent, mContext.getResources().getString(
                    R.string.common_nonetwork));
            endDialog();

        }
    };

    //选择图片
    private void gotoSelectedImage() {
        // Amount still allowed, mPicturemax minus the images already chosen.
        int sizemax = mPicturemax - mPaths.size();//需要选择的图片数量
        Matisse.from(this)
                .choose(MimeType.ofImage()) // 选择 mime 的类型
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.telvitia.signporgect.fileprovider"))
                .maxSelectable(sizemax) // 图片选择的最多数量
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f) // 缩略图的比例
                .imageEngine(new Glide4Engine()) // 使用的图片加载引擎
                .forResult(REQUEST_CODE_CHOOSE); // 设置作为标记的请求码
    }

    //选择图片回调处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked paths are appended, and handlePicture redraws the single slot.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths != null && paths.size() > 0) {
                mPaths.addAll(paths);
            }
            handlePicture();
        }
    }

    /**
     * There is only one slot, so each non-empty case shows the image with its delete icon. Only
     * the path at index 0 is loaded into the view.
     */
    private void handlePicture() {
        //照片显示个数
        if (mPaths.size() == 0) {
            imageView1.setVisibility(View.VISIBLE);
            imageView1.setImageResource(R.mipmap.forum_topic_image_add);
            imageViewDelete1.setVisibility(View.INVISIBLE);
        } else if (mPaths.size() == 1) {
            imageView1.setVisibility(View.VISIBLE);
            imageViewDelete1.setVisibility(View.VISIBLE);
        } else if (mPaths.size() == 2) {
            imageView1.setVisibility(View.VISIBLE);
            imageViewDelete1.setVisibility(View.VISIBLE);
        } else if (mPaths.size() > 2) {
            imageView1.setVisibility(View.VISIBLE);
            imageViewDelete1.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < mPaths.size(); i++) {
            String path = mPaths.get(i);
            if (!TextUtils.isEmpty(path)) {
                switch (i) {
                    case 0:
                        ImageLoaderUtil.getInstance().displayImage(mContext,
                                0, path, imageView1);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    //查看图片
    private void gotoImageShow(ArrayList<String> list, int index) {
        // Opens the image viewer on the list at the given index.
        new ShowImageView().show(mContext, list, index);
    }
}
