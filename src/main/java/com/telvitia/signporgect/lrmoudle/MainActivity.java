/*
 * Builds a form of input rows, sends their values to api/paipan_lr.php and opens ResultActivity
 * with the response. initDatas creates the row beans in a fixed order in mList, initViews gives
 * that list to GeomancyAdapter and wires its selection callback and submit listener, and doRequest
 * later reads the beans' current values into a parameter map. The beans and the flags mJWG and mSX
 * are state shared between the callback and doRequest, so initDatas has to run before initViews
 * and before any submit.
 */
package com.telvitia.signporgect.lrmoudle;

import welnovel.telvitia.com.paipancore.paipan.adapter.GeomancyAdapter;
import welnovel.telvitia.com.paipancore.paipan.bean.CheckWithBackBean;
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
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.DateUtil;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity{

    private RecyclerView mRecyclerView;
    private GeomancyAdapter mAdapter;
    /**
     * Rows in display order, of mixed bean types; their indexes are the adapter positions that
     * notifyItemChanged(5) and LriItemDecoration rely on.
     */
    private List mList;
    private EditTextViewBean name;
    private SelectedBean year,sex,gryx;
    private EditTextViewBean things;
    private SelectedDateBean date;
    private PostButton mPostButton;
    private CheckWithBackBean jwgny,sxdg;
    private TabBean tab;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.lr_main);
        initTitle();
        // initDatas runs before initViews because the adapter is built from mList and the callback
        // uses the date bean, both of which initDatas creates.
        initDatas();
        initViews();
    }

    private void initTitle(){
        setTitle(getResources().getString(R.string.lr_title));
        // The collect and history buttons open the same CollectActivity with the same lx extra and
        // differ only in the title extra they pass.
        setCollect(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, CollectActivity.class);
                intent.putExtra("lx",getResources().getString(R.string.lr_title));
                intent.putExtra("title","收藏");
                startActivity(intent);
            }
        });
        setHistory(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, CollectActivity.class);
                intent.putExtra("lx",getResources().getString(R.string.lr_title));
                intent.putExtra("title","历史记录");
                startActivity(intent);
            }
        });
    }
    private void initViews(){
        mRecyclerView = (RecyclerView)findViewById(R.id.lr_recyclerview);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new GeomancyAdapter(MainActivity.this, mList);
        mAdapter.setmSelectedCallback(new SelectedCallback() {
            @Override
            public void selectedFinish(String title, String selected) {
                // The title tells which input reported a change: tab1, 时间, or one of the two
                // labels of each CheckWithBackBean pair; any other title is ignored.
                if(!TextUtils.isEmpty(title)){
                    if("tab1".equals(title)){
                        // selected carries the tab index as a decimal string; 0 and 1 set the date
                        // row's year type, any other number leaves it unchanged, and row 5, the
                        // date row, is refreshed either way.
                        switch (Integer.valueOf(selected)){
                            case 0:
                                date.setYearOfType(0);
                                break;
                            case 1:
                                date.setYearOfType(1);
                                break;
                        }
                        mAdapter.notifyItemChanged(5);
                    }else if("时间".equals(title)){
                        mAdapter.notifyItemChanged(5);
                    }else if("甲戊庚牛羊".equals(title)){
                        mJWG =true;
                    }else if("甲羊戊庚牛".equals(title)){
                        mJWG = false;
                    }else if("时旬遁干".equals(title)){
                        mSX = true;
                    }else if("日旬遁干".equals(title)){
                        mSX = false;
                    }
                }
             }
        });
        // postPaiPan is handed to the adapter as its post listener and calls doRequest when
        // clicked.
        mAdapter.setmOnPostListener(postPaiPan);
        mRecyclerView.addItemDecoration(new LriItemDecoration(MainActivity.this));
        mRecyclerView.setAdapter(mAdapter);
    }

    private View.OnClickListener postPaiPan = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            doRequest();
        }
    };

    /**
     * Both flags start true, the same state the callback sets when the first label of each
     * CheckWithBackBean pair is reported; doRequest sends them as guishen and scpf.
     */
    private boolean mJWG = true;
	private boolean mSX = true;
    private void doRequest(){
        String  strname = name.getEdittext();
        // An empty name, and likewise an empty matter text below, is sent as a single space rather
        // than an empty value.
        if(TextUtils.isEmpty(strname)){
            strname = " ";
        }
        String byear = year.getEdittext();
        String bsex = sex.getEdittext();
        String strtings = things.getEdittext();
        if(TextUtils.isEmpty(strtings)){
            strtings = " ";
        }
        Date dt = date.getGlDate();
        String year = DateUtil.getYear(dt);
        String month = DateUtil.getMonth(dt);
        String day = DateUtil.getDay(dt);
        String hour = String.valueOf(DateUtil.getHour(dt));
        Map<String,String> map = new HashMap<>();
        map.put("name",strname);
        map.put("birthyear",byear);
        // Only the exact string 男 maps to 1; 女 or any other value becomes 0.
        map.put("sex","男".equals(bsex)?"1":"0");
        map.put("zhanshi",strtings);
        map.put("year",year);
        map.put("month",month);
        map.put("day",day);
        map.put("hour",hour);
        map.put("minute","00");//默认
        map.put("guishen",mJWG?"1":"0");
        String zy = gryx.getEdittext();
        // Maps the row's choice to a code: 昼 gives 1, 夜 gives 0, and the default 自动 or any other
        // value gives 2.
        map.put("zhouye",TextUtils.equals("昼",zy)?"1":TextUtils.equals("夜",zy)?"0":"2");
        map.put("scpf",mSX?"1":"0");
        // The loading dialog opened here is closed by endDialog in each of the three callback
        // paths: success, failure and no network.
        loadDialog();
        CommonHttpUtils.postByPaipan("api/paipan_lr.php",map , new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String datas) {
                LogD.d("test",datas);
                // On success the raw response string goes unparsed to ResultActivity in the datas
                // extra.
                Intent intent  = new Intent(MainActivity.this, ResultActivity.class);
                intent.putExtra("datas",datas);
                startActivity(intent);
                endDialog();
            }

            @Override
            public void doFailed(String msg) {
                TosatUtils.show(mRecyclerView,msg);
                endDialog();
            }

            @Override
            public void noNetWork() {
                TosatUtils.show(mRecyclerView,getResources().getString(R.string.common_nonetwork));
                endDialog();
            }
        });
    }
    private void initDatas(){
        mList = new ArrayList();
        name = new EditTextViewBean(getResources()
                .getString(R.string.lr_name),"",getResources()
                .getString(R.string.lr_name_hint));
        // The name is capped at 5 characters and the matter text further down at 50 through
        // setMaxlength.
        name.setMaxlength(5);
        mList.add(name);
        String currYear = DateUtil.getYear(new Date());
        year = new SelectedBean(getResources()
                .getString(R.string.lr_borther_time),currYear,currYear);
        Calendar calendar = Calendar.getInstance();
        int currentYear  = calendar.get(Calendar.YEAR);
        List<String> yearItems = new ArrayList<String>();
        // Year choices count down from the current year in 50 entries, so for a current year Y the
        // list runs Y, Y-1, down to Y-49.
        for(int i=0;i<50;i++){
            yearItems.add(String.valueOf(currentYear-i));
        }
        year.setmSelectedItems(yearItems);
        mList.add(year);
        sex = new SelectedBean(getResources()
                .getString(R.string.lr_sex),"男","男");
        List<String> items = new ArrayList<String>();
        items.add("男");
        items.add("女");
        sex.setmSelectedItems(items);
        mList.add(sex);
        things = new EditTextViewBean(getResources()
                .getString(R.string.lr_zs),"",getResources()
                .getString(R.string.lr_zs_hint));
        things.setMaxlength(50);
        mList.add(things);
        // The tab row lands at position 4 and the date row at position 5, the indexes the
        // decoration and notifyItemChanged(5) depend on.
        List<String> tabItems = new ArrayList<>();
        tabItems.add("公历");
        tabItems.add("农历");
        tab = new TabBean(tabItems);
        mList.add(tab);
        date = new SelectedDateBean(getResources().getString(R.string.lr_sj),new Date());
        mList.add(date);
        // The callback compares its title with these exact label strings to set mJWG and mSX, so
        // the texts here and there must match.
        jwgny = new CheckWithBackBean("甲戊庚牛羊","甲羊戊庚牛");
        mList.add(jwgny);
        sxdg = new CheckWithBackBean("时旬遁干","日旬遁干");
        mList.add(sxdg);
        // The starting value 自动 is neither 昼 nor 夜, so an untouched row sends zhouye as 2.
        gryx = new SelectedBean("贵人运行",
                "自动","自动");
        List<String> gryxItems = new ArrayList<String>();
        gryxItems.add("自动");
        gryxItems.add("昼");
        gryxItems.add("夜");
        gryx.setmSelectedItems(gryxItems);
        mList.add(gryx);
        mPostButton = new PostButton();
        mList.add(mPostButton);
    }
}
