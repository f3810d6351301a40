/*
 * Table view that inflates bzi_second_message_layout into itself and fills groups of four
 * TextViews from JSON arrays. Each setter fills one group. setss, setsz and setny put the first
 * four array elements into their four cells. setcg joins each of four nested arrays into one
 * string per cell, and setzs spreads four nested arrays over three cells each, hiding cells that
 * have no value. Both constructors call initViews, which resolves every cell once, so the setters
 * can run in any order and be repeated. Each call touches only its own cells.
 */
package com.telvitia.signporgect.bzimoudle.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TextView;

import com.telvitia.signporgect.bzimoudle.R;

import org.json.JSONArray;

public class SecondMessageView extends TableLayout {

    private Context mContext;
    private TextView ss1;
    private TextView ss2;
    private TextView ss3;
    private TextView ss4;
    private TextView sz1;
    private TextView sz2;
    private TextView sz3;
    private TextView sz4;
    private TextView cg1;
    private TextView cg2;
    private TextView cg3;
    private TextView cg4;
    private TextView zs11;
    private TextView zs12;
    private TextView zs13;
    private TextView zs21;
    private TextView zs22;
    private TextView zs23;
    private TextView zs31;
    private TextView zs32;
    private TextView zs33;
    private TextView zs41;
    private TextView zs42;
    private TextView zs43;
    private TextView ny1;
    private TextView ny2;
    private TextView ny3;
    private TextView ny4;

    public SecondMessageView(Context context) {
        super(context);
        this.mContext = context;
        initViews();
    }

    public SecondMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
    }

    /**
     * Inflated with attachToRoot true, so every id below must exist in the layout; a missing one
     * leaves its field null and the matching setter fails.
     */
    private void initViews(){
        LayoutInflater.from(mContext).inflate(R.layout.bzi_second_message_layout, this, true);
        ss1 = (TextView)findViewById(R.id.bzi_ss_1);
        ss2 = (TextView)findViewById(R.id.bzi_ss_2);
        ss3 = (TextView)findViewById(R.id.bzi_ss_3);
        ss4 = (TextView)findViewById(R.id.bzi_ss_4);

        sz1 = (TextView)findViewById(R.id.bzi_sz_1);
        sz2 = (TextView)findViewById(R.id.bzi_sz_2);
        sz3 = (TextView)findViewById(R.id.bzi_sz_3);
        sz4 = (TextView)findViewById(R.id.bzi_sz_4);

        cg1 = (TextView)findViewById(R.id.bzi_cg_1);
        cg2 = (TextView)findViewById(R.id.bzi_cg_2);
        cg3 = (TextView)findViewById(R.id.bzi_cg_3);
        cg4 = (TextView)findViewById(R.id.bzi_cg_4);

        zs11 = (TextView)findViewById(R.id.bzi_zs_1_1);
        zs12 = (TextView)findViewById(R.id.bzi_zs_1_2);
        zs13 = (TextView)findViewById(R.id.bzi_zs_1_3);

        zs21 = (TextView)findViewById(R.id.bzi_zs_2_1);
        zs22 = (TextView)findViewById(R.id.bzi_zs_2_2);
        zs23 = (TextView)findViewById(R.id.bzi_zs_2_3);

        zs31 = (TextView)findViewById(R.id.bzi_zs_3_1);
        zs32 = (TextView)findViewById(R.id.bzi_zs_3_2);
        zs33 = (TextView)findViewById(R.id.bzi_zs_3_3);

        zs41 = (TextView)findViewById(R.id.bzi_zs_4_1);
        zs42 = (TextView)findViewById(R.id.bzi_zs_4_2);
        zs43 = (TextView)findViewById(R.id.bzi_zs_4_3);

        ny1 = (TextView)findViewById(R.id.bzi_ny_1);
        ny2 = (TextView)findViewById(R.id.bzi_ny_2);
        ny3 = (TextView)findViewById(R.id.bzi_ny_3);
        ny4 = (TextView)findViewById(R.id.bzi_ny_4);
    }

    /**
     * ssJson must be non-null. optString returns "" for an index past the end, so a short array
     * leaves the trailing cells blank; for example, ["a","b"] gives ss1 "a", ss2 "b", and ss3 and
     * ss4 empty.
     */
    public void setss(JSONArray ssJson){
        String temp1 = ssJson.optString(0);
        String temp2 = ssJson.optString(1);
        String temp3 = ssJson.optString(2);
        String temp4 = ssJson.optString(3);
        ss1.setText(TextUtils.isEmpty(temp1)?"":temp1);
        ss2.setText(TextUtils.isEmpty(temp2)?"":temp2);
        ss3.setText(TextUtils.isEmpty(temp3)?"":temp3);
        ss4.setText(TextUtils.isEmpty(temp4)?"":temp4);
    }

    /**
     * Same one-element-per-cell mapping as setss, applied to the sz cells.
     */
    public void setsz(JSONArray szJson){
        String temp1 = szJson.optString(0);
        String temp2 = szJson.optString(1);
        String temp3 = szJson.optString(2);
        String temp4 = szJson.optString(3);
        sz1.setText(TextUtils.isEmpty(temp1)?"":temp1);
        sz2.setText(TextUtils.isEmpty(temp2)?"":temp2);
        sz3.setText(TextUtils.isEmpty(temp3)?"":temp3);
        sz4.setText(TextUtils.isEmpty(temp4)?"":temp4);
    }

    /**
     * Each of the first four elements must itself be a JSONArray. optJSONArray returns null for a
     * missing or non-array element, and the length() call below then throws. The strings inside
     * each nested array are joined with no separator.
     */
    public void setcg(JSONArray cgJson){
        String temp1 = "";
        String temp2 = "";
        String temp3 = "";
        String temp4 = "";
        JSONArray temp11 = cgJson.optJSONArray(0);
        for (int i=0; i<temp11.length(); i++){
            temp1 += temp11.optString(i);
        }
        // Example: [["a","b"],[],...] gives cg1 "ab"; the empty second array leaves cg2 blank.
        cg1.setText(TextUtils.isEmpty(temp1)?"":temp1);
        JSONArray temp22 = cgJson.optJSONArray(1);
        for (int i=0; i<temp22.length(); i++){
            temp2 += temp22.optString(i);
        }
        cg2.setText(TextUtils.isEmpty(temp2)?"":temp2);

        JSONArray temp33 = cgJson.optJSONArray(2);
        for (int i=0; i<temp33.length(); i++){
            temp3 += temp33.optString(i);
        }
        cg3.setText(TextUtils.isEmpty(temp3)?"":temp3);

        JSONArray temp44 = cgJson.optJSONArray(3);
        for (int i=0; i<temp44.length(); i++){
            temp4 += temp44.optString(i);
        }
        cg4.setText(TextUtils.isEmpty(temp4)?"":temp4);
    }

    /**
     * Expects four nested arrays, one per group, each read at indexes 0 to 2; like setcg, it
     * throws if a nested array is missing. Example: a first element of ["x"] shows "x" in zs11 and
     * sets zs12 and zs13 to GONE.
     */
    public void setzs(JSONArray zsJson){
        JSONArray temp11 = zsJson.optJSONArray(0);
        String temp11Data = temp11.optString(0);
        zs11.setText(TextUtils.isEmpty(temp11Data)?"":temp11Data);
        // Visibility is set in both directions on every call, so a cell hidden by an earlier call
        // becomes VISIBLE again once it has a value. GONE cells take no layout space, unlike the
        // blank cells left by the other setters.
        zs11.setVisibility(TextUtils.isEmpty(temp11Data)?GONE:VISIBLE);
        String temp12Data = temp11.optString(1);
        zs12.setText(TextUtils.isEmpty(temp12Data)?"":temp12Data);
        zs12.setVisibility(TextUtils.isEmpty(temp12Data)?GONE:VISIBLE);
        String temp13Data = temp11.optString(2);
        zs13.setText(TextUtils.isEmpty(temp13Data)?"":temp13Data);
        zs13.setVisibility(TextUtils.isEmpty(temp13Data)?GONE:VISIBLE);

        // The second, third and fourth groups repeat the same three-cell pattern with nested
        // arrays 1, 2 and 3.
        JSONArray temp21 = zsJson.optJSONArray(1);
        String temp21Data = temp21.optString(0);
        zs21.setText(TextUtils.isEmpty(temp21Data)?"":temp21Data);
        zs21.setVisibility(TextUtils.isEmpty(temp21Data)?GONE:VISIBLE);
        String temp22Data = temp21.optString(1);
        zs22.setText(TextUtils.isEmpty(temp22Data)?"":temp22Data);
        zs22.setVisibility(TextUtils.isEmpty(temp22Data)?GONE:VISIBLE);
        String temp23Data = temp21.optString(2);
        zs23.setText(TextUtils.isEmpty(temp23Data)?"":temp23Data);
        zs23.setVisibility(TextUtils.isEmpty(temp23Data)?GONE:VISIBLE);

        JSONArray temp31 = zsJson.optJSONArray(2);
        String temp31Data = temp31.optString(0);
        zs31.setText(TextUtils.isEmpty(temp31Data)?"":temp31Data);
        zs31.setVisibility(TextUtils.isEmpty(temp31Data)?GONE:VISIBLE);
        String temp32Data = temp31.optString(1);
        zs32.setText(TextUtils.isEmpty(temp32Data)?"":temp32Data);
        zs32.setVisibility(TextUtils.isEmpty(temp32Data)?GONE:VISIBLE);
        String temp33Data = temp31.optString(2);
        zs33.setText(TextUtils.isEmpty(temp33Data)?"":temp33Data);
        zs33.setVisibility(TextUtils.isEmpty(temp33Data)?GONE:VISIBLE);

        JSONArray temp41 = zsJson.optJSONArray(3);
        String temp41Data = temp41.optString(0);
        zs41.setText(TextUtils.isEmpty(temp41Data)?"":temp41Data);
        zs41.setVisibility(TextUtils.isEmpty(temp41Data)?GONE:VISIBLE);
        String temp42Data = temp41.optString(1);
        zs42.setText(TextUtils.isEmpty(temp42Data)?"":temp42Data);
        zs42.setVisibility(TextUtils.isEmpty(temp42Data)?GONE:VISIBLE);
        String temp43Data = temp41.optString(2);
        zs43.setText(TextUtils.isEmpty(temp43Data)?"":temp43Data);
        zs43.setVisibility(TextUtils.isEmpty(temp43Data)?GONE:VISIBLE);
    }

    /**
     * Same mapping as setss: a missing value blanks its ny cell rather than hiding it.
     */
    public void setny(JSONArray nyJson){
        String temp1 = nyJson.optString(0);
        String temp2 = nyJson.optString(1);
        String temp3 = nyJson.optString(2);
        String temp4 = nyJson.optString(3);
        ny1.setText(TextUtils.isEmpty(temp1)?"":temp1);
        ny2.setText(TextUtils.isEmpty(temp2)?"":temp2);
        ny3.setText(TextUtils.isEmpty(temp3)?"":temp3);
        ny4.setText(TextUtils.isEmpty(temp4)?"":temp4);
    }

}
