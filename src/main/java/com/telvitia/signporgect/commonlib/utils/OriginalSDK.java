/*
 * Startup hook with three jobs: it stores the context in a static field for other utilities,
 * refreshes the locally saved user from the server, and starts MessagesService. init must run
 * before any code reads mContext, such as SharedPreferencesUtils.getParam when it is given a null
 * context.
 */
package com.telvitia.signporgect.commonlib.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.service.MessagesService;

import java.util.HashMap;
import java.util.Map;

public class OriginalSDK {

    private static volatile OriginalSDK instance;
    /**
     * Null until init runs. Other utilities read it as a fallback context.
     */
    public static Context mContext;

    public static void init(final Context context) {
        getInstance();
        mContext = context;
        UserBean user = UserBean.getLocalUser(context);
        // The server refresh is skipped when no user is stored locally.
        if (null != user) {
            String uid = String.valueOf(user.getId());
            if (!TextUtils.isEmpty(uid)) {
                Map<String, String> params = new HashMap<>();
                params.put("uid", uid);
                // On success, the response text is passed to UserBean.updateUser. Failure and no
                // network only log.
                CommonHttpUtils.post("tour_manager/userinfo.json", params, new CommonHttpUtils.HttpCallBack() {
                    @Override
                    public void doSuccess(String result) {
                        LogD.d(OriginalSDK.class.getSimpleName(), "--------" + result);
                        UserBean.updateUser(context, result);
                    }

                    @Override
                    public void doFailed(String str) {
                        LogD.d(OriginalSDK.class.getSimpleName(), "--------" + str);
                    }

                    @Override
                    public void noNetWork() {
                        LogD.d(OriginalSDK.class.getSimpleName(), "--------");
                    }
                });
            }
        }

        // Starts MessagesService only on API 21 and above. Any exception from startService is
        // swallowed, including the background-start restriction on newer Android versions, so init
        // does not fail here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(mContext, MessagesService.class);
            try {
                mContext.startService(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Lazy creation with a double check. Because instance is volatile, a thread that sees it
     * non-null also sees a fully built object.
     */
    public static OriginalSDK getInstance() {
        if (instance == null) {
            synchronized (OriginalSDK.class) {
                if (instance == null) {
                    instance = new OriginalSDK();
                }
            }
        }
        return instance;
    }
}
