/*
 * Shows a 六壬 chart result that arrives as JSON in the launching Intent, and records it through the
 * base activity. onCreate runs getDatas, initViews, initTitle and handleDatas in a fixed order,
 * because each step reads fields the one before it set. getDatas reads the extras, parses the JSON
 * and builds a PaipanEntity holding the raw JSON, the name from the "姓名" entry and the current
 * time, then hands it to keepInHistory. initViews binds the views and builds the
 * PaipanFuntionUtils helper, and initTitle wires collect, edit and share onto the title bar.
 * handleDatas walks the "paipan" array and writes each recognised entry into its views.
 */
package com.telvitia.signporgect.lrmoudle;

import welnovel.telvitia.com.paipancore.paipan.activity.PaipanResultBaseActivity;
import welnovel.telvitia.com.paipancore.utils.PaipanFuntionUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvitia.signporgect.commonlib.utils.DateUtil;
import com.telvitia.signporgect.commonlib.utils.ShareUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.paipan.bean.PaipanEntity;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses the inherited topicName field and the keepInHistory and setShare methods of
 * PaipanResultBaseActivity; every field below is assigned during onCreate.
 */
public class ResultActivity extends PaipanResultBaseActivity {
    /**
     * Holds this activity so the anonymous share listener can reach it, since inside that listener
     * this means the listener.
     */
    private Context mContext;

    /**
     * 排盘结果展示的json数据
     */
    private String jsonDatas = "";
    /**
     * Value of the "fk" extra, null when absent; it is shown in the edit view and stored on the
     * entity.
     */
    private String fk;
    /**
     * Stays null unless the "datas" extra parses as a JSON object; handleDatas reads only from it.
     */
    private JSONObject object;
    private PaipanEntity entity;
    /**
     * Value of the "id" extra, possibly null; it is passed to both the helper and keepInHistory.
     */
    private String resultID;
    private TextView mEditTextView;
    /**
     * Value of the "iscollect" extra, false when the extra is absent.
     */
    private boolean iscollect;
    /**
     * Created in initViews, so initTitle, which calls doCollect and doEdit on it, must run
     * afterwards.
     */
    private PaipanFuntionUtils utils;
    private TextView nametv;
    private TextView birthyear;
    private TextView sex;
    private TextView zs;
    /**
     * textTV1 to textTV24, with textTV3 and textTV4 declared further down, are the 天地盘 cells,
     * filled in numeric order from six rows by handleDatas.
     */
    private TextView textTV1;
    private TextView textTV2;
    private TextView textTV5;
    private TextView textTV6;
    private TextView textTV7;
    private TextView textTV8;
    private TextView textTV9;
    private TextView textTV10;
    private TextView textTV11;
    private TextView textTV12;
    private TextView textTV13;
    private TextView textTV14;
    private TextView textTV15;
    private TextView textTV16;
    private TextView textTV17;
    private TextView textTV18;
    private TextView textTV19;
    private TextView textTV20;
    private TextView textTV21;
    private TextView textTV22;
    private TextView textTV23;
    private TextView textTV24;
    private TextView gl;
    private TextView gz;
    private TextView yj;
    private TextView xk;
    private TextView nm;
    private TextView xn;
    /**
     * Each scTVn gets element 0 of 三传 row n, and the matching scTVn_1 gets elements 1 to 3 on one
     * line.
     */
    private TextView scTV1;
    private TextView scTV2;
    private TextView scTV3;
    private TextView scTV1_1;
    private TextView scTV2_1;
    private TextView scTV3_1;
    /**
     * Each skTVn gets all four elements of 四课 row n on one line.
     */
    private TextView skTV1;
    private TextView skTV2;
    private TextView skTV3;
    private TextView textTV3;
    private TextView textTV4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.setStatusBarTranslucent(this);
        mContext = this;
        setContentView(R.layout.lr_result);
        topicName="六壬";
        // getDatas must come before initViews, which reads fk, resultID and iscollect; initTitle
        // needs utils and mEditTextView from initViews; handleDatas needs every view bound.
        getDatas();
        initViews();
        initTitle();
        handleDatas();

    }

    private void initTitle() {
        setTitle(getResources().getString(R.string.lr_title));

        // Collect and edit both work on the same entity that getDatas built and tied to its row,
        // so its fk and collect flag come from the intent.
        utils.doCollect(this, jsonDatas, mEditTextView, entity);
        utils.doEdit(this, mEditTextView, entity);

        // The share action passes the title string for both text arguments and null for the second
        // argument.
        setShare(getResources().getColor(R.color.common_red), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts mContext rather than using this, because this here would be the listener,
                // not the activity.
                ShareUtils.doShare((Activity) mContext, null, getResources().getString(R.string.lr_title), getResources().getString(R.string.lr_title));
            }
        });
    }


    private void initViews() {
        nametv = (TextView) findViewById(R.id.name_tv);
        birthyear = (TextView) findViewById(R.id.birth_year_tv);
        sex = (TextView) findViewById(R.id.sex_tv);
        zs = (TextView) findViewById(R.id.zhanshi_tv);
        gl = (TextView) findViewById(R.id.gl_tv);
        gz = (TextView) findViewById(R.id.gz_tv);
        xk = (TextView) findViewById(R.id.xk_tv);
        yj = (TextView) findViewById(R.id.yj_tv);
        nm = (TextView) findViewById(R.id.nm_tv);
        xn = (TextView) findViewById(R.id.xn_tv);
        scTV1 = (TextView) findViewById(R.id.sc_tv_1);
        scTV2 = (TextView) findViewById(R.id.sc_tv_2);
        scTV3 = (TextView) findViewById(R.id.sc_tv_3);
        scTV1_1 = (TextView) findViewById(R.id.sc_tv_1_1);
        scTV2_1 = (TextView) findViewById(R.id.sc_tv_2_1);
        scTV3_1 = (TextView) findViewById(R.id.sc_tv_3_1);
        skTV1 = (TextView) findViewById(R.id.sk_tv_1);
        skTV2 = (TextView) findViewById(R.id.sk_tv_2);
        skTV3 = (TextView) findViewById(R.id.sk_tv_3);
        textTV1 = (TextView) findViewById(R.id.text_tv_1);
        textTV2 = (TextView) findViewById(R.id.text_tv_2);
        textTV3 = (TextView) findViewById(R.id.text_tv_3);
        textTV4 = (TextView) findViewById(R.id.text_tv_4);
        textTV5 = (TextView) findViewById(R.id.text_tv_5);
        textTV6 = (TextView) findViewById(R.id.text_tv_6);
        textTV7 = (TextView) findViewById(R.id.text_tv_7);
        textTV8 = (TextView) findViewById(R.id.text_tv_8);
        textTV9 = (TextView) findViewById(R.id.text_tv_9);
        textTV10 = (TextView) findViewById(R.id.text_tv_10);
        textTV11 = (TextView) findViewById(R.id.text_tv_11);
        textTV12 = (TextView) findViewById(R.id.text_tv_12);
        textTV13 = (TextView) findViewById(R.id.text_tv_13);
        textTV14 = (TextView) findViewById(R.id.text_tv_14);
        textTV15 = (TextView) findViewById(R.id.text_tv_15);
        textTV16 = (TextView) findViewById(R.id.text_tv_16);
        textTV17 = (TextView) findViewById(R.id.text_tv_17);
        textTV18 = (TextView) findViewById(R.id.text_tv_18);
        textTV19 = (TextView) findViewById(R.id.text_tv_19);
        textTV20 = (TextView) findViewById(R.id.text_tv_20);
        textTV21 = (TextView) findViewById(R.id.text_tv_21);
        textTV22 = (TextView) findViewById(R.id.text_tv_22);
        textTV23 = (TextView) findViewById(R.id.text_tv_23);
        textTV24 = (TextView) findViewById(R.id.text_tv_24);
        /*edittext*/
        mEditTextView = (TextView) findViewById(R.id.paipan_edittext_show);
        // A null or empty fk shows as empty text.
        mEditTextView.setText(TextUtils.isEmpty(fk) ? "" : fk);

        // Built here rather than in getDatas because it needs nametv, bound just above, along with
        // resultID and iscollect from getDatas.
        utils = new PaipanFuntionUtils(resultID, nametv, getResources().getString(R.string.lr_title), iscollect);

    }

    private void getDatas() {
        // If the "datas" extra is missing or is not a JSON object, object stays null and
        // handleDatas shows nothing, but an entity is still built below, and inserted when it has
        // no row yet.
        jsonDatas = getIntent().getStringExtra("datas");
        resultID = getIntent().getStringExtra("id");
        fk = getIntent().getStringExtra("fk");
        iscollect = getIntent().getBooleanExtra("iscollect", false);
        try {
            // A parse failure is swallowed, so object keeps its previous value, which is null on
            // first creation.
            object = new JSONObject(jsonDatas);
        } catch (Exception e) {
        }
        entity = new PaipanEntity();
        entity.setJsondata(jsonDatas);
        entity.setFk(fk);
        entity.setIscollect(iscollect);
        entity.setPplx(getResources().getString(R.string.lr_title));
        // Stamps the entity with the moment this screen was created, as zero-padded 24-hour text.
        entity.setPpsj(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        String xm = "";
        try {
            // A missing "paipan" key gives a null array and a NullPointerException, which is
            // caught and leaves xm as ""; only the first "姓名" entry is used, because of the break.
            JSONArray array = new JSONObject(entity.getJsondata()).optJSONArray("paipan");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if ("姓名".equals(obj.optString("name"))) {
                    xm = obj.optString("value");
                    break;
                }
            }
        } catch (Exception e) {
        }
        entity.setXm(xm);
        // Runs last so the entity already carries xm and the timestamp.
        keepInHistory(entity, iscollect, resultID);
    }

    private void handleDatas() {
        // Any exception inside the loop ends it, so the entries after a malformed one keep
        // whatever text the layout gave their views.
        try {
            JSONArray array = object.optJSONArray("paipan");
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = array.optJSONObject(i);
                // Unrecognised names are skipped; if a name appears twice, the later entry
                // overwrites the earlier one.
                String name = obj.optString("name");
                if ("姓名".equals(name)) {
                    nametv.setText(obj.optString("value"));
                } else if ("性别".equals(name)) {
                    sex.setText(obj.optString("value"));
                } else if ("出生日期".equals(name)) {
                    birthyear.setText(obj.optString("value"));
                } else if ("占事".equals(name)) {
                    zs.setText(obj.optString("value"));
                } else if ("公历".equals(name)) {
                    gl.setText(obj.optString("value"));
                } else if ("干支".equals(name)) {
                    gz.setText(obj.optString("value"));
                } else if ("月将".equals(name)) {
                    yj.setText(obj.optString("value"));
                } else if ("旬空".equals(name)) {
                    xk.setText(obj.optString("value"));
                } else if ("年命".equals(name)) {
                    nm.setText(obj.optString("value"));
                } else if ("行年".equals(name)) {
                    xn.setText(obj.optString("value"));
                } else if ("三传".equals(name)) {
                    // The value must be an array of at least three arrays; a missing row makes
                    // optJSONArray return null and the resulting exception stops all later
                    // entries.
                    JSONArray scArray = obj.optJSONArray("value");
                    JSONArray scArray1 = scArray.optJSONArray(0);
                    scTV1.setText(scArray1.optString(0, " "));
                    // isNull is true both for a missing slot and for a JSON null, so either shows
                    // as a single space instead of a missing value.
                    String cc = scArray1.isNull(1) ? " " : (scArray1.optString(1, " "));
                    // For a row ["a","b","c","d"] this gives scTV1 "a" and scTV1_1 "b    c    d";
                    // for ["a","b"] the absent slots become " ", giving "b" followed by two gaps
                    // padded with spaces.
                    scTV1_1.setText(cc + "    " + scArray1.optString(2, " ") + "    " + scArray1.optString(3, " "));
                    JSONArray scArray2 = scArray.optJSONArray(1);
                    scTV2.setText(scArray2.optString(0, " "));
                    // Rows 2 and 3 use optString with a fallback only, so unlike row 1 they are
                    // not checked with isNull.
                    scTV2_1.setText(scArray2.optString(1, " ") + "    " + scArray2.optString(2, " ") + "    " + scArray2.optString(3, " "));
                    JSONArray scArray3 = scArray.optJSONArray(2);
                    scTV3.setText(scArray3.optString(0, " "));
                    scTV3_1.setText(scArray3.optString(1, " ") + "    " + scArray3.optString(2, " ") + "    " + scArray3.optString(3, " "));
                } else if ("四课".equals(name)) {
                    JSONArray skArray = obj.optJSONArray("value");
                    JSONArray skArray1 = skArray.optJSONArray(0);
                    // Joins all four slots with four spaces each, and a missing slot falls back to
                    // " ", so ["a","b","c","d"] shows as "a    b    c    d".
                    skTV1.setText(skArray1.optString(0, " ") + "    " + skArray1.optString(1, " ") + "    " + skArray1.optString(2, " ") + "    " + skArray1.optString(3, " "));
                    JSONArray skArray2 = skArray.optJSONArray(1);
                    skTV2.setText(skArray2.optString(0, " ") + "    " + skArray2.optString(1, " ") + "    " + skArray2.optString(2, " ") + "    " + skArray2.optString(3, " "));
                    JSONArray skArray3 = skArray.optJSONArray(2);
                    skTV3.setText(skArray3.optString(0, " ") + "    " + skArray3.optString(1, " ") + "    " + skArray3.optString(2, " ") + "    " + skArray3.optString(3, " "));
                } else if ("天地盘".equals(name)) {
                    // Expects six rows. optString without a fallback gives "" for a missing slot,
                    // so absent cells show as blank text.
                    JSONArray tdpArray = obj.optJSONArray("value");
                    JSONArray tdpArray1 = tdpArray.optJSONArray(0);
                    // Rows 1, 2, 5 and 6 fill four cells each from indices 1 to 4, skipping index
                    // 0.
                    textTV1.setText(tdpArray1.optString(1));
                    textTV2.setText(tdpArray1.optString(2));
                    textTV3.setText(tdpArray1.optString(3));
                    textTV4.setText(tdpArray1.optString(4));
                    JSONArray tdpArray2 = tdpArray.optJSONArray(1);
                    textTV5.setText(tdpArray2.optString(1));
                    textTV6.setText(tdpArray2.optString(2));
                    textTV7.setText(tdpArray2.optString(3));
                    textTV8.setText(tdpArray2.optString(4));
                    JSONArray tdpArray3 = tdpArray.optJSONArray(2);
                    // Rows 3 and 4 instead use indices 0, 1, 4 and 5, skipping 2 and 3, so each
                    // row still fills exactly four cells and the 24 cells run in order.
                    textTV9.setText(tdpArray3.optString(0));
                    textTV10.setText(tdpArray3.optString(1));
                    textTV11.setText(tdpArray3.optString(4));
                    textTV12.setText(tdpArray3.optString(5));

                    JSONArray tdpArray4 = tdpArray.optJSONArray(3);
                    textTV13.setText(tdpArray4.optString(0));
                    textTV14.setText(tdpArray4.optString(1));
                    textTV15.setText(tdpArray4.optString(4));
                    textTV16.setText(tdpArray4.optString(5));

                    JSONArray tdpArray5 = tdpArray.optJSONArray(4);
                    textTV17.setText(tdpArray5.optString(1));
                    textTV18.setText(tdpArray5.optString(2));
                    textTV19.setText(tdpArray5.optString(3));
                    textTV20.setText(tdpArray5.optString(4));

                    JSONArray tdpArray6 = tdpArray.optJSONArray(5);
                    textTV21.setText(tdpArray6.optString(1));
                    textTV22.setText(tdpArray6.optString(2));
                    textTV23.setText(tdpArray6.optString(3));
                    textTV24.setText(tdpArray6.optString(4));
                }

            }
        } catch (Exception e) {
        }
    }

}
