/*
 * Builds the birth-chart input form: a fixed list of form beans is shown through a RecyclerView
 * adapter, and the post button gathers the beans' current values into a request. The bean fields
 * are shared between the list and the click handler, so edits made in the rows are read straight
 * from these objects when posting. The calendar tab row updates the date bean's year type and
 * refreshes the date row. A successful response is passed as raw text, with the chosen year type,
 * to ResultActivity; the collect and history buttons open CollectActivity for this chart type.
 */
package com.telvitia.signporgect.bzimoudle;

import welnovel.telvitia.com.paipancore.paipan.adapter.GeomancyAdapter;
import welnovel.telvitia.com.paipancore.paipan.bean.CheckWithCityBean;
import welnovel.telvitia.com.paipancore.paipan.bean.EditTextViewBean;
import welnovel.telvitia.com.paipancore.paipan.bean.PostButton;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.bzimoudle.utils.BziItemDecoration;
import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.DateUtil;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private GeomancyAdapter mAdapter;
    /**
     * Row order in this list fixes adapter positions: name 0, sex 1, ztys 2, tab 3, date 4,
     * yeZiShi 5, post button 6.
     */
    private List mList;
    private PostButton mPostButton;

    private TabBean tab;
    private EditTextViewBean name;
    private SelectedBean sex;
    private SelectedBean yeZiShi;
    private CheckWithCityBean ztys;
    private SelectedDateBean date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.bzi_main);
        // initDatas must run before initViews, because the adapter is built from mList and the
        // listener reads the bean fields.
        initTitle();
        initDatas();
        initViews();
    }

    private void initTitle() {
        setTitle(getResources().getString(R.string.bzi_title));
        // Collect and history both open CollectActivity with the same "lx" value; only the "title"
        // extra tells them apart.
        setCollect(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CollectActivity.class);
                intent.putExtra("lx", getResources().getString(R.string.bzi_title));
                intent.putExtra("title", "收藏");
                startActivity(intent);
            }
        });
        setHistory(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CollectActivity.class);
                intent.putExtra("lx", getResources().getString(R.string.bzi_title));
                intent.putExtra("title", "历史记录");
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.bzi_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new GeomancyAdapter(MainActivity.this, mList);
        mAdapter.setmSelectedCallback(new SelectedCallback() {
            @Override
            public void selectedFinish(String key, String data) {
                // An empty or null key is ignored; any key other than "tab1" or "出生日期" does
                // nothing.
                if (!TextUtils.isEmpty(key)) {
                    if ("tab1".equals(key)) {
                        // For "tab1" the data is the tapped tab index as text; Integer.valueOf
                        // throws on non-numeric data.
                        int position = Integer.valueOf(data);
                        // Indexes 0, 1 and 2 (公历, 农历, 干支) become the date bean's year type; any
                        // other index leaves it unchanged, yet the row is still refreshed.
                        switch (position) {
                            case 0:
                                date.setYearOfType(0);
                                break;
                            case 1:
                                date.setYearOfType(1);
                                break;
                            case 2:
                                date.setYearOfType(2);
                                break;
                        }
                        // Position 4 is the date bean in mList, so the date row redraws in the
                        // newly chosen calendar type.
                        mAdapter.notifyItemChanged(4);
                    } else if ("出生日期".equals(key)) {
                        mAdapter.notifyItemChanged(4);
                    }
                }
            }
        });
        mAdapter.setmOnPostListener(postPaiPan);
        mRecyclerView.addItemDecoration(new BziItemDecoration(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Reads the live bean values, builds the form map and posts it; the loading dialog opened here
     * is closed on each of the three callback paths.
     */
    private View.OnClickListener postPaiPan = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String mName = name.getEdittext();
            String mSex = sex.getEdittext();
            Date mDate = date.getGlDate();
            String mYeZiShi = yeZiShi.getEdittext();
            Map<String, String> postMap = new HashMap<>();
            postMap.put("name", mName);
            // Longitude values are sent only when the city check box is ticked; otherwise jd1 and
            // jd2 are absent from the map.
            if (ztys.isSelected()) {
                postMap.put("jd1", ztys.getJd1());
                postMap.put("jd2", ztys.getJd2());
            }
            // Only the exact text "男" maps to "1"; any other value, including an empty one, is
            // sent as "0".
            postMap.put("sex", "男".equals(mSex) ? "1" : "0");
            postMap.put("year", DateUtil.getYear(mDate));
            postMap.put("month", String.valueOf(DateUtil.getMonthByInt(mDate)));
            postMap.put("day", String.valueOf(DateUtil.getDayByInt(mDate)));
            postMap.put("hour", String.valueOf(DateUtil.getHour(mDate)));
            // Minutes are always sent as "0"; only the hour of the chosen date is used.
            postMap.put("minute", "0");
            // Only "日干保持不变" sends "0"; the default first option, or anything else, sends "1".
            postMap.put("yezis", "日干保持不变".equals(mYeZiShi) ? "0" : "1");
            loadDialog();
            CommonHttpUtils.postByPaipan("api/paipan_bz.php", postMap, new CommonHttpUtils.HttpCallBack() {
                @Override
                public void doSuccess(String result) {
                    LogD.d("test", result);
                    Intent intent = new Intent(MainActivity.this, ResultActivity.class);
                    intent.putExtra("datas", result);
                    // ResultActivity reads this int as "type" to label the chart as 公历, 农历 or 干支.
                    intent.putExtra("type", date.getYearOfType());

                    startActivity(intent);
                    endDialog();
                }

                @Override
                public void doFailed(String errmsg) {
                    TosatUtils.show(mRecyclerView, errmsg);
                    endDialog();
                }

                @Override
                public void noNetWork() {
                    TosatUtils.show(mRecyclerView, getResources().getString(R.string.common_nonetwork));
                    endDialog();
                }
            });
        }
    };

    /**
     * Builds the form beans in display order; each bean is kept in a field and added to mList, so
     * the list and postPaiPan share the same objects.
     */
    private void initDatas() {
        mList = new ArrayList();
        name = new EditTextViewBean(getResources().getString(R.string.bzi_name), "", getResources().getString(R.string.bzi_name_hint));
        // The name field accepts at most five characters.
        name.setMaxlength(5);
        mList.add(name);
        // Sex starts as "男", which is also the first of the two options.
        sex = new SelectedBean(getResources().getString(R.string.bzi_sex), "男", "男");
        List tabsex = new ArrayList();
        tabsex.add("男");
        tabsex.add("女");
        sex.setmSelectedItems(tabsex);
        mList.add(sex);
        ztys = new CheckWithCityBean();
        mList.add(ztys);
        List tab1 = new ArrayList();
        tab1.add("公历");
        tab1.add("农历");
        tab1.add("干支");
        tab = new TabBean(tab1);
        mList.add(tab);
        // The birth date starts as the current moment.
        date = new SelectedDateBean(getResources().getString(R.string.bzi_brithday), new Date());
        mList.add(date);
        // The default value equals the first entry of yeZiShiItems, so the form starts on that
        // option.
        yeZiShi = new SelectedBean(getResources().getString(R.string.bzi_buzhidaozhetmshenmoyisi), "夜子时日干向前遁一天算第二天", "夜子时日干向前遁一天算第二天");
        List yeZiShiItems = new ArrayList();
        yeZiShiItems.add("夜子时日干向前遁一天算第二天");
        yeZiShiItems.add("日干保持不变");
        yeZiShi.setmSelectedItems(yeZiShiItems);
        mList.add(yeZiShi);
        // The post button is added last, so it renders below every input row.
        mPostButton = new PostButton();
        mList.add(mPostButton);
    }

}
