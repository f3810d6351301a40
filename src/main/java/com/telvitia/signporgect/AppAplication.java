/*
 * Configures the app's third-party SDKs when the process starts. The constructor registers the
 * social sharing platform keys, and attachBaseContext installs MultiDex. onCreate then starts
 * crash reporting, the shared SDK helper, analytics, the local database helper, push and the file
 * downloader. The framework calls attachBaseContext before onCreate, so multidex classes are
 * loadable by the time those SDKs initialize.
 */
package com.telvitia.signporgect;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.telvitia.signporgect.commonlib.utils.OriginalSDK;
import com.telvitia.signporgect.utils.DbUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class AppAplication extends Application {

    public AppAplication() {
        super();
        //微信开放平台设置信息
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //QQ开放平台设置
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        //新浪微博开放平台设置
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        OriginalSDK.init(this);
        //此处umeng 为渠道号
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        //打开日志
        UMConfigure.setLogEnabled(true);

        DbUtils.init(this);
        JPushInterface.init(this);
        // Downloader connections give up after 15,000 ms, which is 15 seconds, for both connecting
        // and reading.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection.
                        Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000) // set read timeout.
                ))
                .commit();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This has to run here rather than in onCreate, because classes in secondary dex files
        // must be loadable before any later startup code touches them.
        MultiDex.install(base);
    }
}
