/*
 * Binds one item of a hexagram-casting list: the row shows the controls for whichever casting mode
 * the bound QgViewBean names, and writes the user's choices back into that bean. The constructor
 * wires every view once and sends most taps to this holder's onClick, while the shake button, the
 * check image and the two text fields have their own listeners. All of these listeners read the
 * bean field, so reloadDatas must bind a bean before any of them can fire; reloadDatas also resets
 * the shake count and line list and chooses which layouts are visible for the mode. In
 * manual-shake mode each pause of the shake button appends the bean's current line to the list and
 * shows it in the next of six rows. In hand-picked mode a popup writes one of four line values
 * into a fixed slot, and in the trigram mode taps pick an upper and a lower trigram and toggle
 * moving-line tokens.
 */
package welnovel.telvitia.com.paipancore.paipan.viewhodler;

import welnovel.telvitia.com.paipancore.R;
import welnovel.telvitia.com.paipancore.paipan.bean.QgViewBean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.utils.DensityUtil;

/**
 * Instances are created once per recycled row and rebound through reloadDatas, so every field
 * below outlives a single bean: the view references are fixed at construction, while the flags and
 * counters carry state across taps and, unless reloadDatas resets them, across rebinds.
 */
public class QGViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Two-state start/pause button for manual shaking; each pause records one line, and after the
     * sixth it is dimmed and disabled until reloadDatas re-enables it.
     */
    public Button mYgButton;
    /**
     * Prompt line whose text and visibility reloadDatas sets per mode; it is hidden in the trigram
     * mode.
     */
    public TextView mTitleView;
    /**
     * The bean currently bound by reloadDatas; it is null until the first bind, and every listener
     * in this class reads or writes it.
     */
    private QgViewBean bean;

    /**
     * Six line rows: row n shows the n-th recorded shake or the n-th hand-picked line, formatted
     * as a label, a colon and a red value, and reloadDatas puts back the bare labels.
     */
    public TextView yg1,yg2,yg3,yg4,yg5,yg6;
    /**
     * Free-text inputs whose full current text is copied into the bean's up and down values after
     * every edit.
     */
    private EditText textup,textdown;
    /**
     * Containers that reloadDatas shows or hides per mode: yglayout with the shake controls,
     * countLayout with the two number fields, tableLayout with the six line rows.
     */
    private LinearLayout yglayout;
    private LinearLayout countLayout;
    private TableLayout tableLayout;
    /**
     * Container for the eight-cell trigram picker, visible only in the 指定排卦 mode.
     */
    private ConstraintLayout pgCL;
    /**
     * Eight trigram cells; each has a fixed trigram name and icon in onClick, and the same cell
     * can be picked as upper, lower or both.
     */
    private TextView guaTV1;
    private TextView guaTV2;
    private TextView guaTV3;
    private TextView guaTV4;
    private TextView guaTV5;
    private TextView guaTV6;
    private TextView guaTV7;
    private TextView guaTV8;
    /**
     * Labels recoloured red or black to show whether the next cell tap picks the upper or the
     * lower trigram.
     */
    private TextView sgTV;
    private TextView xgTV;
    /**
     * Tapping these chooses the half that later cell taps fill; each one's left drawable is
     * replaced by the icon of the trigram picked for that half.
     */
    private TextView sgBtnView;
    private TextView xgBtnView;
    /**
     * Cell currently picked as the upper trigram, or null before the first pick; it may be the
     * same view as selectedXiaGuaTV, which is when the mixed background is used.
     */
    private TextView selectedGuaTV;
    /**
     * Cell currently picked as the lower trigram, or null before the first pick.
     */
    private TextView selectedXiaGuaTV;
    /**
     * True between a start tap and the following pause tap on the shake button; only the pause tap
     * records a line.
     */
    private boolean doingQG = false;
    /**
     * Number of lines recorded in the current shake round, from 0 up to 6; it selects both the row
     * to fill and the next button label.
     */
    private int postion = 0;
    /**
     * Phase of the check image toggle: true means the next tap shows the checked image and stores
     * "1". reloadDatas does not touch it, so the phase carries over when the holder is rebound.
     */
    private boolean isygCheck = true;
    private ImageView ygImageCheck;
    /**
     * True while cell taps pick the upper trigram, false while they pick the lower one.
     */
    private boolean isShangGua = true;
    /**
     * True until the first upper pick or a tap on the lower-half button; while true, an upper pick
     * switches the picker to the lower half on its own.
     */
    private boolean mFirstSelect = true;

    /**
     * Moving-line toggles: the first three add or remove tokens in the bean's upper selection
     * string, the last three in its lower selection string.
     */
    private TextView sydTV,wydTV;
    private TextView siydTV,sanydTV;
    private TextView erydTV,cydTV;

    /**
     * Shared colour spans applied to every line row: black for the label part, the red colour for
     * the value part.
     */
    private ForegroundColorSpan blackSpan,redSpan;

    /**
     * Looks up every child view once and attaches listeners; most clickable views share this
     * holder as their listener so onClick can dispatch on mode and view id.
     */
    public QGViewHolder(View itemView) {
        super(itemView);
        mTitleView = itemView.findViewById(R.id.paipan_yg_title);
        yg1 = itemView.findViewById(R.id.paipan_yg1);
        yg1.setOnClickListener(this);
        yg2 = itemView.findViewById(R.id.paipan_yg2);
        yg2.setOnClickListener(this);
        yg3 = itemView.findViewById(R.id.paipan_yg3);
        yg3.setOnClickListener(this);
        yg4 = itemView.findViewById(R.id.paipan_yg4);
        yg4.setOnClickListener(this);
        yg5 = itemView.findViewById(R.id.paipan_yg5);
        yg5.setOnClickListener(this);
        yg6 = itemView.findViewById(R.id.paipan_yg6);
        yg6.setOnClickListener(this);
        textup = itemView.findViewById(R.id.paipan_yg_up);
        // The watcher only uses afterTextChanged, copying the whole text on each edit, so the bean
        // always holds exactly what the field shows, including an empty string after it is
        // cleared.
        textup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Uses the bean bound at the time of the edit, so after a rebind the typed text
                // goes into the new bean.
                bean.setUp(editable.toString());
            }
        });

        /**
         * 编辑框的输入按钮
         */
        textup.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false leaves the editor action unhandled, so the keyboard's default
                // behaviour for the action key still runs.
                return false;
            }
        });
        // Lower-number field, handled the same way as textup but written through setDown.
        textdown = itemView.findViewById(R.id.paipan_yg_down);
        textdown.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // As with textup, a null bean here would throw, so the field must not be edited
                // before reloadDatas has run.
                bean.setDown(editable.toString());
            }
        });

        /**
         * 编辑框的输入按钮
         */
        textdown.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                return false;
            }
        });
        // Looked up here rather than per bind because reloadDatas toggles their visibility on
        // every rebind.
        yglayout = itemView.findViewById(R.id.paipan_yg_layout);
        countLayout = itemView.findViewById(R.id.paipan_count_layout);
        tableLayout = itemView.findViewById(R.id.paipan_table_layout);

        // Each trigram cell uses this holder as its listener; the branch taken depends on the
        // cell's view id, not on a tag.
        pgCL = itemView.findViewById(R.id.paigua_view);
        guaTV1 = itemView.findViewById(R.id.text_tv_1);
        guaTV1.setOnClickListener(this);
        guaTV2 = itemView.findViewById(R.id.text_tv_2);
        guaTV2.setOnClickListener(this);
        guaTV3 = itemView.findViewById(R.id.text_tv_3);
        guaTV3.setOnClickListener(this);
        guaTV4 = itemView.findViewById(R.id.text_tv_4);
        guaTV4.setOnClickListener(this);
        guaTV5 = itemView.findViewById(R.id.text_tv_5);
        guaTV5.setOnClickListener(this);
        guaTV6 = itemView.findViewById(R.id.text_tv_6);
        guaTV6.setOnClickListener(this);
        guaTV7 = itemView.findViewById(R.id.text_tv_7);
        guaTV7.setOnClickListener(this);
        guaTV8 = itemView.findViewById(R.id.text_tv_8);
        guaTV8.setOnClickListener(this);
        // Plain labels with no listener; only their text colour changes, to mark the active half.
        sgTV = itemView.findViewById(R.id.sg_tv);
        xgTV = itemView.findViewById(R.id.xg_tv);

        // Both half buttons route through onClick, which reads their ids to switch isShangGua.
        sgBtnView = itemView.findViewById(R.id.sg_btn_view);
        sgBtnView.setOnClickListener(this);
        xgBtnView = itemView.findViewById(R.id.xg_btn_view);
        xgBtnView.setOnClickListener(this);

        // Each toggle keeps its own selected state in the view, which onClick flips and then reads
        // to decide whether to add or remove its token.
        sydTV = itemView.findViewById(R.id.syd_tv);
        sydTV.setOnClickListener(this);
        wydTV = itemView.findViewById(R.id.wyd_tv);
        wydTV.setOnClickListener(this);
        siydTV = itemView.findViewById(R.id.siyd_tv);
        siydTV.setOnClickListener(this);
        sanydTV = itemView.findViewById(R.id.sanyd_tv);
        sanydTV.setOnClickListener(this);
        erydTV = itemView.findViewById(R.id.eryd_tv);
        erydTV.setOnClickListener(this);
        cydTV = itemView.findViewById(R.id.cyd_tv);
        cydTV.setOnClickListener(this);

        // Taps alternate between checked and unchecked, driven by isygCheck rather than by the
        // image currently shown.
        ygImageCheck = itemView.findViewById(R.id.paipan_check_image);
        ygImageCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Worked sequence: first tap with isygCheck true shows the checked image and
                // stores "1", then the flag becomes false; the second tap shows unchecked and
                // stores "0", and so on.
                if(isygCheck) {
                    ygImageCheck.setImageResource(R.mipmap.paipan_checked);
                    bean.setScpf("1");
                }else {
                    ygImageCheck.setImageResource(R.mipmap.paipan_unchecked);
                    bean.setScpf("0");
                }
                // Flipped after the branch, so the flag always describes what the next tap will
                // do.
                isygCheck = !isygCheck;
            }
        });

        // Created once and reused for every row; the red value is parsed from the hex string each
        // time the holder is built.
        blackSpan = new ForegroundColorSpan(Color.BLACK);
        redSpan = new ForegroundColorSpan(Color.parseColor("#EE452E"));
        mYgButton = itemView.findViewById(R.id.paipan_yg_button);
        // The button runs in rounds: start tap, then pause tap that records a line. Six rounds
        // fill yg1 to yg6.
        mYgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //摇卦
                if(doingQG){
                    // 点击暂停，记录本次结果
                    doingQG = false;
                    /**
                     * 设置button文字，六次后禁止继续点击
                     */
                    switch (postion){
                        // The label is chosen before postion is incremented, so it names the next
                        // shake: pausing with postion 0 has just recorded the first line and the
                        // label offers the second.
                        case 0:
                            mYgButton.setText("第二次摇卦");
                            break;
                        case 1:
                            mYgButton.setText("第三次摇卦");
                            break;
                        case 2:
                            mYgButton.setText("第四次摇卦");
                            break;
                        case 3:
                            mYgButton.setText("第五次摇卦");
                            break;
                        case 4:
                            mYgButton.setText("第六次摇卦");
                            break;
                        // Reached when postion is 5, the sixth pause: the button reads 结束, is
                        // dimmed to alpha 120 of 255 and disabled, so postion cannot pass 6
                        // through taps.
                        default:
                            mYgButton.setText("结束");
                            mYgButton.getBackground().setAlpha(120);
                            mYgButton.setEnabled(false);
                    }

                    /**
                     * 获取爻的阴阳并设置在相应的位置
                     */
                    if(postion < 6 && postion >= 0) {
                        // The bean decides the line value for this pause; it is appended, so after
                        // n pauses the list holds n values in shake order.
                        String content = bean.getQgContent();
                        bean.getList().add(content);
                        // Each case builds label plus value and colours it. For "第一爻：少阳" (length
                        // 6), indices 0 to 3 cover the three label characters, index 3 is the
                        // colon and stays uncoloured, and 4 to 6 cover the two-character value.
                        SpannableString spanString;
                        switch (postion){
                            case 0:
                                String txtStr1 = "第一爻："+content;
                                spanString = new SpannableString(txtStr1);
                                //参数：字体颜色，开始的位置，结束的位置，flag
                                spanString.setSpan(blackSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // The red span runs to the string's end, so values of any length
                                // are fully coloured.
                                spanString.setSpan(redSpan, 4, txtStr1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                yg1.setText(spanString);
                                break;
                            case 1:
                                String txtStr2 = "第二爻："+content;
                                spanString = new SpannableString(txtStr2);
                                spanString.setSpan(blackSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spanString.setSpan(redSpan, 4, txtStr2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                yg2.setText(spanString);
                                break;
                            case 2:
                                String txtStr3 = "第三爻："+content;
                                spanString = new SpannableString(txtStr3);
                                spanString.setSpan(blackSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spanString.setSpan(redSpan, 4, txtStr3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                yg3.setText(spanString);
                                break;
                            case 3:
                                String txtStr4 = "第四爻："+content;
                                spanString = new SpannableString(txtStr4);
                                spanString.setSpan(blackSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spanString.setSpan(redSpan, 4, txtStr4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                yg4.setText(spanString);
                                break;
                            case 4:
                                String txtStr5 = "第五爻："+content;
                                spanString = new SpannableString(txtStr5);
                                spanString.setSpan(blackSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spanString.setSpan(redSpan, 4, txtStr5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                yg5.setText(spanString);
                                break;
                            case 5:
                                String txtStr6 = "第六爻："+content;
                                spanString = new SpannableString(txtStr6);
                                spanString.setSpan(blackSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spanString.setSpan(redSpan, 4, txtStr6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                yg6.setText(spanString);
                                break;
                        }
                    }
                    // Incremented after recording so the next pause fills the next row; example:
                    // the third pause sees postion 2, fills yg3, and leaves postion at 3.
                    postion++;
                }else {
                    // 点击开始摇卦
                    mYgButton.setText("暂停");
                    // Starting a round records nothing; the value is only read when the user
                    // pauses.
                    doingQG = true;
                }
            }

        });
    }

    /**
     * Binds a new bean and resets the shake round: not shaking, postion back to 0, the shake
     * button enabled with its start text, and the bean's line list emptied. This clears whatever
     * the list held before, so callers must not keep earlier results in it.
     */
    public void reloadDatas(QgViewBean bean){
        // Rebinding replaces the target of every listener at once, since they all read this field.
        this.bean = bean;
        // Clearing doingQG and postion makes the next tap on the button a start tap for the first
        // line, even if the previous bean was mid-round.
        doingQG = false;
        postion = 0;
        mYgButton.setText(R.string.paipan_yg_start);
        // Restores full opacity after the end state dimmed the background to 120.
        mYgButton.getBackground().setAlpha(255);
        mYgButton.setEnabled(true);
        // The list is the bean's own, so this empties it for the new bean before the mode fills or
        // appends to it.
        bean.getList().clear();
        if("手工指定".equals(bean.getQgType())){
            // Hand-picked mode writes by position with set(0..5), which needs six existing slots;
            // without these nulls the first pick would throw IndexOutOfBoundsException. Slots the
            // user never picks stay null.
            for(int i=0; i<6; i++){
                bean.getList().add(null);
            }
        }
        /**
         * 只展示摇卦的过程
         */
        if("手动摇卦".equals(bean.getQgType())){
            // Manual shake: the shake controls and the six line rows are shown, the number fields
            // and trigram picker are hidden.
            pgCL.setVisibility(View.GONE);
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText("点击摇卦，摇一摇，共六次");
            yglayout.setVisibility(View.VISIBLE);
            tableLayout.setVisibility(View.VISIBLE);
            countLayout.setVisibility(View.GONE);
        }else if("手工指定".equals(bean.getQgType())){
            // Hand-picked mode shows only the line rows; the shake controls stay hidden because
            // lines come from the popup instead.
            pgCL.setVisibility(View.GONE);
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText("请在选择下面任意每个爻的阴阳属性");
            yglayout.setVisibility(View.GONE);
            tableLayout.setVisibility(View.VISIBLE);
            countLayout.setVisibility(View.GONE);
        }else if("报数起卦".equals(bean.getQgType())){
            // Number mode shows only the up and down fields, whose watchers fill the bean.
            pgCL.setVisibility(View.GONE);
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText("请在下面输入上卦数与下卦数");
            yglayout.setVisibility(View.GONE);
            tableLayout.setVisibility(View.GONE);
            countLayout.setVisibility(View.VISIBLE);
        }else if("时间起卦".equals(bean.getQgType())){

        }else if("电脑自动".equals(bean.getQgType())){

        }else if("指定排卦".equals(bean.getQgType())){
            // Trigram mode hides the prompt and every other section and shows only the picker
            // container.
            mTitleView.setVisibility(View.GONE);
            yglayout.setVisibility(View.GONE);
            tableLayout.setVisibility(View.GONE);
            countLayout.setVisibility(View.GONE);
            pgCL.setVisibility(View.VISIBLE);
        }

        // Every mode resets the rows to bare labels, so a recycled holder never shows lines from a
        // previous bean.
        yg1.setText("第一爻");
        yg2.setText("第二爻");
        yg3.setText("第三爻");
        yg4.setText("第四爻");
        yg5.setText("第五爻");
        yg6.setText("第六爻");
    }

    @Override
    public void onClick(View view) {
        // Only two modes react to these shared clicks; in any other mode a tap on a registered
        // view does nothing here.
        if("手工指定".equals(bean.getQgType())) {
            // The tapped row's tag must be a string of an integer from 1 to 6; it picks both the
            // row label and the list slot, slot index being tag minus one.
            int index = Integer.valueOf(view.getTag().toString());
            String content = "";
            switch (index){
                case 1:
                    content = "第一爻：";
                    break;
                case 2:
                    content = "第二爻：";
                    break;
                case 3:
                    content = "第三爻：";
                    break;
                case 4:
                    content = "第四爻：";
                    break;
                case 5:
                    content = "第五爻：";
                    break;
                case 6:
                    content = "第六爻：";
                    break;

            }
            // Inflated with no parent, so the popup content gets no layout params from a container
            // and its size comes from the measure call below.
            View contentView = LayoutInflater.from(view.getContext()).inflate(R.layout.paipan_yg_select_layout, null);
            PopupWindow popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background lets the popup receive touches outside its bounds; with
            // outside touch and focus enabled, tapping elsewhere or pressing back dismisses it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Measuring with 0 for both specs means unspecified size, giving the content's natural
            // width and height before it has ever been laid out.
            contentView.measure(0, 0);
            int intrinsicHeight = contentView.getMeasuredHeight();
            int intrinsicWidth = contentView.getMeasuredWidth();

            int[] location = new int[2];
            // Screen coordinates of the tapped row, used because showAtLocation with NO_GRAVITY
            // positions the popup in window coordinates rather than relative to the anchor.
            view.getLocationOnScreen(location);

            // Places the popup right of the row and above it. Example: row at (100, 800), popup
            // 200 by 120 px, 45 dp converting to 135 px: x = 100 + 100 + 135 = 335, y = 800 - 120
            // = 680.
            popupWindow.showAtLocation(view,Gravity.NO_GRAVITY,
                    location[0] + intrinsicWidth/2 + DensityUtil.dip2px(view.getContext(), 45f),
                    location[1] -  intrinsicHeight);

            // content is reassigned in the switch, so it is copied into a single-assignment local
            // that the anonymous listeners below are allowed to capture; index is assigned once
            // and can be captured directly.
            String finalContent = content;
            // The four option views share one pattern: build the coloured row text, write the
            // value into the row's list slot, then dismiss the popup so one tap makes one choice.
            TextView tvIndex1 = contentView.findViewById(R.id.paipan_index1);
            tvIndex1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label ends with the full-width colon, so the spans match the shake rows:
                    // black over the first three characters and red from index 4.
                    String txtStr1 = finalContent + "少阳";
                    SpannableString spanString = new SpannableString(txtStr1);
                    //参数：字体颜色，开始的位置，结束的位置，flag
                    spanString.setSpan(blackSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(redSpan, 4, txtStr1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Example: tapping the third row and choosing this option shows "第三爻：少阳" in
                    // yg3 and sets slot 2 of the list, replacing the null or any earlier pick.
                    switch (index){
                        case 1:
                            yg1.setText(spanString);
                            bean.getList().set(0,"少阳");
                            break;
                        case 2:
                            yg2.setText(spanString);
                            bean.getList().set(1,"少阳");
                            break;
                        case 3:
                            yg3.setText(spanString);
                            bean.getList().set(2,"少阳");
                            break;
                        case 4:
                            yg4.setText(spanString);
                            bean.getList().set(3,"少阳");
                            break;
                        case 5:
                            yg5.setText(spanString);
                            bean.getList().set(4,"少阳");
                            break;
                        case 6:
                            yg6.setText(spanString);
                            bean.getList().set(5,"少阳");
                            break;

                    }
                    // Dismissing here closes the popup from the same tap that made the choice; a
                    // new popup is built on every row tap.
                    popupWindow.dismiss();
                }
            });
            TextView tvIndex2 = contentView.findViewById(R.id.paipan_index2);
            tvIndex2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same flow as the first option, storing 少阴 instead.
                    String txtStr1 = finalContent + "少阴";
                    SpannableString spanString = new SpannableString(txtStr1);
                    //参数：字体颜色，开始的位置，结束的位置，flag
                    spanString.setSpan(blackSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(redSpan, 4, txtStr1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    switch (index){
                        case 1:
                            yg1.setText(spanString);
                            bean.getList().set(0,"少阴");
                            break;
                        case 2:
                            yg2.setText(spanString);
                            bean.getList().set(1,"少阴");
                            break;
                        case 3:
                            yg3.setText(spanString);
                            bean.getList().set(2,"少阴");
                            break;
                        case 4:
                            yg4.setText(spanString);
                            bean.getList().set(3,"少阴");
                            break;
                        case 5:
                            yg5.setText(spanString);
                            bean.getList().set(4,"少阴");
                            break;
                        case 6:
                            yg6.setText(spanString);
                            bean.getList().set(5,"少阴");
                            break;

                    }
                    popupWindow.dismiss();
                }
            });
            TextView tvIndex3 = contentView.findViewById(R.id.paipan_index3);
            tvIndex3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same flow again, storing 老阳.
                    String txtStr1 = finalContent + "老阳";
                    SpannableString spanString = new SpannableString(txtStr1);
                    //参数：字体颜色，开始的位置，结束的位置，flag
                    spanString.setSpan(blackSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(redSpan, 4, txtStr1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    switch (index){
                        case 1:
                            yg1.setText(spanString);
                            bean.getList().set(0,"老阳");
                            break;
                        case 2:
                            yg2.setText(spanString);
                            bean.getList().set(1,"老阳");
                            break;
                        case 3:
                            yg3.setText(spanString);
                            bean.getList().set(2,"老阳");
                            break;
                        case 4:
                            yg4.setText(spanString);
                            bean.getList().set(3,"老阳");
                            break;
                        case 5:
                            yg5.setText(spanString);
                            bean.getList().set(4,"老阳");
                            break;
                        case 6:
                            yg6.setText(spanString);
                            bean.getList().set(5,"老阳");
                            break;

                    }
                    popupWindow.dismiss();
                }
            });
            TextView tvIndex4 = contentView.findViewById(R.id.paipan_index4);
            tvIndex4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same flow for the last option, storing 老阴.
                    String txtStr1 = finalContent + "老阴";
                    SpannableString spanString = new SpannableString(txtStr1);
                    //参数：字体颜色，开始的位置，结束的位置，flag
                    spanString.setSpan(blackSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(redSpan, 4, txtStr1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    switch (index){
                        case 1:
                            yg1.setText(spanString);
                            bean.getList().set(0,"老阴");
                            break;
                        case 2:
                            yg2.setText(spanString);
                            bean.getList().set(1,"老阴");
                            break;
                        case 3:
                            yg3.setText(spanString);
                            bean.getList().set(2,"老阴");
                            break;
                        case 4:
                            yg4.setText(spanString);
                            bean.getList().set(3,"老阴");
                            break;
                        case 5:
                            yg5.setText(spanString);
                            bean.getList().set(4,"老阴");
                            break;
                        case 6:
                            yg6.setText(spanString);
                            bean.getList().set(5,"老阴");
                            break;
                    }
                    popupWindow.dismiss();
                }
            });
        } else if (TextUtils.equals("指定排卦", bean.getQgType())) {
            // In the trigram mode the view id decides the action: half buttons switch isShangGua,
            // the eight cells set a trigram for the active half, and six toggles edit the
            // moving-line strings.
            int key = view.getId();
            if (key == R.id.sg_btn_view) {
                // Switching to the upper half does not touch mFirstSelect, so it stays as it was.
                isShangGua = true;
                sgTV.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_red));
                xgTV.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_text_black));
            } else if (key == R.id.text_tv_1) {
                // Each of the eight cell branches follows the same steps with its own trigram name
                // and icon; this one maps to 乾.
                TextView textView = (TextView) view;
                if (isShangGua) {
                    // Before moving the upper pick, the old upper cell is restored. If it is not
                    // also the lower pick it loses its background and goes back to black text; if
                    // it is, it keeps white text and drops to the lower-only background.
                    if (selectedGuaTV != null) {
                        if(selectedGuaTV.getId() != key) {
                            if (selectedXiaGuaTV == null || selectedXiaGuaTV.getId() != selectedGuaTV.getId()) {
                                selectedGuaTV.setBackgroundResource(0);
                                selectedGuaTV.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_text_black));
                            } else {
                                selectedXiaGuaTV.setBackgroundResource(R.drawable.paipan_text_select_xia_bg);
                            }
                        }else {
                            // Tapping the cell that is already the upper pick changes nothing, and
                            // checkDown is not reached.
                            return;
                        }
                    }
                    // The upper half button's left icon shows the trigram just picked.
                    sgBtnView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.paipan_ic_qian, 0, 0, 0);
                    // A cell picked for both halves gets the mixed background; otherwise it gets
                    // the upper-only one.
                    if (selectedXiaGuaTV != null && selectedXiaGuaTV.getId() == key) {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_mix_bg);
                    } else {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_shang_bg);
                    }
                    textView.setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.white));
                    // The new upper cell is remembered so the next upper pick can restore it.
                    selectedGuaTV = textView;
                    bean.setZdpgUP("乾");
                    // On the very first upper pick this moves the picker to the lower half; later
                    // upper picks leave the active half as it is.
                    checkDown(view.getContext());
                } else {
                    // Lower-half mirror of the steps above: the old lower cell is cleared, or
                    // reverts to the upper-only background when it is also the upper pick, and
                    // re-tapping the current lower cell returns without change.
                    if (selectedXiaGuaTV != null) {
                        if(selectedXiaGuaTV.getId() != key) {
                            if (selectedGuaTV == null || selectedXiaGuaTV.getId() != selectedGuaTV.getId()) {
                                selectedXiaGuaTV.setBackgroundResource(0);
                                selectedXiaGuaTV.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_text_black));
                            } else {
                                selectedGuaTV.setBackgroundResource(R.drawable.paipan_text_select_shang_bg);
                            }
                        }else {
                            return;
                        }
                    }
                    xgBtnView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.paipan_ic_qian, 0, 0, 0);
                    // Mixed background when this cell is also the upper pick, lower-only
                    // background otherwise.
                    if (selectedGuaTV != null && key == selectedGuaTV.getId()) {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_mix_bg);
                    } else {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_xia_bg);
                    }
                    textView.setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.white));
                    selectedXiaGuaTV = textView;
                    // Lower picks never call checkDown; the half only changes again through the
                    // half buttons.
                    bean.setZdpgDown("乾");
                }
            } else if (key == R.id.text_tv_2) {
                // Same steps as the 乾 branch, for 震.
                TextView textView = (TextView) view;
                if (isShangGua) {
                    if (selectedGuaTV != null) {
                        if(selectedGuaTV.getId() != key) {
                            if (selectedXiaGuaTV == null || selectedXiaGuaTV.getId() != selectedGuaTV.getId()) {
                                selectedGuaTV.setBackgroundResource(0);
                                selectedGuaTV.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_text_black));
                            } else {
                                selectedXiaGuaTV.setBackgroundResource(R.drawable.paipan_text_select_xia_bg);
                            }
                        }else {
                            return;
                        }
                    }
                    sgBtnView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.paipan_ic_zhen, 0, 0, 0);
                    if (selectedXiaGuaTV != null && selectedXiaGuaTV.getId() == key) {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_mix_bg);
                    } else {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_shang_bg);
                    }
                    textView.setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.white));
                    selectedGuaTV = textView;
                    bean.setZdpgUP("震");
                    checkDown(view.getContext());
                } else {
                    if (selectedXiaGuaTV != null) {
                        if(selectedXiaGuaTV.getId() != key) {
                            if (selectedGuaTV == null || selectedXiaGuaTV.getId() != selectedGuaTV.getId()) {
                                selectedXiaGuaTV.setBackgroundResource(0);
                                selectedXiaGuaTV.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_text_black));
                            } else {
                                selectedGuaTV.setBackgroundResource(R.drawable.paipan_text_select_shang_bg);
                            }
                        }else {
                            return;
                        }
                    }
                    xgBtnView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.paipan_ic_zhen, 0, 0, 0);
                    if (selectedGuaTV != null && key == selectedGuaTV.getId()) {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_mix_bg);
                    } else {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_xia_bg);
                    }
                    textView.setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.white));
                    selectedXiaGuaTV = textView;
                    bean.setZdpgDown("震");

                }
            } else if (key == R.id.text_tv_3) {
                // Same steps, for 坎.
                TextView textView = (TextView) view;
                if (isShangGua) {
                    if (selectedGuaTV != null) {
                        if(selectedGuaTV.getId() != key) {
                            if (selectedXiaGuaTV == null || selectedXiaGuaTV.getId() != selectedGuaTV.getId()) {
                                selectedGuaTV.setBackgroundResource(0);
                                selectedGuaTV.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_text_black));
                            } else {
                                selectedXiaGuaTV.setBackgroundResource(R.drawable.paipan_text_select_xia_bg);
                            }
                        }else {
                            return;
                        }
                    }
                    sgBtnView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.paipan_ic_kan, 0, 0, 0);
                    if (selectedXiaGuaTV != null && selectedXiaGuaTV.getId() == key) {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_mix_bg);
                    } else {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_shang_bg);
                    }
                    textView.setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.white));
                    selectedGuaTV = textView;
                    bean.setZdpgUP("坎");
                    checkDown(view.getContext());
                } else {
                    if (selectedXiaGuaTV != null) {
                        if(selectedXiaGuaTV.getId() != key) {
                            if (selectedGuaTV == null || selectedXiaGuaTV.getId() != selectedGuaTV.getId()) {
                                selectedXiaGuaTV.setBackgroundResource(0);
                                selectedXiaGuaTV.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_text_black));
                            } else {
                                selectedGuaTV.setBackgroundResource(R.drawable.paipan_text_select_shang_bg);
                            }
                        }else {
                            return;
                        }
                    }
                    xgBtnView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.paipan_ic_kan, 0, 0, 0);
                    if (selectedGuaTV != null && key == selectedGuaTV.getId()) {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_mix_bg);
                    } else {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_xia_bg);
                    }
                    textView.setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.white));
                    selectedXiaGuaTV = textView;
                    bean.setZdpgDown("坎");
                }
            } else if (key == R.id.text_tv_4) {
                // Same steps, for 艮.
                TextView textView = (TextView) view;
                if (isShangGua) {
                    if (selectedGuaTV != null) {
                        if(selectedGuaTV.getId() != key) {
                            if (selectedXiaGuaTV == null || selectedXiaGuaTV.getId() != selectedGuaTV.getId()) {
                                selectedGuaTV.setBackgroundResource(0);
                                selectedGuaTV.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_text_black));
                            } else {
                                selectedXiaGuaTV.setBackgroundResource(R.drawable.paipan_text_select_xia_bg);
                            }
                        }else {
                            return;
                        }
                    }
                    sgBtnView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.paipan_ic_gen, 0, 0, 0);
                    if (selectedXiaGuaTV != null && selectedXiaGuaTV.getId() == key) {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_mix_bg);
                    } else {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_shang_bg);
                    }
                    textView.setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.white));
                    selectedGuaTV = textView;
                    bean.setZdpgUP("艮");
                    checkDown(view.getContext());
                } else {
                    if (selectedXiaGuaTV != null) {
                        if(selectedXiaGuaTV.getId() != key) {
                            if (selectedGuaTV == null || selectedXiaGuaTV.getId() != selectedGuaTV.getId()) {
                                selectedXiaGuaTV.setBackgroundResource(0);
                                selectedXiaGuaTV.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_text_black));
                            } else {
                                selectedGuaTV.setBackgroundResource(R.drawable.paipan_text_select_shang_bg);
                            }
                        }else {
                            return;
                        }
                    }
                    xgBtnView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.paipan_ic_gen, 0, 0, 0);
                    if (selectedGuaTV != null && key == selectedGuaTV.getId()) {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_mix_bg);
                    } else {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_xia_bg);
                    }
                    textView.setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.white));
                    selectedXiaGuaTV = textView;
                    bean.setZdpgDown("艮");
                }

            } else if (key == R.id.text_tv_5) {
                // Same steps, for 坤.
                TextView textView = (TextView) view;
                if (isShangGua) {
                    if (selectedGuaTV != null) {
                        if(selectedGuaTV.getId() != key) {
                            if (selectedXiaGuaTV == null || selectedXiaGuaTV.getId() != selectedGuaTV.getId()) {
                                selectedGuaTV.setBackgroundResource(0);
                                selectedGuaTV.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_text_black));
                            } else {
                                selectedXiaGuaTV.setBackgroundResource(R.drawable.paipan_text_select_xia_bg);
                            }
                        }else {
                            return;
                        }
                    }
                    sgBtnView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.paipan_ic_kun, 0, 0, 0);
                    if (selectedXiaGuaTV != null && selectedXiaGuaTV.getId() == key) {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_mix_bg);
                    } else {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_shang_bg);
                    }
                    textView.setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.white));
                    selectedGuaTV = textView;
                    bean.setZdpgUP("坤");
                    checkDown(view.getContext());
                } else {
                    if (selectedXiaGuaTV != null) {
                        if(selectedXiaGuaTV.getId() != key) {
                            if (selectedGuaTV == null || selectedXiaGuaTV.getId() != selectedGuaTV.getId()) {
                                selectedXiaGuaTV.setBackgroundResource(0);
                                selectedXiaGuaTV.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_text_black));
                            } else {
                                selectedGuaTV.setBackgroundResource(R.drawable.paipan_text_select_shang_bg);
                            }
                        }else {
                            return;
                        }
                    }
                    xgBtnView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.paipan_ic_kun, 0, 0, 0);
                    if (selectedGuaTV != null && key == selectedGuaTV.getId()) {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_mix_bg);
                    } else {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_xia_bg);
                    }
                    textView.setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.white));
                    selectedXiaGuaTV = textView;
                    bean.setZdpgDown("坤");
                }
            } else if (key == R.id.text_tv_6) {
                // Same steps, for 巽.
                TextView textView = (TextView) view;
                if (isShangGua) {
                    if (selectedGuaTV != null) {
                        if(selectedGuaTV.getId() != key) {
                            if (selectedXiaGuaTV == null || selectedXiaGuaTV.getId() != selectedGuaTV.getId()) {
                                selectedGuaTV.setBackgroundResource(0);
                                selectedGuaTV.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_text_black));
                            } else {
                                selectedXiaGuaTV.setBackgroundResource(R.drawable.paipan_text_select_xia_bg);
                            }
                        }else {
                            return;
                        }
                    }
                    sgBtnView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.paipan_ic_xun, 0, 0, 0);
                    if (selectedXiaGuaTV != null && selectedXiaGuaTV.getId() == key) {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_mix_bg);
                    } else {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_shang_bg);
                    }
                    textView.setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.white));
                    selectedGuaTV = textView;
                    bean.setZdpgUP("巽");
                    checkDown(view.getContext());
                } else {
                    if (selectedXiaGuaTV != null) {
                        if(selectedXiaGuaTV.getId() != key) {
                            if (selectedGuaTV == null || selectedXiaGuaTV.getId() != selectedGuaTV.getId()) {
                                selectedXiaGuaTV.setBackgroundResource(0);
                                selectedXiaGuaTV.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_text_black));
                            } else {
                                selectedGuaTV.setBackgroundResource(R.drawable.paipan_text_select_shang_bg);
                            }
                        }else {
                            return;
                        }
                    }
                    xgBtnView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.paipan_ic_xun, 0, 0, 0);
                    if (selectedGuaTV != null && key == selectedGuaTV.getId()) {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_mix_bg);
                    } else {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_xia_bg);
                    }
                    textView.setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.white));
                    selectedXiaGuaTV = textView;
                    bean.setZdpgDown("巽");
                }
            } else if (key == R.id.text_tv_7) {
                // Same steps, for 离.
                TextView textView = (TextView) view;
                if (isShangGua) {
                    if (selectedGuaTV != null) {
                        if(selectedGuaTV.getId() != key) {
                            if (selectedXiaGuaTV == null || selectedXiaGuaTV.getId() != selectedGuaTV.getId()) {
                                selectedGuaTV.setBackgroundResource(0);
                                selectedGuaTV.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_text_black));
                            } else {
                                selectedXiaGuaTV.setBackgroundResource(R.drawable.paipan_text_select_xia_bg);
                            }
                        }else {
                            return;
                        }
                    }
                    sgBtnView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.paipan_ic_li, 0, 0, 0);
                    if (selectedXiaGuaTV != null && selectedXiaGuaTV.getId() == key) {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_mix_bg);
                    } else {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_shang_bg);
                    }
                    textView.setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.white));
                    selectedGuaTV = textView;
                    bean.setZdpgUP("离");
                    checkDown(view.getContext());
                } else {
                    if (selectedXiaGuaTV != null) {
                        if(selectedXiaGuaTV.getId() != key) {
                            if (selectedGuaTV == null || selectedXiaGuaTV.getId() != selectedGuaTV.getId()) {
                                selectedXiaGuaTV.setBackgroundResource(0);
                                selectedXiaGuaTV.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_text_black));
                            } else {
                                selectedGuaTV.setBackgroundResource(R.drawable.paipan_text_select_shang_bg);
                            }
                        }else {
                            return;
                        }
                    }
                    xgBtnView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.paipan_ic_li, 0, 0, 0);
                    if (selectedGuaTV != null && key == selectedGuaTV.getId()) {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_mix_bg);
                    } else {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_xia_bg);
                    }
                    textView.setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.white));
                    selectedXiaGuaTV = textView;
                    bean.setZdpgDown("离");
                }

            } else if (key == R.id.text_tv_8) {
                // Same steps, for 兑.
                TextView textView = (TextView) view;
                if (isShangGua) {
                    if (selectedGuaTV != null) {
                        if(selectedGuaTV.getId() != key) {
                            if (selectedXiaGuaTV == null || selectedXiaGuaTV.getId() != selectedGuaTV.getId()) {
                                selectedGuaTV.setBackgroundResource(0);
                                selectedGuaTV.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_text_black));
                            } else {
                                selectedXiaGuaTV.setBackgroundResource(R.drawable.paipan_text_select_xia_bg);
                            }
                        }else {
                            return;
                        }
                    }
                    sgBtnView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.paipan_ic_dui, 0, 0, 0);
                    if (selectedXiaGuaTV != null && selectedXiaGuaTV.getId() == key) {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_mix_bg);
                    } else {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_shang_bg);
                    }
                    textView.setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.white));
                    selectedGuaTV = textView;
                    bean.setZdpgUP("兑");
                    checkDown(view.getContext());
                } else {
                    if (selectedXiaGuaTV != null) {
                        if(selectedXiaGuaTV.getId() != key) {
                            if (selectedGuaTV == null || selectedXiaGuaTV.getId() != selectedGuaTV.getId()) {
                                selectedXiaGuaTV.setBackgroundResource(0);
                                selectedXiaGuaTV.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_text_black));
                            } else {
                                selectedGuaTV.setBackgroundResource(R.drawable.paipan_text_select_shang_bg);
                            }
                        }else {
                            return;
                        }
                    }
                    xgBtnView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.paipan_ic_dui, 0, 0, 0);
                    if (selectedGuaTV != null && key == selectedGuaTV.getId()) {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_mix_bg);
                    } else {
                        textView.setBackgroundResource(R.drawable.paipan_text_select_xia_bg);
                    }
                    textView.setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.white));
                    selectedXiaGuaTV = textView;
                    bean.setZdpgDown("兑");
                }

            } else if (key == R.id.xg_btn_view) {
                // Choosing the lower half by hand also clears mFirstSelect, so a later upper pick
                // will not switch halves by itself.
                mFirstSelect = false;
                isShangGua = false;
                sgTV.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_text_black));
                xgTV.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_red));
            } else if (key == R.id.syd_tv) {
                // 选择动爻
                view.setSelected(!view.isSelected());
                // Each moving-line toggle edits one token in a plain string: add it when the view
                // becomes selected and it is absent, remove it when deselected. This one uses the
                // upper string.
                String zdpgUPSelect = bean.getZdpgUPSelect();

                // The view's selected state was just flipped, so true here means the user turned
                // this toggle on.
                if (view.isSelected()) {
                    if (TextUtils.isEmpty(zdpgUPSelect)) {
                        zdpgUPSelect = "上爻动";
                    } else {
                        // The contains check prevents the same token twice, so a later replace
                        // removes exactly one occurrence.
                        if (!zdpgUPSelect.contains("上爻动")) {
                            zdpgUPSelect = zdpgUPSelect.concat("上爻动");
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(zdpgUPSelect)) {
                        if (zdpgUPSelect.contains("上爻动")) {
                            // Tokens stay in tap order; example: tapping 五爻动 then 上爻动 gives
                            // "五爻动上爻动", and turning 五爻动 off leaves "上爻动". Removing the last token
                            // leaves an empty string.
                            zdpgUPSelect = zdpgUPSelect.replace("上爻动", "");
                        }
                    }
                }
                // The result is written back on every tap, including when nothing changed.
                bean.setZdpgUPSelect(zdpgUPSelect);
            } else if (key == R.id.wyd_tv) {
                // Same toggle logic as the previous one, for the 五爻动 token in the upper string.
                view.setSelected(!view.isSelected());
                String zdpgUPSelect = bean.getZdpgUPSelect();

                if (view.isSelected()) {
                    if (TextUtils.isEmpty(zdpgUPSelect)) {
                        zdpgUPSelect = "五爻动";
                    } else {
                        if (!zdpgUPSelect.contains("五爻动")) {
                            zdpgUPSelect = zdpgUPSelect.concat("五爻动");
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(zdpgUPSelect)) {
                        if (zdpgUPSelect.contains("五爻动")) {
                            zdpgUPSelect = zdpgUPSelect.replace("五爻动", "");
                        }
                    }
                }
                bean.setZdpgUPSelect(zdpgUPSelect);
            } else if (key == R.id.siyd_tv) {
                // Same toggle logic, for the 四爻动 token in the upper string.
                view.setSelected(!view.isSelected());
                String zdpgUPSelect = bean.getZdpgUPSelect();

                if (view.isSelected()) {
                    if (TextUtils.isEmpty(zdpgUPSelect)) {
                        zdpgUPSelect = "四爻动";
                    } else {
                        if (!zdpgUPSelect.contains("四爻动")) {
                            zdpgUPSelect = zdpgUPSelect.concat("四爻动");
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(zdpgUPSelect)) {
                        if (zdpgUPSelect.contains("四爻动")) {
                            zdpgUPSelect = zdpgUPSelect.replace("四爻动", "");
                        }
                    }
                }
                bean.setZdpgUPSelect(zdpgUPSelect);
            } else if (key == R.id.sanyd_tv) {
                // The next three toggles use the lower string; this one adds or removes 三爻动.
                view.setSelected(!view.isSelected());
                String zdpgDownSelect = bean.getZdpgDownSelect();

                if (view.isSelected()) {
                    if (TextUtils.isEmpty(zdpgDownSelect)) {
                        zdpgDownSelect = "三爻动";
                    } else {
                        if (!zdpgDownSelect.contains("三爻动")) {
                            zdpgDownSelect = zdpgDownSelect.concat("三爻动");
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(zdpgDownSelect)) {
                        if (zdpgDownSelect.contains("三爻动")) {
                            zdpgDownSelect = zdpgDownSelect.replace("三爻动", "");
                        }
                    }
                }
                bean.setZdpgDownSelect(zdpgDownSelect);
            } else if (key == R.id.eryd_tv) {
                // Same toggle logic, for the 二爻动 token in the lower string.
                view.setSelected(!view.isSelected());
                String zdpgDownSelect = bean.getZdpgDownSelect();

                if (view.isSelected()) {
                    if (TextUtils.isEmpty(zdpgDownSelect)) {
                        zdpgDownSelect = "二爻动";
                    } else {
                        if (!zdpgDownSelect.contains("二爻动")) {
                            zdpgDownSelect = zdpgDownSelect.concat("二爻动");
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(zdpgDownSelect)) {
                        if (zdpgDownSelect.contains("二爻动")) {
                            zdpgDownSelect = zdpgDownSelect.replace("二爻动", "");
                        }
                    }
                }
                bean.setZdpgDownSelect(zdpgDownSelect);
            } else if (key == R.id.cyd_tv) {
                // Same toggle logic, for the 初爻动 token in the lower string.
                view.setSelected(!view.isSelected());
                String zdpgDownSelect = bean.getZdpgDownSelect();

                if (view.isSelected()) {
                    if (TextUtils.isEmpty(zdpgDownSelect)) {
                        zdpgDownSelect = "初爻动";
                    } else {
                        if (!zdpgDownSelect.contains("初爻动")) {
                            zdpgDownSelect = zdpgDownSelect.concat("初爻动");
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(zdpgDownSelect)) {
                        if (zdpgDownSelect.contains("初爻动")) {
                            zdpgDownSelect = zdpgDownSelect.replace("初爻动", "");
                        }
                    }
                }
                // Upper and lower strings are stored separately, so their tokens never mix.
                bean.setZdpgDownSelect(zdpgDownSelect);
            }

        }
    }

    /**
     * Called after each upper pick. Example: with mFirstSelect true, picking 乾 as upper switches
     * to the lower half and colours the lower label red; after that, picking 震 as upper leaves the
     * upper half active.
     */
    private void checkDown(Context context) {
        if (mFirstSelect) {
            // Cleared before switching so the automatic move to the lower half happens at most
            // once per holder; reloadDatas does not reset it.
            mFirstSelect = false;
            isShangGua = false;
            sgTV.setTextColor(ContextCompat.getColor(context, R.color.common_text_black));
            xgTV.setTextColor(ContextCompat.getColor(context, R.color.common_red));
        }
    }
}
