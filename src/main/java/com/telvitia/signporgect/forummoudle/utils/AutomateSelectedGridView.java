/*
 * Shows a fixed list of forum topic categories as a three-column grid of toggleable cells, where
 * the first cell stands for all categories. Each constructor builds the entity list first and then
 * the adapter around it. Item clicks change the selected flags of that same list, refresh the
 * adapter, and pass the ids of the chosen categories to an optional listener.
 */
package com.telvitia.signporgect.forummoudle.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.core.content.ContextCompat;

import com.telvitia.signporgect.commonlib.utils.DensityUtil;
import com.telvitia.signporgect.forummoudle.R;
import com.telvitia.signporgect.forummoudle.adapter.TopicClassifyAdapter;
import com.telvitia.signporgect.forummoudle.bean.ClassifyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义GridView九宫宫格选择图
 */
public class AutomateSelectedGridView extends GridView implements AdapterView.OnItemClickListener {

    private String TAG= AutomateSelectedGridView.class.getSimpleName();

    private Context mContext;
    /**
     * This is the shared selection state: the adapter displays these same objects, and position 0
     * is always the all entry with id 0.
     */
    private List<ClassifyEntity> entities;
    private TopicClassifyAdapter adapter;
    /**
     * Optional; when it is null, clicks still update the grid but report nothing.
     */
    private IAutomateSelected mAutomateSelected;

    public AutomateSelectedGridView(Context context) {
        super(context);
        this.mContext=context;

        // The data must exist before initViews runs, because initViews hands the list to the
        // adapter.
        initDatas();
        initViews();

    }

    public AutomateSelectedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;

        initDatas();
        initViews();
    }
    public AutomateSelectedGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;

        initDatas();
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with an AT_MOST height of the largest value a MeasureSpec can carry, because
        // its top two bits hold the mode. The grid then sizes itself to all its rows instead of
        // scrolling, as it must inside a scrolling parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    //初始化视图
    private void initViews() {
        adapter = new TopicClassifyAdapter(mContext);
        adapter.setList(entities);

        //设置视图相关
        this.setBackgroundColor(ContextCompat.getColor(mContext,R.color.common_while));
        this.setPadding(DensityUtil.dip2px(mContext,10),DensityUtil.dip2px(mContext,10),DensityUtil.dip2px(mContext,10),DensityUtil.dip2px(mContext,10));
        this.setNumColumns(3);
        this.setAdapter(adapter);
        this.setOnItemClickListener(this);
        this.setHorizontalSpacing(DensityUtil.dip2px(mContext, 10));
        this.setVerticalSpacing(DensityUtil.dip2px(mContext, 10));

        //设置适配器
        this.setAdapter(adapter);
    }

    // 初始化数据
    private void initDatas() {
        entities=new ArrayList<>();
        // Only the first entry starts selected, so the initial state is the same as choosing all.
        entities.add(new ClassifyEntity("全部",true,0));
        entities.add(new ClassifyEntity("精华",false,9));
        entities.add(new ClassifyEntity("奇门遁甲",false,1));
        entities.add(new ClassifyEntity("六爻",false,2));
        entities.add(new ClassifyEntity("八字",false,3));
        entities.add(new ClassifyEntity("六壬",false,4));
        entities.add(new ClassifyEntity("风水",false,5));
        entities.add(new ClassifyEntity("紫微斗数",false,7));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean selected = entities.get(position).isSelected();

        // Example: only the cell at position 3 is selected and is tapped again. It turns off, no
        // flag remains set, so the all entry is selected again and the listener receives [0].
        if (position != 0) {  //点击其它项时取消“全部”，若没有任何选中项则把“全部”置为选中状态
            entities.get(0).setSelected(false);
            entities.get(position).setSelected(!selected);
            boolean isSelectedExsit = false;
            for (ClassifyEntity entity : entities) {
                if (entity.isSelected()) {
                    isSelectedExsit = true;
                    break;
                }
            }

            if (!isSelectedExsit) {
                entities.get(0).setSelected(true);
            }
        }else if(!selected){ //“全部”已是选中状态则不做处理
            for (ClassifyEntity entity : entities){
                entity.setSelected(false);
            }

            entities.get(0).setSelected(true);
        }

        adapter.notifyDataSetChanged();

        if (mAutomateSelected!=null){
            // Ids are collected in list order, not click order: selecting positions 1 and 3 gives
            // [9, 2].
            ArrayList<Integer> list= new ArrayList<>();
            for (ClassifyEntity entity : entities){
                if (entity.isSelected()){
                    list.add(entity.getClassifyId());
                }
            }
            mAutomateSelected.doSelected(list);
        }
    }

    public IAutomateSelected getmAutomateSelected() {
        return mAutomateSelected;
    }

    public void setmAutomateSelected(IAutomateSelected mAutomateSelected) {
        this.mAutomateSelected = mAutomateSelected;
    }
}
