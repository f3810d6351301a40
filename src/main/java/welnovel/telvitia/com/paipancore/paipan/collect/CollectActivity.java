/*
 * Shows a refreshable list of saved charts. Each time the screen resumes or is pulled to refresh,
 * it reloads the list in one of two ways. If the title extra is "收藏", it fetches the user's
 * favourites from the server. Otherwise it reads every locally stored entity from the database,
 * newest first. The lx extra decides both the numeric type sent to the server and the keyword
 * filter used on each entry. Both load paths fill the single list instance that CollectAdapter was
 * given in initViews, then notify the adapter.
 */
package welnovel.telvitia.com.paipancore.paipan.collect;

import welnovel.telvitia.com.paipancore.R;
import welnovel.telvitia.com.paipancore.paipan.collect.bean.PaipanCollectEntity;
import welnovel.telvitia.com.paipancore.paipan.collect.utils.PaipnItemDecoration;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.utils.ViewUtils;
import com.telvitia.signporgect.greendao.dao.PaipanEntityDao;
import com.telvitia.signporgect.paipan.bean.PaipanEntity;
import com.telvitia.signporgect.utils.DbUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private final String TAG = CollectActivity.class.getSimpleName();
    private String lx;
    private int type;
    private String title;
    private RecyclerView mRecyclerView;
    private CollectAdapter mAdapter;
    /**
     * This same instance is handed to CollectAdapter, so loads must clear and refill it, never
     * replace it, or the adapter would keep showing the old list.
     */
    private List list = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarTranslucent(this);
        setContentView(R.layout.paipan_collect_main);
        // The checks run in order and the first keyword found in lx wins. An lx that is not null
        // but matches none of them leaves type at its default of 0, the same value used for a null
        // lx.
        lx = getIntent().getStringExtra("lx");
        if (lx == null) {
            type = 0;
        } else if (lx.contains("玄空")) {
            type = 3;
        } else if (lx.contains("六爻")) {
            type = 1;
        } else if (lx.contains("八字")) {
            type = 2;
        } else if (lx.contains("八宅")) {
            type = 4;
        } else if (lx.contains("六壬")) {
            type = 5;
        } else if (lx.contains("奇门")) {
            type = 6;
        } else if (lx.contains("紫薇")) {
            type = 7;
        }
        title = getIntent().getStringExtra("title");
        // A missing title becomes "", which sends initDatas down the local-database branch.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        setTitle(title);
        // Builds the adapter here, before onResume calls initDatas, because initDatas calls
        // notifyDataSetChanged on mAdapter.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list catches changes made on a result screen the user
        // returns from.
        initDatas();
    }

    private void initDatas() {
        if ("收藏".equals(title)) {
            // The returned flag decides the branch: only a logged-in user gets a network request.
            // Otherwise a toast is shown and the current list is left as it is.
            boolean loggedIn = UserBean.gotoLoginHandle(CollectActivity.this);
            if (loggedIn) {
                loading();
                int id = UserBean.getLocalUser(CollectActivity.this).getId();
                Map<String, String> parmas = new HashMap<>();
                parmas.put("uid", String.valueOf(id));
                parmas.put("type", String.valueOf(type));
                // Sends uid and the type worked out in onCreate. The callbacks update the list and
                // end the loading indicator on success, failure and no-network alike.
                CommonHttpUtils.post("tour_manager/scList.json", parmas, new CommonHttpUtils.HttpCallBack() {
                    @Override
                    public void doSuccess(String data) {
                        // Cleared only once data has arrived, so a failed request keeps the
                        // previous entries on screen.
                        list.clear();
                        LogD.d(TAG, "--------" + data);
                        Gson gson = new Gson();
                        java.lang.reflect.Type mType = new TypeToken<List<PaipanCollectEntity>>() {
                        }.getType();
                        // If the body parses to null, the null check below leaves the list empty.
                        List<PaipanCollectEntity> favourites = gson.fromJson(data, mType);
                        // With an empty lx every returned favourite is shown, as in local mode.
                        if (favourites != null && favourites.size() > 0) {
                            for (PaipanCollectEntity paipanCollectEntity : favourites) {
                                // Keeps an entry when lx is empty or its pplx text appears inside lx.
                                if (TextUtils.isEmpty(lx) || lx.contains(paipanCollectEntity.getPplx())) {
                                    list.add(paipanCollectEntity);
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        endloading();
                    }

                    @Override
                    public void doFailed(String msg) {
                        TosatUtils.show(mRecyclerView, msg);
                        endloading();
                    }

                    @Override
                    public void noNetWork() {
                        TosatUtils.show(mRecyclerView, getResources().getString(R.string.common_nonetwork));
                        endloading();
                    }
                });
            } else {
                TosatUtils.show(mRecyclerView, "登录体验更多功能");
            }
        } else {
            loading();
            // Reads all saved rows sorted by Ppsj in descending order, so the filtered list keeps
            // that order.
            List<PaipanEntity> paipanEntities = DbUtils.daoSession.getPaipanEntityDao().queryBuilder().orderDesc(PaipanEntityDao.Properties.Ppsj).list();
            list.clear();
            if (!TextUtils.isEmpty(lx)) {
                for (PaipanEntity paipanEntity : paipanEntities) {
                    // Keeps a row when its pplx text appears inside lx, the same rule the
                    // favourites branch uses.
                    if (lx.contains(paipanEntity.getPplx())) {
                        list.add(paipanEntity);
                    }
                }
            } else {
                list.addAll(paipanEntities);
            }
            mAdapter.notifyDataSetChanged();
            // The local read finishes at once, so the loading indicator is kept up for a fixed
            // 1000 ms before it is ended.
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    endloading();
                }
            }, 1000);

        }
    }

    private void initViews() {
        mRefreshLayout = findViewById(R.id.paipan_refresh);
        mRefreshLayout.setColorSchemeResources(R.color.common_red);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.paipan_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // An empty lx means entries of every type are mixed, so the adapter is told to show each
        // row's type label.
        mAdapter = new CollectAdapter(this, list, TextUtils.isEmpty(lx));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new PaipnItemDecoration(this));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh takes the same path as onResume.
        initDatas();
    }

}
