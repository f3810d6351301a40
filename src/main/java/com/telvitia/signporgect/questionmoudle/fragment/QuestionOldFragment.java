/*
 * Shows a paged list of question records in a RecyclerView, narrowed by three drop-down filter
 * panels that slide down over the list. loadDatas builds one request from pageNo, the local user
 * id and the type, category and fromType filters. It sends that request to one of two endpoints,
 * or runs QuestionDB.oldQuestionDoSearch instead, depending on mManager, and both routes report
 * back through this fragment's doSuccess, doFailed and noNetWork. Pull-to-refresh, scrolling to
 * the last row and each panel selection change pageNo and call loadDatas again; doSuccess replaces
 * the list on page 1 and appends on later pages. mManager comes from setPassDatas and is read on
 * the first load in onViewCreated, so it only changes that load's route if it is set before then.
 */
package com.telvitia.signporgect.questionmoudle.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvitia.signporgect.commonlib.bean.SelectedEntity;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.fragment.BaseFragment;
import com.telvitia.signporgect.commonlib.utils.AutomateSelectedGridView;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.DensityUtil;
import com.telvitia.signporgect.commonlib.utils.IAutomateSelectedText;
import com.telvitia.signporgect.commonlib.utils.LogD;
import com.telvitia.signporgect.commonlib.utils.RouterManager;
import com.telvitia.signporgect.commonlib.view.WebUtilsView;
import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.adapter.QuestionTopListAdapter;
import com.telvitia.signporgect.questionmoudle.bean.KindsEntity;
import com.telvitia.signporgect.questionmoudle.bean.QuestionDetailsRespon;
import com.telvitia.signporgect.questionmoudle.bean.QuestionRespon;
import com.telvitia.signporgect.questionmoudle.utils.QuestionDB;
import com.telvitia.signporgect.questionmoudle.utils.SpaceItemTopDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own refresh listener, HTTP callback and click listener, so list responses,
 * the QuestionDB search result and all filter-bar clicks come back into the methods below.
 */
public class QuestionOldFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,CommonHttpUtils.HttpCallBack,View.OnClickListener{
    private final String TAG = QuestionOldFragment.class.getSimpleName();

    private RecyclerView mRecyclerView;

    private Gson gson = new Gson();

    /**
     * type and category go out as request fields on every load. They start as "全部", and the
     * classify and kinds panel callbacks replace them with the comma-joined labels the user
     * picked.
     */
    private String type = "全部";
    private String category = "全部";

    /**
     * fromType only ever holds "-1", "1" or "2", the same values as the classify ids given to the
     * three from entries in onCreateView.
     */
    private String fromType = "-1";


    /**
     * The 1-based page number is sent as "pageNo". The value 1 also tells doSuccess to clear
     * mQuestions before adding rows.
     */
    private int pageNo = 1;

    /**
     * isLoadMore is set before a next-page request and cleared when a request succeeds or fails.
     * While it is true, the scroll listener starts no further page load.
     */
    private boolean isLoadMore = false;
    /**
     * Set once the server reports the last page. It blocks scroll paging until onRefresh or a
     * filter change clears it.
     */
    private boolean isEndLoadMore = false;

    /**
     * The adapter was given this list object, so it is changed in place and followed by
     * notifyDataSetChanged; putting a new list in this field would leave the adapter showing the
     * old one.
     */
    private List<QuestionDetailsRespon> mQuestions = new ArrayList<QuestionDetailsRespon>();

    private QuestionTopListAdapter mAdapter;

    private LinearLayout mClassity;
    private ImageView mClassityIcon;

    private LinearLayout mKinds;
    private ImageView mKindsIcon;

    private LinearLayout mFromLL;
    private ImageView mFromIconIV;

    private ImageView mCancen;

    private AutomateSelectedGridView mFromPopuview;
    private LinearLayout mFromPopuviewLayout;
    private TextView mFromCloseButton;

    private AutomateSelectedGridView mClassityPopuview;
    private LinearLayout mClassityPopuviewLayout;
    private TextView mClassityCloseButton;

    private AutomateSelectedGridView mKindsPopuview;
    private LinearLayout mKindsPopuviewLayout;
    private TextView mKindsCloseButton;

    private View mPopupBg;

    /**
     * Each height is measured once in its init method and used twice: as the negative top margin
     * that parks the panel out of view, and as the distance the show and hide animations slide it.
     */
    private int mClassityHeight;
    private int mFromHeight;
    private int mKindsHeight;

    private LinearLayout mQuestionSearchLayout;

    /**
     * A null value selects the main history endpoint in loadDatas. setPassDatas is the only place
     * that sets it.
     */
    private RouterManager mManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRefreshLayout is not declared in this class, so it is the base class field, assigned
        // here from the layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.question_old_main,container,false);
        mRefreshLayout = view.findViewById(R.id.question_old_main);
        mRecyclerView = view.findViewById(R.id.question_old_main_recyclerview);

        mClassity = view.findViewById(R.id.question_classity);
        mClassityIcon = view.findViewById(R.id.question_classity_icon);

        mKinds = view.findViewById(R.id.question_kinds);
        mKindsIcon = view.findViewById(R.id.question_kinds_icon);

        mFromLL = view.findViewById(R.id.question_from);
        mFromIconIV = view.findViewById(R.id.question_from_icon);

        mCancen = view.findViewById(R.id.question_goto_date);
        mCancen.setOnClickListener(this);

        mFromPopuview = view.findViewById(R.id.question_from_select_view);
        // A limit of 1 means the from panel hands a single label to mAutomateFromSelected.
        // initFromView sets the same limit again.
        mFromPopuview.setLimit(1);
        List<SelectedEntity> fromList = new ArrayList<>();
        SelectedEntity allSelectedEntiy = new SelectedEntity("全部", true);
        // These ids match the fromType values, but mAutomateFromSelected picks fromType by
        // comparing the label text, not by reading the id.
        allSelectedEntiy.setClassifyId(-1);
        fromList.add(allSelectedEntiy);

        SelectedEntity entity1 = new SelectedEntity("比武卦例", false);
        entity1.setClassifyId(1);
        fromList.add(entity1);

        SelectedEntity entity2 = new SelectedEntity("易友卦例", false);
        entity2.setClassifyId(2);
        fromList.add(entity2);
        mFromPopuview.setEntities(fromList,true);

        mFromPopuviewLayout = view.findViewById(R.id.question_from_layout);
        mFromCloseButton = view.findViewById(R.id.question_from_close);
        mFromCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidenFromSelectPopuWindow();
            }
        });

        mClassityPopuview = view.findViewById(R.id.question_classify_select_view);
        mClassityPopuviewLayout = view.findViewById(R.id.question_classify_layout);
        mClassityCloseButton = view.findViewById(R.id.question_classity_close);
        mClassityCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidenClassiftySelectPopuWindow();
            }
        });
        mKindsPopuview = view.findViewById(R.id.question_kinds_select_view);
        mKindsPopuviewLayout = view.findViewById(R.id.question_kinds_layout);
        mKindsCloseButton = view.findViewById(R.id.question_kinds_close);
        mKindsCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidenKindsSelectPopuWindow();
            }
        });
        mPopupBg = view.findViewById(R.id.question_popupbg);
        // Returning false leaves the touch unconsumed, so the backdrop closes the panels without
        // swallowing the event.
        mPopupBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidenClassiftySelectPopuWindow();
                hidenKindsSelectPopuWindow();
                return false;
            }
        });

        mQuestionSearchLayout = view.findViewById(R.id.question_search_layout);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout.setColorSchemeResources(R.color.common_red);
        mRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new QuestionTopListAdapter(mContext,mQuestions,"history");

        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new SpaceItemTopDecoration(DensityUtil.dip2px(mContext,15)));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {   //表示当前RecyclerView已经停止滚动
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // -1 stays when no branch sets a position. GridLayoutManager is tested first
                    // because it extends LinearLayoutManager, so the vertical LinearLayoutManager
                    // set above always takes the second branch.
                    int lastVisibleItemPosition = -1;
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                    }
                    //判断是否滚动到底部
                    boolean isClearToBottom = lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount()-1;

                    // Paging waits while a pull refresh is running, so a page-2 request cannot
                    // race the page-1 reload that would clear the list.
                    boolean notRefreshing = !mRefreshLayout.isRefreshing();

                    boolean notLoading = !isLoadMore;
                    LogD.d(TAG,"---------"+lastVisibleItemPosition+"-------------"+recyclerView.getLayoutManager().getItemCount());

                    if (isClearToBottom && notRefreshing && notLoading && !isEndLoadMore) {
                        isLoadMore = true;
                        // pageNo is raised before the request. A failed page lowers pageNo again
                        // and clears isLoadMore.
                        pageNo++;
                        loadDatas();
                    }
                }
            }
        });

        // A press or drag on the list closes only the first open panel, checked in kinds,
        // classify, from order. Returning false lets the list still scroll.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (mKindsPopuviewLayout.getVisibility() == View.VISIBLE) {
                        hidenKindsSelectPopuWindow();
                    } else if (mClassityPopuviewLayout.getVisibility() == View.VISIBLE) {
                        hidenClassiftySelectPopuWindow();
                    } else if (mFromPopuviewLayout.getVisibility() == View.VISIBLE) {
                        hidenFromSelectPopuWindow();
                    }
                }

                return false;
            }
        });

        mClassity.setOnClickListener(this);
        mClassityIcon.setImageResource(R.mipmap.question_down);
        mKinds.setOnClickListener(this);
        mKindsIcon.setImageResource(R.mipmap.question_down);
        mFromLL.setOnClickListener(this);
        mFromIconIV.setImageResource(R.mipmap.question_down);
        // The kinds request is asynchronous and fills its panel when it answers. The three init
        // calls must measure the panels and set their negative margins before any header click can
        // show one. The loading indicator is skipped on the history route, and the first page is
        // then requested.
        loadKindsDatas();
        initFromView();
        initClassiftyView();
        initKindsView();
        if (mManager != RouterManager.FROM_HISTORY) {
            loading();
        }
        loadDatas();
    }


    private void loadKindsDatas(){


        // The category request has no parameters. Failure and no-network are ignored, so the kinds
        // panel keeps whatever entries it already had.
        CommonHttpUtils.post("tour_manager/martial/category.json", null, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String msg) {
                LogD.d("----------", "-----------------" + msg );

                List<KindsEntity> kinds = new Gson().fromJson(msg,new TypeToken<List<KindsEntity>>(){}.getType());
                // The JSON array is read as KindsEntity items, and a "全部" entry with id 0 is put
                // in front. Only index 0 is marked selected, so two server kinds become three
                // entries with the first selected.
                kinds.add(0,new KindsEntity(0,true,"全部"));
                List<SelectedEntity> kindsSelectedEntities = new ArrayList<SelectedEntity>();
                for (int i = 0; i < kinds.size(); i ++) {
                    KindsEntity currEntity = kinds.get(i);
                    SelectedEntity currSelectedEntity = new SelectedEntity(currEntity.getName(),i == 0,currEntity.getId());
                    kindsSelectedEntities.add(currSelectedEntity);
                }
                mKindsPopuview.setEntities(kindsSelectedEntities,true);
            }

            @Override
            public void doFailed(String msg) {

            }

            @Override
            public void noNetWork() {

            }


        });
    }
    /**
     * A pull refresh goes back to page 1 and allows scroll paging again. It leaves isLoadMore as
     * it is.
     */
    @Override
    public void onRefresh() {
        isEndLoadMore = false;
        pageNo = 1;
        loadDatas();
    }

    private void loadDatas() {
        Map<String,String> parm = new HashMap<>();
        parm.put("pageNo",String.valueOf(pageNo));

        UserBean local = UserBean.getLocalUser(mContext);
        // uid is sent only when a local user is stored; otherwise the request goes without it.
        if (local != null) {
            parm.put("uid",String.valueOf(local.getId()));
        }



        parm.put("type",type);
        parm.put("category",category);
        parm.put("fromType",fromType);
        // Any non-null manager hides the search bar. FROM_MINE_COLLENT posts the same parameters
        // to the collection list, and FROM_HISTORY runs QuestionDB.oldQuestionDoSearch(this),
        // which is not given parm. Any other non-null manager sends no request at all.
        if (mManager != null) {
            mQuestionSearchLayout.setVisibility(View.GONE);
            if (mManager == RouterManager.FROM_MINE_COLLENT) {
                CommonHttpUtils.post("tour_manager/martial/sc/list.json",parm,this);
            } else if(mManager == RouterManager.FROM_HISTORY) {
                QuestionDB.oldQuestionDoSearch(this);
            }
        } else {
            // Only the default route adds version "2" to the parameters.
            parm.put("version","2");
            CommonHttpUtils.post("tour_manager/martial/history.json",parm,this);
        }
    }

    @Override
    public void doSuccess(String msg) {
        LogD.d(TAG,"---------"+msg);

        // When the parse gives null, for example for an empty body, the list is left alone, but
        // the loading state and isLoadMore are still cleared below.
        QuestionRespon result = gson.fromJson(msg,QuestionRespon.class);

        if (result != null) {

            // The last page is detected when currPage equals totalPages: page 3 of 3 sets the
            // flag, and no further scroll paging happens until a refresh or filter change.
            if (result.getCurrPage() == result.getTotalPages()) {
                isEndLoadMore = true;
            }

            // Page 1 clears the list, so a refresh or filter change replaces the rows; later pages
            // append to them. An empty or null page adds nothing, but the adapter is still
            // notified.
            if (1 == pageNo) {
                mQuestions.clear();
            }

            List<QuestionDetailsRespon> detailsResponList = result.getList();
            if (detailsResponList != null && detailsResponList.size() > 0) {
                mQuestions.addAll(detailsResponList);
            }
            mAdapter.notifyDataSetChanged();

        }

        endloading();
        // A success clears isLoadMore. doFailed and noNetWork also clear it and step pageNo back.
        isLoadMore = false;
    }

    @Override
    public void doFailed(String msg) {
        LogD.d(TAG,"---------"+msg);
        endloading();
        restorePageAfterFailure();
    }

    @Override
    public void noNetWork() {
        LogD.d(TAG,"---------");
        endloading();
        restorePageAfterFailure();
    }

    /**
     * This steps back only the increment that scroll paging made. If page 3 fails, pageNo returns
     * to 2 and the next scroll to the bottom asks for 3 again. A failed page-1 load leaves pageNo
     * at 1.
     */
    private void restorePageAfterFailure() {
        if (isLoadMore && pageNo > 1) {
            pageNo--;
        }
        isLoadMore = false;
    }

    @Override
    public void onClick(View view) {

        // Each filter header points its own arrow up and the other two down, hides the other two
        // panels and shows its own, so at most one panel slides in per click.
        if (view.getId() == R.id.question_classity) {
            mClassityIcon.setImageResource(R.mipmap.question_up);
            mFromIconIV.setImageResource(R.mipmap.question_down);
            mKindsIcon.setImageResource(R.mipmap.question_down);
            hidenKindsSelectPopuWindow();
            showClassiftySelectPopuWindow();
            hidenFromSelectPopuWindow();
        } else if (view.getId() == R.id.question_kinds) {
            mClassityIcon.setImageResource(R.mipmap.question_down);
            mFromIconIV.setImageResource(R.mipmap.question_down);
            mKindsIcon.setImageResource(R.mipmap.question_up);
            hidenClassiftySelectPopuWindow();
            showKindsSelectPopuWindow();
            hidenFromSelectPopuWindow();
        } else if (view.getId() == R.id.question_from) {
            mClassityIcon.setImageResource(R.mipmap.question_down);
            mKindsIcon.setImageResource(R.mipmap.question_down);
            mFromIconIV.setImageResource(R.mipmap.question_up);
            hidenClassiftySelectPopuWindow();
            hidenKindsSelectPopuWindow();
            showFromSelectPopuWindow();
        } else if (view.getId() == R.id.question_goto_date) {
            Intent intent = new Intent(mContext, WebUtilsView.class);
            intent.putExtra("title",mContext.getResources().getString(R.string.question_cancen));
            intent.putExtra("url",CommonHttpUtils.basHost+"tour_manager/wnl/lanur.htm");
            mContext.startActivity(intent);
        }
    }



    private void initFromView() {
        // UNSPECIFIED specs give the panel its natural size, whatever its parent allows. The from
        // panel's entries are set in onCreateView before this runs, so they count in the height.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mFromPopuviewLayout.measure(w,h);
        mFromHeight = mFromPopuviewLayout.getMeasuredHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFromPopuviewLayout.getLayoutParams();
        // A panel 300 px tall gets a top margin of -300, which places it just above its
        // container's top edge. Showing it slides translationY from 0 to 300, so it ends flush
        // with that edge.
        params.topMargin = -mFromHeight;
        mFromPopuviewLayout.setLayoutParams(params);


        mFromPopuview.setmAutomateSelectedtext(mAutomateFromSelected);
        mFromPopuview.setLimit(1);

    }

    private void showFromSelectPopuWindow() {
        // The backdrop appears before the slide so touches outside the panel reach its listener.
        mPopupBg.setVisibility(View.VISIBLE);
        mFromIconIV.setImageResource(R.mipmap.question_up);

        // bringToFront draws this panel above the list and the other panels while it slides in.
        mFromPopuviewLayout.bringToFront();

        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(mFromPopuviewLayout, "translationY", new float[]{0, mFromHeight});
        moveAnimator.setDuration(200);
        moveAnimator.setRepeatCount(0);
        moveAnimator.addListener(new AnimatorListenerAdapter(){

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // The panel is made visible only when the slide starts, so it is not seen sitting
                // at its parked position.
                mFromPopuviewLayout.setVisibility(View.VISIBLE);
            }
        });
        moveAnimator.start();

    }
    private void hidenFromSelectPopuWindow() {
        // The null check turns the call into a no-op before onCreateView has assigned the panel,
        // for example if a touch listener fires early.
        if (mFromPopuviewLayout != null) {
            mPopupBg.setVisibility(View.GONE);
            mFromIconIV.setImageResource(R.mipmap.question_down);
            // The hide slide always runs from the full height back to 0, whatever the panel's
            // current offset, and the panel becomes GONE only when the slide ends.
            ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(mFromPopuviewLayout, "translationY", new float[]{mFromHeight, 0});
            moveAnimator.setDuration(200);
            moveAnimator.setRepeatCount(0);
            moveAnimator.addListener(new AnimatorListenerAdapter(){

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mFromPopuviewLayout.setVisibility(View.GONE);
                }
            });

            moveAnimator.start();


        }
    }

    private IAutomateSelectedText mAutomateFromSelected = new IAutomateSelectedText() {
        @Override
        public void doSelected(ArrayList<String> selecteds) {

            // Only the first label is read; the limit of 1 keeps the list at one item.
            String selected = selecteds.get(0);

            if (TextUtils.equals(selected,"比武卦例")) {
                fromType = "1";
            } else if (TextUtils.equals(selected,"易友卦例")) {
                fromType = "2";
            } else {
                fromType = "-1";
            }

            // A new filter always restarts at page 1 and allows scroll paging again.
            isEndLoadMore = false;
            pageNo = 1;
            loadDatas();
        }
    };



    /**
     * Measures and parks the classify panel in the same way as initFromView, and connects its
     * selection callback. It does not set a limit, so several labels can reach the callback.
     */
    private void initClassiftyView() {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mClassityPopuviewLayout.measure(w,h);
        int width =  mClassityPopuviewLayout.getMeasuredWidth();

        mClassityHeight = mClassityPopuviewLayout.getMeasuredHeight();


        LogD.d(TAG,"width===="+width);
        LogD.d(TAG,"height===="+mClassityHeight);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mClassityPopuviewLayout.getLayoutParams();
        params.topMargin = -mClassityHeight;
        mClassityPopuviewLayout.setLayoutParams(params);
        mClassityPopuview.setmAutomateSelectedtext(mAutomateClassifySelected);


    }

    private void showClassiftySelectPopuWindow() {

        mPopupBg.setVisibility(View.VISIBLE);
        mClassityIcon.setImageResource(R.mipmap.question_up);

        // bringToFront draws the classify panel above the list and the other two panels while it
        // is open.
        mClassityPopuviewLayout.bringToFront();

        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(mClassityPopuviewLayout, "translationY", new float[]{0, mClassityHeight});
        moveAnimator.setDuration(200);
        moveAnimator.setRepeatCount(0);
        moveAnimator.addListener(new AnimatorListenerAdapter(){

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                mClassityPopuviewLayout.setVisibility(View.VISIBLE);
            }
        });
        moveAnimator.start();

    }

    private void hidenClassiftySelectPopuWindow() {
        if (mClassityPopuviewLayout != null) {
            mPopupBg.setVisibility(View.GONE);
            mClassityIcon.setImageResource(R.mipmap.question_down);
            ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(mClassityPopuviewLayout, "translationY", new float[]{mClassityHeight, 0});
            moveAnimator.setDuration(200);
            moveAnimator.setRepeatCount(0);
            moveAnimator.addListener(new AnimatorListenerAdapter(){

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mClassityPopuviewLayout.setVisibility(View.GONE);
                }
            });

            moveAnimator.start();
        }
    }

    private IAutomateSelectedText mAutomateClassifySelected = new IAutomateSelectedText() {
        @Override
        public void doSelected(ArrayList<String> selecteds) {


            // Picked labels are joined with commas, and "奇门遁甲" is sent as "奇门". Picking "A" and
            // "奇门遁甲" gives "A,奇门" after substring drops the trailing comma.
            String current = "";

            for (String currenTitle : selecteds) {
                if ("奇门遁甲".equals(currenTitle)) {
                    currenTitle = "奇门";
                }
                current = current + currenTitle + ",";
            }
            type = current.substring(0,current.length()-1);
            // As with the from filter, the reload starts over at page 1 with scroll paging allowed
            // again.
            isEndLoadMore = false;
            pageNo = 1;
            loadDatas();
        }
    };





    /**
     * Measures and parks the kinds panel in the same way as the other two. The kinds entries come
     * from the asynchronous request started just before, and this measure runs without waiting for
     * it.
     */
    private void initKindsView() {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mKindsPopuviewLayout.measure(w,h);
        int width =  mKindsPopuviewLayout.getMeasuredWidth();

        mKindsHeight = mKindsPopuviewLayout.getMeasuredHeight();


        LogD.d(TAG,"width===="+width);
        LogD.d(TAG,"height===="+mKindsHeight);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mKindsPopuviewLayout.getLayoutParams();
        params.topMargin = -mKindsHeight;
        mKindsPopuviewLayout.setLayoutParams(params);
        mKindsPopuview.setmAutomateSelectedtext(mAutomateKindsSelected);

    }

    private void showKindsSelectPopuWindow() {
        mPopupBg.setVisibility(View.VISIBLE);
        mKindsIcon.setImageResource(R.mipmap.question_up);

        mKindsPopuviewLayout.bringToFront();

        // Slides the kinds panel from its parked position by its measured height, making it
        // visible as the animation starts.
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(mKindsPopuviewLayout, "translationY", new float[]{0, mKindsHeight});
        moveAnimator.setDuration(200);
        moveAnimator.setRepeatCount(0);
        moveAnimator.addListener(new AnimatorListenerAdapter(){

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                mKindsPopuviewLayout.setVisibility(View.VISIBLE);
            }
        });
        moveAnimator.start();

    }

    private void hidenKindsSelectPopuWindow() {
        if (mKindsPopuviewLayout != null) {
            mPopupBg.setVisibility(View.GONE);
            mKindsIcon.setImageResource(R.mipmap.question_down);
            // Slides the kinds panel back up by its measured height and makes it GONE when the
            // slide ends.
            ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(mKindsPopuviewLayout, "translationY", new float[]{mKindsHeight, 0});
            moveAnimator.setDuration(200);
            moveAnimator.setRepeatCount(0);
            moveAnimator.addListener(new AnimatorListenerAdapter(){

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mKindsPopuviewLayout.setVisibility(View.GONE);
                }
            });

            moveAnimator.start();
        }
    }

    private IAutomateSelectedText mAutomateKindsSelected = new IAutomateSelectedText() {
        @Override
        public void doSelected(ArrayList<String> selecteds) {

            // Kinds labels are joined as sent, without renaming: picking "a" and "b" gives "a,b".
            String current = "";

            for (String currenTitle : selecteds) {
                current = current + currenTitle + ",";
            }
            // The reload starts over at page 1 and allows scroll paging again.
            category = current.substring(0,current.length()-1);
            isEndLoadMore = false;
            pageNo = 1;
            loadDatas();
        }
    };

    @Override
    public void setPassDatas(RouterManager manager,Object data) {
        super.setPassDatas(manager,data);
        this.mManager = manager;
    }

}
