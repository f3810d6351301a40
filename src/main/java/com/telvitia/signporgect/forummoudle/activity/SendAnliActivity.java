/*
 * Provides the form for publishing a case: a school type picked from a six-item sheet, one or two
 * categories picked from a grid loaded from the server, a single image, the case text and the
 * feedback text. The image path, the two picker text views and the two edit texts hold the form
 * state, and the send button reads them all back. Sending needs a locally stored user; otherwise a
 * login screen is opened. A valid form is uploaded with the image as a multipart request, and the
 * shared callback closes the progress dialog and, on success, the activity.
 */
package com.telvitia.signporgect.forummoudle.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.bean.SelectedEntity;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.AutomateSelectedGridView;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.Glide4Engine;
import com.telvitia.signporgect.commonlib.utils.IAutomateSelectedText;
import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.SheetSelectView;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.commonlib.view.ShowImageView;
import com.telvitia.signporgect.forummoudle.R;
import com.telvitia.signporgect.questionmoudle.bean.KindsEntity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SendAnliActivity extends BaseActivity {
    private BottomSheetDialog mBottomSheetDialog;
    private TextView mCsKindsTV;
    private TextView mMpTypeTV;
    private SheetSelectView sheetSelectView;
    /**
     * Ties the picker launched in gotoSelectedImage to the result handled in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 100;
    private ImageView mImageIV;//发布图片
    private ImageView mDeleteIV;
    private LinearLayout mSendLayout;
    /**
     * Empty or null means no image is chosen. Tapping the image then opens the picker, and sending
     * is refused; otherwise a tap previews the image.
     */
    private String mImagePath;
    private EditText mContentET;
    private EditText mFeedbackET;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);//状态栏全透明
        setContentView(R.layout.forum_sendanli_layout);
        mMpTypeTV = findViewById(R.id.mp_tv);
        mMpTypeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheetSelectView.show();
            }
        });
        mCsKindsTV = findViewById(R.id.csfl_tv);
        mCsKindsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.show();
            }
        });
        mImageIV = findViewById(R.id.iv_1);
        mDeleteIV = findViewById(R.id.delete_iv);
        mDeleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the path returns the form to its no-image state, so the next tap on the
                // image opens the picker again.
                mImagePath = null;
                mImageIV.setImageResource(R.mipmap.forum_topic_image_add);
                v.setVisibility(View.GONE);
            }
        });
        mImageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mImagePath)) {
                    gotoSelectedImage();
                } else {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(mImagePath);
                    gotoImageShow(paths, 0);
                }
            }
        });
        mContentET = findViewById(R.id.content_et);
        mFeedbackET = findViewById(R.id.feedback_et);
        mSendLayout = findViewById(R.id.forum_topic_send_layout);
        mSendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBean userBean = UserBean.getLocalUser(SendAnliActivity.this);
                if (userBean == null) {
                    // The login screen is reached through a URI intent; any exception, such as no
                    // activity handling the URI, is swallowed and the tap does nothing.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mine://app:8888/login"));
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                } else {
                    // Checks run in form order and stop at the first failure, so only one message
                    // is shown per tap.
                    if (TextUtils.isEmpty(mMpTypeTV.getText())) {
                        TosatUtils.show(v,"请选择门派分类");
                        return;
                    }
                    if (TextUtils.isEmpty(mImagePath)) {
                        TosatUtils.show(v,"请上传案例图片");
                        return;
                    }
                    if (TextUtils.isEmpty(mCsKindsTV.getText())) {
                        TosatUtils.show(v,"请选择测算分类");
                        return;
                    }
                    if (TextUtils.isEmpty(mContentET.getText())) {
                        TosatUtils.show(v,"请输入案例内容");
                        return;
                    }

                    if (TextUtils.isEmpty(mFeedbackET.getText())) {
                        TosatUtils.show(v,"请输入反馈内容");
                        return;
                    }
                    // The progress dialog opened here is closed by each of the three callback
                    // paths in mPostCallBack.
                    loadDialog();

                    Map<String, String> infos = new HashMap<>();
                    // The case text is sent as "title" and the feedback as "thinking", with the
                    // comma-joined category text as "category".
                    infos.put("title", mContentET.getText().toString());
                    infos.put("type", mMpTypeTV.getText().toString());
                    infos.put("userId", String.valueOf(userBean.getId()));
                    infos.put("category", mCsKindsTV.getText().toString());
                    infos.put("thinking", mFeedbackET.getText().toString());
                    CommonHttpUtils.doUpload(mImagePath, "tour_manager/martial/question/add.json", infos, mPostCallBack);

                }
            }
        });
        // The sheet lists these six strings in this order, and the click handler copies the chosen
        // string into the type field by position.
        List<String> sheetItems = new ArrayList<>();//设置底部弹出框
        sheetItems.add(getResources().getString(R.string.common_qm));
        sheetItems.add(getResources().getString(R.string.common_ly));
        sheetItems.add(getResources().getString(R.string.common_bzi));
        sheetItems.add(getResources().getString(R.string.common_lr));
        sheetItems.add(getResources().getString(R.string.common_xk));
        sheetItems.add(getResources().getString(R.string.common_zwds));
        sheetSelectView = new SheetSelectView(this, sheetItems);
        sheetSelectView.setmOnClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mMpTypeTV.setText(sheetItems.get(position));
                if (sheetSelectView != null) {
                    sheetSelectView.dismissDialog();
                }
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = View.inflate(this, R.layout.forum_gridview, null);
        mBottomSheetDialog.setContentView(sheetView);
        // The grid is given a limit of 2 and fills from the server asynchronously; its selections
        // reach the category field through mAutomateKindsSelected.
        final AutomateSelectedGridView gridview = sheetView.findViewById(R.id.anli_kinds_select_view);
        gridview.setLimit(2);

        loadKindsDatas(gridview);
        gridview.setmAutomateSelectedtext(mAutomateKindsSelected);
        setTitle("发布案例");
    }

    private IAutomateSelectedText mAutomateKindsSelected = new IAutomateSelectedText() {
        @Override
        public void doSelected(ArrayList<String> arrayList) {
            // An empty selection clears the field, which later makes the send check ask for a
            // category.
            if (arrayList == null || arrayList.size() == 0) {
                mCsKindsTV.setText(null);
            } else {
                String kinds = "";
                Iterator<String> iterator = arrayList.iterator();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    kinds = kinds + next + ",";
                }
                // Removes the trailing comma, e.g. ["A","B"] builds "A,B," and becomes "A,B". The
                // list is non-empty here, so there is at least one character to drop.
                kinds = kinds.substring(0, kinds.length() - 1);
                mCsKindsTV.setText(kinds);
            }
        }
    };

    private void gotoImageShow(ArrayList<String> paths, int position) {
        new ShowImageView().show(this, paths, position);
    }

    private void gotoSelectedImage() {
        // One selectable image plus camera capture through the app's file provider, so the result
        // carries at most one path.
        Matisse.from(this)
                .choose(MimeType.ofImage())// image、video、audio
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.telvitia.signporgect.fileprovider"))
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the previous image and path unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths == null || paths.size() <= 0) {
                mImagePath = null;
            } else {
                // Only the first path is kept, matching the single-selection limit.
                mImagePath = paths.get(0);
            }
            // The thumbnail and the delete button follow the path: a placeholder with the button
            // hidden when empty, otherwise the image with the button shown.
            if (TextUtils.isEmpty(mImagePath)) {
                mImageIV.setImageResource(R.mipmap.forum_topic_image_add);
                mDeleteIV.setVisibility(View.GONE);
            } else {
                ImageLoaderUtil.getInstance().displayImage(this, 0, mImagePath, mImageIV);
                mDeleteIV.setVisibility(View.VISIBLE);
            }
        }
    }

    private CommonHttpUtils.HttpCallBack mPostCallBack = new CommonHttpUtils.HttpCallBack() {
        @Override
        public void doSuccess(String data) {
            Toast.makeText(SendAnliActivity.this, "发布成功", Toast.LENGTH_SHORT).show();

            endDialog();
            finish();
        }

        @Override
        public void doFailed(String msg) {
            // On failure the server message is shown and the form stays filled, so the user can
            // retry.
            TosatUtils.show(mSendLayout,msg);
            endDialog();

        }

        @Override
        public void noNetWork() {
            TosatUtils.show(mSendLayout,getString(R.string.common_nonetwork));
            endDialog();

        }
    };

    private void loadKindsDatas(final AutomateSelectedGridView automateSelectedGridView) {
        // Requests the category list with no parameters. Only the success path fills the grid;
        // failure and no-network leave it empty and show nothing.
        CommonHttpUtils.post("tour_manager/martial/category.json", null, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String data) {
                LogD.d("----------", "-----------------" + data);
                // The response is read as a JSON array of category entries.
                List<KindsEntity> kindsList = new Gson().fromJson(data, new TypeToken<List<KindsEntity>>() {
                }.getType());
                List<SelectedEntity> entities = new ArrayList<>();
                for (int i = 0; i < kindsList.size(); i++) {
                    KindsEntity kindsEntity = kindsList.get(i);
                    // Each entry becomes a grid item with its name and id, and only the first item
                    // starts out selected.
                    entities.add(new SelectedEntity(kindsEntity.getName(), i == 0, kindsEntity.getId()));
                }
                automateSelectedGridView.setEntities(entities, false);
            }

            @Override
            public void doFailed(String msg) {
            }

            @Override
            public void noNetWork() {
            }
        });
    }

}
