/*
 * Shows a birth-chart result from the raw JSON text passed in the intent. getDatas reads the
 * extras, parses the text and records a history entity; initViews binds the views and creates the
 * collect/edit helper; initTitle wires that helper and sharing; handleDatas then walks the
 * "paipan" array and routes each named entry to the top summary, the second info view or one of
 * five grid adapters. The steps must run in that order because each reads fields the previous one
 * sets. Any exception while routing entries is logged and stops the remaining routing.
 */
package com.telvitia.signporgect.bzimoudle;

import welnovel.telvitia.com.paipancore.paipan.activity.PaipanResultBaseActivity;
import welnovel.telvitia.com.paipancore.utils.PaipanFuntionUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvitia.signporgect.bzimoudle.adapter.CommonAdapter;
import com.telvitia.signporgect.bzimoudle.bean.BaseMessageEntity;
import com.telvitia.signporgect.bzimoudle.view.BaseMessageView;
import com.telvitia.signporgect.bzimoudle.view.SecondMessageView;
import com.telvitia.signporgect.commonlib.utils.DateUtil;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.ShareUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.commonlib.view.AutomateGridView;
import com.telvitia.signporgect.paipan.bean.PaipanEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultActivity extends PaipanResultBaseActivity {
    private final String TAG = "bziResult";
    private Context mContext;
    private BaseMessageView topView;//顶部基本信息
    private BaseMessageEntity topEntity = new BaseMessageEntity();//顶部基本信息
    private SecondMessageView secondView;//四柱，十神
    private String jsonDatas;//接口返回的字符串
    private JSONObject object;//jsonDatas 的 object
    private List dyList;//大运列表
    private List scList;//岁次列表
    private List syList;//始于列表
    private List lnList;//流年列表
    private List zyList;//止于列表
    private CommonAdapter dyAdapter;
    private CommonAdapter scAdapter;
    private CommonAdapter syAdapter;
    private CommonAdapter lnAdapter;
    private CommonAdapter zyAdapter;
    private AutomateGridView dyGridview;
    private AutomateGridView scGridview;
    private AutomateGridView syGridview;
    private AutomateGridView lnGridview;
    private AutomateGridView zyGridview;
    private TextView mEditTextView;//顶部附会
    private String fk;//传入进来的fk
    private String resultID;//此次排盘结果的resultid,收藏的时候传过去
    private boolean iscollect;//此次排盘结果是否已经收藏过,
    private PaipanFuntionUtils utils;
    private PaipanEntity entity;//收藏到数据库

    /**
     * Comes from the "type" extra and defaults to 0 when the extra is missing.
     */
    private int type;//类型 0 公历，1是农历，2是干支

    /**
     * The lists and an empty jsonDatas are ready before onCreate runs, so handleDatas can append
     * or set entries without null checks.
     */
    public ResultActivity() {
        dyList = new ArrayList();
        scList = new ArrayList();
        syList = new ArrayList();
        lnList = new ArrayList();
        zyList = new ArrayList();
        jsonDatas = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.bzi_result);
        mContext = this;
        topicName = "八字";
        // getDatas fills fk, resultID and iscollect before initViews uses them, and initViews
        // creates utils before initTitle calls it.
        getDatas();
        initViews();
        initTitle();
        // Pre-fills 90 slots (9 columns by 10 rows) so handleDatas can set 流年 cells by index
        // rather than append them.
        for (int i = 0; i < 9 * 10; i++) {
            lnList.add(null);
        }
        handleDatas();
    }

    private void initTitle() {
        setTitle(getResources().getString(R.string.bzi_title));
        // Both helpers get the same entity that getDatas stored in history, so collecting or
        // editing acts on that record.
        utils.doCollect(this, jsonDatas, mEditTextView, entity);//收藏
        utils.doEdit(this, mEditTextView, entity);//编辑附会
        setShare(getResources().getColor(R.color.common_red), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.doShare((Activity) mContext, null, getResources().getString(R.string.bzi_title), getResources().getString(R.string.bzi_title));
            }
        });
    }

    private void initViews() {
        topView = (BaseMessageView) findViewById(R.id.bzi_basemessage_info_view);
        secondView = (SecondMessageView) findViewById(R.id.bzi_second_info_view);
        dyGridview = (AutomateGridView) findViewById(R.id.bzi_dy_gridview);
        scGridview = (AutomateGridView) findViewById(R.id.bzi_sc_gridview);
        syGridview = (AutomateGridView) findViewById(R.id.bzi_sy_gridview);
        lnGridview = (AutomateGridView) findViewById(R.id.bzi_ln_gridview);
        zyGridview = (AutomateGridView) findViewById(R.id.bzi_zy_gridview);
        mEditTextView = (TextView) findViewById(R.id.paipan_edittext_show);
        // A null or empty fk shows as an empty caption.
        mEditTextView.setText(TextUtils.isEmpty(fk) ? "" : fk);
        utils = new PaipanFuntionUtils(resultID, topView, getResources().getString(R.string.bzi_title), iscollect);
    }

    private void getDatas() {
        jsonDatas = getIntent().getStringExtra("datas");
        resultID = getIntent().getStringExtra("id");
        fk = getIntent().getStringExtra("fk");
        type = getIntent().getIntExtra("type", 0);
        iscollect = getIntent().getBooleanExtra("iscollect", false);
        // If the text cannot be parsed, or is null, object stays null and handleDatas later logs
        // the exception and shows nothing.
        try {
            object = new JSONObject(jsonDatas);
        } catch (Exception e) {
            LogD.e(TAG, e.getMessage(), e);
        }

        //收藏到数据库
        entity = new PaipanEntity();
        entity.setJsondata(jsonDatas);
        entity.setFk(fk);
        entity.setIscollect(iscollect);
        entity.setPplx(getResources().getString(R.string.bzi_title));
        // Timestamps the record with the current local time.
        entity.setPpsj(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        String xm = "";//姓名
        try {
            // Parses the stored text again only to find the name; the first "姓名" entry wins, and
            // if the array is missing the exception is logged and xm stays "".
            JSONObject object = new JSONObject(entity.getJsondata());
            JSONArray arrays = object.optJSONArray("paipan");
            for (int i = 0; i < arrays.length(); i++) {
                JSONObject newObject = arrays.optJSONObject(i);
                String name = newObject.optString("name");
                if ("姓名".equals(name)) {
                    xm = newObject.optString("value");
                    break;
                }
            }
        } catch (Exception e) {
            LogD.e("asf", e.getMessage(), e);
        }
        entity.setXm(xm);
        // Saves the record with its collect flag and result id before any view is built.
        keepInHistory(entity, iscollect, resultID);
    }

    /**
     * Every "paipan" entry is checked against all names in turn, so an entry is handled by
     * whichever branch matches its "name".
     */
    private void handleDatas() {
        try {
            JSONArray array = object.optJSONArray("paipan");
            for (int i = 0; i < array.length(); i++) {
                JSONObject paipanObject = array.optJSONObject(i);
                String name = paipanObject.optString("name");
                if ("姓名".equals(name)) {
                    topEntity.setName(paipanObject.optString("value"));
                }
                if ("排盘方式".equals(name)) {
                    // The label comes from the local type, not from the entry's own value; types
                    // other than 0 to 2 leave it unset.
                    switch (type) {
                        case 0:
                            topEntity.setPaipanType("公历排盘");
                            break;
                        case 1:
                            topEntity.setPaipanType("农历排盘");
                            break;
                        case 2:
                            topEntity.setPaipanType("干支排盘");
                            break;
                    }
                }
                if ("公历".equals(name)) {
                    topEntity.setGlTime(paipanObject.optString("value"));
                }
                if ("农历".equals(name)) {
                    topEntity.setNlTime(paipanObject.optString("value"));
                }
                if ("胎元".equals(name)) {
                    topEntity.setTy(paipanObject.optString("value"));
                }
                if ("命宫".equals(name)) {
                    topEntity.setMg(paipanObject.optString("value"));
                }
                if ("节气".equals(name)) {
                    topEntity.setJq(paipanObject.optString("value"));
                }
                if ("起运".equals(name)) {
                    topEntity.setQy(paipanObject.optString("value"));
                }
                if ("交运".equals(name)) {
                    topEntity.setJy(paipanObject.optString("value"));
                }
                if ("八字".equals(name)) {
                    topEntity.setBz(paipanObject.optString("value"));
                }
                if ("临空".equals(name)) {
                    topEntity.setLk(paipanObject.optString("value"));
                }
                // These five entries carry arrays, passed whole to the second view, while the
                // entries above carry single strings.
                if ("十神".equals(name)) {
                    secondView.setss(paipanObject.optJSONArray("value"));
                }
                if ("四柱".equals(name)) {
                    secondView.setsz(paipanObject.optJSONArray("value"));
                }
                if ("藏干".equals(name)) {
                    secondView.setcg(paipanObject.optJSONArray("value"));
                }
                if ("支神".equals(name)) {
                    secondView.setzs(paipanObject.optJSONArray("value"));
                }
                if ("纳音".equals(name)) {
                    secondView.setny(paipanObject.optJSONArray("value"));
                }

                if ("大运".equals(name)) {
                    // The value is an object with keys "0", "1" and "2"; their items are appended
                    // in that order, so the grid shows them as consecutive runs, and every item
                    // from "2" gets a trailing "_".
                    JSONObject dyObject = paipanObject.optJSONObject("value");
                    JSONArray dy0 = dyObject.optJSONArray("0");
                    for (int t = 0; t < dy0.length(); t++) {
                        dyList.add(dy0.optString(t));
                    }
                    JSONArray dy1 = dyObject.optJSONArray("1");
                    for (int t = 0; t < dy1.length(); t++) {
                        dyList.add(dy1.optString(t));
                    }
                    JSONArray dy2 = dyObject.optJSONArray("2");
                    for (int t = 0; t < dy2.length(); t++) {
                        dyList.add(dy2.optString(t) + "_");
                    }
                    dyAdapter = new CommonAdapter(this, dyList);
                    dyGridview.setAdapter(dyAdapter);
                }

                if ("岁次".equals(name)) {
                    JSONArray scArray = paipanObject.optJSONArray("value");
                    for (int t = 0; t < scArray.length(); t++) {
                        scList.add(scArray.optString(t));
                    }
                    scAdapter = new CommonAdapter(this, scList);
                    // Only the 岁次 grid gets this text color.
                    scAdapter.setColor("#A87444");
                    scGridview.setAdapter(scAdapter);
                }
                if ("始于".equals(name)) {
                    JSONArray syArray = paipanObject.optJSONArray("value");
                    for (int t = 0; t < syArray.length(); t++) {
                        // optInt returns 0 for a missing or non-numeric item, so such a year is
                        // shown as "0".
                        int year = syArray.optInt(t);
                        syList.add(String.valueOf(year));
                    }
                    syAdapter = new CommonAdapter(this, syList);
                    syGridview.setAdapter(syAdapter);
                }

                // Each inner array is one column: item p of group t goes to index t + 9 * p. For
                // example, t = 2, p = 3 gives 2 + 27 = 29, row 3 column 2 of the 9-column grid. An
                // index of 90 or more throws, and the outer catch then skips the rest of the
                // routing.
                if ("流年".equals(name)) {
                    JSONArray lnarray = paipanObject.optJSONArray("value");
                    for (int t = 0; t < lnarray.length(); t++) {
                        //第 t 组数据按 9 列的间隔依次填充
                        JSONArray larray = lnarray.optJSONArray(t);
                        for (int p = 0; p < larray.length(); p++) {
                            lnList.set(t + 9 * p, larray.optString(p));
                        }
                    }
                    lnAdapter = new CommonAdapter(this, lnList);
                    lnGridview.setAdapter(lnAdapter);
                }

                if ("止于".equals(name)) {
                    JSONArray zyarray = paipanObject.optJSONArray("value");
                    for (int t = 0; t < zyarray.length(); t++) {
                        int year = zyarray.optInt(t);
                        zyList.add(String.valueOf(year));
                    }
                    zyAdapter = new CommonAdapter(this, zyList);
                    zyGridview.setAdapter(zyAdapter);
                }
            }
            // The summary is loaded once, after the loop, so it holds every field found; an
            // exception in any entry skips this call.
            topView.loadDatas(topEntity);
        } catch (Exception e) {
            LogD.e("test", e.getMessage(), e);
        }
    }


}
