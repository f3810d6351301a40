/*
 * Checks a server endpoint for the latest app version and, when the reported version differs from
 * the hard-coded current one, offers an update dialog that can download the new APK. The request
 * is posted with devType 1 through CommonHttpUtils, and its success callback parses the JSON body
 * into UpdateInfo. It then moves to the UI thread to build and show the dialog. Tapping download
 * requests storage permissions and starts DownloadUtil only after write access is reported
 * granted. When the versions match, a message appears only if the caller asked for it; failed or
 * offline requests do nothing.
 */
package com.telvitia.signporgect.commonlib.utils;

import android.Manifest;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.telvitia.signporgect.commonlib.bean.UpdateInfo;
import com.telvitia.signporgect.commonlib.fragment.UpdateDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ApkUpdateManager {
    public static void checkUpdate(AppCompatActivity context, boolean showToast, View view) {
        Map<String,String> map=new HashMap<>();
        map.put("devType", "1");
        CommonHttpUtils.post("tour_manager/version/info.json", map, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String strMsg) {
                final UpdateInfo updateInfo= JSON.parseObject(strMsg,UpdateInfo.class);
                // Any difference from "1.3.1", older or newer, counts as an update, because the
                // comparison is plain string equality rather than a version ordering.
                if (!TextUtils.equals(updateInfo.getVersion(), "1.3.1")) {
                    // The HTTP callback thread is not assumed to be the main thread, so creating
                    // and showing the dialog is posted to the activity's UI thread.
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            UpdateDialog updateDialog;
                            // A forceFlag of 1 marks the update as mandatory; the same test
                            // configures the dialog here and blocks cancelling it below.
                            updateDialog = UpdateDialog.getInstance(updateInfo.getRemark(), updateInfo.getForceFlag() == 1, new UpdateDialog.DownLoadClickListener() {
                                @Override
                                public void onDownLoadClick() {
                                    RxPermissions rxPermissions = new RxPermissions(context);
                                    rxPermissions
                                            .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                            .subscribe(new Consumer<Permission>() {
                                                @Override
                                                public void accept(Permission permission) throws Exception {
                                                    // requestEach emits one Permission per requested
                                                    // name, so this runs twice; only the grant event for
                                                    // WRITE_EXTERNAL_STORAGE starts the download, which
                                                    // keeps it from starting twice.
                                                    if (permission.granted && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission.name)) {// 用户已经同意该权限
                                                        // The target is the public "UpdateApk" folder plus
                                                        // "_v" and the version, e.g. version 1.4.0 gives
                                                        // .../UpdateApk/_v1.4.0.apk.
                                                        DownloadUtil.downLoadApkFile(context, updateInfo.getUrl(), Environment.getExternalStoragePublicDirectory("UpdateApk") + File.separator + "_v" +updateInfo.getVersion()+".apk", true);
                                                    } else if (permission.shouldShowRequestPermissionRationale) {// 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                                                    } else {// 用户拒绝了该权限，并且选中『不再询问』
                                                    }
                                                }
                                            });
                                }
                            });
                            // A forced update (forceFlag 1) makes the dialog non-cancelable; any
                            // other value lets back press and outside taps dismiss it.
                            updateDialog.setCancelable(!(updateInfo.getForceFlag() == 1));
                            updateDialog.show(context.getSupportFragmentManager(), null);
                        }
                    });
                } else {
                    // When showToast is false, a matching version ends with no visible feedback at
                    // all.
                    if (showToast)
                        TosatUtils.show(view,"当前已是最新版本");
                }
            }

            @Override
            public void doFailed(String strMsg) {

            }

            @Override
            public void noNetWork() {

            }
        });

    }
}
