/*
 * Stores the logged-in user as a JSON string under one preference key and rebuilds it with Gson on
 * each read. A user counts as logged in exactly when that string is non-empty. Static methods
 * store, clear and check the login, while the instance fields receive the values Gson parses. A
 * second key holds a top image path separate from the user record.
 */
package com.telvitia.signporgect.commonlib.bean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.SharedPreferencesUtils;
import com.google.gson.Gson;

public class UserBean {

    public static String LOCAL_USER = "localuser";
    public static String THEME_USER = "theme";
    private static final String TAG = "UserBean";

    /**
     * Parses the stored string on every call. It returns null when nothing was stored or after
     * logout, because logout writes an empty string.
     */
    public static UserBean getLocalUser(Context context) {
        String userStr = (String) SharedPreferencesUtils.getParam(context, LOCAL_USER, "");
        if (TextUtils.isEmpty(userStr)) {
            return null;
        }
        return new Gson().fromJson(userStr, UserBean.class);
    }

    /**
     * Expects the user already serialized as JSON, since getLocalUser parses exactly this string
     * back.
     */
    public static void updateUser(Context context, String userStr) {
        SharedPreferencesUtils.setParam(context, LOCAL_USER, userStr);
    }

    public static void logout(Context context) {
        SharedPreferencesUtils.setParam(context, LOCAL_USER, "");
    }

    /**
     * Returns true when a user is stored. Otherwise it tries to open the login screen with a view
     * intent, logs any exception from starting it, and returns false.
     */
    public static boolean gotoLogin(Context context) {
        if (getLocalUser(context) == null) {
            // open the login page through its deep link
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mine://app:8888/login"));
                context.startActivity(intent);
            } catch (Exception e) {
                LogD.e(TAG, e.getMessage(), e);
            }
            return false;
        }
        return true;
    }
    /**
     * The same stored-user check, but it opens no screen.
     */
    public static boolean gotoLoginHandle(Context context) {
        if (getLocalUser(context) == null) {
            return false;
        }
        return true;
    }

    /**
     * Gson fills these fields by matching their names to the keys of the stored JSON.
     */
    private int id;
    private int logincount;
    private String logintime;
    private String phone;
    private String name;
    private String photo;
    private String des;
    private int point;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLogincount() {
        return logincount;
    }

    public void setLogincount(int logincount) {
        this.logincount = logincount;
    }

    public String getLogintime() {
        return logintime;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    /**
     * Reads with an empty-string default, and it is stored apart from the user record, so logout
     * leaves it in place.
     */
    public static String getTopImagePath(Context context) {
        return (String) SharedPreferencesUtils.getParam(context, THEME_USER, "");
    }
    public static void setTopImagePath(Context context,String imagePath) {
        SharedPreferencesUtils.setParam(context, THEME_USER, imagePath);
    }


}
