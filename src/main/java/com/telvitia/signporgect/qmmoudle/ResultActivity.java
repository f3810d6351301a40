/*
 * Displays a Qi Men Dun Jia chart result from JSON passed in the launching Intent and records it
 * in history through the inherited keepInHistory. getDatas reads the extras, parses the JSON and
 * builds a PaipanEntity. initViews binds the header and grid TextViews and creates
 * PaipanFuntionUtils. initTitle wires collect, edit and share, and handleDatas fills the labels
 * from the parsed "paipan" array. The onCreate order matters: initViews reads values set by
 * getDatas, initTitle needs the utils object created in initViews, and handleDatas needs every
 * view already bound.
 */
package com.telvitia.signporgect.qmmoudle;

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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 奇门遁甲排盘界面
 *
 */
public class ResultActivity extends PaipanResultBaseActivity {
	/**
	 * Holds this activity so the anonymous share listener can cast it back to Activity.
	 */
	private Context mContext;

    //姓名 性别 占事 时间 干支 旬空 直符 直使 局
    private TextView nametv, sex, affairText, timeText, pillarText, voidText, zhiFuText, zhis, bureauText;
    //九宫
    private TextView textTV1_1, textTV1_2, textTV1_3, textTV1_4, textTV1_5, textTV1_6,
	textTV1_7, textTV1_8, textTV1_9, textTV2_1, textTV2_2, textTV2_3, textTV2_4, textTV2_5, 
	textTV2_6, textTV2_7, textTV2_8, textTV2_9, textTV3_1, textTV3_2, textTV3_3, textTV3_4,
	textTV3_5, textTV3_6, textTV3_7, textTV3_8, textTV3_9, textTV4_1, textTV4_2, textTV4_3,
	textTV4_4, textTV4_5, textTV4_6, textTV4_7, textTV4_8, textTV4_9, textTV6_1, textTV6_2,
	textTV5_5, textTV6_3, textTV6_4, textTV6_5, textTV6_6, textTV6_7, textTV6_8, textTV6_9,
	textTV8_1, textTV8_2, textTV8_3, textTV8_4, textTV8_5, textTV8_6, textTV8_7, textTV8_8,
	textTV8_9, textTV7_1, textTV7_2, textTV7_3, textTV7_4, textTV7_5, textTV7_6, textTV7_7,
	textTV7_8, textTV7_9, textTV9_1, textTV9_2, textTV9_3, textTV9_4, textTV9_5, textTV9_6,
	textTV9_7, textTV9_8, textTV9_9;

    //备注
    private TextView mEditTextView;

    /**
     * Record built in getDatas and passed to keepInHistory, doCollect and doEdit.
     */
    private PaipanEntity entity;
    //排盘数据
    private String jsonDatas = "";
    /**
     * Parsed root of jsonDatas; stays null when parsing fails, and handleDatas then throws on
     * first use, catches it and leaves the labels unset.
     */
    private JSONObject object;
    private String resultID;
    private String editContent;
    private boolean iscollect;
    /**
     * Created at the end of initViews; it is null until then, so initTitle must run after
     * initViews.
     */
    private PaipanFuntionUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        mContext = this;
        setContentView(R.layout.qm_result);

        // Assigned before getDatas, so it is already set when keepInHistory is called there.
        topicName = "奇门遁甲";
        // Must come first: initViews uses editContent, resultID and iscollect read here.
        getDatas();
        initViews();
        initTitle();
        handleDatas();


    }

    /**
     * Sets the title, lets the utils attach collect and edit behaviour to the note view and
     * entity, and installs a red share action.
     */
    private void initTitle() {
        setTitle(getString(R.string.qm_title));
        utils.doCollect(this, jsonDatas, mEditTextView, entity);
        utils.doEdit(this, mEditTextView, entity);
        setShare(getResources().getColor(R.color.common_red), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast is valid because mContext was set to this activity in onCreate.
                ShareUtils.doShare((Activity) mContext, null, getString(R.string.qm_title), getString(R.string.qm_title));
            }
        });
    }

    /**
     * Looks up the nine header labels, the 73 grid cells and the note view; the ids must exist in
     * qm_result or the fields stay null.
     */
    private void initViews() {
        //姓名 性别 占事 时间 干支 旬空 直符 直使 局
        nametv = (TextView) findViewById(R.id.name_tv);
        sex = (TextView) findViewById(R.id.sex_tv);
        affairText = (TextView) findViewById(R.id.zs_tv);
        timeText = (TextView) findViewById(R.id.time_tv);
        pillarText = (TextView) findViewById(R.id.gz_tv);
        voidText = (TextView) findViewById(R.id.xk_tv);
        zhiFuText = (TextView) findViewById(R.id.zf_tv);
        zhis = (TextView) findViewById(R.id.zshi_tv);
        bureauText = (TextView) findViewById(R.id.cj_tv);

        textTV1_1 = (TextView) findViewById(R.id.text_tv_1_1);
        textTV1_2 = (TextView) findViewById(R.id.text_tv_1_2);
        textTV1_3 = (TextView) findViewById(R.id.text_tv_1_3);
        textTV1_4 = (TextView) findViewById(R.id.text_tv_1_4);
        textTV1_5 = (TextView) findViewById(R.id.text_tv_1_5);
        textTV1_6 = (TextView) findViewById(R.id.text_tv_1_6);
        textTV1_7 = (TextView) findViewById(R.id.text_tv_1_7);
        textTV1_8 = (TextView) findViewById(R.id.text_tv_1_8);
        textTV1_9 = (TextView) findViewById(R.id.text_tv_1_9);

        textTV2_1 = (TextView) findViewById(R.id.text_tv_2_1);
        textTV2_2 = (TextView) findViewById(R.id.text_tv_2_2);
        textTV2_3 = (TextView) findViewById(R.id.text_tv_2_3);
        textTV2_4 = (TextView) findViewById(R.id.text_tv_2_4);
        textTV2_5 = (TextView) findViewById(R.id.text_tv_2_5);
        textTV2_6 = (TextView) findViewById(R.id.text_tv_2_6);
        textTV2_7 = (TextView) findViewById(R.id.text_tv_2_7);
        textTV2_8 = (TextView) findViewById(R.id.text_tv_2_8);
        textTV2_9 = (TextView) findViewById(R.id.text_tv_2_9);

        textTV3_1 = (TextView) findViewById(R.id.text_tv_3_1);
        textTV3_2 = (TextView) findViewById(R.id.text_tv_3_2);
        textTV3_3 = (TextView) findViewById(R.id.text_tv_3_3);
        textTV3_4 = (TextView) findViewById(R.id.text_tv_3_4);
        textTV3_5 = (TextView) findViewById(R.id.text_tv_3_5);
        textTV3_6 = (TextView) findViewById(R.id.text_tv_3_6);
        textTV3_7 = (TextView) findViewById(R.id.text_tv_3_7);
        textTV3_8 = (TextView) findViewById(R.id.text_tv_3_8);
        textTV3_9 = (TextView) findViewById(R.id.text_tv_3_9);

        textTV4_1 = (TextView) findViewById(R.id.text_tv_4_1);
        textTV4_2 = (TextView) findViewById(R.id.text_tv_4_2);
        textTV4_3 = (TextView) findViewById(R.id.text_tv_4_3);
        textTV4_4 = (TextView) findViewById(R.id.text_tv_4_4);
        textTV4_5 = (TextView) findViewById(R.id.text_tv_4_5);
        textTV4_6 = (TextView) findViewById(R.id.text_tv_4_6);
        textTV4_7 = (TextView) findViewById(R.id.text_tv_4_7);
        textTV4_8 = (TextView) findViewById(R.id.text_tv_4_8);
        textTV4_9 = (TextView) findViewById(R.id.text_tv_4_9);

        textTV5_5 = (TextView) findViewById(R.id.text_tv_5_5);

        textTV6_1 = (TextView) findViewById(R.id.text_tv_6_1);
        textTV6_2 = (TextView) findViewById(R.id.text_tv_6_2);
        textTV6_3 = (TextView) findViewById(R.id.text_tv_6_3);
        textTV6_4 = (TextView) findViewById(R.id.text_tv_6_4);
        textTV6_5 = (TextView) findViewById(R.id.text_tv_6_5);
        textTV6_6 = (TextView) findViewById(R.id.text_tv_6_6);
        textTV6_7 = (TextView) findViewById(R.id.text_tv_6_7);
        textTV6_8 = (TextView) findViewById(R.id.text_tv_6_8);
        textTV6_9 = (TextView) findViewById(R.id.text_tv_6_9);

        textTV7_1 = (TextView) findViewById(R.id.text_tv_7_1);
        textTV7_2 = (TextView) findViewById(R.id.text_tv_7_2);
        textTV7_3 = (TextView) findViewById(R.id.text_tv_7_3);
        textTV7_4 = (TextView) findViewById(R.id.text_tv_7_4);
        textTV7_5 = (TextView) findViewById(R.id.text_tv_7_5);
        textTV7_6 = (TextView) findViewById(R.id.text_tv_7_6);
        textTV7_7 = (TextView) findViewById(R.id.text_tv_7_7);
        textTV7_8 = (TextView) findViewById(R.id.text_tv_7_8);
        textTV7_9 = (TextView) findViewById(R.id.text_tv_7_9);

        textTV8_1 = (TextView) findViewById(R.id.text_tv_8_1);
        textTV8_2 = (TextView) findViewById(R.id.text_tv_8_2);
        textTV8_3 = (TextView) findViewById(R.id.text_tv_8_3);
        textTV8_4 = (TextView) findViewById(R.id.text_tv_8_4);
        textTV8_5 = (TextView) findViewById(R.id.text_tv_8_5);
        textTV8_6 = (TextView) findViewById(R.id.text_tv_8_6);
        textTV8_7 = (TextView) findViewById(R.id.text_tv_8_7);
        textTV8_8 = (TextView) findViewById(R.id.text_tv_8_8);
        textTV8_9 = (TextView) findViewById(R.id.text_tv_8_9);

        textTV9_1 = (TextView) findViewById(R.id.text_tv_9_1);
        textTV9_2 = (TextView) findViewById(R.id.text_tv_9_2);
        textTV9_3 = (TextView) findViewById(R.id.text_tv_9_3);
        textTV9_4 = (TextView) findViewById(R.id.text_tv_9_4);
        textTV9_5 = (TextView) findViewById(R.id.text_tv_9_5);
        textTV9_6 = (TextView) findViewById(R.id.text_tv_9_6);
        textTV9_7 = (TextView) findViewById(R.id.text_tv_9_7);
        textTV9_8 = (TextView) findViewById(R.id.text_tv_9_8);
        textTV9_9 = (TextView) findViewById(R.id.text_tv_9_9);

        mEditTextView = (TextView) findViewById(R.id.paipan_edittext_show);

        // A missing "fk" extra gives null, which is shown as an empty note.
        mEditTextView.setText(TextUtils.isEmpty(editContent) ? "" : editContent);

        // Built after nametv is bound and after getDatas has filled resultID and iscollect, since
        // it receives both.
        utils = new PaipanFuntionUtils(resultID, nametv, getResources().getString(R.string.qm_title), iscollect);
    }

    /**
     * 取得传递的数据
     */
    private void getDatas() {

        // Extras read: "datas" (chart JSON), "id", "fk" (note text) and "iscollect", which
        // defaults to false when absent.
        jsonDatas = this.getIntent().getStringExtra("datas");//排盘数据
        resultID = this.getIntent().getStringExtra("id");
        editContent = this.getIntent().getStringExtra("fk");
        iscollect = this.getIntent().getBooleanExtra("iscollect", false);
        try {
            // A null or malformed string throws; the exception is swallowed and object stays null.
            object = new JSONObject(jsonDatas);
        } catch (Exception e) {
        }

        entity = new PaipanEntity();
        entity.setJsondata(jsonDatas);
        entity.setFk(editContent);
        entity.setIscollect(iscollect);
        entity.setPplx(getResources().getString(R.string.qm_title));
        // Stamps the record with the current time in the 24-hour pattern yyyy-MM-dd HH:mm:ss.
        entity.setPpsj(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        String name = "";
        try {
            // Reads the name from input[0].name; if any step is missing, the exception is caught
            // and the name stays empty.
            name = (new JSONObject(entity.getJsondata())).optJSONArray("input").optJSONObject(0).optString("name");
        } catch (Exception e) {
        }
        entity.setXm(name);

        // Runs with the fully built entity, before any view exists.
        keepInHistory(entity, iscollect, resultID);
    }

    private void handleDatas() {
		// The order of this array is the order in which flattened chart strings are assigned.
		// There are 73 cells: four groups of nine, then the single centre cell textTV5_5, then
		// four more groups of nine.
		TextView[] views =	{textTV1_1, textTV1_2,textTV1_3,textTV1_4,textTV1_5,textTV1_6,
				textTV1_7,textTV1_8,textTV1_9,textTV2_1,textTV2_2,textTV2_3,textTV2_4,textTV2_5,
				textTV2_6,textTV2_7,textTV2_8,textTV2_9,textTV3_1,textTV3_2,textTV3_3,textTV3_4,
				textTV3_5,textTV3_6,textTV3_7,textTV3_8,textTV3_9,textTV4_1,textTV4_2,textTV4_3,
				textTV4_4,textTV4_5,textTV4_6,textTV4_7,textTV4_8,textTV4_9,textTV5_5,textTV6_1,
				textTV6_2,textTV6_3,textTV6_4,textTV6_5,textTV6_6,textTV6_7,textTV6_8,textTV6_9,
				textTV7_1,textTV7_2,textTV7_3,textTV7_4,textTV7_5,textTV7_6,textTV7_7,textTV7_8,
				textTV7_9,textTV8_1,textTV8_2,textTV8_3,textTV8_4,textTV8_5,textTV8_6,textTV8_7,
				textTV8_8,textTV8_9,textTV9_1,textTV9_2,textTV9_3,textTV9_4,textTV9_5,textTV9_6,
				textTV9_7,textTV9_8,textTV9_9};

        try {
            // A missing "paipan" array gives null, so the next line throws and the catch leaves
            // every label untouched.
            JSONArray dataArray = object.optJSONArray("paipan");
            int arrayLength = dataArray.length();
            // Collects the grid strings in chart order; they are assigned only after the whole
            // "paipan" array has been scanned.
            List<String> entries = new ArrayList<String>();
            for (int i = 0; i < arrayLength; i++) {
                JSONObject obj = dataArray.optJSONObject(i);
                String key = obj.optString("name");

                // Keys are matched against these exact labels; unknown names are skipped, and a
                // repeated key overwrites the earlier text.
                if ("姓名".equals(key)) {
                    nametv.setText(obj.optString("value"));
                }else if ("性别".equals(key)) {
                    sex.setText(obj.optString("value"));
                }else if ("占事".equals(key)) {
                    affairText.setText(obj.optString("value"));
                }else if ("公历".equals(key)) {
                    timeText.setText(obj.optString("value"));
                }else if ("干支".equals(key)) {
                    pillarText.setText(obj.optString("value"));
                }else if ("当日旬空".equals(key)) {
                    voidText.setText(obj.optString("value"));
                }else if ("局".equals(key)) {
                    bureauText.setText(obj.optString("value"));
                }else if ("直符".equals(key)) {
                    zhiFuText.setText(obj.optString("value"));
                }else if ("直使".equals(key)) {
                    zhis.setText(obj.optString("value"));
                }else if ("盘".equals(key)) {
					// getJSONArray throws if "value" is not an array, which aborts the loop and
					// skips the grid fill entirely.
					JSONArray palaceRows = obj.getJSONArray("value");
					int rowCount = palaceRows.length();
					// Walks rows j and cells k. Each outer cell is an array of arrays of strings,
					// flattened depth-first. If every outer cell yields nine strings, a 3x3 chart
					// gives 8×9+1=73 entries: row 0 fills textTV1–3, row 1 cell 0 fills textTV4,
					// the centre fills textTV5_5, row 1 cell 2 fills textTV6, and row 2 fills
					// textTV7–9.
					for (int j = 0; j < rowCount; j++) {
						JSONArray palaceRow = palaceRows.optJSONArray(j);
						for (int k = 0; k < palaceRow.length(); k++) {
							// 中宫只有一个字符串，其余宫为嵌套数组
							if (j == 1 & k == 1) {
								entries.add( palaceRow.getString(1));
								continue;
							}
							// A non-array cell gives null, and the length call below throws,
							// stopping the whole fill.
							JSONArray jArray = palaceRow.optJSONArray(k);
							for (int l = 0; l <  jArray.length(); l++) {
								JSONArray zArray = jArray.optJSONArray(l);
								for (int m = 0; m <  zArray.length(); m++) {
									entries.add(zArray.getString(m));
								}
							}
						}
					}
                }
            }
			// Assigns entries to views by position. More than 73 entries throws once the array
			// runs out, after the first 73 are set; fewer leave the trailing cells unchanged.
			int viewIndex = 0;
			for (String e : entries) {
				views[viewIndex++].setText(e);
			}
        } catch (Exception e) {
        }
    }

}
