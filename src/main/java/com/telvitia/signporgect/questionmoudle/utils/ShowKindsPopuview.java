/*
 * Loads a category list over HTTP and, once it arrives, builds a four-column grid popup that
 * reports choices to a KindsDoSelected listener. The constructor only starts the request;
 * doSuccess parses the JSON array, prepends a fixed first entry, builds the popup and immediately
 * reports that first name as the initial choice. Until doSuccess runs, popupWindow is null, so
 * showPopuWindow and dismiss do nothing. Taps and closing behave as in the classify popup, with
 * "close" sent on every dismissal.
 */
package com.telvitia.signporgect.questionmoudle.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.DensityUtil;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.view.AutomateGridView;
import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.adapter.QuestionClassifyAdapter;
import com.telvitia.signporgect.questionmoudle.bean.ClassifyEntity;
import com.telvitia.signporgect.questionmoudle.bean.KindsEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ShowKindsPopuview implements CommonHttpUtils.HttpCallBack {

    private PopupWindow popupWindow;

    private KindsDoSelected mKindsDoSelected;

    /**
     * Null until doSuccess parses the response; initPopuView reads it and must not run earlier.
     */
    private List<KindsEntity> kinds;

    /**
     * Kept because the popup is built later, inside the HTTP callback, not in the constructor.
     */
    private Context mContext;

    public ShowKindsPopuview(Context mContext, KindsDoSelected mKindsDoSelected) {
        this.mContext = mContext;
        this.mKindsDoSelected = mKindsDoSelected;
        // Posts with no parameters and registers this object to receive doSuccess, doFailed or
        // noNetWork.
        CommonHttpUtils.post("tour_manager/martial/category.json", null, this);
    }

    private void initPopuView(final Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.question_classity_layout, null);
        AutomateGridView gridView = (AutomateGridView) view.findViewById(R.id.question_classity_gridview);
        TextView textView = (TextView) view.findViewById(R.id.question_classity_close);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        final List<ClassifyEntity> userTagEntityList = new ArrayList<>();
        for (int i = 0; i < kinds.size(); i++) {
            // Only index 0 starts selected, which is the entry doSuccess prepends; every entry
            // gets 0 as its third argument here.
            userTagEntityList.add(new ClassifyEntity(kinds.get(i).getName(), i == 0, 0));
        }

        final QuestionClassifyAdapter questionClassifyAdapter = new QuestionClassifyAdapter(mContext);
        questionClassifyAdapter.setList(userTagEntityList);
        gridView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_while));
        gridView.setPadding(DensityUtil.dip2px(mContext, 10f), DensityUtil.dip2px(mContext, 10f),
                DensityUtil.dip2px(mContext, 10f), DensityUtil.dip2px(mContext, 10f));
        // Four columns, against three in the fixed classify popup.
        gridView.setNumColumns(4);
        gridView.setAdapter(questionClassifyAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < userTagEntityList.size(); i++) {
                    if (i == position) {
                        userTagEntityList.get(i).setSelected(true);
                    } else {
                        userTagEntityList.get(i).setSelected(false);
                    }
                }
                questionClassifyAdapter.notifyDataSetChanged();
                // Same single-selection loop as the classify popup, then the tapped name goes to
                // the listener.
                mKindsDoSelected.doSelected(userTagEntityList.get(position).getClassifyName());
            }
        });
        gridView.setHorizontalSpacing(DensityUtil.dip2px(mContext, 10f));
        gridView.setVerticalSpacing(DensityUtil.dip2px(mContext, 10f));

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reported on every dismissal, including the close button.
                mKindsDoSelected.doSelected("close");
            }
        });
    }


    public void showPopuWindow(View v) {
        // Called before doSuccess, popupWindow is still null, so nothing is shown, as in
        // dismiss().
        if (null != popupWindow) {
            popupWindow.showAsDropDown(v);
        }
    }

    public void dismiss() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    public interface KindsDoSelected {
        void doSelected(String clssifyName);
    }

    @Override
    public void doSuccess(String result) {
        LogD.d("----------","-----------------"+result);
        // Parses the response body as a JSON array of KindsEntity using a TypeToken, since a
        // generic List type cannot be passed as a plain class.
        kinds = new Gson().fromJson(result, new TypeToken<List<KindsEntity>>() {
        }.getType());
        // Inserted at index 0, so it becomes the preselected cell and the first value reported.
        kinds.add(0, new KindsEntity(0, true, "全部"));
        // The popup is built only here, which is why showPopuWindow checks for null.
        initPopuView(mContext);
        String type = null;
        // After the insert the list has at least one element, so type becomes the prepended
        // entry's name.
        if (null != kinds && kinds.size() > 0) {
            type = kinds.get(0).getName();
        }
        // Tells the listener the initial choice right away, before any user tap.
        mKindsDoSelected.doSelected(type);
    }

    @Override
    public void doFailed(String errorCode) {

    }

    @Override
    public void noNetWork() {

    }
}
