/*
 * Builds a chart request form from a list of item beans (name, sex, calendar tab, birth date,
 * submit button) that a GeomancyAdapter shows in a RecyclerView. onCreate runs initTitle, then
 * initDatas, then initViews. initDatas must run before initViews because the adapter is built over
 * mList. The adapter reports selections through a callback, which updates the date bean and
 * redraws its row. Submitting reads the beans and posts them to api/paipan_zw.php behind a loading
 * dialog. It then opens ResultActivity with the response, or shows a message on failure.
 */
package com.telvitia.signporgect.zwdsmoudle;

import welnovel.telvitia.com.paipancore.paipan.adapter.GeomancyAdapter;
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

import androidx.recyclerview.widget.RecyclerView;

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
     * Holds mixed bean types in a fixed order: 0 name, 1 sex, 2 tab, 3 date, 4 button.
     * notifyItemChanged(3) relies on the date staying at index 3.
     */
    private List mList;
    private EditTextViewBean name;
    private SelectedBean sex;
    private SelectedDateBean date;
    private TabBean tab;
    private PostButton mPostButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(MainActivity.this);
        setContentView(R.layout.zwds_main);

        initTitle();
        initDatas();
        initViews();
    }

    /**
     * Both header actions open CollectActivity with the same "lx" value, the chart title. They
     * differ only in the "title" extra: favourites or history.
     */
    private void initTitle(){
        setTitle(getResources().getString(R.string.zwds_title));
        setCollect(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent  = new Intent(MainActivity.this, CollectActivity.class);
                intent.putExtra("lx", getResources().getString(R.string.zwds_title));
                intent.putExtra("title", "收藏");
                startActivity(intent);

            }
        });
        setHistory(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent  = new Intent(MainActivity.this, CollectActivity.class);
                intent.putExtra("lx", getResources().getString(R.string.zwds_title));
                intent.putExtra("title", "历史记录");
                startActivity(intent);
            }
        });
    }

    private void initViews(){
        mRecyclerView = (RecyclerView)findViewById(R.id.lr_recyclerview);
        mAdapter = new GeomancyAdapter(MainActivity.this, mList);
        mAdapter.setmSelectedCallback(new SelectedCallback() {
            @Override
            public void selectedFinish(final String title, final String result) {
                // The title names the reporting row. "tab1" carries the chosen tab index as a
                // string in result, while a date pick reports its row label.
                if (!TextUtils.isEmpty(title)) {
                    if ("tab1".equals(title)){
                        // Integer.valueOf throws NumberFormatException if result is not numeric.
                        // Index 0 is the first tab (公历) and 1 the second (农历). Any other index
                        // leaves the year type unchanged but still redraws the row.
                        int position = Integer.valueOf(result);

                        switch (position){
                            case 0:
                                date.setYearOfType(0);
                                break;
                            case 1:
                                date.setYearOfType(1);
                                break;
                            default:
                                break;
                        }
                        // Index 3 is the date row, so it is redrawn in the newly chosen calendar
                        // type.
                        mAdapter.notifyItemChanged(3);

                    }else if ("出生日期".equals(title)){
                        mAdapter.notifyItemChanged(3);

                    }
                }
            }
        });
        // postPaiPan is a field initializer, so it is already set when onCreate reaches this line.
        mAdapter.setmOnPostListener(postPaiPan);
        mRecyclerView.addItemDecoration(new ZwiItemDecoration(MainActivity.this));

        mRecyclerView.setAdapter(mAdapter);
    }

    private void initDatas(){
        mList = new ArrayList();

        name = new EditTextViewBean(getResources().getString(R.string.zwds_name),
                "", getResources().getString(R.string.zwds_name_hint));
        // The name input accepts at most 5 characters.
        name.setMaxlength(5);
        mList.add(name);

        // The sex row defaults to 男. On submit, 男 is sent as "1" and any other value as "0".
        sex = new SelectedBean(getResources().getString(R.string.zwds_sex), "男", "男");
        List<String> items = new ArrayList<>();
        items.add("男");
        items.add("女");
        sex.setmSelectedItems(items);

        mList.add(sex);

        List<String> tabs = new ArrayList<>();
        tabs.add("公历");
        tabs.add("农历");
        tab = new TabBean(tabs);
        mList.add(tab);

        // The birth date starts at the current moment.
        date = new SelectedDateBean(getResources().getString(R.string.zwds_birthday), new Date());
        mList.add(date);

        mPostButton = new PostButton();
        mList.add(mPostButton);
    }

    private View.OnClickListener postPaiPan = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String mname = name.getEdittext();
            // An empty name is sent as a single space, so the name parameter is never empty.
            if (TextUtils.isEmpty(mname)){
                mname = " ";
            }

            String msex = sex.getEdittext();
            Date mDate = date.getGlDate();

            String mYear = DateUtil.getYear(mDate);
            String mMonth = DateUtil.getMonth(mDate);
            String mDay = DateUtil.getDay(mDate);
            String mHour = String.valueOf(DateUtil.getHour(mDate));
            // Minute is always sent as "00", so only the hour from the chosen date reaches the
            // request.
            String mMinute = "00";

            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("name", mname);
            paramsMap.put("sex", "男".equals(msex)?"1":"0");
            paramsMap.put("year", mYear);
            paramsMap.put("month", mMonth);
            paramsMap.put("day", mDay);
            paramsMap.put("hour", mHour);
            paramsMap.put("minute", mMinute);
            // order and runfen are sent as "1" on every request.
            paramsMap.put("order", "1");
            paramsMap.put("runfen", "1");

            // Each of the three callback paths (success, failure, no network) closes this dialog.
            loadDialog();
            CommonHttpUtils.postByPaipan("api/paipan_zw.php", paramsMap, new CommonHttpUtils.HttpCallBack() {
                @Override
                public void doSuccess(String result) {
                    LogD.d("test", result);
                    Intent intent = new Intent(MainActivity.this, ResultActivity.class);
                    // The raw response string goes to ResultActivity unparsed, under the "datas"
                    // key.
                    intent.putExtra("datas", result);
                    startActivity(intent);
                    endDialog();
                }

                @Override
                public void doFailed(String result) {
                    // The failure text from the HTTP helper is shown as is, anchored to the list
                    // view.
                    TosatUtils.show(mRecyclerView, result);
                    endDialog();
                }

                @Override
                public void noNetWork() {
                    // The no-network case shows a fixed resource string instead of a server
                    // message.
                    TosatUtils.show(mRecyclerView, getResources().getString(R.string.common_nonetwork));
                    endDialog();
                }
            });
        }
    };
}
