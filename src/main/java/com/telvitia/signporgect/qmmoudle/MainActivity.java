/*
 * Builds a form as a list of bean rows drawn by GeomancyAdapter, posts the form values to the
 * paipan_qm endpoint, and opens ResultActivity with the raw response. onCreate must run initDatas
 * before initViews, because the adapter is built over mList, and the row callback uses the beans
 * and fixed list positions created there. The adapter reports user choices through
 * SelectedCallback, which refreshes the date row, inserts or removes the ysyn row at index 6, and
 * sets the mZpqm and mYsyn flags. The post button listener reads the beans and these flags into a
 * parameter map. The title bar's collect and history buttons both open CollectActivity.
 */
package com.telvitia.signporgect.qmmoudle;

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
    /**
     * Raw list of mixed row beans whose order matters, because the callback uses fixed positions:
     * 0 name, 1 sex, 2 things, 3 tab, 4 date, 5 zpqm, then ysyn at 6 while shown, and the post
     * button last.
     */
    private List mList;
    private GeomancyAdapter mAdapter;

    private EditTextViewBean name;
    private SelectedBean sex;
    private EditTextViewBean things;
    private TabBean tab;
    private SelectedDateBean date;
    private CheckWithBackBean zpqm;
    /**
     * Created in initDatas but only placed in mList when the qm_fpqm choice inserts it.
     */
    private CheckWithBackBean ysyn;
    private PostButton mPostButton;

    /**
     * Both start true to match the first layout, where ysyn is absent; they are read when building
     * the type and order params.
     */
    private boolean mZpqm = true;
    private boolean mYsyn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.qm_main);
        initTitle();
        // initDatas must run first, because initViews hands mList to the adapter, and the callback
        // relies on the beans created there.
        initDatas();
        initViews();
    }

    private void initTitle() {
        setTitle(getString(R.string.qm_title));

        // The collect and history buttons send the same lx value; only the title extra differs.
        setCollect(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CollectActivity.class);
                intent.putExtra("lx", getString(R.string.qm_title));
                intent.putExtra("title", "收藏");
                startActivity(intent);
            }
        });
        setHistory(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CollectActivity.class);
                intent.putExtra("lx", getString(R.string.qm_title));
                intent.putExtra("title", "历史记录");
                startActivity(intent);
            }
        });
    }

    private void initViews() {

        mRecyclerView = (RecyclerView) findViewById(R.id.lr_recyclerview);
        mAdapter = new GeomancyAdapter(this, mList);
        mAdapter.setmSelectedCallback(new SelectedCallback() {
            @Override
            public void selectedFinish(String whitch, String value) {
                // Choices reported without a key are ignored.
                if (TextUtils.isEmpty(whitch)) {
                    return;
                }
                if ("tab1".equals(whitch)) {
                    // A tab value of "0" sets year type 0 on the date bean and any other value
                    // sets 2; either way row 4, the date row, is rebound to show it.
                    if (TextUtils.equals("0", value)) {
                        date.setYearOfType(0);
                    } else {
                        date.setYearOfType(2);
                    }
                    mAdapter.notifyItemChanged(4);
                } else if ("时间".equals(whitch)) {
                    mAdapter.notifyItemChanged(4);
                } else if (getString(R.string.qm_zpqm).equals(whitch)) {
                    mZpqm = true;
                    // Removes item 6, the ysyn row that the qm_fpqm branch inserted.
                    mList.remove(6);
                    mAdapter.notifyItemRemoved(6);
                } else if (getString(R.string.qm_fpqm).equals(whitch)) {
                    mZpqm = false;
                    // Inserting at 6 places ysyn between zpqm and the post button, which moves the
                    // button to 7.
                    mList.add(6, ysyn);
                    mAdapter.notifyItemInserted(6);
                } else if (getString(R.string.qm_ysyn).equals(whitch)) {
                    // These two branches only set mYsyn; the list stays unchanged.
                    mYsyn = true;
                } else if (getString(R.string.qm_qbsp).equals(whitch)) {
                    mYsyn = false;
                }
            }
        });
        mAdapter.setmOnPostListener(postPaiPan);
        // This decoration adds the extra top gap at position 3, the tab row in this list.
        mRecyclerView.addItemDecoration(new QmiItemDecoration(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initDatas() {
        mList = new ArrayList();

        name = new EditTextViewBean(getString(R.string.qm_name), "", getString(R.string.qm_name_hint));
        // Caps the name input at 5 characters; the affairs input below is capped at 50.
        name.setMaxlength(5);
        mList.add(name);

        sex = new SelectedBean(getString(R.string.qm_sex), "男", "男");
        List<String> mSelectedItems = new ArrayList<>();
        mSelectedItems.add("男");
        mSelectedItems.add("女");
        sex.setmSelectedItems(mSelectedItems);
        mList.add(sex);

        things = new EditTextViewBean(getString(R.string.qm_zs), "", getString(R.string.qm_zs_hint));
        things.setMaxlength(50);
        mList.add(things);

        List<String> tabItems = new ArrayList<>();
        tabItems.add("公历");
        tabItems.add("干支");
        tab = new TabBean(tabItems);
        mList.add(tab);

        // Starts at the current time; it sits at position 4, which is why the callback notifies
        // item 4.
        date = new SelectedDateBean(getString(R.string.qm_sj), new Date());
        mList.add(date);

        zpqm = new CheckWithBackBean(getString(R.string.qm_zpqm), getString(R.string.qm_fpqm));
        mList.add(zpqm);

        ysyn = new CheckWithBackBean(getString(R.string.qm_ysyn), getString(R.string.qm_qbsp));

        mPostButton = new PostButton();
        mList.add(mPostButton);
    }

    private View.OnClickListener postPaiPan = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String mName = name.getEdittext();
            // An empty name or affairs value is sent as a single space rather than an empty
            // string.
            mName = TextUtils.isEmpty(mName) ? " " : mName;
            String affairs = things.getEdittext();
            affairs = TextUtils.isEmpty(affairs) ? " " : affairs;
            String mSex = sex.getEdittext();
            Date glDate = date.getGlDate();
            String year = DateUtil.getYear(glDate);
            String month = DateUtil.getMonth(glDate);
            String day = DateUtil.getDay(glDate);
            // Appending "" turns the hour into a string for the map; the minute is always sent as
            // 00, whatever time was picked.
            String hour = DateUtil.getHour(glDate) + "";
            Map<String, String> params = new HashMap<>();
            params.put("name", mName);
            // Only the exact 男 value maps to 1; anything else, including 女, sends 0.
            params.put("sex", "男".equals(mSex) ? "1" : "0");
            params.put("year", year);
            params.put("month", month);
            params.put("day", day);
            params.put("hour", hour);
            params.put("minute", "00");
            params.put("reason", affairs);
            // Sends zp while mZpqm is true and fg otherwise; order comes from mYsyn and is sent
            // even while the ysyn row is hidden.
            params.put("type", mZpqm ? "zp" : "fg");
            params.put("order", mYsyn ? "1" : "0");
            params.put("date_type", "1");
            // Each of the three callbacks closes this dialog with endDialog.
            loadDialog();
            CommonHttpUtils.postByPaipan("api/paipan_qm.php", params, new CommonHttpUtils.HttpCallBack() {
                @Override
                public void doSuccess(String Datas) {
                    LogD.d("test", Datas);
                    Intent intent = new Intent(MainActivity.this, ResultActivity.class);
                    // The raw response string is passed unparsed under the datas key.
                    intent.putExtra("datas", Datas);
                    startActivity(intent);
                    endDialog();
                }

                @Override
                public void doFailed(String msg) {
                    TosatUtils.show(mRecyclerView, msg);
                    endDialog();
                }

                @Override
                public void noNetWork() {
                    TosatUtils.show(mRecyclerView, getString(R.string.common_nonetwork));
                    endDialog();
                }
            });
        }
    };

}
