/*
 * Click listener that opens a view intent for a fixed URI and passes the user id and fragment name
 * given at construction as extras.
 */
package com.telvitia.signporgect.forummoudle.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telvitia.signporgect.commonlib.utils.LogD;

/**
 * 跳转至个人中心
 */
public class GotoPersonCenter implements View.OnClickListener {
    private final String TAG= GotoPersonCenter.class.getSimpleName();

    private String mUserId;
    private String mFragment;
    private Context mContext;

    public GotoPersonCenter(Context context,String userId,String fragment){
        this.mUserId=userId;
        this.mFragment=fragment;
        this.mContext=context;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent mineIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mine://app:8888/mine"));
            mineIntent.putExtra("userId",mUserId);
            mineIntent.putExtra("loadfragment",mFragment);
            mContext.startActivity(mineIntent);
        }catch (Exception e){
            LogD.e(TAG,e.getMessage(),e);
        }
    }
}
