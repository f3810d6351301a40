/*
 * Shows a 六爻 chart result passed in through the launching Intent and records it through
 * keepInHistory. onCreate picks a layout by orientation, then runs getDatas, initViews, initTitle
 * and handleDatas in that order. getDatas parses the "datas" extra into the shared object field
 * and builds entity. initViews binds the views and builds utils from the extras, and initTitle
 * wires collect, edit and share actions through utils and entity. handleDatas walks the "paipan"
 * array of name/value entries and writes each value into its view, filling six rows per column by
 * index 0 to 5.
 */
package com.telvitia.signporgect.lymoudle;

import welnovel.telvitia.com.paipancore.paipan.activity.PaipanResultBaseActivity;
import welnovel.telvitia.com.paipancore.utils.PaipanFuntionUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvitia.signporgect.commonlib.utils.DateUtil;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.ShareUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.paipan.bean.PaipanEntity;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * topicName, setShare and keepInHistory are used here but not declared in this class, so they come
 * from PaipanResultBaseActivity or above it.
 */
public class ResultActivity extends PaipanResultBaseActivity {

    /**
     * Used only by the parse-error log in getDatas; the other two catch blocks log under their own
     * tags.
     */
    private final String TAG = "lyResult";

    /**
     * Read from the "id" extra, so it is null when the extra is absent. It goes both to utils and
     * to keepInHistory.
     */
    private String resultID;

    /**
     * Shows the fk text and is also handed to utils.doCollect and utils.doEdit in initTitle.
     */
    private TextView mEditTextView;

    /**
     * Read from the "iscollect" extra, defaulting to false, and copied into both entity and utils.
     */
    private boolean iscollect;

    /**
     * Always this activity. The share click casts it back to Activity, and handleDatas uses it for
     * string and colour lookups.
     */
    private Context mContext;

    private TextView nameview;
    private TextView things;
    private TextView gl;//公历
    private TextView gz;//干支
    private TextView xk;//旬空
    private TextView ss;//神煞
    private TextView lg;//本卦名称
    private TextView qg;//变卦名称
    private TextView qgfs;//起卦方式

    private TextView ls1;//六神列
    private TextView ls2;
    private TextView ls3;
    private TextView ls4;
    private TextView ls5;
    private TextView ls6;

    private TextView fs1;//伏神列
    private TextView fs2;
    private TextView fs3;
    private TextView fs4;
    private TextView fs5;
    private TextView fs6;

    private TextView fstitle;//“伏神”标题

    private TextView bg1;//本卦列
    private TextView bg2;
    private TextView bg3;
    private TextView bg4;
    private TextView bg5;
    private TextView bg6;

    private LinearLayout bgtitle;//变卦标题区域

    private TextView big1;//变卦列
    private TextView big2;
    private TextView big3;
    private TextView big4;
    private TextView big5;
    private TextView big6;

    private TextView fh1;//符号列
    private TextView fh2;
    private TextView fh3;
    private TextView fh4;
    private TextView fh5;
    private TextView fh6;


    /**
     * Both spans are created in onCreate before handleDatas runs, and the 本卦 and 变卦 titles reuse
     * these same two instances.
     */
    private ForegroundColorSpan blackSpan;//span对象
    private ForegroundColorSpan redSpan;//span对象
    /**
     * getDatas replaces this with the "datas" extra, which is null if the extra is missing.
     */
    private String jsonDatas = "";//接收的混合数据，包含排盘信息和排盘键值对

    private PaipanEntity entity;//保存进数据库的对象

    /**
     * Holds the parsed jsonDatas and is read by handleDatas. It stays null if parsing fails in
     * getDatas. Loops in getDatas and handleDatas declare locals with the same name that hide this
     * field.
     */
    private JSONObject object;

    /**
     * Created in initViews, so initTitle must run after initViews or its calls on utils would
     * throw.
     */
    private PaipanFuntionUtils utils;

    /**
     * Read from the "fk" extra. It is shown in mEditTextView and stored on entity.
     */
    private String fk;


    //阴阳
    private View yy1;
    private View yy2;
    private View yy3;
    private View yy4;
    private View yy5;
    private View yy6;

    /**
     * yy21 to yy26 do for the 变卦 rows what yy1 to yy6 do for the 本卦 rows: handleDatas shows one
     * when its row's first token is "1" and makes it INVISIBLE, keeping its space, otherwise.
     */
    private View yy21;
    private View yy22;
    private View yy23;
    private View yy24;
    private View yy25;
    private View yy26;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        mContext = this;
        // Only landscape and portrait choose a layout. initViews looks up the same ids whichever
        // layout is set, and none of those lookups is null-checked.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.ly_result_2);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.ly_result);
        }

        // Set before getDatas, so it is already assigned when keepInHistory runs there.
        topicName = "六爻";

        blackSpan = new ForegroundColorSpan(Color.BLACK);
        redSpan = new ForegroundColorSpan(Color.parseColor("#EE452E"));

        // The order matters. getDatas fills fk, resultID, iscollect and entity, which initViews
        // and initTitle read. handleDatas needs both the bound views and the parsed object, so it
        // runs last.
        getDatas();

        initViews();

        initTitle();

        handleDatas();
    }


    /**
     * Depends on utils from initViews and on entity and jsonDatas from getDatas. The collect, edit
     * and share actions are only wired here; nothing here invokes them.
     */
    private void initTitle() {
        //设置标题

        setTitle(getResources().getString(R.string.ly_title));

        //设置收藏事件
        utils.doCollect(this, jsonDatas, mEditTextView, entity);

        //设置编辑事件
        utils.doEdit(this, mEditTextView, entity);

        //设置分享事件
        setShare(getResources().getColor(R.color.common_red), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast holds because mContext is this activity. The ly_title string is passed
                // as both text arguments, with null in the second position.
                ShareUtils.doShare((Activity) mContext, null, getResources().getString(R.string.ly_title),
                        getResources().getString(R.string.ly_title));
            }
        });
    }

    /**
     * Besides binding views, this builds utils. It therefore has to follow getDatas, whose extras
     * it reads.
     */
    private void initViews() {
        nameview = (TextView) findViewById(R.id.paipan_ly_name);
        things = (TextView) findViewById(R.id.paipan_ly_things);
        qgfs = (TextView) findViewById(R.id.paipan_ly_qgfs);
        gl = (TextView) findViewById(R.id.paipan_ly_gl);
        gz = (TextView) findViewById(R.id.paipan_ly_gz);
        xk = (TextView) findViewById(R.id.paipan_ly_xk);
        ss = (TextView) findViewById(R.id.paipan_ly_ss);
        lg = (TextView) findViewById(R.id.paipan_ly_lg);
        qg = (TextView) findViewById(R.id.paipan_ly_qg);

        fstitle = (TextView) findViewById(R.id.paipan_ly_fs_title);
        bgtitle = (LinearLayout) findViewById(R.id.paipan_ly_bg_title);

        //六神
        ls1 = (TextView) findViewById(R.id.paipan_ly_ls_text1);
        ls2 = (TextView) findViewById(R.id.paipan_ly_ls_text2);
        ls3 = (TextView) findViewById(R.id.paipan_ly_ls_text3);
        ls4 = (TextView) findViewById(R.id.paipan_ly_ls_text4);
        ls5 = (TextView) findViewById(R.id.paipan_ly_ls_text5);
        ls6 = (TextView) findViewById(R.id.paipan_ly_ls_text6);

        //伏神
        fs1 = (TextView) findViewById(R.id.paipan_ly_fs_text1);
        fs2 = (TextView) findViewById(R.id.paipan_ly_fs_text2);
        fs3 = (TextView) findViewById(R.id.paipan_ly_fs_text3);
        fs4 = (TextView) findViewById(R.id.paipan_ly_fs_text4);
        fs5 = (TextView) findViewById(R.id.paipan_ly_fs_text5);
        fs6 = (TextView) findViewById(R.id.paipan_ly_fs_text6);


        //本卦
        bg1 = (TextView) findViewById(R.id.paipan_ly_bg_text1);
        bg2 = (TextView) findViewById(R.id.paipan_ly_bg_text2);
        bg3 = (TextView) findViewById(R.id.paipan_ly_bg_text3);
        bg4 = (TextView) findViewById(R.id.paipan_ly_bg_text4);
        bg5 = (TextView) findViewById(R.id.paipan_ly_bg_text5);
        bg6 = (TextView) findViewById(R.id.paipan_ly_bg_text6);

        //变卦
        big1 = (TextView) findViewById(R.id.paipan_ly_big_text1);
        big2 = (TextView) findViewById(R.id.paipan_ly_big_text2);
        big3 = (TextView) findViewById(R.id.paipan_ly_big_text3);
        big4 = (TextView) findViewById(R.id.paipan_ly_big_text4);
        big5 = (TextView) findViewById(R.id.paipan_ly_big_text5);
        big6 = (TextView) findViewById(R.id.paipan_ly_big_text6);

        //阴阳
        yy1 = findViewById(R.id.paipan_ly_yy_view1);
        yy2 = findViewById(R.id.paipan_ly_yy_view2);
        yy3 = findViewById(R.id.paipan_ly_yy_view3);
        yy4 = findViewById(R.id.paipan_ly_yy_view4);
        yy5 = findViewById(R.id.paipan_ly_yy_view5);
        yy6 = findViewById(R.id.paipan_ly_yy_view6);

        yy21 = findViewById(R.id.paipan_ly_yy2_view1);
        yy22 = findViewById(R.id.paipan_ly_yy2_view2);
        yy23 = findViewById(R.id.paipan_ly_yy2_view3);
        yy24 = findViewById(R.id.paipan_ly_yy2_view4);
        yy25 = findViewById(R.id.paipan_ly_yy2_view5);
        yy26 = findViewById(R.id.paipan_ly_yy2_view6);

        //符号
        fh1 = (TextView) findViewById(R.id.paipan_ly_fh_text1);
        fh2 = (TextView) findViewById(R.id.paipan_ly_fh_text2);
        fh3 = (TextView) findViewById(R.id.paipan_ly_fh_text3);
        fh4 = (TextView) findViewById(R.id.paipan_ly_fh_text4);
        fh5 = (TextView) findViewById(R.id.paipan_ly_fh_text5);
        fh6 = (TextView) findViewById(R.id.paipan_ly_fh_text6);


        mEditTextView = (TextView) findViewById(R.id.paipan_edittext_show);

        // A null or empty fk shows as an empty string.
        mEditTextView.setText(TextUtils.isEmpty(fk) ? "" : fk);

        // utils receives the result id, the 神煞 TextView ss, the title string and the collect flag,
        // all of which must already be set.
        utils = new PaipanFuntionUtils(resultID, ss, getResources().getString(R.string.ly_title), iscollect);

    }


    /**
     * Reads the four extras, parses the data, builds the entity with the person's name and passes
     * it to keepInHistory. All of this happens before any view is bound.
     */
    private void getDatas() {
        jsonDatas = getIntent().getStringExtra("datas");
        resultID = getIntent().getStringExtra("id");
        fk = getIntent().getStringExtra("fk");
        iscollect = getIntent().getBooleanExtra("iscollect", false);

        try {
            // On failure the error is logged and object stays null. handleDatas then throws inside
            // its own try, so no field is filled and the layout text remains.
            object = new JSONObject(jsonDatas);
        } catch (Exception e) {
            LogD.e(TAG, e.getMessage(), e);
        }

        // The entity stores the raw JSON string rather than the parsed object, plus the fk text,
        // the collect flag and the chart type title.
        entity = new PaipanEntity();
        entity.setJsondata(jsonDatas);
        entity.setFk(fk);
        entity.setIscollect(iscollect);
        entity.setPplx(getResources().getString(R.string.ly_title));
        // The timestamp is the moment this screen is created, formatted like 2020-01-31 08:05:09.
        // It is not any time taken from the chart data.
        entity.setPpsj(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));


        //从jsonDatas 中获取 姓名 保存数据库
        String xm = "";

        try {
            // The JSON is parsed a second time, so a failure here is independent of the one above.
            // The first entry named 姓名 wins because of the break. xm stays "" when there is no
            // such entry, when "paipan" is missing and jsonArray is null, or when parsing fails.
            JSONObject jsonObject = new JSONObject(entity.getJsondata());
            JSONArray jsonArray = jsonObject.optJSONArray("paipan");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);

                if ("姓名".equals(object.optString("name"))) {
                    xm = object.optString("value");
                    break;
                }
            }
        } catch (Exception e) {
            LogD.e("asf", e.getMessage(), e);
        }

        entity.setXm(xm);

        // Runs before initViews, so the history record is written even if later view setup fails.
        keepInHistory(entity, iscollect, resultID);
    }


    /**
     * The whole body sits in one try. Any exception, such as a missing sub-object or a short
     * array, stops processing at that point. Views already set keep their new text and the rest
     * keep their layout text.
     */
    private void handleDatas() {
        try {

            JSONArray jsonArray = object.optJSONArray("paipan");
            String xkText = "";
            // Each entry is tested against every key on its own. If the array repeats a key, the
            // later entry overwrites the view text set by the earlier one.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                String key = object.optString("name");
                if ("姓名".equals(key)) {
                    nameview.setText(object.optString("value"));
                }

                if ("占事".equals(key)) {
                    things.setText(object.optString("value"));
                }

                if ("公历时间".equals(key)) {
                    gl.setText(object.optString("value"));
                }

                if ("干支".equals(key)) {
                    gz.setText(object.optString("value"));
                }

                if ("起卦方式".equals(key)) {
                    qgfs.setText(object.optString("value"));
                }

                if ("旬空".equals(key)) {
                    // Only the last 旬空 entry is kept, because xkText is reset here. Its parts
                    // are joined with no separator, e.g. ["戌","亥"] gives "戌亥". It is shown only
                    // after the loop.
                    JSONArray xks = object.optJSONArray("value");
                    xkText = "";
                    for (int j = 0; j < xks.length(); j++) {
                        xkText += xks.optString(j);
                    }

                }

                //神煞
                if ("神煞".equals(key)) {
                    // This local hides the ss field, so the view is reached as this.ss. Parts are
                    // joined with a trailing space each, e.g. ["A","B"] gives "A B ".
                    JSONArray ss = object.optJSONArray("value");

                    String shens = "";
                    for (int j = 0; j < ss.length(); j++) {
                        shens += ss.optString(j) + " ";
                    }

                    this.ss.setText(shens);
                }

                // The 卦 value must hold liushen, fushen, bengua, fuhao and biangua objects, each
                // with a "value" array. Any one missing makes the code below throw.
                if ("卦".equals(key)) {
                    JSONObject gua = object.optJSONObject("value");

                    //六神
                    JSONObject liushen = gua.optJSONObject("liushen");
                    JSONArray lss = liushen.optJSONArray("value");

                    // Index j maps to row j+1. Entries past index 5 are ignored, and a shorter
                    // array leaves the remaining rows as they were.
                    for (int j = 0; j < lss.length(); j++) {
                        String value = lss.optString(j);
                        if (j == 0) {
                            ls1.setText(value);
                        } else if (j == 1) {
                            ls2.setText(value);
                        } else if (j == 2) {
                            ls3.setText(value);
                        } else if (j == 3) {
                            ls4.setText(value);
                        } else if (j == 4) {
                            ls5.setText(value);
                        } else if (j == 5) {
                            ls6.setText(value);
                        }
                    }


                    //伏神
                    boolean hasFushen = false;
                    JSONObject fushen = gua.optJSONObject("fushen");
                    JSONArray fss = fushen.optJSONArray("value");
                    // hasFushen becomes true as soon as any entry is non-empty. Empty entries are
                    // still written, clearing their rows.
                    for (int j = 0; j < fss.length(); j++) {
                        String value = fss.optString(j);
                        if (!TextUtils.isEmpty(value)) {
                            hasFushen = true;
                        }

                        if (j == 0) {
                            fs1.setText(value);
                        } else if (j == 1) {
                            fs2.setText(value);
                        } else if (j == 2) {
                            fs3.setText(value);
                        } else if (j == 3) {
                            fs4.setText(value);
                        } else if (j == 4) {
                            fs5.setText(value);
                        } else if (j == 5) {
                            fs6.setText(value);
                        }
                    }

                    // The explicit length check covers an empty array, where the loop never runs
                    // and hasFushen stays false anyway.
                    if (fss.length() == 0 || !hasFushen) {
                        // The 伏神 title is only emptied, so it keeps its space in the layout,
                        // unlike the 变卦 title area, which is set to GONE below.
                        fstitle.setText("");
                    }


                    //本卦
                    JSONObject bengua = gua.optJSONObject("bengua");
                    String title = bengua.optString("title");

                    if (!TextUtils.isEmpty(title)) {
                        SpannableString spannableString = new SpannableString(title);
                        // For a title "ABCDE", red covers [0,2), black covers [3,5), and index 2
                        // keeps the TextView's own colour. A title shorter than three characters
                        // makes setSpan throw, which ends handleDatas through the outer catch.
                        spannableString.setSpan(redSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(blackSpan, 3, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        lg.setText(spannableString);
                    }

                    JSONArray bgs = bengua.optJSONArray("value");
                    for (int j = 0; j < bgs.length(); j++) {
                        String value = bgs.optString(j);
                        // The value is split on runs of whitespace. Token 0 is the yin/yang flag
                        // and the rest is display text. A value with only one token makes datas[1]
                        // throw, which stops all later rows.
                        String[] datas = value.split("\\s+");


                        String newS = "";
                        // With three tokens, e.g. "1 X Y", the row shows "X  Y" with two spaces.
                        // With two or with four or more tokens, only datas[1] is shown.
                        if (datas.length == 3) {
                            newS = datas[1] + "  " + datas[2];
                        } else {
                            newS = datas[1];
                        }

                        if (j == 0) {
                            // Only the exact token "1" shows the mark. Any other token hides it
                            // with INVISIBLE, which keeps the space it takes up.
                            if ("1".equals(datas[0])) {
                                yy1.setVisibility(View.VISIBLE);
                            } else {
                                yy1.setVisibility(View.INVISIBLE);
                            }
                            bg1.setText(newS);
                        } else if (j == 1) {

                            if ("1".equals(datas[0])) {
                                yy2.setVisibility(View.VISIBLE);
                            } else {
                                yy2.setVisibility(View.INVISIBLE);
                            }
                            bg2.setText(newS);
                        } else if (j == 2) {
                            if ("1".equals(datas[0])) {
                                yy3.setVisibility(View.VISIBLE);
                            } else {
                                yy3.setVisibility(View.INVISIBLE);
                            }
                            bg3.setText(newS);
                        } else if (j == 3) {
                            if ("1".equals(datas[0])) {
                                yy4.setVisibility(View.VISIBLE);
                            } else {
                                yy4.setVisibility(View.INVISIBLE);
                            }
                            bg4.setText(newS);
                        } else if (j == 4) {
                            if ("1".equals(datas[0])) {
                                yy5.setVisibility(View.VISIBLE);
                            } else {
                                yy5.setVisibility(View.INVISIBLE);
                            }
                            bg5.setText(newS);
                        } else if (j == 5) {
                            if ("1".equals(datas[0])) {
                                yy6.setVisibility(View.VISIBLE);
                            } else {
                                yy6.setVisibility(View.INVISIBLE);
                            }
                            bg6.setText(newS);
                        }
                    }


                    //符号
                    JSONObject fuhao = gua.optJSONObject("fuhao");
                    JSONArray fhs = fuhao.optJSONArray("value");
                    // These rows work like the 六神 rows: plain strings are written by index,
                    // anything past index 5 is ignored, and nothing is parsed.
                    for (int j = 0; j < fhs.length(); j++) {
                        String value = fhs.optString(j);
                        if (j == 0) {
                            fh1.setText(value);
                        } else if (j == 1) {
                            fh2.setText(value);
                        } else if (j == 2) {
                            fh3.setText(value);
                        } else if (j == 3) {
                            fh4.setText(value);
                        } else if (j == 4) {
                            fh5.setText(value);
                        } else if (j == 5) {
                            fh6.setText(value);
                        }
                    }


                    //动变卦
                    JSONObject biangua = gua.optJSONObject("biangua");
                    String tt = biangua.optString("title");

                    if (!TextUtils.isEmpty(tt)) {
                        SpannableString spannableString = new SpannableString(tt);
                        // Same colour layout as the 本卦 title: red over the first two characters,
                        // black from index 3 onward. It is subject to the same three-character
                        // minimum.
                        spannableString.setSpan(redSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(blackSpan, 3, tt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        qg.setText(spannableString);
                    }


                    JSONArray big = biangua.optJSONArray("value");
                    // hasBiangua is set once any 变卦 value is non-empty. It decides whether the 变卦
                    // title area is shown.
                    boolean hasBiangua = false;
                    // Unlike the 本卦 loop, an empty value is skipped, so it neither clears its row
                    // text nor changes that row's mark.
                    for (int j = 0; j < big.length(); j++) {
                        String value = big.optString(j);

                        if (!TextUtils.isEmpty(value)) {
                            hasBiangua = true;
                        } else {
                            continue;
                        }

                        String[] datas = value.split("\\s+");
                        // 变卦 entries keep only the second token, and any third token is dropped.
                        // An empty value is skipped above, so it leaves its row as it is.
                        String newS = datas[1];

                        if (j == 0) {
                            if ("1".equals(datas[0])) {
                                yy21.setVisibility(View.VISIBLE);
                            } else {
                                yy21.setVisibility(View.INVISIBLE);
                            }
                            big1.setText(newS);
                        } else if (j == 1) {
                            if ("1".equals(datas[0])) {
                                yy22.setVisibility(View.VISIBLE);
                            } else {
                                yy22.setVisibility(View.INVISIBLE);
                            }
                            big2.setText(newS);
                        } else if (j == 2) {
                            if ("1".equals(datas[0])) {
                                yy23.setVisibility(View.VISIBLE);
                            } else {
                                yy23.setVisibility(View.INVISIBLE);
                            }
                            big3.setText(newS);
                        } else if (j == 3) {
                            if ("1".equals(datas[0])) {
                                yy24.setVisibility(View.VISIBLE);
                            } else {
                                yy24.setVisibility(View.INVISIBLE);
                            }
                            big4.setText(newS);
                        } else if (j == 4) {
                            if ("1".equals(datas[0])) {
                                yy25.setVisibility(View.VISIBLE);
                            } else {
                                yy25.setVisibility(View.INVISIBLE);
                            }
                            big5.setText(newS);
                        } else if (j == 5) {
                            if ("1".equals(datas[0])) {
                                yy26.setVisibility(View.VISIBLE);
                            } else {
                                yy26.setVisibility(View.INVISIBLE);
                            }
                            big6.setText(newS);
                        }
                    }


                    //没有变卦时隐藏变卦标题区域
                    if (big.length() == 0 || !hasBiangua) {
                        // GONE removes the whole 变卦 title area from the layout. It happens when
                        // the array is empty or when every entry is empty.
                        bgtitle.setVisibility(View.GONE);
                    }


                }
            }


            // The colour span assumes ly_format puts xkText at index 2. With xkText = "戌亥" the span
            // covers [2, 4). If xkText is empty the span is empty and only the template text shows.
            SpannableString spannableString = new SpannableString(mContext.getString(R.string.ly_format, xkText));
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_real_black)), 2, xkText.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            xk.setText(spannableString);
        } catch (Exception e) {
            // Any failure above lands here and is only logged, so the screen stays open with
            // whatever was filled before the failure.
            LogD.e("test", e.getMessage(), e);
        }
    }

}
