/*
 * Builds the form for publishing a question as a RecyclerView of seven PublishInfoEntity rows,
 * each marked with one kind flag, and leaves rendering and input to QuestionPublishAdapter. When
 * the adapter asks for an image through SelectImg, storage permission is checked first. Matisse
 * then picks one image, UCrop crops it into the cache directory, and the cropped URI goes back to
 * the adapter. Through DoSend the adapter hands over every field; doSend validates them in a fixed
 * order and turns the choice rows into a JSON array. It then shows a non-cancelable loading dialog
 * and uploads the image with the form map, and the upload callback closes the dialog and finishes
 * the activity on success.
 */
package com.telvitia.signporgect.questionmoudle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.DateUtil;
import com.telvitia.signporgect.commonlib.utils.Glide4Engine;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.adapter.QuestionPublishAdapter;
import com.telvitia.signporgect.questionmoudle.bean.PublishInfoEntity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QeustionPublishActivity extends AppCompatActivity implements QuestionPublishAdapter.SelectImg, QuestionPublishAdapter.DoSend {
    private RecyclerView mRV;
    private QuestionPublishAdapter mAdapter;
    /**
     * Request code for the Matisse picker. Crop results come back under UCrop.REQUEST_CROP, so
     * onActivityResult tells the two steps apart by code.
     */
    private static final int REQUEST_CODE_CHOOSE = 100;
    /**
     * Created on the first submission that passes validation, then reused for later submissions.
     */
    private Dialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.question_publish_layout);

        mRV = findViewById(R.id.recyclerview);

        TextView titleText = findViewById(R.id.common_toolbar_title);
        titleText.setText("发布比武题目");
        findViewById(R.id.common_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The row order here is the display order. Each entity sets exactly one kind flag, and
        // doSend later scans the adapter's entities for choice rows.
        List<PublishInfoEntity> list = new ArrayList<>();

        PublishInfoEntity entity = new PublishInfoEntity();
        entity.setTypeInfo(true);
        list.add(entity);

        entity = new PublishInfoEntity();
        entity.setTitleDetailInfo(true);
        list.add(entity);

        entity = new PublishInfoEntity();
        entity.setSelectTitleInfo(true);
        list.add(entity);

        entity = new PublishInfoEntity();
        entity.setAddNewItem(true);
        list.add(entity);

        entity = new PublishInfoEntity();
        entity.setPrize(true);
        list.add(entity);

        entity = new PublishInfoEntity();
        entity.setAnswer(true);
        list.add(entity);

        entity = new PublishInfoEntity();
        entity.setTimeInfo(true);
        list.add(entity);

        // The activity is passed twice: once as the image-selection callback and once as the send
        // callback.
        mAdapter = new QuestionPublishAdapter(this, list, this, this);
        mRV.setAdapter(mAdapter);
    }

    @Override
    public void setImagePath() {
        // With storage permission already held, the picker opens at once; otherwise it opens only
        // from the grant callback.
        if (XXPermissions.isHasPermission(this, Permission.Group.STORAGE)) {
            getPicture();
        } else {
            XXPermissions.with(this)
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            // The all flag is not checked, so the picker also opens when only part
                            // of the storage group was granted.
                            getPicture();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            if (quick) {
                                TosatUtils.show(QeustionPublishActivity.this, "被永久拒绝授权，请手动授予权限");
                                //如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.gotoPermissionSettings(QeustionPublishActivity.this);
                            } else {
                                // A plain denial only shows a message, so the next image tap asks
                                // for permission again.
                                TosatUtils.show(QeustionPublishActivity.this, "获取权限失败");
                            }
                        }
                    });
        }
    }

    private void getPicture() {
        // Allows one image and camera capture; captured photos are shared through the given
        // FileProvider authority. The result returns to onActivityResult under
        // REQUEST_CODE_CHOOSE.
        Matisse.from(QeustionPublishActivity.this)
                .choose(MimeType.ofImage())
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.telvitia.signporgect.fileprovider"))
                .maxSelectable(1)//最大选择数量为1
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//默认值，表示不限制
                .thumbnailScale(0.85f)//缩放比例
                .imageEngine(new Glide4Engine())//图片加载引擎
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<Uri> list = Matisse.obtainResult(result);
            Uri resultUri = null;
            if (list != null && list.size() > 0) {
                // Only the first URI is taken, matching maxSelectable(1).
                resultUri = list.get(0);
            }
            UCrop.Options options = new UCrop.Options();
            options.setFreeStyleCropEnabled(true);
            // Step two of the image flow. The crop output file is named by the current millisecond
            // time under the cache directory, and free-style cropping lets the user resize the
            // crop box in both directions.
            UCrop.of(resultUri, Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + ".jpg")))
                    .withOptions(options).start(this);
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(result);
            // The adapter receives a file URI string. doSend later turns it back into a filesystem
            // path with Uri.parse(...).getPath() for the upload.
            mAdapter.setImagePath(resultUri.toString());
        }
    }

    @Override
    public void doSend(String type,String category,String imagePath,String title,String thinking,Date startDate,Date endDate,String pwd,String money,List<PublishInfoEntity> datas) {
        UserBean user = UserBean.getLocalUser(this);
        // With no stored user, nothing is validated and a login deep link is opened instead.
        if (user != null) {
            // Checks run in a fixed order; the first one that fails shows its message and returns,
            // so the user sees one problem at a time.
            if (TextUtils.isEmpty(type)) {
                TosatUtils.show(this, "请选择门派分类");
                return;
            }
            if (TextUtils.isEmpty(imagePath)) {
                TosatUtils.show(this, "请上传案例图片");
                return;
            }
            if (TextUtils.isEmpty(category)) {
                TosatUtils.show(this, "请选择测算分类");
                return;
            }
            if (TextUtils.isEmpty(title)) {
                TosatUtils.show(this, "请输入案例内容");
                return;
            }
            if (TextUtils.isEmpty(thinking)) {
                TosatUtils.show(this, "请输入反馈内容");
                return;
            }
            if (TextUtils.isEmpty(pwd)){
                TosatUtils.show(this,"请输入密码");
                return;
            }
            if (startDate == null) {
                TosatUtils.show(this, "请选择起始时间");
                return;
            }
            if (endDate == null) {
                TosatUtils.show(this, "请选择结束时间");
                return;
            }
            // Equal start and end times pass this check; only an end strictly before the start is
            // rejected.
            if (endDate.getTime() < startDate.getTime()) {
                TosatUtils.show(this, "结束时间需要在开始时间之后");
                return;
            }
            if (endDate.getTime() < System.currentTimeMillis()) {
                TosatUtils.show(this, "结束时间需要在当前时间之后");
                return;
            }
            // 18*60*60*1000 = 64,800,000 ms. A span of exactly 18 hours passes, because the test
            // is strictly greater; 18 hours and 1 minute is rejected.
            if (endDate.getTime() - startDate.getTime() > 18 * 60 * 60 * 1000l) {
                TosatUtils.show(this, "结束时间太晚了，不能超过18小时");
                return;
            }

            JSONArray titleFlows = new JSONArray();
            // Only rows marked as choice questions with at least one option become questions. One
            // such row without a score aborts the whole send, even after earlier rows were built.
            for (PublishInfoEntity entity : datas) {
                if (entity.isChooseTitle() && entity.getChooseEntitys() != null && entity.getChooseEntitys().size() > 0) {
                    if (TextUtils.isEmpty(entity.getScore())){
                        TosatUtils.show(this,"题目分数不能为空");
                        return;
                    }

                    JSONObject titleFlow = new JSONObject();
                    titleFlow.put("title", entity.getTitle());
                    titleFlow.put("score", entity.getScore());

                    JSONArray selectTitles = new JSONArray();
                    boolean hasCorrect = false;
                    for (PublishInfoEntity option : entity.getChooseEntitys()) {
                        // Options with empty text are dropped and cannot count as the correct
                        // answer.
                        if (TextUtils.isEmpty(option.getChooseStr())){
                            continue;
                        }
                        JSONObject selectTitleFlow = new JSONObject();
                        // "1" marks an option as correct and "0" as wrong; several options in one
                        // question may be marked correct.
                        selectTitleFlow.put("flag", option.isSelected() ? "1" : "0");
                        if (option.isSelected()) {
                            hasCorrect = true;
                        }
                        selectTitleFlow.put("answerValue", option.getChooseStr());
                        selectTitles.add(selectTitleFlow);
                    }
                    // A question counts as valid only if at least one non-empty option is marked.
                    // If every option is empty or unmarked, the whole send stops here.
                    if (!hasCorrect) {
                        TosatUtils.show(this, "请勾选正确答案");
                        return;
                    }
                    titleFlow.put("skillNameValueList", selectTitles);
                    titleFlows.add(titleFlow);
                }
            }

            // The dialog is shown only after all validation has passed, so no early return can
            // leave it on screen.
            if (progressDialog == null) {
                progressDialog = new Dialog(this, com.telvitia.signporgect.commonlib.R.style.common_dialog);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setContentView(com.telvitia.signporgect.commonlib.R.layout.common_loading);
            }
            progressDialog.show();

            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("type", type);
            map.put("userId", String.valueOf(user.getId()));
            map.put("category", category);
            map.put("thinking", thinking);
            map.put("skillStartDate", DateUtil.formatDate3(startDate));
            map.put("skillEndDate", DateUtil.formatDate3(endDate));
            // When no row qualifies as a choice question, this is an empty JSON array and the send
            // still goes ahead.
            map.put("skillNameListStr", titleFlows.toJSONString());
            map.put("publicPwd", pwd);
            // The money award is optional; its key is left out of the map entirely when empty.
            if (!TextUtils.isEmpty(money)){
                map.put("moneyAward",money);
            }
            CommonHttpUtils.doUpload(Uri.parse(imagePath).getPath(), "tour_manager/martial/question/skill/add.json", map, mPostCallBack);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mine://app:8888/login"));
                startActivity(intent);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Success closes the screen. Failure and no network only close the dialog, so the form stays
     * filled for a retry.
     */
    private CommonHttpUtils.HttpCallBack mPostCallBack = new CommonHttpUtils.HttpCallBack() {
        @Override
        public void doSuccess(String json) {
            TosatUtils.show(mRV, "发布成功");
            endDialog();
            finish();
        }

        @Override
        public void doFailed(String message) {
            TosatUtils.show(mRV, message);
            endDialog();
        }

        @Override
        public void noNetWork() {
            TosatUtils.show(mRV, getString(R.string.common_nonetwork));
            endDialog();
        }
    };

    /**
     * Any exception from dismiss is ignored, so each callback always carries on past this call.
     */
    private void endDialog() {
        try {
            if (progressDialog != null){
                progressDialog.dismiss();
            }
        }catch (Exception e){

        }
    }
}
