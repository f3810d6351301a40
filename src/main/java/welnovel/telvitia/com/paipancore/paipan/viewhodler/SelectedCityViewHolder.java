/*
 * Binds a row whose tap opens a province-and-city picker and shows the result or the bean's hint.
 * The constructor loads province.json into index-aligned lists: provinces in options1Items and
 * each province's city names in options2Items. A pick writes 'province city' into the bean and the
 * result text. If a callback was given, it then reports the bean's title and that text through
 * selectedFinish. reloadDatas must run before the first tap, because showPickerView reads the
 * bound bean.
 */
package welnovel.telvitia.com.paipancore.paipan.viewhodler;

import welnovel.telvitia.com.paipancore.R;
import welnovel.telvitia.com.paipancore.paipan.bean.JsonBean;
import welnovel.telvitia.com.paipancore.paipan.bean.SelectedCityBean;
import welnovel.telvitia.com.paipancore.paipan.callback.SelectedCallback;
import welnovel.telvitia.com.paipancore.utils.GetJsonDataUtil;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SelectedCityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView mTextView;
    public TextView mResultText;

    private SelectedCityBean bean;
    private Context mContext;
    private SelectedCallback mSelectedCallback;

    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;


    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();


    /**
     * Set on the first MSG_LOAD_DATA and never cleared, so at most one loader thread starts per
     * holder.
     */
    private Thread thread;

    public SelectedCityViewHolder(View itemView, SelectedCallback callback) {
        super(itemView);
        mContext = itemView.getContext();
        mSelectedCallback = callback;
        // The whole row, not just the result text, opens the picker.
        itemView.setOnClickListener(this);
        mTextView = itemView.findViewById(R.id.paipan_textview);
        mResultText = itemView.findViewById(R.id.paipan_selected_text);


        // Runs on the constructing thread; mHandler is already set because field initializers run
        // before the constructor body.
        showAddressPickerPop();

    }

    public void reloadDatas(SelectedCityBean selectBean) {
        this.bean = selectBean;
        String title = selectBean.getTitle();
        String hint = selectBean.getHint();
        String edittext = selectBean.getEdittext();
        mTextView.setText(title);
        // Shows the stored pick, or the hint while there is none; TextUtils.isEmpty treats null
        // and empty alike.
        if (!TextUtils.isEmpty(edittext)) {
            mResultText.setText(edittext);
        } else {
            mResultText.setText(hint);
        }
    }

    @Override
    public void onClick(View v) {
        showPickerView();
    }

    /**
     * Builds both picker lists synchronously. List i of options2Items holds the city names of
     * province i, the alignment the picker's two wheels need. A failed parse leaves the lists
     * empty or short.
     */
    private void showAddressPickerPop() {
        GetJsonDataUtil util = new GetJsonDataUtil();
        ArrayList<JsonBean> list = parseData(util.getJson(mContext, "province.json"));
        options1Items = list;
        for (int i = 0; i < list.size(); i++) {
            ArrayList<String> optionsItem1 = new ArrayList<>();
            ArrayList<ArrayList<String>> optionsItem2 = new ArrayList<>();
            for (int j = 0; j < list.get(i).getCityList().size(); j++) {
                optionsItem1.add(list.get(i).getCityList().get(j).getName());
                ArrayList<String> strings = new ArrayList<>();
                strings.addAll(list.get(i).getCityList().get(j).getArea());
                optionsItem2.add(strings);

            }
            //添加二级选项的数据
            options2Items.add(optionsItem1);
        }


        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Parses a JSON array text into JsonBean entries via Gson, one per element. Any exception,
     * such as a non-object element, ends the loop, sends MSG_LOAD_FAILED and returns what was
     * parsed before it.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    private void showPickerView() {// 弹出选择器

        String text = this.bean.getEdittext();
        if (text == null) {
            text = "";
        }

        // Example: a stored 'A B' gives ['A','B'], starting the wheels at province A and its city
        // B. Null text becomes '' and splits into [''], a single part, so indexC falls to 0.
        String[] values = text.split(" ");
        JsonBean jsonBean = new JsonBean();
        jsonBean.setName(values[0]);
        int indexP = options1Items.indexOf(jsonBean);
        if (indexP == -1) {
            indexP = 0;
        }
        // 未选择过城市时没有第二段
        int indexC = values.length > 1 ? options2Items.get(indexP).indexOf(values[1]) : -1;
        if (indexC == -1) {
            indexC = 0;
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String opt1tx = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "";

                // The checks yield an empty part instead of an index error when no data loaded or
                // the chosen province has no cities, giving 'A ' with a trailing space.
                String opt2tx = options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(option2) : "";


                String text = opt1tx + " " + opt2tx;
                bean.setEdittext(text);
                mResultText.setText(text);

                // The callback is optional here, and it receives the bean's title as its first
                // argument.
                if (mSelectedCallback != null) {
                    mSelectedCallback.selectedFinish(bean.getTitle(), text);
                }
            }
        }).setTitleText("").setTextColorCenter(Color.BLACK).setContentTextSize(20)
                .isRestoreItem(true).setSelectOptions(indexP, indexC).build();
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }

    /**
     * Tied to the looper of the constructing thread; it acts only on MSG_LOAD_DATA, starting
     * initJsonData on a worker thread at most once.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOAD_DATA) {
                if (thread == null) {//如果已创建就不再重新创建子线程了
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initJsonData();
                        }
                    });
                    thread.start();
                }
            }
        }
    };

    /**
     * Performs the same list building as showAddressPickerPop, run on the worker thread when
     * started from mHandler.
     */
    private void initJsonData() {//解析数据
        GetJsonDataUtil util = new GetJsonDataUtil();
        ArrayList<JsonBean> list = parseData(util.getJson(mContext, "province.json"));
        options1Items = list;
        for (int i = 0; i < list.size(); i++) {
            ArrayList<String> optionsItem1 = new ArrayList<>();
            ArrayList<ArrayList<String>> optionsItem2 = new ArrayList<>();
            for (int j = 0; j < list.get(i).getCityList().size(); j++) {
                optionsItem1.add(list.get(i).getCityList().get(j).getName());
                ArrayList<String> strings = new ArrayList<>();
                strings.addAll(list.get(i).getCityList().get(j).getArea());
                optionsItem2.add(strings);

            }
            //添加二级选项的数据
            options2Items.add(optionsItem1);

        }
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

}
