/*
 * Lets the user compose a skill exchange post from two text fields, one cover image and up to
 * three more images. The storage permission request comes first, then the Matisse picker opens.
 * Its results return through onActivityResult keyed by request code: 0 for the cover, 1 to 3 for
 * the image slots. On send, any chosen image makes postFile upload every file in one request and
 * store the returned string in mImagesUrl before postSkill submits the form. With no image,
 * postSkill runs directly. The activity is its own callback for that final post, and on success it
 * finishes with result code 101.
 */
package com.telvitia.signporgect.forummoudle.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

/**
 * Serves as the HttpCallBack only for the final post request; the upload in postFile uses its own
 * anonymous callback.
 */
public class SendChangeSkillActivity extends BaseActivity implements View.OnClickListener, CommonHttpUtils.HttpCallBack {
	private final String TAG = SendChangeSkillActivity.class.getSimpleName();
	private Context mContext;
	private ImageView mSendImage;
	private ImageView mSendImageDelete;
	/**
	 * Local path of the cover image, null or empty when there is none; in postSkill it decides
	 * whether the first uploaded URL becomes skillImg.
	 */
	private String mSendImagePath;
	/**
	 * Order matches the slots: index 0 shows in mChangeImage1, index 1 in mChangeImage2 and index
	 * 2 in mChangeImage3.
	 */
	private ArrayList<String> mPaths = new ArrayList<>();// 所有选中的图片地址

	private ImageView mChangeImage1;

	private ImageView mChangeImage2;

	private ImageView mChangeImage3;

	private ImageView mChangeImageDelete1;

	private ImageView mChangeImageDelete2;

	private ImageView mChangeImageDelete3;

	private Button mSend;
	private EditText mChange;
	private EditText mSkill;
	private LinearLayout mLayout;
	/**
	 * Caps the extra images; onClick passes this minus the current count to the picker as its
	 * selection limit.
	 */
	private int mPicturemax = 3; //最大图片数量
	/**
	 * Raw response of the upload; postSkill treats it as comma-separated URLs in upload order.
	 */
	private String mImagesUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_send_changeskill);
		initViews();
	}

	private void initViews() {
		setTitle(getResources().getString(R.string.forum_post_changeskill_title));
		mLayout = (LinearLayout) findViewById(R.id.forum_changeskill_send_layout);
		mSend = (Button) findViewById(R.id.forum_changeskill_send);
		// Starts disabled; only the two text watchers turn it on.
		mSend.setEnabled(false);
		mSend.setOnClickListener(this);
		mChange = (EditText) findViewById(R.id.forum_send_change);
		mChange.addTextChangedListener(changeWatcher);
		mSkill = (EditText) findViewById(R.id.forum_send_skill);
		mSkill.addTextChangedListener(skillWatcher);
		mSendImage = (ImageView) findViewById(R.id.forum_change_image);
		mSendImageDelete = (ImageView) findViewById(R.id.forum_change_image_delte);
		mSendImageDelete.setOnClickListener(this);
		// Delete icons stay hidden until an image fills their slot.
		mSendImageDelete.setVisibility(View.GONE);
		mSendImage.setOnClickListener(this);
		mChangeImage1 = (ImageView) findViewById(R.id.forum_change_image1);
		mChangeImageDelete1 = (ImageView) findViewById(R.id.forum_change_image_delte1);
		mChangeImageDelete1.setVisibility(View.GONE);
		mChangeImageDelete1.setOnClickListener(this);
		mChangeImage1.setOnClickListener(this);
		mChangeImage2 = (ImageView) findViewById(R.id.forum_change_image2);
		mChangeImageDelete2 = (ImageView) findViewById(R.id.forum_change_image_delte2);
		mChangeImageDelete2.setVisibility(View.GONE);
		mChangeImageDelete2.setOnClickListener(this);
		mChangeImage2.setOnClickListener(this);
		mChangeImage3 = (ImageView) findViewById(R.id.forum_change_image3);
		mChangeImageDelete3 = (ImageView) findViewById(R.id.forum_change_image_delte3);
		mChangeImageDelete3.setVisibility(View.GONE);
		mChangeImageDelete3.setOnClickListener(this);
		mChangeImage3.setOnClickListener(this);
		// With mPaths still empty this shows slot 1 as the add icon and hides slots 2 and 3.
		handlePicture();
	}

	@Override
	public void onClick(final View v) {
		// Number the picker may still return, for example 3 - 1 = 2 when one image is already
		// chosen.
		int sizemax=mPicturemax-mPaths.size();//需要选择的图片数量
		// An empty cover opens the picker for a single image with request code 0; a set cover
		// opens the viewer on that one path instead.
		if (v.getId() == R.id.forum_change_image) {// 选择封面图片
			if (TextUtils.isEmpty(mSendImagePath)) {
				chooseImage(1,0);
			} else {
				ArrayList<String> list = new ArrayList<>();
				list.add(mSendImagePath);
				gotoImageShow(list, 0);
			}
		} else if (v.getId() == R.id.forum_change_image_delte) {// 删除封面图片
			mSendImagePath = null;
			mSendImage.setImageResource(R.mipmap.forum_topic_image_add);
			mSendImageDelete.setVisibility(View.GONE);
		} else if (v.getId() == R.id.forum_change_image1) {// 添加图片
			// A filled slot opens the viewer at its index. An empty slot opens the picker with the
			// slot number as request code. Results for codes 1 to 3 are all appended to mPaths, so
			// new images land after the existing ones whichever slot was tapped.
			if (mPaths.size() > 0 && !TextUtils.isEmpty(mPaths.get(0))) {
				gotoImageShow(mPaths, 0);
			} else {
				chooseImage(sizemax,1);
			}
		} else if (v.getId() == R.id.forum_change_image2) {
			if (mPaths.size() > 1 && !TextUtils.isEmpty(mPaths.get(1))) {
				gotoImageShow(mPaths, 1);
			} else {
				chooseImage(sizemax,2);
			}
		} else if (v.getId() == R.id.forum_change_image3) {
			if (mPaths.size() > 2 && !TextUtils.isEmpty(mPaths.get(2))) {
				gotoImageShow(mPaths, 2);
			} else {
				chooseImage(sizemax,3);
			}
		} else if (v.getId() == R.id.forum_change_image_delte1) {
			// Removing shifts later paths down one index, so handlePicture must re-lay every slot
			// afterwards.
			mPaths.remove(0);
			handlePicture();
		} else if (v.getId() == R.id.forum_change_image_delte2) {
			mPaths.remove(1);
			handlePicture();
		} else if (v.getId() == R.id.forum_change_image_delte3) {
			mPaths.remove(2);
			handlePicture();
		} else if (v.getId() == R.id.forum_changeskill_send) {
			// Goes ahead only when UserBean.gotoLogin returns true; the dialog opened here is
			// closed by the upload or post callbacks.
			if (UserBean.gotoLogin(mContext)) {
				loadDialog();
				// Any image, cover or extra, forces the upload first, because postSkill needs the
				// returned URLs.
				if (!TextUtils.isEmpty(mSendImagePath) || mPaths.size() > 0) {
					postFile();
				} else {
					//直接提交
					postSkill();
				}
			}
		}
	}
	//运行时权限文件读写

	/**
	 * @param picturemax    最多可以选择的数量
	 * @param requestCode  返回id
	 */
	private void chooseImage(final int picturemax, final int requestCode) {

		// The request code passed in is handed unchanged to forResult, which is how
		// onActivityResult knows which slot the images are for.
		RxPermissions rxPermissions = new RxPermissions(this);
		rxPermissions
				.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)//注意：此处要添加存储权限
				.subscribe(new Consumer<Permission>() {
					// Called once with the combined result of both requested permissions, so the
					// picker opens at most once.
					@Override
					public void accept(Permission permission) throws Exception {
						if (permission.granted) {
							Matisse.from(SendChangeSkillActivity.this)
									.choose(MimeType.ofImage()) // 选择 mime 的类型
									.countable(true)
									.capture(true)
									.captureStrategy(
											new CaptureStrategy(true, "com.telvitia.signporgect.fileprovider"))
									.maxSelectable(picturemax) // 图片选择的最多数量
									.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
									.thumbnailScale(0.85f) // 缩略图的比例
									.imageEngine(new Glide4Engine()) // 使用的图片加载引擎
									.forResult(requestCode); // 设置作为标记的请求码
						} else if (permission.shouldShowRequestPermissionRationale) {//禁止后继续申请
						} else {//禁止，不再提示
						}
					}
				});
	}

	/**
	 * Watches the change field and re-checks the skill field on each edit.
	 */
	private TextWatcher changeWatcher = new TextWatcher() {//输入内容监听
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		// The button is enabled only while both fields are non-empty.
		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0 && mSkill.getText().length() > 0) {
				mLayout.setAlpha(1);
				mSend.setEnabled(true);
			} else {
				mLayout.setAlpha(0.5f);
				mSend.setEnabled(false);
			}
		}
	};
	/**
	 * Mirrors changeWatcher from the other side; both are needed because either field may be the
	 * last one edited.
	 */
	private TextWatcher skillWatcher = new TextWatcher() {//输入内容监听
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0 && mChange.getText().length() > 0) {
				mLayout.setAlpha(1);
				mSend.setEnabled(true);
			} else {
				mLayout.setAlpha(0.5f);
				mSend.setEnabled(false);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker returns another result code and leaves all state as it was.
		if (resultCode == RESULT_OK) {
			List<String> paths = Matisse.obtainPathResult(data);
			// Only the first returned path is kept for the cover.
			if (requestCode == 0) {// 封面
				if (paths != null && paths.size() > 0) {
					String path = paths.get(0);
					if (!TextUtils.isEmpty(path)) {
						mSendImagePath = path;
						ImageLoaderUtil.getInstance().displayImage(mContext,
								0, path, mSendImage);
						mSendImageDelete.setVisibility(View.VISIBLE);
					}
				}
			} else if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
				if (paths != null && paths.size() > 0) {
					// Appended at the end, so the new images fill the next free slots.
					mPaths.addAll(paths);
				}
				handlePicture();
			}
		}
	}
	/**
	 * Shows one add icon just after the last filled slot. With one path, for example, slot 1 shows
	 * the image with its delete icon, slot 2 shows the add icon and slot 3 is hidden. The loop
	 * then loads the first three paths into their slots, and a path at index 3 or beyond is never
	 * displayed.
	 */
	private void handlePicture(){
		if (mPaths.size() == 0) {
			mChangeImage1.setVisibility(View.VISIBLE);
			mChangeImage1.setImageResource(R.mipmap.forum_topic_image_add);
			mChangeImage2.setVisibility(View.INVISIBLE);
			mChangeImage3.setVisibility(View.INVISIBLE);
			mChangeImageDelete1.setVisibility(View.INVISIBLE);
			mChangeImageDelete2.setVisibility(View.INVISIBLE);
			mChangeImageDelete3.setVisibility(View.INVISIBLE);
		} else if (mPaths.size() == 1) {
			mChangeImage1.setVisibility(View.VISIBLE);
			mChangeImage2.setVisibility(View.VISIBLE);
			mChangeImage2.setImageResource(R.mipmap.forum_topic_image_add);
			mChangeImage3.setVisibility(View.INVISIBLE);
			mChangeImageDelete1.setVisibility(View.VISIBLE);
			mChangeImageDelete2.setVisibility(View.INVISIBLE);
			mChangeImageDelete3.setVisibility(View.INVISIBLE);
		} else if (mPaths.size() == 2) {
			mChangeImage1.setVisibility(View.VISIBLE);
			mChangeImage2.setVisibility(View.VISIBLE);
			mChangeImage3.setVisibility(View.VISIBLE);
			mChangeImage3.setImageResource(R.mipmap.forum_topic_image_add);
			mChangeImageDelete1.setVisibility(View.VISIBLE);
			mChangeImageDelete2.setVisibility(View.VISIBLE);
			mChangeImageDelete3.setVisibility(View.INVISIBLE);
		} else if (mPaths.size() > 2) {
			mChangeImage1.setVisibility(View.VISIBLE);
			mChangeImage2.setVisibility(View.VISIBLE);
			mChangeImage3.setVisibility(View.VISIBLE);
			mChangeImageDelete1.setVisibility(View.VISIBLE);
			mChangeImageDelete2.setVisibility(View.VISIBLE);
			mChangeImageDelete3.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < mPaths.size(); i++) {
			String path = mPaths.get(i);
			if (!TextUtils.isEmpty(path)) {
				switch (i) {
					case 0:
						ImageLoaderUtil.getInstance().displayImage(mContext,
								0, path, mChangeImage1);
						break;
					case 1:
						ImageLoaderUtil.getInstance().displayImage(mContext,
								0, path, mChangeImage2);
						break;
					case 2:
						ImageLoaderUtil.getInstance().displayImage(mContext,
								0, path, mChangeImage3);
						break;
				}
			}
		}
	}
	/**
	 * Opens the image viewer on the list, starting at the given index.
	 */
	private void gotoImageShow(ArrayList<String> list, int index) {
		new ShowImageView().show(mContext, list, index);
	}

	/**
	 * Adds the cover file first, so its URL comes first in the upload result, which is the order
	 * postSkill relies on.
	 */
	private void postFile() {
		List<File> files = new ArrayList<File>();
		if (!TextUtils.isEmpty(mSendImagePath)) {
			files.add(new File(mSendImagePath));
		}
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
						postSkill();
					}

					@Override
					public void doFailed(String message) {
						// A failed upload ends the chain here, and no post is sent.
						TosatUtils.show(mLayout, message);
						endDialog();
					}

					@Override
					public void noNetWork() {
						TosatUtils.show(mLayout, mContext.getResources()
								.getString(R.string.common_nonetwork));
						endDialog();
					}
				});
	}

	/**
	 * Sends eContent, skillContent and uid, plus image fields only after an upload. With a cover
	 * and mImagesUrl "a,b,c", skillImg is "a" and eImg is "b,c". With only "a", eImg is left out.
	 * Without a cover, the whole string goes to eImg.
	 */
	private void postSkill() {
		UserBean bean = UserBean.getLocalUser(mContext);

		Map<String, String> map = new HashMap<String, String>();
		map.put("eContent", mChange.getText().toString());
		map.put("skillContent", mSkill.getText().toString());
		map.put("uid",String.valueOf(bean.getId()));
		if (!TextUtils.isEmpty(mImagesUrl)) {
			if(!TextUtils.isEmpty(mSendImagePath)){//有封面图片，第一张为封面
				map.put("skillImg",mImagesUrl.split(",")[0]);
				int index=mImagesUrl.indexOf(",");
				if(-1!=index){
					map.put("eImg",mImagesUrl.substring(index+1));
				}
			}else{//没有封面图片
				map.put("eImg", mImagesUrl);
			}
		}
		// Passing this makes the activity's own doSuccess, doFailed and noNetWork handle the
		// reply.
		CommonHttpUtils.post("tour_manager/skill/post.json",
				map, this);
	}

	@Override
	public void doSuccess(String data) {
		LogD.d("ttttt", "--------------------" + data);
		endDialog();
		// Result code 101 tells the launching screen that the post went through.
		setResult(101);
		finish();
	}

	@Override
	public void doFailed(String message) {
		LogD.d("ttttt", "--------------------" + message);
		// The message is shown against mLayout; the form is kept so the user can retry.
		TosatUtils.show(mLayout, message);
		endDialog();
	}

	@Override
	public void noNetWork() {
		LogD.d("ttttt", "--------------------");
		TosatUtils.show(mLayout, mContext.getResources()
				.getString(R.string.common_nonetwork));
		endDialog();

	}

}
