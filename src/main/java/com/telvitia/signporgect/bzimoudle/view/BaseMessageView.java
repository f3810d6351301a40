/*
 * Compound view that inflates bzi_base_message_layout into itself and fills its text fields from a
 * BaseMessageEntity. Each constructor stores the context and calls initViews, which looks up the
 * nine TextViews once. After that, loadDatas can be called repeatedly, each time overwriting all
 * nine texts. ty and mg get a coloured tail starting at their first "[", and the other fields are
 * copied as plain text.
 */
package com.telvitia.signporgect.bzimoudle.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvitia.signporgect.bzimoudle.R;
import com.telvitia.signporgect.bzimoudle.bean.BaseMessageEntity;

public class BaseMessageView extends LinearLayout {

    private Context mContext;
    private TextView name;
    private TextView type;
    private TextView gl;
    private TextView nl;
    private TextView ty;
    private TextView mg;
    private TextView jq;
    private TextView bz;
    private TextView lk;

    public BaseMessageView(Context context) {
        super(context);
        this.mContext = context;
        initViews();
    }

    public BaseMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
    }

    public BaseMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initViews();
    }

    private void initViews(){
        // attachToRoot is true, so the inflated views become children of this LinearLayout, and
        // the findViewById calls below search only that subtree. Every id must exist in the
        // layout, or loadDatas fails on a null view.
        LayoutInflater.from(mContext).inflate(R.layout.bzi_base_message_layout, this, true);
        name = (TextView)findViewById(R.id.bzi_result_name);
        type = (TextView)findViewById(R.id.bzi_result_paipantype);
        gl = (TextView)findViewById(R.id.bzi_result_gl);
        nl = (TextView)findViewById(R.id.bzi_result_nl);
        ty = (TextView)findViewById(R.id.bzi_result_ty);
        mg = (TextView)findViewById(R.id.bzi_result_mg);
        jq = (TextView)findViewById(R.id.bzi_result_jq);
        bz = (TextView)findViewById(R.id.bzi_result_bz);
        lk = (TextView)findViewById(R.id.bzi_result_lk);
    }

    /**
     * Call only after construction with a non-null entity. Null values other than ty show as empty
     * text.
     */
    public void loadDatas(BaseMessageEntity entity){
        name.setText(entity.getName());
        type.setText(entity.getPaipanType());
        gl.setText(entity.getGlTime());
        nl.setText(entity.getNlTime());

        // Text from the first "[" on is highlighted
        String tyTemp = entity.getTy();
        // Example: for "abc[def]" the index is 3, so the span runs from 3 to 8 and colours
        // "[def]". When no "[" is found, the text is set without any span.
        int tyFindIndex = tyTemp.indexOf("[");
        if (-1 != tyFindIndex) {
            SpannableString ss1 = new SpannableString(tyTemp);
            ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.parseColor("#BB6928"));
            // A fresh SpannableString is built on each call, so a colour from an earlier load
            // never carries over to new text.
            ss1.setSpan(fcs1, tyFindIndex, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ty.setText(ss1);
        }else {
            ty.setText(tyTemp);
        }

        String mgTemp = entity.getMg();
        // A null mg is treated like a value with no "[" and goes straight to setText.
        int findIndex = mgTemp == null ? -1 : mgTemp.indexOf("[");
        if (-1 != findIndex) {
            SpannableString ss1 = new SpannableString(mgTemp);
            ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.parseColor("#BB6928"));
            ss1.setSpan(fcs1, findIndex, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mg.setText(ss1);
        }else {
            mg.setText(mgTemp);
        }
        jq.setText(entity.getJq());
        bz.setText(entity.getBz());
        lk.setText(entity.getLk());
    }

}
