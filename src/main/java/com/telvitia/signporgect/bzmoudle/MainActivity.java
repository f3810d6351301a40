/*
 * Builds the input form for a chart request, turns the entries into a request URL, and passes that
 * URL to ResultActivity. inintDatas fills mList with form beans in display order, and initViews
 * hands that list to a GeomancyAdapter inside a vertical RecyclerView. A selection callback keeps
 * the mx row in step with the zs row and refreshes the date row. When the post button is pressed,
 * postPaiPan reads every bean and builds a query URL on CommonHttpUtils.basHost. It wraps the name
 * and the URL in a small JSON string that it sends as the "datas" extra.
 */
package com.telvitia.signporgect.bzmoudle;

import welnovel.telvitia.com.paipancore.paipan.adapter.GeomancyAdapter;
import welnovel.telvitia.com.paipancore.paipan.bean.EditTextViewBean;
import welnovel.telvitia.com.paipancore.paipan.bean.PostButton;
import welnovel.telvitia.com.paipancore.paipan.bean.SelectedBean;
import welnovel.telvitia.com.paipancore.paipan.bean.SelectedCityBean;
import welnovel.telvitia.com.paipancore.paipan.bean.SelectedDateBean;
import welnovel.telvitia.com.paipancore.paipan.bean.TitleBean;
import welnovel.telvitia.com.paipancore.paipan.callback.SelectedCallback;
import welnovel.telvitia.com.paipancore.paipan.collect.CollectActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.bzmoudle.utils.BzItemDecoration;
import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.DateUtil;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivity {


    private RecyclerView mRecyclerView;

    private GeomancyAdapter mAdapter;

    /**
     * Raw list of mixed bean types. The insertion order in inintDatas sets each adapter position,
     * and the callback relies on the date bean being at index 8.
     */
    private List mList;

    private EditTextViewBean name;
    private EditTextViewBean address;
    private SelectedBean year;

    private SelectedBean zs;

    /**
     * Has no option list of its own. Its text is always derived from the last two characters of
     * the chosen zs value.
     */
    private SelectedBean mx;

    private SelectedBean lf;

    private  SelectedBean sex;

    private SelectedDateBean time;

    private SelectedCityBean city;

    private PostButton mPostButton;

    private TitleBean title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.bz_main);
        initTitle();
        // Must run before initViews, because the adapter is built from mList.
        inintDatas();
        initViews();
    }

    private void initTitle() {
        setTitle(getResources().getString(R.string.bz_title));
        // The favourites and history buttons both open CollectActivity with the bz_title string as
        // "lx" and differ only in the "title" extra.
        setCollect(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent collect = new Intent(MainActivity.this, CollectActivity.class);
                collect.putExtra("lx", getResources().getString(R.string.bz_title));
                collect.putExtra("title", "收藏");
                startActivity(collect);
            }
        });
        setHistory(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent history = new Intent(MainActivity.this, CollectActivity.class);
                history.putExtra("lx", getResources().getString(R.string.bz_title));
                history.putExtra("title", "历史记录");
                startActivity(history);
            }
        });
    }

    private void inintDatas(){
        mList = new ArrayList();
        name = new EditTextViewBean(getResources().getString(R.string.bz_name), "", getResources().getString(R.string.bz_name_hint));
        // Caps the typed name at 5 characters; the address below is capped at 20.
        name.setMaxlength(5);
        mList.add(name);
        address = new EditTextViewBean(getResources().getString(R.string.bz_address), "", getResources().getString(R.string.bz_address_hint));
        address.setMaxlength(20);
        mList.add(address);

        year = new SelectedBean(getResources().getString(R.string.bz_creatyear), "2001", "2001");
        // Offers the 50 years ending at the current year, newest first; for example, if the
        // current year is Y, the list runs from Y down to Y-49.
        int mYear = Calendar.getInstance().get(Calendar.YEAR);
        List<String> mListYear = new ArrayList<String>();
        for (int i = 0; i < 50 ; i++){
            mListYear.add(String.valueOf(mYear - i));
        }
        year.setmSelectedItems(mListYear);
        mList.add(year);

        // The default value equals the first entry of the 24 options, so the adjacent mx default
        // matches its last two characters.
        zs = new SelectedBean(getResources().getString(R.string.bz_zs), "壬山丙向", "壬山丙向");
        List<String> mListZs = new ArrayList<String>();
        mListZs.add("壬山丙向");
        mListZs.add("子山午向");
        mListZs.add("癸山丁向");
        mListZs.add("丑山未向");
        mListZs.add("艮山坤向");
        mListZs.add("寅山申向");
        mListZs.add("甲山庚向");
        mListZs.add("卯山酉向");
        mListZs.add("乙山辛向");
        mListZs.add("辰山戌向");
        mListZs.add("巽山乾向");
        mListZs.add("巳山亥向");
        mListZs.add("丙山壬向");
        mListZs.add("午山子向");
        mListZs.add("丁山癸向");
        mListZs.add("未山丑向");
        mListZs.add("坤山艮向");
        mListZs.add("申山寅向");
        mListZs.add("庚山甲向");
        mListZs.add("酉山卯向");
        mListZs.add("辛山乙向");
        mListZs.add("戌山辰向");
        mListZs.add("乾山巽向");
        mListZs.add("亥山巳向");
        zs.setmSelectedItems(mListZs);
        mList.add(zs);

        mx = new SelectedBean(getResources().getString(R.string.bz_mx), "丙向", "丙向");
        mList.add(mx);

        title = new TitleBean("请选择生日，以便计算命卦");
        mList.add(title);

        lf = new SelectedBean(getResources().getString(R.string.bz_lf), "公历", "公历");
        List<String> mListLf = new ArrayList<String>();
        mListLf.add("公历");
        mListLf.add("农历");
        lf.setmSelectedItems(mListLf);
        mList.add(lf);

        sex = new SelectedBean(getResources().getString(R.string.bz_sex), "男", "男");
        List<String> mListSex = new ArrayList<String>();
        mListSex.add("男");
        mListSex.add("女");
        sex.setmSelectedItems(mListSex);
        mList.add(sex);

        // Starts at the current moment; the adapter edits this bean when the user picks a date.
        time = new SelectedDateBean("时间", new Date());
        mList.add(time);

        city = new SelectedCityBean(getResources().getString(R.string.bz_city), "江苏省 南京市", "江苏省 南京市");
        mList.add(city);

        // Added last, so it renders at the bottom; its clicks go to postPaiPan through
        // setmOnPostListener.
        mPostButton = new PostButton();
        mList.add(mPostButton);
    }

    private void initViews(){
        mRecyclerView = (RecyclerView) findViewById(R.id.bz_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new GeomancyAdapter(this, mList);
        mAdapter.setmSelectedCallback(new SelectedCallback() {
            @Override
            public void selectedFinish(String title, String info) {
                // Callbacks without a title are ignored.
                if (TextUtils.isEmpty(title)) return;
                if (getResources().getString(R.string.bz_zs).equals(title)) {
                    // Copies the last two characters of the chosen zs value into mx; for example,
                    // "子山午向" yields "午向". This assumes info has at least two characters.
                    mx.setEdittext(info.substring(info.length() - 2, info.length()));
                    // Refreshes the whole list, because the changed mx row is a different position
                    // from the row that raised the callback.
                    mAdapter.notifyDataSetChanged();
                } else {
                    if ("时间".equals(title)){
                        // Index 8 is the date bean: name 0, address 1, year 2, zs 3, mx 4, title
                        // 5, lf 6, sex 7, time 8.
                        mAdapter.notifyItemChanged(8);
                    }
                }
            }
        });
        mAdapter.setmOnPostListener(postPaiPan);
        mRecyclerView.addItemDecoration(new BzItemDecoration());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Reads the current bean values only at click time, so it always sends what the form shows at
     * that moment.
     */
    private View.OnClickListener postPaiPan = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            String xm = name.getEdittext();
            String dz = address.getEdittext();
            String jznf = year.getEdittext();
            String zs1 = zs.getEdittext();
            String mx1 = mx.getEdittext();
            String lf1 = lf.getEdittext();
            String xb = sex.getEdittext();
            // The date is split into year, month, day and hour strings through DateUtil, and the
            // minute parameter fz is sent as the fixed literal "00".
            Date date = time.getGlDate();

            String nf = DateUtil.getYear(date);
            String yf = DateUtil.getMonth(date);
            String rq = DateUtil.getDay(date);
            String sj = String.valueOf(DateUtil.getHour(date));
            // Only xm, dz and csdq pass through Uri.encode. The other values are joined into the
            // query as they are, and all of them come from fixed option lists or DateUtil.
            String csdq = city.getEdittext();
            // Free-text values are percent-encoded before being joined into the query string.
            String url = CommonHttpUtils.basHost + "tour_manager/bz.asp?" +
                    "xm=" + Uri.encode(xm) +
                    "&dz=" + Uri.encode(dz) +
                    "&jznf=" + jznf +
                    "&zs=" + zs1 +
                    "&mx=" + mx1 +
                    "&lf=" + lf1 +
                    "&xb=" + xb +
                    "&nf=" + nf +
                    "&yf=" + yf +
                    "&rq=" + rq +
                    "&sj=" + sj +
                    "&fz=00" +
                    "&csdq=" + Uri.encode(csdq);


            // JSONObject.quote escapes and wraps each value, so quotes or backslashes in the name
            // or URL keep the JSON valid. ResultActivity looks up the entries named "姓名" and
            // "url".
            String jsondatas = "{\"paipan\":[" +
                    "{\"name\":\"姓名\",\"value\":" + JSONObject.quote(xm) + "}," +
                    "{\"name\":\"url\",\"value\":" + JSONObject.quote(url) + "}" +
                    "]}" ;
            Intent mIntent = new Intent(MainActivity.this, ResultActivity.class);
            mIntent.putExtra("datas", jsondatas);
            // Only "datas" is sent, so ResultActivity reads the "id", "fk" and "iscollect" extras
            // as null, null and false.
            startActivity(mIntent);
        }
    };
}
