package com.telvitia.signporgect.commonlib.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.telvitia.signporgect.commonlib.bean.MessageBean;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.DateUtil;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.SharedPreferencesUtils;
import com.telvitia.signporgect.commonlib.utils.ThreadPoolProxyFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MessagesService extends JobService {
    private final String TAG = MessagesService.class.getSimpleName();
    private int JobWakeUpId = 1;
    private int mTime = 5 * 1000;
    private static final String KEY_CREATE_TIME = "createtime";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        start();
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        //任务逻辑都写在这里，任务一旦启动，再返回true表示需要手动stop
        jobContent(params);
        return false;
    }

    private void jobContent(final JobParameters params) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                UserBean userBean = UserBean.getLocalUser(getApplicationContext());
                if (userBean!=null){
                    Map<String,String> map=new HashMap<>();
                    map.put("uid", String.valueOf(userBean.getId()));
                    map.put("createtime",getCreatetime());
                    CommonHttpUtils.post("tour_manager/liaotianCount.json", map, new CommonHttpUtils.HttpCallBack() {
                        @Override
                        public void doSuccess(String strMsg) {
                            LogD.d(TAG, strMsg);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                jobFinished(params, true);
                            else
                                jobFinished(params, false);
                            start();
                            if (!TextUtils.isEmpty(strMsg)&&Double.valueOf(strMsg).intValue()!=0){
                                EventBus.getDefault().post(new MessageBean());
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
        });
    }

    private String getCreatetime(){
        String createtime = (String) SharedPreferencesUtils.getParam(this, KEY_CREATE_TIME, "1970-01-01 00:00:00");
        SharedPreferencesUtils.setParam(this, KEY_CREATE_TIME, DateUtil.format(new Date(),"yyyy-MM-dd HH:mm:ss"));
        return createtime;
    }
    public void start() {
        JobInfo.Builder builder = new JobInfo.Builder(JobWakeUpId, new ComponentName(this, MessagesService.class));
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        /*
        interval is 5 seconds
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMinimumLatency(mTime); // wait at least
            builder.setOverrideDeadline(mTime);
            builder.setMinimumLatency(mTime);
            builder.setBackoffCriteria(mTime, JobInfo.BACKOFF_POLICY_LINEAR);
        } else
            builder.setPeriodic(mTime);
        /*
        when reboot still live
        */
        builder.setPersisted(true);
        /*
        network type
        */
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        /*
        run when charge
        */
        builder.setRequiresCharging(true);
        //schedule job
        jobScheduler.schedule(builder.build());
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        //当任务条件不满足时，这里会被调用，表示不会继续执行
        //返回为false表示不需要reschedule
        return false;
    }
}
