/*
 * Shows a chart result from a JSON string passed in the launching Intent. onCreate runs four steps
 * in a fixed order. getDatas reads the extras, parses the JSON and builds a PaipanEntity that it
 * hands to keepInHistory; initViews binds the views and creates the utils helper; initTitle wires
 * the collect, edit and share actions through that helper; handleDatas fills twelve palace cells
 * and the summary rows. The order matters because initViews and initTitle read fields that
 * getDatas sets, and initTitle needs the utils object made in initViews.
 */
package com.telvitia.signporgect.zwdsmoudle;

import welnovel.telvitia.com.paipancore.paipan.activity.PaipanResultBaseActivity;
import welnovel.telvitia.com.paipancore.utils.PaipanFuntionUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvitia.signporgect.commonlib.utils.DateUtil;
import com.telvitia.signporgect.commonlib.utils.ShareUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.paipan.bean.PaipanEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述 排盘结果页
 */
public class ResultActivity extends PaipanResultBaseActivity {
    /**
     * Holds this activity so the share click listener can cast it to Activity.
     */
    private Context mContext;

    /**
     * resultID, iscollect and fk come straight from Intent extras in getDatas; entity is the
     * record built from them.
     */
    private String resultID;
    private boolean iscollect;
    private String fk;
    private PaipanEntity entity;

    /**
     * Starts as "" but getDatas overwrites it with the "datas" extra, which is null when that
     * extra is absent.
     */
    private String jsonDatas = "";

    /**
     * Stays null if parsing fails; handleDatas then throws on its first call on it, the catch
     * prints the trace, and every view stays empty.
     */
    private JSONObject object;
    /**
     * Created in initViews, so initTitle must run after initViews.
     */
    private PaipanFuntionUtils utils;

    /**
     * Four labels per palace cell; the numeric suffix follows the layout ids, not the order the
     * JSON lists palaces, so handleDatas remaps them.
     */
    private TextView boshiTV1, boshiTV2, boshiTV3, boshiTV4, boshiTV5, boshiTV6, boshiTV7, boshiTV8, boshiTV9, boshiTV10, boshiTV11, boshiTV12,
            dptgTV1, dptgTV2, dptgTV3, dptgTV4, dptgTV5, dptgTV6, dptgTV7, dptgTV8, dptgTV9, dptgTV10, dptgTV11, dptgTV12,
            lyxingTV1, lyxingTV2, lyxingTV3, lyxingTV4, lyxingTV5, lyxingTV6, lyxingTV7, lyxingTV8, lyxingTV9, lyxingTV10, lyxingTV11, lyxingTV12,
            minggongTV1, minggongTV2, minggongTV3, minggongTV4, minggongTV5, minggongTV6, minggongTV7, minggongTV8, minggongTV9, minggongTV10, minggongTV11, minggongTV12;

    /**
     * One container per palace cell; star labels built in handleDatas are appended here.
     */
    private LinearLayout ll1, ll2, ll3, ll4, ll5, ll6, ll7, ll8, ll9, ll10, ll11, ll12;

    /**
     * qianzaoView is the caption for qianzaoTV, and handleDatas switches its text between two
     * labels.
     */
    private TextView xmTV, ageTV, zidouTV, mingzhuTV, shenzhuTV, panleiTV, yangliTV, nongliTV, layinTV, qianzaoTV, qianzaoView;

    /**
     * Shows the fk text and is handed to the helper for both collect and edit.
     */
    private TextView mEditTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        mContext = this;
        setContentView(R.layout.zwds_result);
        topicName = "紫薇斗数";
        //数据处理
        getDatas();
        //控件初始化
        initViews();
        //标题
        initTitle();
        //数据处理
        handleDatas();
    }

    private void initTitle() {
        setTitle(getResources().getString(R.string.zwds_title));
        // Uses jsonDatas, entity and utils, so getDatas and initViews must already have run.
        utils.doCollect(this, jsonDatas, mEditTextView, entity);
        utils.doEdit(this, mEditTextView, entity);
        setShare(getResources().getColor(R.color.common_red), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is null, and the title string is passed for both text
                // arguments.
                ShareUtils.doShare((Activity) mContext, null, getResources().getString(R.string.zwds_title), getResources().getString(R.string.zwds_title));
            }
        });
    }

    private void initViews() {
        boshiTV1 = findViewById(R.id.boshi_tv);
        boshiTV2 = findViewById(R.id.boshi_tv_2);
        boshiTV3 = findViewById(R.id.boshi_tv_3);
        boshiTV4 = findViewById(R.id.boshi_tv_4);
        boshiTV5 = findViewById(R.id.boshi_tv_5);
        boshiTV6 = findViewById(R.id.boshi_tv_6);
        boshiTV7 = findViewById(R.id.boshi_tv_7);
        boshiTV8 = findViewById(R.id.boshi_tv_8);
        boshiTV9 = findViewById(R.id.boshi_tv_9);
        boshiTV10 = findViewById(R.id.boshi_tv_10);
        boshiTV11 = findViewById(R.id.boshi_tv_11);
        boshiTV12 = findViewById(R.id.boshi_tv_12);

        dptgTV1 = findViewById(R.id.dptg_tv);
        dptgTV2 = findViewById(R.id.dptg_tv_2);
        dptgTV3 = findViewById(R.id.dptg_tv_3);
        dptgTV4 = findViewById(R.id.dptg_tv_4);
        dptgTV5 = findViewById(R.id.dptg_tv_5);
        dptgTV6 = findViewById(R.id.dptg_tv_6);
        dptgTV7 = findViewById(R.id.dptg_tv_7);
        dptgTV8 = findViewById(R.id.dptg_tv_8);
        dptgTV9 = findViewById(R.id.dptg_tv_9);
        dptgTV10 = findViewById(R.id.dptg_tv_10);
        dptgTV11 = findViewById(R.id.dptg_tv_11);
        dptgTV12 = findViewById(R.id.dptg_tv_12);

        lyxingTV1 = findViewById(R.id.lyxing_tv);
        lyxingTV2 = findViewById(R.id.lyxing_tv_2);
        lyxingTV3 = findViewById(R.id.lyxing_tv_3);
        lyxingTV4 = findViewById(R.id.lyxing_tv_4);
        lyxingTV5 = findViewById(R.id.lyxing_tv_5);
        lyxingTV6 = findViewById(R.id.lyxing_tv_6);
        lyxingTV7 = findViewById(R.id.lyxing_tv_7);
        lyxingTV8 = findViewById(R.id.lyxing_tv_8);
        lyxingTV9 = findViewById(R.id.lyxing_tv_9);
        lyxingTV10 = findViewById(R.id.lyxing_tv_10);
        lyxingTV11 = findViewById(R.id.lyxing_tv_11);
        lyxingTV12 = findViewById(R.id.lyxing_tv_12);

        minggongTV1 = findViewById(R.id.minggong_tv);
        minggongTV2 = findViewById(R.id.minggong_tv_2);
        minggongTV3 = findViewById(R.id.minggong_tv_3);
        minggongTV4 = findViewById(R.id.minggong_tv_4);
        minggongTV5 = findViewById(R.id.minggong_tv_5);
        minggongTV6 = findViewById(R.id.minggong_tv_6);
        minggongTV7 = findViewById(R.id.minggong_tv_7);
        minggongTV8 = findViewById(R.id.minggong_tv_8);
        minggongTV9 = findViewById(R.id.minggong_tv_9);
        minggongTV10 = findViewById(R.id.minggong_tv_10);
        minggongTV11 = findViewById(R.id.minggong_tv_11);
        minggongTV12 = findViewById(R.id.minggong_tv_12);

        ll1 = findViewById(R.id.ll_1);
        ll2 = findViewById(R.id.ll_2);
        ll3 = findViewById(R.id.ll_3);
        ll4 = findViewById(R.id.ll_4);
        ll5 = findViewById(R.id.ll_5);
        ll6 = findViewById(R.id.ll_6);
        ll7 = findViewById(R.id.ll_7);
        ll8 = findViewById(R.id.ll_8);
        ll9 = findViewById(R.id.ll_9);
        ll10 = findViewById(R.id.ll_10);
        ll11 = findViewById(R.id.ll_11);
        ll12 = findViewById(R.id.ll_12);

        xmTV = findViewById(R.id.name_tv);
        ageTV = findViewById(R.id.age_tv);
        zidouTV = findViewById(R.id.zidou_tv);
        panleiTV = findViewById(R.id.pan_tv);
        nongliTV = findViewById(R.id.nongli_tv);
        yangliTV = findViewById(R.id.yangli_tv);
        mingzhuTV = findViewById(R.id.mingzhu_tv);
        shenzhuTV = findViewById(R.id.shenzhu_tv);
        qianzaoTV = findViewById(R.id.qianzao_tv);
        layinTV = findViewById(R.id.layin_tv);
        qianzaoView = findViewById(R.id.qianzao_view);

        mEditTextView = findViewById(R.id.paipan_edittext_show);
        // A null or empty fk shows as an empty string.
        mEditTextView.setText(TextUtils.isEmpty(fk) ? "" : fk);

        // Needs resultID and iscollect, which getDatas set earlier in onCreate.
        utils = new PaipanFuntionUtils(resultID, boshiTV1, getResources().getString(R.string.zwds_title), iscollect);
    }

    private void getDatas() {
        jsonDatas = getIntent().getStringExtra("datas");
        resultID = getIntent().getStringExtra("id");
        fk = getIntent().getStringExtra("fk");
        iscollect = getIntent().getBooleanExtra("iscollect", false);
        try {
            // A parse failure is swallowed, leaving object null.
            object = new JSONObject(jsonDatas);
        } catch (Exception e) {
        }
        entity = new PaipanEntity();
        entity.setJsondata(jsonDatas);
        entity.setFk(fk);
        entity.setIscollect(iscollect);
        entity.setPplx(getResources().getString(R.string.zwds_title));
        // Stamps the record with the current time, not a time from the JSON.
        entity.setPpsj(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        String name = "";
        // Reads the name from the first element of the "input" array; e.g.
        // {"input":[{"name":"A"}]} gives "A". If any level is missing, the null dereference is
        // caught and name stays "".
        try {
            JSONObject jObject = new JSONObject(entity.getJsondata());
            JSONArray array = jObject.optJSONArray("input");
            JSONObject nameObject = array.optJSONObject(0);
            name = nameObject.optString("name");
        } catch (Exception e) {
        }
        entity.setXm(name);
        //首次保存数据
        keepInHistory(entity, iscollect, resultID);
    }

    /**
     * setEms(1) makes the label exactly one em wide, so a multi-character star name wraps one
     * character per line.
     */
    private void addStarView(List<TextView> views, String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(ContextCompat.getColor(this, R.color.common_text_black));
        textView.setEms(1);
        views.add(textView);
    }

    private void handleDatas() {
        //十二宫次序顺序
        TextView[] mingGongTVs = {minggongTV11, minggongTV10, minggongTV9, minggongTV7,
                minggongTV5, minggongTV1, minggongTV2, minggongTV3, minggongTV4, minggongTV6, minggongTV8, minggongTV12};

        LinearLayout[] lls = {ll11, ll10, ll9, ll7,
                ll5, ll1, ll2, ll3, ll4, ll6, ll8, ll12};
        TextView[] boshis = {boshiTV11, boshiTV10, boshiTV9, boshiTV7,
                boshiTV5, boshiTV1, boshiTV2, boshiTV3, boshiTV4, boshiTV6, boshiTV8, boshiTV12};
        TextView[] zhis = {dptgTV11, dptgTV10, dptgTV9, dptgTV7,
                dptgTV5, dptgTV1, dptgTV2, dptgTV3, dptgTV4, dptgTV6, dptgTV8, dptgTV12};
        TextView[] lys = {lyxingTV11, lyxingTV10, lyxingTV9, lyxingTV7,
                lyxingTV5, lyxingTV1, lyxingTV2, lyxingTV3, lyxingTV4, lyxingTV6, lyxingTV8, lyxingTV12};
        try {
            // Each section is matched by its "name"; sections with other names are ignored.
            JSONArray paipanArray = object.optJSONArray("paipan");
            int length = paipanArray.length();//数据长度
            for (int m = 0; m < length; m++) {
                JSONObject oneObject = paipanArray.optJSONObject(m);
                String name = oneObject.optString("name");
                //十二宫
                if ("十二宫".equals(name)) {
                    JSONArray valueArray = oneObject.optJSONArray("value");
                    int valuelenght = valueArray.length();
                    // Only 12 cells exist; a thirteenth entry throws ArrayIndexOutOfBounds, which
                    // the outer catch ends, skipping all remaining sections.
                    for (int n = 0; n < valuelenght; n++) {
                        JSONObject gongObject = valueArray.optJSONObject(n);
                        JSONArray zwxings = gongObject.optJSONArray("zwxing");
                        JSONArray wenchangs = gongObject.optJSONArray("wenchang");
                        List<TextView> textViews = new ArrayList<>();
                        // zwxing stars come first, then wenchang stars; empty strings are skipped.
                        // A missing array throws a NullPointerException and stops processing.
                        for (int t = 0; t < zwxings.length(); t++) {
                            String value = zwxings.optString(t);
                            if (!TextUtils.isEmpty(value)) {
                                addStarView(textViews, value);
                            }
                        }
                        for (int t = 0; t < wenchangs.length(); t++) {
                            String value = wenchangs.optString(t);
                            if (!TextUtils.isEmpty(value)) {
                                addStarView(textViews, value);
                            }
                        }

                        // When both arrays yield nothing, the container is left as the layout
                        // defines it.
                        if (textViews.size() > 0) {
                            for (TextView tv : textViews) {
                                lls[n].addView(tv);
                            }
                        }

                        // Only the first element of each array is shown.
                        mingGongTVs[n].setText(gongObject.optJSONArray("minggong").getString(0));
                        boshis[n].setText(gongObject.optJSONArray("boshis").getString(0));

                        //干支着色
                        String dzs = (gongObject.optJSONArray("dptg").getString(0) + gongObject.optJSONArray("dz").getString(0));
                        // With no '9', lastIndexOf gives -1, so start becomes 0 and colouring
                        // begins at the first character.
                        int start = dzs.lastIndexOf("9") + 1;
                        // With no space, middle is -1 and setSpan throws; the outer catch then
                        // abandons the rest of the data.
                        int middle = dzs.lastIndexOf(" ");
                        SpannableStringBuilder builder = new SpannableStringBuilder(dzs);
                        ForegroundColorSpan spanColor1 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_red));
                        // Example: in a length-6 string whose last '9' is at index 1 and last
                        // space at index 4, indices 2–3 get the first colour and indices 4–5 the
                        // second.
                        builder.setSpan(spanColor1, start, middle, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ForegroundColorSpan spanColor2 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_34258A));
                        builder.setSpan(spanColor2, middle, dzs.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        zhis[n].setText(builder);
                        JSONArray flyxing = gongObject.optJSONArray("lyxing");
                        StringBuilder builders = new StringBuilder();
                        // The entries are joined with no separator.
                        for (int j = 0; j < flyxing.length(); j++) {
                            builders.append(flyxing.optString(j));
                        }
                        lys[n].setText(builders.toString());

                    }
                } else if ("八字".equals(name)) {
                    //八字
                    JSONArray bazis = oneObject.optJSONArray("value");
                    // The summary fields are matched by name, so their order in the array does not
                    // matter.
                    int valueLength = bazis.length();
                    for (int m1 = 0; m1 < valueLength; m1++) {
                        JSONObject bzObject = bazis.optJSONObject(m1);
                        String bzname = bzObject.optString("name");
                        //姓名
                        if (TextUtils.equals(bzname, "姓名")) {
                            xmTV.setText(bzObject.optString("value"));
                        }
                        //年龄
                        else if (TextUtils.equals(bzname, "年龄")) {
                            // optInt returns 0 when the value is missing or not numeric, so the
                            // label then shows "0".
                            ageTV.setText(String.valueOf(bzObject.optInt("value")));
                        }
                        //子斗
                        else if (TextUtils.equals(bzname, "子斗")) {
                            zidouTV.setText(bzObject.optString("value"));
                        }
                        //命主
                        else if (TextUtils.equals(bzname, "命主")) {
                            mingzhuTV.setText(bzObject.optString("value"));
                        }
                        //身主
                        else if (TextUtils.equals(bzname, "身主")) {
                            shenzhuTV.setText(bzObject.optString("value"));
                        }
                        //盘类
                        else if (TextUtils.equals(bzname, "盘类")) {
                            panleiTV.setText(bzObject.optString("value"));
                        }
                        //阳历
                        else if (TextUtils.equals(bzname, "阳历")) {
                            yangliTV.setText(bzObject.optString("value"));
                        }
                        //农历
                        else if (TextUtils.equals(bzname, "农历")) {
                            nongliTV.setText(bzObject.optString("value"));
                        }
                        //纳音
                        else if (TextUtils.equals(bzname, "纳音")) {
                            JSONArray alys = bzObject.optJSONArray("value");
                            int alysLength = alys.length();
                            // The text starts with five spaces, and each item is followed by one
                            // space.
                            StringBuilder builder = new StringBuilder("     ");
                            for (int j = 0; j < alysLength; j++) {
                                builder.append(alys.getString(j)).append(" ");
                            }
                            layinTV.setText(builder.toString());
                        }
                        //乾造
                        else if (TextUtils.equals(bzname, "乾造")) {
                            // This branch and the next write the same caption and text view;
                            // whichever entry comes later in the array wins.
                            qianzaoView.setText("乾造：");
                            JSONArray qzs = bzObject.optJSONArray("value");
                            int qzsLength = qzs.length();
                            StringBuilder builder = new StringBuilder();
                            for (int j = 0; j < qzsLength; j++) {
                                builder.append(qzs.getString(j)).append("   ");
                            }
                            qianzaoTV.setText(builder.toString());
                        }
                        //坤造
                        else if (TextUtils.equals(bzname, "坤造")) {
                            qianzaoView.setText("坤造：");
                            JSONArray kzs = bzObject.optJSONArray("value");
                            int kzsLength = kzs.length();
                            StringBuilder builder = new StringBuilder();
                            for (int j = 0; j < kzsLength; j++) {
                                builder.append(kzs.getString(j)).append("   ");
                            }
                            qianzaoTV.setText(builder.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends all remaining processing; views filled before it keep their text.
            e.printStackTrace();
        }
    }
}
