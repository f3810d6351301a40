/*
 * Builds a divination form as one RecyclerView whose rows are item beans kept in a single list,
 * then turns the chosen casting method and inputs into a request. initDatas fills mList in a fixed
 * order, and initViews hands that list to the adapter. The selection callback then inserts,
 * removes or refreshes rows by fixed position as the user changes choices. On submit, postPaiPan
 * checks the method-specific input and builds a parameter map. doRequest adds the shared fields,
 * posts them and opens ResultActivity with the raw response.
 */
package com.telvitia.signporgect.lymoudle;

import welnovel.telvitia.com.paipancore.paipan.adapter.GeomancyAdapter;
import welnovel.telvitia.com.paipancore.paipan.bean.CheckWithCityBean;
import welnovel.telvitia.com.paipancore.paipan.bean.EditTextViewBean;
import welnovel.telvitia.com.paipancore.paipan.bean.PostButton;
import welnovel.telvitia.com.paipancore.paipan.bean.QgViewBean;
import welnovel.telvitia.com.paipancore.paipan.bean.SelectedBean;
import welnovel.telvitia.com.paipancore.paipan.bean.SelectedDateBean;
import welnovel.telvitia.com.paipancore.paipan.bean.TabBean;
import welnovel.telvitia.com.paipancore.paipan.callback.SelectedCallback;
import welnovel.telvitia.com.paipancore.paipan.collect.CollectActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.DateUtil;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.lymoudle.utils.LyiItemDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private GeomancyAdapter mAdapter;
    /**
     * Raw list mixing different bean types; its order matters because the callback refers to rows
     * by position: date row at 4, method selector at 5, method view at 6, post button last.
     */
    private List mList;
    private PostButton mPostButton;

    /**
     * item
     */
    private EditTextViewBean name;
    private EditTextViewBean things;
    private CheckWithCityBean ztys;
    private TabBean tab;
    private SelectedDateBean date;
    private SelectedBean qgfs;
    /**
     * One instance is removed from and re-added to mList at index 6, so the data it holds survives
     * being hidden and shown again.
     */
    private QgViewBean qgfsview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.ly_main);
        initTitle();
        // Must run before initViews, because the adapter is built from mList; reversing the two
        // calls would give the adapter a null list.
        initDatas();
        initViews();
    }

    private void initTitle() {
        setTitle(getResources().getString(R.string.ly_title));
        // Collect and history open the same CollectActivity with the same "lx" extra and differ
        // only in the "title" extra.
        setCollect(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, CollectActivity.class);
                i.putExtra("lx",getResources().getString(R.string.ly_title));
                i.putExtra("title","收藏");
                startActivity(i);
            }
        });
        setHistory(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, CollectActivity.class);
                i.putExtra("lx",getResources().getString(R.string.ly_title));
                i.putExtra("title","历史记录");
                startActivity(i);
            }
        });
    }

    private void initViews() {
        mRecyclerView = findViewById(R.id.ly_recyclerview);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new GeomancyAdapter(this, mList);
        // Rows report changes through one callback as a key and a string value; keys not matched
        // below, and empty keys, are ignored.
        mAdapter.setmSelectedCallback(new SelectedCallback() {
            @Override
            public void selectedFinish(String key, String data) {
                if (!TextUtils.isEmpty(key)) {
                    if ("tab1".equals(key)) {
                        // The "tab1" row reports the chosen tab index as a string, so `data` must
                        // parse as an integer. Only 0, 1 and 2 change the date's year type; any
                        // other index leaves it unchanged.
                        switch (Integer.valueOf(data)) {
                            case 0:
                                date.setYearOfType(0);
                                break;
                            case 1:
                                date.setYearOfType(1);
                                break;
                            case 2:
                                date.setYearOfType(2);
                                break;
                            default:
                                break;
                        }
                        // Position 4 is the date row, redrawn so it shows the newly chosen year
                        // type.
                        mAdapter.notifyItemChanged(4);
                    } else if ("时间".equals(key)) {
                        mAdapter.notifyItemChanged(4);
                    } else if ("起卦方式".equals(key)) {
                        // The two methods compared here get no method-specific row. remove returns
                        // false when the row is already gone, so the removal is only announced
                        // once.
                        if ("时间起卦".equals(data) || "电脑自动".equals(data)) {
                            if (mList.remove(qgfsview)) {
                                mAdapter.notifyItemRangeRemoved(6, 1);
                            }
                        } else {
                            // With the method row present the list has 8 items, so a size of 7
                            // means it was removed; it goes back at index 6, ahead of the post
                            // button. Otherwise the existing row is retyped and redrawn in place.
                            if (mList.size() == 7) {
                                mList.add(6, qgfsview);
                                qgfsview.setQgType(data);
                                mAdapter.notifyItemInserted(6);
                            } else {
                                qgfsview.setQgType(data);
                                mAdapter.notifyItemChanged(6);
                            }
                        }
                    }
                }
            }
        });
        // postPaiPan is a field initialized when the activity object is constructed, so it is
        // already set by the time onCreate reaches this line.
        mAdapter.setmOnPostListener(postPaiPan);
        mRecyclerView.addItemDecoration(new LyiItemDecoration(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initDatas() {
        mList = new ArrayList();

        // Input limits are 5 characters for the name and 50 for the matter field.
        name = new EditTextViewBean(getResources().getString(R.string.ly_name), "", getResources().getString(R.string.ly_name_hint));
        name.setMaxlength(5);
        mList.add(name);

        things = new EditTextViewBean(getResources().getString(R.string.ly_zs), "", getResources().getString(R.string.ly_zs_hint));
        things.setMaxlength(50);
        mList.add(things);

        ztys = new CheckWithCityBean();
        mList.add(ztys);

        List<String> checkValues = new ArrayList<>();
        checkValues.add("公历");
        checkValues.add("农历");
        tab = new TabBean(checkValues);
        mList.add(tab);

        // The date row starts at the current time.
        date = new SelectedDateBean(getResources().getString(R.string.ly_sj), new Date());
        mList.add(date);

        // The selector's default matches the type given to qgfsview below, so the row shown at
        // start agrees with the selected method.
        qgfs = new SelectedBean("起卦方式", "手动摇卦", "手动摇卦");
        List<String> qgfsList = new ArrayList<>();
        qgfsList.add("手动摇卦");
        qgfsList.add("指定排卦");
        qgfsList.add("手工指定");
        qgfsList.add("报数起卦");
        qgfsList.add("时间起卦");
        qgfsList.add("电脑自动");
        qgfs.setmSelectedItems(qgfsList);
        mList.add(qgfs);

        qgfsview = new QgViewBean("手动摇卦");
        mList.add(qgfsview);

        mPostButton = new PostButton();
        mList.add(mPostButton);

    }

    /**
     * Maps the selected method text to a qigua_type code; for example "报数起卦" becomes "5". Any
     * unmatched text falls back to "4", the same code as "手动摇卦".
     */
    private View.OnClickListener postPaiPan = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String qgStr = qgfs.getEdittext();
            String qg_type;
            if ("电脑自动".equals(qgStr)) {
                qg_type = "1";
            } else if ("手工指定".equals(qgStr)) {
                qg_type = "2";
            } else if ("时间起卦".equals(qgStr)) {
                qg_type = "3";
            } else if ("手动摇卦".equals(qgStr)) {
                qg_type = "4";
            } else if ("报数起卦".equals(qgStr)) {
                qg_type = "5";
            } else if ("指定排卦".equals(qgStr)) {
                qg_type = "6";
            } else {
                qg_type = "4";
            }
            // Reads six line values from the method row, with index 0 becoming y1. Each known
            // label maps to a code from 1 to 4, and an unknown label passes through unchanged. Any
            // exception, such as a list with only 3 entries failing at get(3), or a null list,
            // shows the prompt and stops without sending anything.
            if ("手动摇卦".equals(qgStr) || "手工指定".equals(qgStr)) {
                List<String> checkValues = qgfsview.getList();
                String y1, y2, y3, y4, y5, y6;
                try {
                    y1 = checkValues.get(0);
                    if ("少阳".equals(y1)) {
                        y1 = "1";
                    } else if ("少阴".equals(y1)) {
                        y1 = "2";
                    } else if ("老阳".equals(y1)) {
                        y1 = "3";
                    } else if ("老阴".equals(y1)) {
                        y1 = "4";
                    }
                    y2 = checkValues.get(1);
                    if ("少阳".equals(y2)) {
                        y2 = "1";
                    } else if ("少阴".equals(y2)) {
                        y2 = "2";
                    } else if ("老阳".equals(y2)) {
                        y2 = "3";
                    } else if ("老阴".equals(y2)) {
                        y2 = "4";
                    }
                    y3 = checkValues.get(2);
                    if ("少阳".equals(y3)) {
                        y3 = "1";
                    } else if ("少阴".equals(y3)) {
                        y3 = "2";
                    } else if ("老阳".equals(y3)) {
                        y3 = "3";
                    } else if ("老阴".equals(y3)) {
                        y3 = "4";
                    }
                    y4 = checkValues.get(3);
                    if ("少阳".equals(y4)) {
                        y4 = "1";
                    } else if ("少阴".equals(y4)) {
                        y4 = "2";
                    } else if ("老阳".equals(y4)) {
                        y4 = "3";
                    } else if ("老阴".equals(y4)) {
                        y4 = "4";
                    }
                    y5 = checkValues.get(4);
                    if ("少阳".equals(y5)) {
                        y5 = "1";
                    } else if ("少阴".equals(y5)) {
                        y5 = "2";
                    } else if ("老阳".equals(y5)) {
                        y5 = "3";
                    } else if ("老阴".equals(y5)) {
                        y5 = "4";
                    }
                    y6 = checkValues.get(5);
                    if ("少阳".equals(y6)) {
                        y6 = "1";
                    } else if ("少阴".equals(y6)) {
                        y6 = "2";
                    } else if ("老阳".equals(y6)) {
                        y6 = "3";
                    } else if ("老阴".equals(y6)) {
                        y6 = "4";
                    }
                } catch (Exception e) {
                    TosatUtils.show(mRecyclerView, "请先摇卦");
                    return;
                }
                // Catches entries that are null or blank even though all six indices existed.
                if (TextUtils.isEmpty(y1) || TextUtils.isEmpty(y2) || TextUtils.isEmpty(y3) || TextUtils.isEmpty(y4) || TextUtils.isEmpty(y5) || TextUtils.isEmpty(y6)) {
                    TosatUtils.show(mRecyclerView, "请先摇卦");
                    return;
                }
                Map<String, String> mapGua = new HashMap<>();
                mapGua.put("y1", y1);
                mapGua.put("y2", y2);
                mapGua.put("y3", y3);
                mapGua.put("y4", y4);
                mapGua.put("y5", y5);
                mapGua.put("y6", y6);
                doRequest(mapGua, qg_type);
            } else if ("指定排卦".equals(qgStr)) {
                if (qgfsview.getZdpgUP() == null) {
                    TosatUtils.show(mRecyclerView, "请选择上卦");
                    return;
                }
                if (qgfsview.getZdpgDown() == null) {
                    TosatUtils.show(mRecyclerView, "请选择下卦");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("sgName", qgfsview.getZdpgUP());
                map.put("xgName", qgfsview.getZdpgDown());
                String y1 = "0";
                String y2 = "0";
                String y3 = "0";
                String y4 = "0";
                String y5 = "0";
                String y6 = "0";
                if (qgfsview.getZdpgUPSelect() != null) {
                    if (qgfsview.getZdpgUPSelect().contains("上爻动")) {
                        y6 = "1";
                    } else {
                        y6 = "0";
                    }
                    if (qgfsview.getZdpgUPSelect().contains("五爻动")) {
                        y5 = "1";
                    } else {
                        y5 = "0";
                    }
                    if (qgfsview.getZdpgUPSelect().contains("四爻动")) {
                        y4 = "1";
                    } else {
                        y4 = "0";
                    }
                }
                if (qgfsview.getZdpgDownSelect() != null){
                    if (qgfsview.getZdpgDownSelect().contains("三爻动")){
                        y3 = "1";
                    }else {
                        y3 = "0";
                    }
                    if (qgfsview.getZdpgDownSelect().contains("二爻动")){
                        y2 = "1";
                    }else {
                        y2 = "0";
                    }
                    if (qgfsview.getZdpgDownSelect().contains("初爻动")){
                        y1 = "1";
                    }else {
                        y1 = "0";
                    }
                }
                map.put("y1",y1);
                map.put("y2",y2);
                map.put("y3",y3);
                map.put("y4",y4);
                map.put("y5",y5);
                map.put("y6",y6);


                // Runs in two steps. The first request sends the trigram names and flags; its
                // response's y1 to y6 go into a fresh map passed to doRequest with code "6".
                // sgName and xgName are therefore not sent on to the second request.
                CommonHttpUtils.post("tour_manager/paipan/ly.json", map, new CommonHttpUtils.HttpCallBack() {
                    @Override
                    public void doSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        Map<String, String> map = new HashMap<>();
                        map.put("y1", json.getString("y1"));
                        map.put("y2", json.getString("y2"));
                        map.put("y3", json.getString("y3"));
                        map.put("y4", json.getString("y4"));
                        map.put("y5", json.getString("y5"));
                        map.put("y6", json.getString("y6"));
                        doRequest(map, "6");
                    }

                    @Override
                    public void doFailed(String msg) {
                        TosatUtils.show(mRecyclerView, msg);
                    }

                    @Override
                    public void noNetWork() {
                        TosatUtils.show(mRecyclerView, getResources().getString(R.string.common_nonetwork));
                    }
                });

            } else if ("报数起卦".equals(qgStr)) {
                if (TextUtils.isEmpty(qgfsview.getUp())) {
                    TosatUtils.show(mRecyclerView, "请输入上挂数");
                    return;
                }
                if (TextUtils.isEmpty(qgfsview.getDown())) {
                    TosatUtils.show(mRecyclerView, "请输入下挂数");
                    return;
                }
                Map<String, String> mapBs = new HashMap<>();
                mapBs.put("bsnums_up", qgfsview.getUp());
                mapBs.put("bsnums_down", qgfsview.getDown());
                mapBs.put("addhour", qgfsview.getScpf());
                doRequest(mapBs, qg_type);
            } else {
                // The remaining methods, "时间起卦", "电脑自动" or any unmatched text, send only the
                // shared fields added by doRequest.
                doRequest(new HashMap<String, String>(), qg_type);
            }
        }
    };

    /**
     * Adds the shared fields into the caller's map itself, not a copy, and posts it. birthyear,
     * sex and minute are always the constants below. The date fields come from getGlDate whichever
     * calendar tab is chosen.
     */
    private void doRequest(Map<String, String> maps, String type) {
        String name = this.name.getEdittext();
        String things = this.things.getEdittext();
        String birthyear = "2019";
        String sex = "1";
        String reason = things;
        String taiyang;
        Date date = this.date.getGlDate();
        String year = DateUtil.getYear(date);
        String month = DateUtil.getMonth(date);
        String day = DateUtil.getDay(date);
        String hour = String.valueOf(DateUtil.getHour(date));
        String minute = "0";
        String qigua_type = type;
        String jd1;
        String jd2;
        Map<String, String> map = maps;
        map.put("name", name);
        map.put("birthyear", birthyear);
        map.put("sex", sex);
        map.put("reason", reason);
        // taiyang is "1" when the city check row is selected. jd1 and jd2 are sent only in that
        // case.
        taiyang = this.ztys.isSelected() ? "1" : "0";
        map.put("taiyang", taiyang);
        if (this.ztys.isSelected()) {
            jd1 = this.ztys.getJd1();
            jd2 = this.ztys.getJd2();
            map.put("jd1", jd1);
            map.put("jd2", jd2);
        }
        map.put("year", year);
        map.put("month", month);
        map.put("day", day);
        map.put("hour", hour);
        map.put("minute", minute);
        map.put("qigua_type", qigua_type);
        // The dialog opened here is closed in all three callbacks below, so it does not stay open
        // after success, failure or missing network.
        loadDialog();
        CommonHttpUtils.postByPaipan("api/paipan_ly.php", map, new CommonHttpUtils.HttpCallBack() {
            public void doSuccess(String result) {
                LogD.d("test", result);
                Intent intent = new Intent(MainActivity.this, ResultActivity.class);
                // The response string is passed unparsed under the "datas" extra.
                intent.putExtra("datas", result);
                MainActivity.this.startActivity(intent);
                MainActivity.this.endDialog();
            }

            public void doFailed(String error) {
                TosatUtils.show(mRecyclerView, error);
                MainActivity.this.endDialog();
            }

            public void noNetWork() {
                TosatUtils.show(mRecyclerView, MainActivity.this.getResources().getString(R.string.common_nonetwork));
                MainActivity.this.endDialog();
            }
        });
    }
}
