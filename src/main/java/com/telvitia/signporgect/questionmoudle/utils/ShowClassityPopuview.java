/*
 * Builds a dropdown PopupWindow holding a three-column grid of fixed category labels and reports
 * choices to a ClassityDoSelected listener. The constructor inflates and wires everything at once,
 * so showPopuWindow can anchor it straight away. Tapping a cell marks only that entry selected,
 * refreshes the adapter and passes the entry's name to the listener. Closing the popup by any
 * route passes the string "close" through the same method, so the listener must tell the two
 * apart.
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

import com.telvitia.signporgect.commonlib.utils.DensityUtil;
import com.telvitia.signporgect.commonlib.view.AutomateGridView;
import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.adapter.QuestionClassifyAdapter;
import com.telvitia.signporgect.questionmoudle.bean.ClassifyEntity;

import java.util.ArrayList;
import java.util.List;

public class ShowClassityPopuview {

    private PopupWindow popupWindow;

    private ClassityDoSelected mClassityDoSelected;

    public ShowClassityPopuview(Context mContext, ClassityDoSelected mClassityDoSelected) {
        // Runs before the listener field is assigned; this is fine because the listener is read
        // only inside click and dismiss handlers, which fire after construction.
        initPopuView(mContext);
        this.mClassityDoSelected = mClassityDoSelected;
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

        // The click handler captures this list and mutates it in place, so the selection survives
        // closing and reopening the same popup; the first entry starts selected.
        final List<ClassifyEntity> userTagEntityList = new ArrayList<>();
        userTagEntityList.add(new ClassifyEntity("全部", true, 0));
        userTagEntityList.add(new ClassifyEntity("奇门遁甲", false, 1));
        userTagEntityList.add(new ClassifyEntity("六爻", false, 2));
        userTagEntityList.add(new ClassifyEntity("八字", false, 3));
        userTagEntityList.add(new ClassifyEntity("六壬", false, 4));
        userTagEntityList.add(new ClassifyEntity("风水", false, 5));
        userTagEntityList.add(new ClassifyEntity("紫微斗数", false, 7));

        final QuestionClassifyAdapter questionClassifyAdapter = new QuestionClassifyAdapter(mContext);
        questionClassifyAdapter.setList(userTagEntityList);
        gridView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_while));
        gridView.setPadding(DensityUtil.dip2px(mContext, 10f), DensityUtil.dip2px(mContext, 10f),
                DensityUtil.dip2px(mContext, 10f), DensityUtil.dip2px(mContext, 10f));
        gridView.setNumColumns(3);
        gridView.setAdapter(questionClassifyAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping position 2 sets entry 2 to selected and every other entry to
                // unselected, so exactly one cell is highlighted.
                for (int i = 0; i < userTagEntityList.size(); i++) {
                    if (i == position) {
                        userTagEntityList.get(i).setSelected(true);
                    } else {
                        userTagEntityList.get(i).setSelected(false);
                    }
                }
                questionClassifyAdapter.notifyDataSetChanged();
                // The name is reported after the grid refresh; a tap does not dismiss the popup.
                mClassityDoSelected.doSelected(userTagEntityList.get(position).getClassifyName());
            }
        });
        gridView.setHorizontalSpacing(DensityUtil.dip2px(mContext, 10f));
        gridView.setVerticalSpacing(DensityUtil.dip2px(mContext, 10f));

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // the window or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Fires for the close button, an outside tap, and dismiss() alike.
                mClassityDoSelected.doSelected("close");

            }
        });
    }


    public void showPopuWindow(View v) {
        // Places the popup below the anchor view v.
        popupWindow.showAsDropDown(v);
    }

    public void dismiss() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    /**
     * Receives either a category name or the string "close".
     */
    public interface ClassityDoSelected {
        void doSelected(String clssifyName);
    }
}
