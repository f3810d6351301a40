/*
 * Base activity that builds a loading dialog in onCreate and offers helpers that wire up a shared
 * toolbar layout: the title, a back button, and optional share, more, collect, history and edit
 * buttons, each looked up by id, made visible and given a listener. The toolbar helpers only work
 * after the subclass has called setContentView with a layout holding those ids, and most of them
 * skip quietly when a view is absent. Two loading indicators are offered: a SwipeRefreshLayout
 * that subclasses assign to mRefreshLayout, and the dialog.
 */
package com.telvitia.signporgect.commonlib.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvitia.signporgect.commonlib.R;

public class BaseActivity extends AppCompatActivity {

    /**
     * Left null here; a subclass assigns it to make loading and endloading do anything, otherwise
     * both are no-ops.
     */
    public SwipeRefreshLayout mRefreshLayout;
    public Dialog progressDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per activity, so loadDialog and endDialog work any time after super.onCreate;
        // with cancel and outside-touch disabled, the user cannot close it with back or a tap, and
        // only endDialog closes it.
        progressDialog = new Dialog(this, R.style.common_dialog);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.common_loading);
    }


    /**
     * A String argument selects this overload over Activity.setTitle(CharSequence), so only the
     * toolbar text changes and not the window title; it also makes the back button finish the
     * activity.
     */
    public void setTitle(String title) {
        TextView tv_title = findViewById(R.id.common_toolbar_title);
        if (null != tv_title) {
            tv_title.setText(title);
        }

        LinearLayout backButton=findViewById(R.id.common_back_button);
        if(null!=backButton){
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Unlike the one-argument version, this requires common_toolbar to be in the layout; it colors
     * the bar and then delegates the title and back button.
     */
    public void setTitle(String title, int color) {
        Toolbar toolbar = findViewById(R.id.common_toolbar);
        toolbar.setBackgroundColor(color);
        setTitle(title);
    }

    public void setShare(View.OnClickListener onClickListener){
        RelativeLayout shareLayout=findViewById(R.id.common_share);
        if(null!=shareLayout){
            shareLayout.setVisibility(View.VISIBLE);
            shareLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * Tints the share icon before showing the share button, so common_share_image must be in the
     * layout.
     */
    public void setShare(int color, View.OnClickListener onClickListener){
        ImageView shareImage=findViewById(R.id.common_share_image);
        shareImage.setColorFilter(color);
        RelativeLayout shareLayout=findViewById(R.id.common_share);
        if(null!=shareLayout){
            shareLayout.setVisibility(View.VISIBLE);
            shareLayout.setOnClickListener(onClickListener);
        }
    }

    public void setMore(View.OnClickListener onClickListener){
        RelativeLayout moreLayout=findViewById(R.id.common_more);
        if(null!=moreLayout){
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.setOnClickListener(onClickListener);
        }
    }

    public void setCollect(View.OnClickListener onClickListener){
        RelativeLayout collectLayout=findViewById(R.id.common_collect);
        if(null!=collectLayout){
            collectLayout.setVisibility(View.VISIBLE);
            collectLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * Only swaps the collect icon's image and adds no click handling, so it is used alongside
     * setCollect(listener).
     */
    public void setCollect(int resId){
        ImageView collectImage=findViewById(R.id.common_collect_image);
        if(null!=collectImage){
            collectImage.setVisibility(View.VISIBLE);
            collectImage.setImageResource(resId);
        }
    }

    public void setHistory(View.OnClickListener onClickListener){
        RelativeLayout historyLayout=findViewById(R.id.common_history);
        if(null!=historyLayout){
            historyLayout.setVisibility(View.VISIBLE);
            historyLayout.setOnClickListener(onClickListener);
        }
    }

    public void setEdit(View.OnClickListener onClickListener){
        RelativeLayout editLayout=findViewById(R.id.common_edit);
        if(null!=editLayout){
            editLayout.setVisibility(View.VISIBLE);
            editLayout.setOnClickListener(onClickListener);
        }
    }


    public void loading(){
        if(mRefreshLayout!=null){
            // post queues the change on the view's message queue, so it runs after pending layout
            // work, which lets the spinner appear even when loading is called during onCreate.
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                }
            });
        }
    }

    /**
     * Stops the pull-to-refresh spinner directly; it does nothing when no layout was assigned.
     */
    public void endloading(){
        if(mRefreshLayout!=null){
            mRefreshLayout.setRefreshing(false);
        }
    }

    public void loadDialog() {
        if (null != progressDialog) {
            progressDialog.show();
        }
    }

    public void endDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }
}
