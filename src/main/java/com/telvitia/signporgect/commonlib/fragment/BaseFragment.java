/*
 * Base class that gathers what the tab and list fragments share. The context comes from onAttach,
 * the refresh layout and router data are set from outside or by subclasses, and refreshDatas and
 * loginStatusChange are empty hooks that subclasses override. Every helper checks for null first,
 * so a fragment that never got a refresh layout or a tab switcher simply does nothing when asked
 * to load or switch tabs.
 */
package com.telvitia.signporgect.commonlib.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvitia.signporgect.commonlib.utils.RouterManager;

/**
 * Base of the tab and list fragments: the context, the pull-to-refresh layout that shows loading, the data the host
 * hands over, and the way back to the main screen's tabs.
 */
public class BaseFragment extends Fragment {
    /**
     * Null until onAttach runs; it keeps the host activity's context afterwards.
     */
    public Context mContext;
    /**
     * Left null here; a subclass assigns it when it builds its view, and loading and endloading do
     * nothing until then.
     */
    public SwipeRefreshLayout mRefreshLayout;
    /**
     * Set from outside through setmGotoIndex; until then tab switches are ignored.
     */
    protected IMainGotoIndex mGotoIndex;
    protected RouterManager mRouterManager;
    /**
     * An untyped Object, so each subclass casts it to whatever its host passes in.
     */
    protected Object mPassDatas;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public void setmGotoIndex(IMainGotoIndex gotoIndex) {
        mGotoIndex = gotoIndex;
    }

    /** Data from the host: which screen opened this fragment and what it passed (a user id, a flag, a page). */
    public void setPassDatas(RouterManager routerManager, Object datas) {
        mRouterManager = routerManager;
        mPassDatas = datas;
    }

    /** Asks the fragment to reload; the argument says what (for example which page). */
    public void refreshDatas(Object datas) {
    }

    /** Told when the signed-in user may have changed. */
    public void loginStatusChange() {
    }

    public void gotoIndexWithDatas(int index, Object datas) {
        if (mGotoIndex != null) {
            // Passes the index and data straight to the host; the meaning of the index is the
            // host's.
            mGotoIndex.gotoIndexTabWithObj(index, datas);
        }
    }

    public void loading() {
        if (mRefreshLayout != null) {
            // Spins the refresh indicator by hand.
            mRefreshLayout.setRefreshing(true);
        }
    }

    public void endloading() {
        if (mRefreshLayout != null) {
            // Must follow every loading call, or the spinner keeps turning.
            mRefreshLayout.setRefreshing(false);
        }
    }
}
