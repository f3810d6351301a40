/*
 * Drives a RecyclerView form from one mixed list of bean objects. getItemViewType picks an int
 * type for each entry by testing its class, onCreateViewHolder inflates the layout and holder for
 * that type, and onBindViewHolder casts the entry and hands it to the holder's reloadDatas. Two
 * listeners are shared by many rows: mSelectedCallback is given to some holders when they are
 * created, while mOnPostListener is given to the post row each time it is bound. Both setters
 * should therefore be called before the list is first laid out.
 */
package welnovel.telvitia.com.paipancore.paipan.adapter;

import welnovel.telvitia.com.paipancore.R;
import welnovel.telvitia.com.paipancore.paipan.bean.CheckBean;
import welnovel.telvitia.com.paipancore.paipan.bean.CheckWithBackBean;
import welnovel.telvitia.com.paipancore.paipan.bean.CheckWithCityBean;
import welnovel.telvitia.com.paipancore.paipan.bean.EditTextViewArrayBean;
import welnovel.telvitia.com.paipancore.paipan.bean.EditTextViewBean;
import welnovel.telvitia.com.paipancore.paipan.bean.PostButton;
import welnovel.telvitia.com.paipancore.paipan.bean.QgViewBean;
import welnovel.telvitia.com.paipancore.paipan.bean.SelectedBean;
import welnovel.telvitia.com.paipancore.paipan.bean.SelectedCityBean;
import welnovel.telvitia.com.paipancore.paipan.bean.SelectedDateBean;
import welnovel.telvitia.com.paipancore.paipan.bean.SwitchBean;
import welnovel.telvitia.com.paipancore.paipan.bean.TabBean;
import welnovel.telvitia.com.paipancore.paipan.bean.TitleBean;
import welnovel.telvitia.com.paipancore.paipan.callback.SelectedCallback;
import welnovel.telvitia.com.paipancore.paipan.viewhodler.CheckViewHolder;
import welnovel.telvitia.com.paipancore.paipan.viewhodler.CheckViewWithBackHolder;
import welnovel.telvitia.com.paipancore.paipan.viewhodler.CheckWithCityViewHolder;
import welnovel.telvitia.com.paipancore.paipan.viewhodler.EditTextArrayViewHolder;
import welnovel.telvitia.com.paipancore.paipan.viewhodler.EditTextViewHolder;
import welnovel.telvitia.com.paipancore.paipan.viewhodler.PostViewHolder;
import welnovel.telvitia.com.paipancore.paipan.viewhodler.QGViewHolder;
import welnovel.telvitia.com.paipancore.paipan.viewhodler.SelectedCityViewHolder;
import welnovel.telvitia.com.paipancore.paipan.viewhodler.SelectedDateViewHolder;
import welnovel.telvitia.com.paipancore.paipan.viewhodler.SelectedViewHolder;
import welnovel.telvitia.com.paipancore.paipan.viewhodler.SwitchViewHolder;
import welnovel.telvitia.com.paipancore.paipan.viewhodler.TabViewHolder;
import welnovel.telvitia.com.paipancore.paipan.viewhodler.TitleViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class GeomancyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder, so a new row kind needs a code here and a branch in all three methods. The
     * codes run from 1 to 13, so none equals 0, the value RecyclerView.Adapter's own
     * getItemViewType returns.
     */
    public static final int PAIPAN_VIEW_TYPE_EDITTEXT = 1;
    public static final int PAIPAN_VIEW_TYPE_SELECTED = 2;
    public static final int PAIPAN_VIEW_TYPE_TITLE = 3;
    public static final int PAIPAN_VIEW_TYPE_SELECTED_CITY = 4;
    public static final int PAIPAN_VIEW_TYPE_POST = 5;
    public static final int PAIPAN_VIEW_TYPE_TAB = 6;
    public static final int PAIPAN_VIEW_TYPE_SELECTED_DATE = 7;
    public static final int PAIPAN_VIEW_TYPE_ARRAY_EDIT = 8;
    public static final int PAIPAN_VIEW_TYPE_CHECK = 9;
    public static final int PAIPAN_VIEW_TYPE_QG = 10;
    public static final int PAIPAN_VIEW_TYPE_SWITCH = 11;
    public static final int PAIPAN_VIEW_TYPE_CHECK_WITH_CITY = 12;
    public static final int PAIPAN_VIEW_TYPE_CHECK_WITH_BACK = 13;
    /**
     * Passed to the selected, city, tab, date and back-check holders through their constructors. A
     * holder built before setmSelectedCallback therefore keeps whatever value this field held when
     * it was created, even after the field changes.
     */
    private SelectedCallback mSelectedCallback;
    private Context mContext;
    /**
     * Raw list of beans in display order. The constructor stores the caller's list rather than a
     * copy, so after the caller changes it, the caller must notify the adapter before rows
     * refresh.
     */
    private List mList;

    /**
     * The context is used both to inflate every row layout and to resolve the title colours during
     * binding.
     */
    public GeomancyAdapter(Context context, List list){
        mContext = context;
        mList = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result = null;
        View root = null;
        // The selected, city and date types all reuse the paipan_selected_year layout. They differ
        // only in the holder class that fills it.
        switch(viewType){
            case PAIPAN_VIEW_TYPE_EDITTEXT:
                root = LayoutInflater.from(mContext).inflate(R.layout.paipan_edittext,parent,false);
                result = new EditTextViewHolder(root);
                break;
            case PAIPAN_VIEW_TYPE_SELECTED:
                root = LayoutInflater.from(mContext).inflate(R.layout.paipan_selected_year,parent,false);
                result = new SelectedViewHolder(root,mSelectedCallback);
                break;
            case PAIPAN_VIEW_TYPE_TITLE:
                root = LayoutInflater.from(mContext).inflate(R.layout.paipan_title,parent,false);
                result = new TitleViewHolder(root);
                break;
            case PAIPAN_VIEW_TYPE_SELECTED_CITY:
                root = LayoutInflater.from(mContext).inflate(R.layout.paipan_selected_year,parent,false);
                result = new SelectedCityViewHolder(root,mSelectedCallback);
                break;
            case PAIPAN_VIEW_TYPE_POST:
                root = LayoutInflater.from(mContext).inflate(R.layout.paipan_post,parent,false);
                result = new PostViewHolder(root);
                break;
            case PAIPAN_VIEW_TYPE_TAB:
                root = LayoutInflater.from(mContext).inflate(R.layout.paipan_tab,parent,false);
                result = new TabViewHolder(root,mSelectedCallback);
                break;
            case PAIPAN_VIEW_TYPE_SELECTED_DATE:
                root = LayoutInflater.from(mContext).inflate(R.layout.paipan_selected_year,parent,false);
                result = new SelectedDateViewHolder(root,mSelectedCallback);
                break;
            case PAIPAN_VIEW_TYPE_ARRAY_EDIT:
                root = LayoutInflater.from(mContext).inflate(R.layout.paipan_array_edittext,parent,false);
                result = new EditTextArrayViewHolder(root);
                break;
            case PAIPAN_VIEW_TYPE_CHECK:
                root = LayoutInflater.from(mContext).inflate(R.layout.paipan_checktext,parent,false);
                result = new CheckViewHolder(root);
                break;
            case PAIPAN_VIEW_TYPE_QG:
                root = LayoutInflater.from(mContext).inflate(R.layout.paipan_qg_view,parent,false);
                result = new QGViewHolder(root);
                break;
            case PAIPAN_VIEW_TYPE_SWITCH:
                root = LayoutInflater.from(mContext).inflate(R.layout.paipan_switch,parent,false);
                result = new SwitchViewHolder(root);
                break;
            case PAIPAN_VIEW_TYPE_CHECK_WITH_CITY:
                root = LayoutInflater.from(mContext).inflate(R.layout.paipan_checktext_1,parent,false);
                result = new CheckWithCityViewHolder(root);
                break;
            case PAIPAN_VIEW_TYPE_CHECK_WITH_BACK:
                root = LayoutInflater.from(mContext).inflate(R.layout.paipan_checktext_2,parent,false);
                result = new CheckViewWithBackHolder(root,mSelectedCallback);
                break;
        }
        return result;
    }

    /**
     * Click handler for the post row. Unlike mSelectedCallback, it is applied on every bind, so a
     * later setmOnPostListener reaches existing post rows the next time they are bound.
     */
    private View.OnClickListener mOnPostListener;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object object = mList.get(position);
        // The switch recomputes the type from the current entry instead of reading it from the
        // holder. Each case also checks the entry's class before casting, so a mismatched entry
        // leaves the row unbound rather than casting it.
        switch(getItemViewType(position)){
            case PAIPAN_VIEW_TYPE_EDITTEXT:
                if(object instanceof EditTextViewBean){
                    EditTextViewBean editTextViewBean = (EditTextViewBean)object;
                    EditTextViewHolder editTextViewHolder = (EditTextViewHolder)holder;
                    editTextViewHolder.reloadDatas(editTextViewBean);
                }
                break;
            case PAIPAN_VIEW_TYPE_SELECTED:
                if(object instanceof SelectedBean){
                    SelectedBean selectedBean = (SelectedBean)object;
                    SelectedViewHolder selectedViewHolder = (SelectedViewHolder)holder;
                    selectedViewHolder.reloadDatas(selectedBean);
                }
                break;
            case PAIPAN_VIEW_TYPE_TITLE:
                if(object instanceof TitleBean){
                    TitleBean titleBean = (TitleBean)object;
                    // Both colours are set on every bind because holders are recycled. Without the
                    // else branch, a holder first bound to a title with hasColor would stay red
                    // when reused for a plain title.
                    if(titleBean.isHasColor()){
                        ((TitleViewHolder)holder).mTextView.setTextColor(ContextCompat.getColor(mContext,R.color.common_red));
                    } else {
                        ((TitleViewHolder)holder).mTextView.setTextColor(ContextCompat.getColor(mContext,R.color.common_text_black));
                    }
                    TitleViewHolder titleViewHolder = (TitleViewHolder)holder;
                    titleViewHolder.reloadDatas(titleBean);
                }
                break;
            case PAIPAN_VIEW_TYPE_SELECTED_CITY:
                if(object instanceof SelectedCityBean){
                    SelectedCityBean selectedCityBean = (SelectedCityBean)object;
                    SelectedCityViewHolder selectedCityViewHolder = (SelectedCityViewHolder)holder;
                    selectedCityViewHolder.reloadDatas(selectedCityBean);
                }
                break;
            case PAIPAN_VIEW_TYPE_POST:
                // The post row carries no bean data, so no class check is made. It only receives
                // the shared click listener, which stays null until setmOnPostListener is called.
                PostViewHolder postViewHolder = (PostViewHolder)holder;
                postViewHolder.setmOnClickListener(mOnPostListener);
                break;
            case PAIPAN_VIEW_TYPE_TAB:
                if(object instanceof TabBean){
                    TabBean tabBean = (TabBean)object;
                    TabViewHolder tabViewHolder = (TabViewHolder)holder;
                    tabViewHolder.reloadDatas(tabBean);
                }
                break;
            case PAIPAN_VIEW_TYPE_SELECTED_DATE:
                if(object instanceof SelectedDateBean){
                    SelectedDateBean selectedDateBean = (SelectedDateBean)object;
                    SelectedDateViewHolder selectedDateViewHolder = (SelectedDateViewHolder)holder;
                    // Of all the holders, only the date holder's reloadDatas also takes the
                    // adapter's context.
                    selectedDateViewHolder.reloadDatas(mContext,selectedDateBean);
                }
                break;
            case PAIPAN_VIEW_TYPE_ARRAY_EDIT:
                if(object instanceof EditTextViewArrayBean){
                    EditTextViewArrayBean editTextArrayBean = (EditTextViewArrayBean)object;
                    EditTextArrayViewHolder editTextArrayViewHolder = (EditTextArrayViewHolder)holder;
                    editTextArrayViewHolder.reloadDatas(editTextArrayBean);
                }
                break;
            case PAIPAN_VIEW_TYPE_CHECK:
                if(object instanceof CheckBean){
                    CheckBean checkBean = (CheckBean)object;
                    CheckViewHolder checkViewHolder = (CheckViewHolder)holder;
                    checkViewHolder.reloadDatas(checkBean);
                }
                break;
            case PAIPAN_VIEW_TYPE_QG:
                if(object instanceof QgViewBean){
                    QgViewBean qgViewBean = (QgViewBean)object;
                    QGViewHolder qgViewHolder = (QGViewHolder)holder;
                    qgViewHolder.reloadDatas(qgViewBean);
                }
                break;
            case PAIPAN_VIEW_TYPE_SWITCH:
                if(object instanceof SwitchBean){
                    SwitchBean switchBean = (SwitchBean)object;
                    SwitchViewHolder switchViewHolder = (SwitchViewHolder) holder;
                    switchViewHolder.reloadDatas(switchBean);
                }
                break;
            case PAIPAN_VIEW_TYPE_CHECK_WITH_CITY:
                if(object instanceof CheckWithCityBean){
                    CheckWithCityBean checkWithCityBean = (CheckWithCityBean)object;
                    CheckWithCityViewHolder checkWithCityViewHolder = (CheckWithCityViewHolder) holder;
                    checkWithCityViewHolder.reloadDatas(checkWithCityBean);
                }
                break;
            case PAIPAN_VIEW_TYPE_CHECK_WITH_BACK:
                if(object instanceof CheckWithBackBean){
                    CheckWithBackBean checkWithBackBean = (CheckWithBackBean)object;
                    CheckViewWithBackHolder checkViewWithBackHolder = (CheckViewWithBackHolder) holder;
                    checkViewWithBackHolder.reloadDatas(checkWithBackBean);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mList == null?0:mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The first matching instanceof test wins. If one bean class here extends another, the
        // subclass must be tested before its parent, or it gets the parent's type. An entry that
        // matches none of the tests gets the superclass's default type.
        Object object = mList.get(position);
        if(object instanceof EditTextViewBean){
            return PAIPAN_VIEW_TYPE_EDITTEXT;
        } else if(object instanceof SelectedBean) {
            return PAIPAN_VIEW_TYPE_SELECTED;
        } else if(object instanceof TitleBean){
            return PAIPAN_VIEW_TYPE_TITLE;
        } else if(object instanceof SelectedCityBean){
            return PAIPAN_VIEW_TYPE_SELECTED_CITY;
        } else if(object instanceof PostButton){
            return PAIPAN_VIEW_TYPE_POST;
        } else if(object instanceof TabBean){
            return PAIPAN_VIEW_TYPE_TAB;
        }else if(object instanceof SelectedDateBean){
            return PAIPAN_VIEW_TYPE_SELECTED_DATE;
        } else if(object instanceof EditTextViewArrayBean){
            return PAIPAN_VIEW_TYPE_ARRAY_EDIT;
        } else if(object instanceof CheckBean){
            return PAIPAN_VIEW_TYPE_CHECK;
        } else if(object instanceof QgViewBean){
            return PAIPAN_VIEW_TYPE_QG;
        }else if(object instanceof SwitchBean){
            return PAIPAN_VIEW_TYPE_SWITCH;
        }else if(object instanceof CheckWithCityBean){
            return PAIPAN_VIEW_TYPE_CHECK_WITH_CITY;
        }else if(object instanceof CheckWithBackBean){
            return PAIPAN_VIEW_TYPE_CHECK_WITH_BACK;
        }
        return super.getItemViewType(position);
    }

    public SelectedCallback getmSelectedCallback() {
        return mSelectedCallback;
    }

    public void setmSelectedCallback(SelectedCallback mSelectedCallback) {
        this.mSelectedCallback = mSelectedCallback;
    }

    public View.OnClickListener getmOnPostListener() {
        return mOnPostListener;
    }

    public void setmOnPostListener(View.OnClickListener mOnPostListener) {
        this.mOnPostListener = mOnPostListener;
    }

}
