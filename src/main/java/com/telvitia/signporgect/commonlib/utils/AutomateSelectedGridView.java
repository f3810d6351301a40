/*
 * Shows a three-column grid of selectable category items and reports the selection to listeners
 * after each tap. Entries live in the entities list, which SelectedItemAdapter renders.
 * onItemClick changes each entity's selected flag, refreshes the adapter, then sends the selected
 * classify ids and names to the optional callbacks. In default mode, entry 0 acts as an "all"
 * choice that excludes the others, and a limit of 1 turns the grid into single choice; otherwise
 * items toggle freely up to limit. The onlyshow attribute makes taps do nothing, and every
 * setEntities call replaces the list and rebuilds the adapter.
 */
package com.telvitia.signporgect.commonlib.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.telvitia.signporgect.commonlib.R;
import com.telvitia.signporgect.commonlib.adapter.SelectedItemAdapter;
import com.telvitia.signporgect.commonlib.bean.SelectedEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 该组件 特点：自增多选，需要写常量
 */
public class AutomateSelectedGridView extends GridView implements AdapterView.OnItemClickListener {
    private String TAG = AutomateSelectedGridView.class.getSimpleName();
    private List<SelectedEntity> entities;
    private SelectedItemAdapter adapter;
    private Context mContext;
    private IAutomateSelected mAutomateSelected;
    private IAutomateSelectedText mAutomateSelectedtext;
    /**
     * Maximum number of selections; it is counted against only in non-default mode, while in
     * default mode only the value 1 changes behaviour.
     */
    private int limit = 100;
    /**
     * Chooses the rule set used in onItemClick and also decides whether the XML constructor loads
     * the built-in category list.
     */
    private boolean useDefult = true;
    private boolean onlyshow = false;//是否只显示

    public AutomateSelectedGridView(Context context) {
        super(context);
        mContext = context;
        initDatas();
        initViews();
    }

    public AutomateSelectedGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutomateSelectedGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutomateSelectedGridView);
        useDefult = typedArray.getBoolean(R.styleable.AutomateSelectedGridView_defult, true);
        onlyshow =  typedArray.getBoolean(R.styleable.AutomateSelectedGridView_onlyshow,false);
        typedArray.recycle();
        // With the defult attribute set to false, the grid stays empty until a setEntities call
        // supplies data.
        if (useDefult) {
            initDatas();
            initViews();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height spec this large lets GridView measure every row, so the grid reports
        // the height of all its rows rather than scrolling internally.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Builds a new adapter around the current entities list, so the adapter shares that list and
     * later flag changes need only notifyDataSetChanged.
     */
    private void initViews() {
        adapter = new SelectedItemAdapter(mContext);
        adapter.setList(entities);
        setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_while));
        setPadding(DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 5));
        setNumColumns(3);
        setAdapter(adapter);
        setOnItemClickListener(this);
        setHorizontalSpacing(DensityUtil.dip2px(mContext, 10));
        setVerticalSpacing(DensityUtil.dip2px(mContext, 10));
        setAdapter(adapter);
    }

    /**
     * The first entry, id 0, starts selected and serves as the "all" entry in default mode. Ids
     * are not contiguous (5 is followed by 7), so callbacks receive these ids, not grid positions.
     */
    private void initDatas() {
        entities = new ArrayList<>();
        entities.add(new SelectedEntity("全部", true, 0));
        entities.add(new SelectedEntity("奇门遁甲", false, 1));
        entities.add(new SelectedEntity("六爻", false, 2));
        entities.add(new SelectedEntity("八字", false, 3));
        entities.add(new SelectedEntity("六壬", false, 4));
        entities.add(new SelectedEntity("风水", false, 5));
        entities.add(new SelectedEntity("紫微斗数", false, 7));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Display-only grids ignore taps entirely, so no callbacks fire.
        if (onlyshow)
            return;
        boolean nowSelected = entities.get(position).isSelected();
        if (useDefult) {
            // Single choice: tapping an unselected item clears all flags and selects it, while
            // tapping the selected item does nothing, so exactly one item stays selected.
            if (limit == 1) {
                if (!nowSelected) {
                    for (SelectedEntity entity : entities) {
                        entity.setSelected(false);
                    }
                    entities.get(position).setSelected(true);
                }
            } else {
                // Tapping a specific item clears "all" and toggles that item; if nothing is left
                // selected, "all" is turned back on. E.g. with only item 2 selected, tapping item
                // 2 deselects it and entry 0 becomes selected again.
                if (position != 0) {
                    entities.get(0).setSelected(false);
                    entities.get(position).setSelected(!nowSelected);
                    boolean selected = false;
                    for (SelectedEntity entity : entities) {
                        if (entity.isSelected()) {
                            selected = true;
                            break;
                        }
                    }
                    if (!selected)
                        entities.get(0).setSelected(true);
                } else {
                    // Tapping "all" while it is off clears every other item; tapping it while it
                    // is already on changes nothing.
                    if (!nowSelected) {
                        for (SelectedEntity entity : entities) {
                            entity.setSelected(false);
                        }
                        entities.get(0).setSelected(true);
                    }
                }
            }
        } else {
            List<Integer> list = new ArrayList<>();
            for (SelectedEntity entity : entities) {
                if (entity.isSelected()) {
                    list.add(entity.getClassifyId());
                }
            }
            // Counts the current selections; a new selection is refused with a toast once the
            // count equals limit, but deselecting is always allowed. E.g. with limit 3 and three
            // items selected, tapping a fourth unselected item only shows the toast.
            if (!nowSelected && list.size() == limit) {
                Toast.makeText(getContext(), "最多只能选择" + limit + "个", Toast.LENGTH_SHORT).show();
            } else {
                entities.get(position).setSelected(!nowSelected);
            }
        }
        adapter.notifyDataSetChanged();
        //回调
        if (mAutomateSelected != null) {
            List<Integer> list = new ArrayList<>();
            for (SelectedEntity entity : entities) {
                if (entity.isSelected()) {
                    list.add(entity.getClassifyId());
                }
            }
            mAutomateSelected.doSelected(list);
        }
        if (mAutomateSelectedtext != null) {
            ArrayList<String> list = new ArrayList<>();
            for (SelectedEntity entity : entities) {
                if (entity.isSelected()) {
                    list.add(entity.getClassifyName());
                }
            }
            mAutomateSelectedtext.doSelected(list);
        }
    }

    public IAutomateSelected getmAutomateSelected() {
        return mAutomateSelected;
    }

    public void setmAutomateSelected(IAutomateSelected mAutomateSelected) {
        this.mAutomateSelected = mAutomateSelected;
    }

    public IAutomateSelectedText getmAutomateSelectedtext() {
        return mAutomateSelectedtext;
    }

    public void setmAutomateSelectedtext(IAutomateSelectedText mAutomateSelectedtext) {
        this.mAutomateSelectedtext = mAutomateSelectedtext;
    }

    /**
     * 默认另设置数据
     *
     * @param entities
     */
    public void setEntities(List<SelectedEntity> entities) {
        this.entities = entities;
        initViews();
    }

    /**
     * 最多可选择的个数
     *
     * @param limit
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * 只显示，可以选择是否能选中
     *
     * @param entities
     */
    public void setEntities(List<SelectedEntity> entities, boolean useDefult) {
        // The caller's list becomes the live model that taps change, and useDefult switches which
        // tap rules apply from now on.
        this.entities = entities;
        this.useDefult = useDefult;
        initViews();
    }

    /**
     * 显示 领域
     */
    public void setEntities(String fields) {
        // A null or empty string leaves the current list untouched. Otherwise each comma-separated
        // part becomes a selected entry whose id is its index, e.g. "a,b" gives ids 0 and 1, both
        // selected.
        if (!TextUtils.isEmpty(fields)) {
            String[] strings = fields.split(",");
            entities = new ArrayList<>();
            for (int i = 0; i < strings.length; i++) {
                entities.add(new SelectedEntity(strings[i], true, i));
            }
            initViews();
        }
    }
}
