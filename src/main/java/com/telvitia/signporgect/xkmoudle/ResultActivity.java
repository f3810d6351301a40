/*
 * Shows a chart result screen built from a JSON string passed in the intent, and hands a
 * PaipanEntity for it to keepInHistory. onCreate runs four steps in a fixed order. getDatas reads
 * the extras and builds the entity, and initViews binds the views and creates a PaipanFuntionUtils
 * helper from the collect flag read before it. initTitle then wires collect, edit and share onto
 * that entity, and displayInfo fills the views from the "paipan" array. jsonDatas, mIsCollect, mFK
 * and entity are set once in getDatas and only read afterwards, so getDatas must run first.
 */
package com.telvitia.signporgect.xkmoudle;

import welnovel.telvitia.com.paipancore.paipan.activity.PaipanResultBaseActivity;
import welnovel.telvitia.com.paipancore.utils.PaipanFuntionUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvitia.signporgect.commonlib.utils.DateUtil;
import com.telvitia.signporgect.commonlib.utils.ShareUtils;
import com.telvitia.signporgect.paipan.bean.PaipanEntity;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultActivity extends PaipanResultBaseActivity {
    /**
     * Raw text of the "datas" extra; it is parsed twice, once in getDatas for the name and again
     * in displayInfo for rendering.
     */
    private String jsonDatas;
    private TextView mDayunTV,mDayunNameView,mPanNameTV,mPanNameView,mGuaNameTV,mGuaNameView,mDescText;
    /**
     * Value of the "iscollect" extra, false when absent; it goes both to the entity and to the
     * PaipanFuntionUtils helper.
     */
    private boolean mIsCollect;
    private PaipanFuntionUtils utils;
    private TextView mEditTextView,mAddTV,mTimeTV,mNameTV;
    /**
     * Value of the "fk" extra; it is stored on the entity and shown in mEditTextView by initTitle.
     */
    private String mFK;
    private PaipanEntity entity;

    /**
     * The 27 cells of the main grid in layout order, three per entry (number, number, text), so
     * entry k fills indices 3k to 3k+2.
     */
    private TextView[] textViews;
    private TextView mText1,mText2,mText3,mText4,mText5,mText6,mText7,mText8,mText9,mText10,mText11,mText12,mText13,mText14,mText15,mText16,mText17,mText18,mText19,mText20,mText21,mText22,mText23,mText24,mText25,mText26,mText27;

    private TextView mShuikouTV,
        mTextLeft1,mTextLeft2,mTextLeft3,mTextLeft4,mTextLeft5,mTextLeft6,mTextLeft7,mTextLeft8,mTextLeft9,
        mTextLeft10,mTextLeft11,mTextLeft12,mTextLeft13,mTextLeft14,mTextLeft15,mTextLeft16;
    /**
     * 32 slots pointing at 24 distinct views; displayInfo writes a value and a key into
     * neighbouring slots.
     */
    private TextView[] mLeftTexts;


    private TextView mText1_1,mText2_1,mText3_1,mText4_1,mText5_1,mText6_1,mText7_1,mText8_1,mText9_1,mText10_1,mText11_1,mText12_1,mText13_1,mText14_1,mText15_1,mText16_1,mText17_1,mText18_1,mText19_1,mText20_1,mText21_1,mText22_1,mText23_1,mText24_1,mText25_1,mText26_1,mText27_1;
    /**
     * Same three-cells-per-entry layout as textViews, filled from the "命卦、流年、流月" entry.
     */
    private TextView[] mRightTexts;
    /**
     * Views for the last grid row of mLeftTexts, slots 24 to 31.
     */
    private TextView mTextLeft17,mTextLeft18,mTextLeft19,mTextLeft20,mTextLeft21,mTextLeft22,mTextLeft23,mTextLeft24;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xk_result);
        topicName = "风水";
        // The order matters: initViews reads mIsCollect, and initTitle reads entity, jsonDatas and
        // mFK, all of which getDatas sets. displayInfo needs the views bound by initViews.
        getDatas();
        initViews();
        initTitle();
        displayInfo();
    }

    /**
     * Reads the intent extras and stores a PaipanEntity for this chart unless it has a row
     * already. The "姓名" entry is looked up only to fill the entity's name field.
     */
    private void getDatas(){
        jsonDatas = getIntent().getStringExtra("datas");
        mIsCollect = getIntent().getBooleanExtra("iscollect",false);
        mFK = getIntent().getStringExtra("fk");
        String name =  "";
        try {
            // If "datas" is missing or not valid JSON, the exception is caught here and name stays
            // "". The entity is still built and stored below with whatever jsonDatas holds.
            JSONObject jsonObject = new JSONObject(jsonDatas);
            // optJSONArray gives null when "paipan" is absent, so the length call below throws,
            // the catch runs and name stays empty.
            JSONArray jsonArray = jsonObject.optJSONArray("paipan");
            int length = jsonArray.length();
            // Stops at the first "姓名" entry. displayInfo instead shows the last one when the name
            // repeats.
            for (int i=0;i<length;i++){
                JSONObject itemJsonObject = jsonArray.getJSONObject(i);
                if (TextUtils.equals("姓名",itemJsonObject.optString("name"))){
                    name = itemJsonObject.optString("value");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        entity = new PaipanEntity();
        entity.setJsondata(jsonDatas);
        entity.setPplx(getResources().getString(R.string.xk_title));
        // The stored time is the moment this screen opens, not a time taken from the chart data.
        entity.setPpsj(DateUtil.format(new Date(),"yyyy-MM-dd HH:mm:ss"));
        entity.setXm(name);
        entity.setFk(mFK);
        entity.setIscollect(mIsCollect);
        // The same "id" extra is read again in initViews for the helper.
        keepInHistory(entity, mIsCollect, getIntent().getStringExtra("id"));
    }
    private void initViews(){
        mDayunTV = findViewById(R.id.tv_dayun);
        mDayunNameView = findViewById(R.id.tv_view);
        mPanNameTV = findViewById(R.id.panname_tv);
        mPanNameView = findViewById(R.id.pannameview);
        mGuaNameTV = findViewById(R.id.gua_tv);
        mGuaNameView = findViewById(R.id.gua_name_view);
        mEditTextView = findViewById(R.id.paipan_edittext_show);
        mShuikouTV = findViewById(R.id.shuikou_tv);

        mText1 = findViewById(R.id.tv_1);
        mText2 = findViewById(R.id.tv_2);
        mText3 = findViewById(R.id.tv_3);
        mText4 = findViewById(R.id.tv_4);
        mText5 = findViewById(R.id.tv_5);
        mText6 = findViewById(R.id.tv_6);
        mText7 = findViewById(R.id.tv_7);
        mText8 = findViewById(R.id.tv_8);
        mText9 = findViewById(R.id.tv_9);
        mText10 = findViewById(R.id.tv_10);
        mText11 = findViewById(R.id.tv_11);
        mText12 = findViewById(R.id.tv_12);
        mText13 = findViewById(R.id.tv_13);
        mText14 = findViewById(R.id.tv_14);
        mText15 = findViewById(R.id.tv_15);
        mText16 = findViewById(R.id.tv_16);
        mText17 = findViewById(R.id.tv_17);
        mText18 = findViewById(R.id.tv_18);
        mText19 = findViewById(R.id.tv_19);
        mText20 = findViewById(R.id.tv_20);
        mText21 = findViewById(R.id.tv_21);
        mText22 = findViewById(R.id.tv_22);
        mText23 = findViewById(R.id.tv_23);
        mText24 = findViewById(R.id.tv_24);
        mText25 = findViewById(R.id.tv_25);
        mText26 = findViewById(R.id.tv_26);
        mText27 = findViewById(R.id.tv_27);
        mDescText = findViewById(R.id.result_desc_tv);

        textViews = new TextView[]{mText1,mText2,mText3,mText4,mText5,mText6
                ,mText7,mText8,mText9,mText10,mText11,mText12
                ,mText13,mText14,mText15,mText16,mText17,mText18
                ,mText19,mText20,mText21,mText22,mText23,mText24
                ,mText25,mText26,mText27};

        mTextLeft1 = findViewById(R.id.text_left_1);
        mTextLeft2 = findViewById(R.id.text_left_2);
        mTextLeft3 = findViewById(R.id.text_left_3);
        mTextLeft4 = findViewById(R.id.text_left_4);
        mTextLeft5 = findViewById(R.id.text_left_5);
        mTextLeft6 = findViewById(R.id.text_left_6);
        mTextLeft7 = findViewById(R.id.text_left_7);
        mTextLeft8 = findViewById(R.id.text_left_8);
        mTextLeft9 = findViewById(R.id.text_left_9);
        mTextLeft10 = findViewById(R.id.text_left_10);
        mTextLeft11 = findViewById(R.id.text_left_11);
        mTextLeft12 = findViewById(R.id.text_left_12);
        mTextLeft13 = findViewById(R.id.text_left_13);
        mTextLeft14 = findViewById(R.id.text_left_14);

        mTextLeft15 = findViewById(R.id.text_left_15);
        mTextLeft16 = findViewById(R.id.text_left_16);


        mTextLeft17 = findViewById(R.id.text_left_17);
        mTextLeft18 = findViewById(R.id.text_left_18);
        mTextLeft19 = findViewById(R.id.text_left_19);
        mTextLeft20 = findViewById(R.id.text_left_20);
        mTextLeft21 = findViewById(R.id.text_left_21);
        mTextLeft22 = findViewById(R.id.text_left_22);
        mTextLeft23 = findViewById(R.id.text_left_23);
        mTextLeft24 = findViewById(R.id.text_left_24);
        // 32 slots, 8 per grid row; the centre cells reuse the same views
        mLeftTexts = new TextView[]{
                mTextLeft1,mTextLeft2,mTextLeft3,mTextLeft4,mTextLeft5,mTextLeft6,mTextLeft7,mTextLeft8,mTextLeft9,mTextLeft10,
                mTextLeft11,mTextLeft12,mTextLeft11,mTextLeft12,mTextLeft11,mTextLeft12,mTextLeft13,mTextLeft14,mTextLeft15,mTextLeft16,
                mTextLeft15,mTextLeft16,mTextLeft15,mTextLeft16,mTextLeft17,mTextLeft18,mTextLeft19,mTextLeft20,mTextLeft21,mTextLeft22,
                mTextLeft23,mTextLeft24
        };


        mText1_1 = findViewById(R.id.tv_1_1);
        mText2_1 = findViewById(R.id.tv_2_1);
        mText3_1 = findViewById(R.id.tv_3_1);
        mText4_1 = findViewById(R.id.tv_4_1);
        mText5_1 = findViewById(R.id.tv_5_1);
        mText6_1 = findViewById(R.id.tv_6_1);
        mText7_1 = findViewById(R.id.tv_7_1);
        mText8_1 = findViewById(R.id.tv_8_1);
        mText9_1 = findViewById(R.id.tv_9_1);
        mText10_1 = findViewById(R.id.tv_10_1);
        mText11_1 = findViewById(R.id.tv_11_1);
        mText12_1 = findViewById(R.id.tv_12_1);
        mText13_1 = findViewById(R.id.tv_13_1);
        mText14_1 = findViewById(R.id.tv_14_1);
        mText15_1 = findViewById(R.id.tv_15_1);
        mText16_1 = findViewById(R.id.tv_16_1);
        mText17_1 = findViewById(R.id.tv_17_1);
        mText18_1 = findViewById(R.id.tv_18_1);
        mText19_1 = findViewById(R.id.tv_19_1);
        mText20_1 = findViewById(R.id.tv_20_1);
        mText21_1 = findViewById(R.id.tv_21_1);
        mText22_1 = findViewById(R.id.tv_22_1);
        mText23_1 = findViewById(R.id.tv_23_1);
        mText24_1 = findViewById(R.id.tv_24_1);
        mText25_1 = findViewById(R.id.tv_25_1);
        mText26_1 = findViewById(R.id.tv_26_1);
        mText27_1 = findViewById(R.id.tv_27_1);
        mRightTexts = new TextView[]{mText1_1,mText2_1,mText3_1,mText4_1,mText5_1,mText6_1,mText7_1,mText8_1
                ,mText9_1,mText10_1,mText11_1,mText12_1,mText13_1,mText14_1,mText15_1
                ,mText16_1,mText17_1,mText18_1,mText19_1,mText20_1,mText21_1,mText22_1
                ,mText23_1,mText24_1,mText25_1,mText26_1,mText27_1};

        // Built after mDayunTV is bound and after getDatas has set mIsCollect, since it takes
        // both.
        utils = new PaipanFuntionUtils(getIntent().getStringExtra("id"),
                mDayunTV,getResources().getString(R.string.xk_title),mIsCollect);
        mAddTV = findViewById(R.id.add_tv);
        mTimeTV = findViewById(R.id.time_tv);
        mNameTV = findViewById(R.id.name_tv);
    }

    private void initTitle(){
        setTitle(getResources().getString(R.string.xk_title));
        // Both calls get the entity from getDatas, which is why initTitle runs after getDatas and
        // initViews.
        utils.doCollect(this,jsonDatas,mEditTextView,entity);
        utils.doEdit(this,mEditTextView,entity);
        // The share action passes the title string for both text arguments and null for the second
        // argument.
        setShare(getResources().getColor(R.color.common_red), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.doShare(ResultActivity.this,null,getResources().getString(R.string.xk_title),
                        getResources().getString(R.string.xk_title));
            }
        });
        // Puts the "fk" extra in the edit field; it is the same value already stored on the
        // entity.
        mEditTextView.setText(mFK);
    }

    /**
     * Reads the "paipan" array partly by position. Entries 0 to 2 are name and value pairs, entry
     * 3 is the main grid, and entries 4 and 5 form the description. Entry 6, when named "水口", is
     * followed by its star grid at entry 7. Name, time, address and the "命卦、流年、流月" grid are then
     * found by name.
     */
    private void displayInfo(){
        // All rendering sits in one try. A missing entry, a wrong type or a grid larger than its
        // views throws, and what was filled so far stays on screen. The remaining steps, including
        // the hiding of unused sections, are skipped.
        try {
            JSONObject jsonObject = new JSONObject(jsonDatas);
            JSONArray jsonArray = jsonObject.optJSONArray("paipan");
            JSONObject jsonObject1 = jsonArray.optJSONObject(0);
            mDayunNameView.setText(jsonObject1.optString("name"));
            mDayunTV.setText(jsonObject1.optString("value"));
            JSONObject jsonObject2 = jsonArray.optJSONObject(1);
            mPanNameView.setText(jsonObject2.optString("name"));
            mPanNameTV.setText(jsonObject2.optString("value"));
            JSONObject jsonObject3 = jsonArray.optJSONObject(2);
            mGuaNameView.setText(jsonObject3.optString("name"));
            mGuaNameTV.setText(jsonObject3.optString("value"));
            JSONObject jsonObject4 = jsonArray.optJSONObject(3);
            // Entry 3's value is an array of triples; the main grid has room for nine.
            JSONArray array = jsonObject4.optJSONArray("value");
            int length = array.length();
            // Each triple [int, int, text] fills three cells; optInt yields 0 for a value that is
            // not a number. Example: i = 4 writes textViews[12], [13] and [14], which are mText13
            // to mText15. A tenth triple would reach index 27 and throw.
            for (int i=0;i<length;i++){
                JSONArray array1 = array.optJSONArray(i);
                textViews[i*3].setText(String.valueOf(array1.optInt(0)));
                textViews[i*3 + 1].setText(String.valueOf(array1.optInt(1)));
                textViews[i*3 + 2].setText(array1.optString(2));
            }
            JSONObject jsonObject5 = jsonArray.optJSONObject(4);
            JSONObject jsonObject6 =jsonArray.optJSONObject(5);
            // Entries 4 and 5 are joined with one space into the description.
            mDescText.setText(jsonObject5.optString("value") + " " + jsonObject6.optString("value"));

            // With six entries or fewer, both side sections are hidden with GONE. The name, time
            // and address views are then never set, because the loop that fills them only runs
            // inside this branch.
            if (jsonArray.length() > 6){
                 JSONObject jsonObject7 = jsonArray.optJSONObject(6);
                 // Only entry 6 is checked by name. Entry 7 is taken as the star grid without
                 // checking its name.
                 if (TextUtils.equals("水口",jsonObject7.optString("name"))){
                     mShuikouTV.setText(jsonObject7.optString("value"));

                     JSONObject jsonObject8 = jsonArray.optJSONObject(7);
                     JSONArray array3 = jsonObject8.optJSONArray("value");
                     int length3 = array3.length();
                     for (int i=0;i<length3;i++){
                         JSONArray array4 = array3.optJSONArray(i);
                         int length4 = array4.length();
                         // The value goes to slot i*8 + j*2 and the key to the next slot, so each
                         // row holds up to four pairs. Example: i = 2, j = 1 gives slots 18 and
                         // 19, which are mTextLeft15 and mTextLeft16. In rows 1 and 2, the slots
                         // for j = 1, 2 and 3 point at the same pair of views, so that pair shows
                         // the last entry present. A fifth row or pair goes past slot 31 and
                         // throws.
                         for (int j=0;j<length4;j++){
                             JSONObject jsonObject9 = array4.optJSONObject(j);
                             mLeftTexts[i*8+j*2].setText(jsonObject9.optString("value"));
                             String textString1 = jsonObject9.optString("value");
                             // Three colour groups: five names in common_red, four in _B98D4E, and
                             // anything else, including an empty value, in common_text_grave. The
                             // colour is set on every write, so a shared view keeps the colour of
                             // its last value.
                             if (TextUtils.equals("左辅",textString1) ||
                                     TextUtils.equals("贪狼",textString1) ||
                                     TextUtils.equals("武曲",textString1) ||
                                     TextUtils.equals("巨门",textString1) ||
                                     TextUtils.equals("右弼",textString1)){
                                 mLeftTexts[i*8+j*2].setTextColor(ContextCompat.getColor(this,R.color.common_red));
                             }else if (TextUtils.equals("破军",textString1)||
                                     TextUtils.equals("禄存",textString1)||
                                     TextUtils.equals("廉贞",textString1)||
                                     TextUtils.equals("文曲",textString1)){
                                 mLeftTexts[i*8+j*2].setTextColor(ContextCompat.getColor(this,R.color._B98D4E));
                             }else {
                                 mLeftTexts[i*8+j*2].setTextColor(ContextCompat.getColor(this,R.color.common_text_grave));
                             }
                             mLeftTexts[i*8+j*2 + 1].setText(jsonObject9.optString("key"));
                         }
                     }
                 }else {
                     // Entry 6 exists but is not "水口": only the star grid and its dividers are
                     // hidden. The right-hand section is still decided by the scan below.
                     for (TextView mTextView:mLeftTexts){
                         mTextView.setVisibility(View.GONE);
                     }
                     mShuikouTV.setVisibility(View.GONE);
                     findViewById(R.id.left_view).setVisibility(View.GONE);
                     findViewById(R.id.shuikou_view).setVisibility(View.GONE);
                     findViewById(R.id.view_left_1).setVisibility(View.GONE);
                     findViewById(R.id.view_left_2).setVisibility(View.GONE);
                     findViewById(R.id.view_left_3).setVisibility(View.GONE);
                     findViewById(R.id.view_left_4).setVisibility(View.GONE);
                     findViewById(R.id.view_left_5).setVisibility(View.GONE);
                     findViewById(R.id.view_left_6).setVisibility(View.GONE);
                     findViewById(R.id.view_left_7).setVisibility(View.GONE);
                     findViewById(R.id.view_left_8).setVisibility(View.GONE);
                     findViewById(R.id.view_left_9).setVisibility(View.GONE);
                     findViewById(R.id.view_left_10).setVisibility(View.GONE);
                     findViewById(R.id.view_left_11).setVisibility(View.GONE);
                     findViewById(R.id.view_left_12).setVisibility(View.GONE);
                     findViewById(R.id.view_left_13).setVisibility(View.GONE);
                     findViewById(R.id.view_left_14).setVisibility(View.GONE);
                     findViewById(R.id.view_left_15).setVisibility(View.GONE);
                     findViewById(R.id.view_left_16).setVisibility(View.GONE);
                 }

                 int total_line = jsonArray.length();
                 boolean hasMingGua = false;
                // Matches entries by name, not position, so these can appear anywhere after the
                // fixed ones. A repeated name overwrites the text written for the earlier one.
                for (int i = 0;i < total_line;i++){
                    JSONObject jsonObject_index = jsonArray.getJSONObject(i);
                    if (TextUtils.equals("命卦、流年、流月",jsonObject_index.optString("name"))){
                        JSONArray array_index = jsonObject_index.optJSONArray("value");
                        hasMingGua = true;
                        int len = array_index.length();
                        for (int indx=0;indx<len;indx++){
                            JSONArray array1 = array_index.optJSONArray(indx);
                            // Same triple layout as the main grid, into mRightTexts; more than
                            // nine rows throws.
                            mRightTexts[indx*3].setText(String.valueOf(array1.optInt(0)));
                            mRightTexts[indx*3 + 1].setText(String.valueOf(array1.optInt(1)));
                            mRightTexts[indx*3 + 2].setText(array1.optString(2));
                        }

                    }else if (TextUtils.equals("姓名",jsonObject_index.optString("name"))){
                        mNameTV.setText(jsonObject_index.optString("value"));
                    }else if (TextUtils.equals("时间",jsonObject_index.optString("name"))){
                        mTimeTV.setText(jsonObject_index.optString("value"));
                    }else if (TextUtils.equals("地址",jsonObject_index.optString("name"))){
                        mAddTV.setText(jsonObject_index.optString("value"));
                    }
                }
                // INVISIBLE keeps the space of the right-hand frame here, while the six-or-fewer
                // branch uses GONE and removes it. title_1 to title_3 are removed in both cases.
                if (!hasMingGua){
                    for (TextView mTextView:mRightTexts){
                        mTextView.setVisibility(View.GONE);
                    }
                    findViewById(R.id.title_view).setVisibility(View.INVISIBLE);
                    findViewById(R.id.title_1).setVisibility(View.GONE);
                    findViewById(R.id.title_2).setVisibility(View.GONE);
                    findViewById(R.id.title_3).setVisibility(View.GONE);
                    findViewById(R.id.cl_row1_1).setVisibility(View.INVISIBLE);
                    findViewById(R.id.cl_row2_1).setVisibility(View.INVISIBLE);
                    findViewById(R.id.cl_row3_1).setVisibility(View.INVISIBLE);
                    findViewById(R.id.view1_1).setVisibility(View.INVISIBLE);
                    findViewById(R.id.view2_1).setVisibility(View.INVISIBLE);
                    findViewById(R.id.view3_1).setVisibility(View.INVISIBLE);
                    findViewById(R.id.view4_1).setVisibility(View.INVISIBLE);
                    findViewById(R.id.view5_1).setVisibility(View.INVISIBLE);
                    findViewById(R.id.view6_1).setVisibility(View.INVISIBLE);
                    findViewById(R.id.view7_1).setVisibility(View.INVISIBLE);
                    findViewById(R.id.view8_1).setVisibility(View.INVISIBLE);
                    findViewById(R.id.view9_1).setVisibility(View.INVISIBLE);
                }
            }else {
                // No optional entries exist, so the star grid, its dividers and the whole
                // right-hand section are all removed.
                for (TextView mTextView:mLeftTexts){
                    mTextView.setVisibility(View.GONE);
                }
                mShuikouTV.setVisibility(View.GONE);
                findViewById(R.id.left_view).setVisibility(View.GONE);
                findViewById(R.id.shuikou_view).setVisibility(View.GONE);
                findViewById(R.id.view_left_1).setVisibility(View.GONE);
                findViewById(R.id.view_left_2).setVisibility(View.GONE);
                findViewById(R.id.view_left_3).setVisibility(View.GONE);
                findViewById(R.id.view_left_4).setVisibility(View.GONE);
                findViewById(R.id.view_left_5).setVisibility(View.GONE);
                findViewById(R.id.view_left_6).setVisibility(View.GONE);
                findViewById(R.id.view_left_7).setVisibility(View.GONE);
                findViewById(R.id.view_left_8).setVisibility(View.GONE);
                findViewById(R.id.view_left_9).setVisibility(View.GONE);
                findViewById(R.id.view_left_10).setVisibility(View.GONE);
                findViewById(R.id.view_left_11).setVisibility(View.GONE);
                findViewById(R.id.view_left_12).setVisibility(View.GONE);
                findViewById(R.id.view_left_13).setVisibility(View.GONE);
                findViewById(R.id.view_left_14).setVisibility(View.GONE);
                findViewById(R.id.view_left_15).setVisibility(View.GONE);
                findViewById(R.id.view_left_16).setVisibility(View.GONE);

                for (TextView mTextView:mRightTexts){
                    mTextView.setVisibility(View.GONE);
                }
                findViewById(R.id.title_view).setVisibility(View.GONE);
                findViewById(R.id.title_1).setVisibility(View.GONE);
                findViewById(R.id.title_2).setVisibility(View.GONE);
                findViewById(R.id.title_3).setVisibility(View.GONE);
                findViewById(R.id.cl_row1_1).setVisibility(View.GONE);
                findViewById(R.id.cl_row2_1).setVisibility(View.GONE);
                findViewById(R.id.cl_row3_1).setVisibility(View.GONE);
                findViewById(R.id.view1_1).setVisibility(View.GONE);
                findViewById(R.id.view2_1).setVisibility(View.GONE);
                findViewById(R.id.view3_1).setVisibility(View.GONE);
                findViewById(R.id.view4_1).setVisibility(View.GONE);
                findViewById(R.id.view5_1).setVisibility(View.GONE);
                findViewById(R.id.view6_1).setVisibility(View.GONE);
                findViewById(R.id.view7_1).setVisibility(View.GONE);
                findViewById(R.id.view8_1).setVisibility(View.GONE);
                findViewById(R.id.view9_1).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
