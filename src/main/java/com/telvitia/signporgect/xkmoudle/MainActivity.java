/*
 * Builds a form as an ordered list of row beans and hands that list to a GeomancyAdapter shown in
 * a RecyclerView. On submit, it turns the rows' current values into a request map and posts it to
 * api/paipan_xkfx.php. onCreate must run initDatas before initViews, because the adapter is built
 * over mList. The option lists for the picker rows are kept in fields so the submit listener can
 * turn the chosen text back into an index. A successful reply is passed unparsed to
 * ResultActivity, while a failure or missing network shows a message over the list.
 */
package com.telvitia.signporgect.xkmoudle;

import welnovel.telvitia.com.paipancore.paipan.adapter.GeomancyAdapter;
import welnovel.telvitia.com.paipancore.paipan.bean.EditTextViewBean;
import welnovel.telvitia.com.paipancore.paipan.bean.PostButton;
import welnovel.telvitia.com.paipancore.paipan.bean.SelectedBean;
import welnovel.telvitia.com.paipancore.paipan.bean.SelectedDateBean;
import welnovel.telvitia.com.paipancore.paipan.bean.SwitchBean;
import welnovel.telvitia.com.paipancore.paipan.bean.TitleBean;
import welnovel.telvitia.com.paipancore.paipan.callback.SelectedCallback;
import welnovel.telvitia.com.paipancore.paipan.collect.CollectActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.DateUtil;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.xkmoudle.utils.XkiItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {
    /**
     * Row beans in display order. The adapter draws them by position, so the order of the add
     * calls in initDatas is the on-screen order.
     */
    private List mList;
    private RecyclerView mRecyclerView;
    private GeomancyAdapter mAdapter;
    private EditTextViewBean mName;
    private SelectedDateBean birthTime;// 时间
    private EditTextViewBean address;// 地址

    private SelectedBean guaName;// 卦名
    private SelectedBean sex;// 性别

    private SelectedBean daYun;// 大运
    /**
     * The same list object is given to daYun as its choices, and the submit listener looks up the
     * chosen text here to send its index.
     */
    private List<String> dayuns;
    private SelectedBean shanXiang;// 山向
    private List<String> shanxiangs;
    private SwitchBean mPailong;// 排龙诀
    private SelectedBean shuikou;// 水口
    private List<String> shuikous;
    private SelectedBean liuyear;// 流年
    private SelectedBean liumonth;// 流月
    /**
     * Twelve entries starting from 寅月. The submit listener sends a one-based position from this
     * list rather than the text.
     */
    private List<String> months;
    private SwitchBean mMingGua;// 命卦、流年、流月

    private PostButton mPostButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.xk_main);
        // The title and header buttons come first, then the row data, then the views, since
        // initViews reads the mList built by initDatas.
        initTitle();
        initDatas();
        initViews();
    }

    /**
     * Both header buttons open CollectActivity with the same lx extra, the module title string.
     * Only the title extra differs between them.
     */
    private void initTitle(){
        setTitle(getResources().getString(R.string.xk_title));

        setCollect(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,CollectActivity.class);
                intent.putExtra("lx",getResources().getString(R.string.xk_title));
                intent.putExtra("title","收藏");
                startActivity(intent);
            }
        });

        setHistory(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,CollectActivity.class);
                intent.putExtra("lx",getResources().getString(R.string.xk_title));
                intent.putExtra("title","历史记录");
                startActivity(intent);
            }
        });
    }

    /**
     * Fills mList with every form row, and each bean read on submit is also kept in a field. Most
     * picker rows default to the first entry of their option list.
     */
    private void initDatas(){
        mList = new ArrayList();
        mName = new EditTextViewBean(getResources().getString(R.string.xk_name),"",getResources().getString(R.string.xk_name_hint));
        // The name input is limited to five characters, while the address below allows twenty.
        mName.setMaxlength(5);
        mList.add(mName);

        // Defaults to the current moment. The value in effect at submit time is read back through
        // getGlDate.
        birthTime = new SelectedDateBean(getResources().getString(R.string.xk_borther_time),new Date());
        mList.add(birthTime);

        address = new EditTextViewBean(getResources().getString(R.string.xk_address),"",getResources().getString(R.string.xk_address_hint));
        address.setMaxlength(20);
        mList.add(address);

        // A header row only. It has no field and is not read on submit.
        TitleBean mTitleBean = new TitleBean("飞星盘");
        mTitleBean.setHasColor(true);
        mList.add(mTitleBean);

        guaName = new SelectedBean(getResources().getString(R.string.xk_guaname),"挨星下卦","挨星下卦");
        List<String> lists = new ArrayList<>();
        lists.add("挨星下卦");
        lists.add("挨星替卦");
        guaName.setmSelectedItems(lists);
        mList.add(guaName);

        daYun = new SelectedBean(getResources().getString(R.string.xk_dayun),"一运","一运");
        dayuns = new ArrayList<>();
        dayuns.add("一运");
        dayuns.add("二运");
        dayuns.add("三运");
        dayuns.add("四运");
        dayuns.add("五运");
        dayuns.add("六运");
        dayuns.add("七运");
        dayuns.add("八运");
        dayuns.add("九运");
        daYun.setmSelectedItems(dayuns);
        mList.add(daYun);

        // Twenty-four entries whose order matters, because the submit sends the index: 壬山丙向 goes
        // out as 0 and 亥山已向 as 23.
        shanXiang = new SelectedBean(getResources().getString(R.string.xk_shanxiang),"壬山丙向","壬山丙向");
        shanxiangs = new ArrayList<>();
        shanxiangs.add("壬山丙向");
        shanxiangs.add("子山午向");
        shanxiangs.add("癸山丁向");
        shanxiangs.add("丑山未向");
        shanxiangs.add("艮山坤向");
        shanxiangs.add("寅山申向");
        shanxiangs.add("甲山庚向");
        shanxiangs.add("卯山酉向");
        shanxiangs.add("乙山辛向");
        shanxiangs.add("辰山戌向");
        shanxiangs.add("巽山乾向");
        shanxiangs.add("已山亥向");
        shanxiangs.add("丙山壬向");
        shanxiangs.add("午山子向");
        shanxiangs.add("丁山癸向");
        shanxiangs.add("未山丑向");
        shanxiangs.add("坤山艮向");
        shanxiangs.add("申山寅向");
        shanxiangs.add("庚山甲向");
        shanxiangs.add("酉山卯向");
        shanxiangs.add("辛山乙向");
        shanxiangs.add("戌山辰向");
        shanxiangs.add("乾山巽向");
        shanxiangs.add("亥山已向");
        shanXiang.setmSelectedItems(shanxiangs);
        mList.add(shanXiang);

        // The switch starts on, so an untouched form sends pailong as 1.
        mPailong = new SwitchBean("排龙诀");
        mPailong.setSelected(true);
        mList.add(mPailong);

        // Twenty-four entries sent by index under pljsx; for example, 壬 is sent as 0 and 亥 as 23.
        shuikou = new SelectedBean(getResources().getString(R.string.xk_shuikou),"壬","壬");
        shuikous = new ArrayList<>();
        shuikous.add("壬");
        shuikous.add("子");
        shuikous.add("癸");
        shuikous.add("丑");
        shuikous.add("艮");
        shuikous.add("寅");
        shuikous.add("甲");
        shuikous.add("卯");
        shuikous.add("乙");
        shuikous.add("辰");
        shuikous.add("巽");
        shuikous.add("已");
        shuikous.add("丙");
        shuikous.add("午");
        shuikous.add("丁");
        shuikous.add("未");
        shuikous.add("坤");
        shuikous.add("申");
        shuikous.add("庚");
        shuikous.add("酉");
        shuikous.add("辛");
        shuikous.add("戌");
        shuikous.add("乾");
        shuikous.add("亥");
        shuikou.setmSelectedItems(shuikous);
        mList.add(shuikou);

        mMingGua = new SwitchBean("命卦、流年、流月");
        mMingGua.setSelected(true);
        mList.add(mMingGua);

        String curryear = DateUtil.getYear(new Date());
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        List<String> years = new ArrayList<>();
        // Builds fifty year strings counting down from the current calendar year: for year Y, the
        // list is Y, Y-1, and so on down to Y-49.
        for(int i = 0; i < 50; i++){
            years.add(String.valueOf(year-i));
        }
        liuyear = new SelectedBean(getResources().getString(R.string.xk_liuyear),curryear,curryear);
        liuyear.setmSelectedItems(years);
        mList.add(liuyear);

        liumonth = new SelectedBean(getResources().getString(R.string.xk_liumonth),"寅月","寅月");
        months = new ArrayList<>();
        months.add("寅月");
        months.add("卯月");
        months.add("辰月");
        months.add("巳月");
        months.add("午月");
        months.add("未月");
        months.add("申月");
        months.add("酉月");
        months.add("戌月");
        months.add("亥月");
        months.add("子月");
        months.add("丑月");
        liumonth.setmSelectedItems(months);
        mList.add(liumonth);

        // Two choices. On submit, only 男 maps to 1, and anything else maps to 0.
        sex = new SelectedBean(getResources().getString(R.string.xk_sex),"男","男");
        List<String> sexs = new ArrayList<>();
        sexs.add("男");
        sexs.add("女");
        sex.setmSelectedItems(sexs);
        mList.add(sex);

        // Added last, so it is the final row of the form.
        mPostButton = new PostButton();
        mList.add(mPostButton);
    }

    /**
     * Binds mList to the RecyclerView. The adapter receives the selection callback and the submit
     * listener before it is attached.
     */
    private void initViews(){
        mRecyclerView = findViewById(R.id.xk_recyclerview);
        mAdapter = new GeomancyAdapter(this, mList);
        mAdapter.setmSelectedCallback(new SelectedCallback() {
            @Override
            public void selectedFinish(String title, String content) {
                // Only selections reported with the title 时间 trigger this refresh, and other
                // titles are ignored here.
                if("时间".equals(title)){
                    // Position 1 is the birth-time row (birthTime) in mList, so inserting rows
                    // ahead of it in initDatas breaks this refresh.
                    mAdapter.notifyItemChanged(1);
                }
            }
        });
        mAdapter.setmOnPostListener(postPaiPan);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new XkiItemDecoration(this));
    }

    /**
     * A field initializer, so the listener exists before onCreate and can be handed to the adapter
     * in initViews.
     */
    private View.OnClickListener postPaiPan = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads each row's value at tap time, so the values sent are whatever the rows hold
            // when the button is pressed.
            String name = mName.getEdittext();
            Date date = birthTime.getGlDate();
            // Joins the year, month, day and hour parts from DateUtil with the characters 年, 月, 日
            // and 时. Minutes are not included.
            String times = DateUtil.getYear(date)+"年"+DateUtil.getMonth(date)+"月"+DateUtil.getDay(date)+"日"+DateUtil.getHour(date)+"时";
            String chosenSex = sex.getEdittext();
            String guaname = guaName.getEdittext();
            String chosenDayun = daYun.getEdittext();
            String chosenShanxiang = shanXiang.getEdittext();
            String chosenShuikou = shuikou.getEdittext();
            String letYear = liuyear.getEdittext();
            String letMonth = liumonth.getEdittext();


            Map<String,String> map = new HashMap<>();
            map.put("xm",name);//姓名
            map.put("sj",times);//时间
            map.put("dz",address.getEdittext());//地址
            map.put("sex","男".equals(chosenSex) ? "1" : "0");//性别
            map.put("year",letYear);//流年
            // gm is 1 only for 挨星下卦 and 2 otherwise, so choosing 挨星替卦 sends 2.
            map.put("gm","挨星下卦".equals(guaname) ? "1" : "2");//卦名
            // A zero-based position in dayuns, so 一运 sends 0 and 九运 sends 8. Text not found in the
            // list would send -1.
            map.put("dy",String.valueOf(MainActivity.this.dayuns.indexOf(chosenDayun)));//大运
            map.put("sx",String.valueOf(MainActivity.this.shanxiangs.indexOf(chosenShanxiang)));//山向
            map.put("pailong",mPailong.isSelected() ? "1" : "0");//排龙诀
            // The position is looked up in shuikous, the list given to the shuikou row, even
            // though shanxiangs also has twenty-four entries.
            map.put("pljsx",String.valueOf(MainActivity.this.shuikous.indexOf(chosenShuikou)));//水口
            map.put("mingua",MainActivity.this.mMingGua.isSelected() ? "1" : "0");//命卦、流年、流月
            // One-based: 寅月 is at index 0 and sends 1, while 丑月 sends 12. Text not found would
            // send 0.
            map.put("month",String.valueOf(MainActivity.this.months.indexOf(letMonth)+1));//流月

            // Each of the three callback branches below calls endDialog, pairing with this call
            // however the request ends.
            loadDialog();
            CommonHttpUtils.postByPaipan("api/paipan_xkfx.php", map, new CommonHttpUtils.HttpCallBack() {
                @Override
                public void doSuccess(String msg) {
                    LogD.d("test",msg);
                    Intent intent = new Intent(MainActivity.this,ResultActivity.class);
                    // The response text is passed unparsed under the datas extra.
                    intent.putExtra("datas",msg);
                    startActivity(intent);
                    endDialog();
                }

                @Override
                public void doFailed(String msg) {
                    // The failure message from the callback is shown over the list as given.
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
    };
}
