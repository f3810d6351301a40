/*
 * Binds a row that pairs a toggleable title with a province-and-city field and looks up
 * coordinates for the chosen province. The constructor loads province.json into two index-aligned
 * lists: provinces in options1Items and each province's city names in options2Items. Tapping the
 * city text opens a two-wheel picker over them, which writes 'province city' into the text and
 * sends the province to the server, whose jd1 and jd2 answer is stored in the bound bean. Tapping
 * the title shows or hides the group view and records that in the bean.
 */
package welnovel.telvitia.com.paipancore.paipan.viewhodler;

import welnovel.telvitia.com.paipancore.R;
import welnovel.telvitia.com.paipancore.paipan.bean.CheckWithCityBean;
import welnovel.telvitia.com.paipancore.paipan.bean.JsonBean;
import welnovel.telvitia.com.paipancore.utils.GetJsonDataUtil;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckWithCityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;

    private TextView mTitleTV;
    private TextView mCityTV;
    private Group mGroupView;
    private CheckWithCityBean bean;
    private Context mContext;

    /**
     * Entry i of options2Items holds the city names of province i; the picker's two wheels and its
     * callback both rely on that alignment.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    /**
     * Set on the first MSG_LOAD_DATA and never cleared, so at most one loader thread starts per
     * holder.
     */
    private Thread thread;

    public CheckWithCityViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mTitleTV = itemView.findViewById(R.id.paipan_title_textview);
        mTitleTV.setOnClickListener(this);

        mCityTV = itemView.findViewById(R.id.city_tv);
        mCityTV.setOnClickListener(this);

        mGroupView = itemView.findViewById(R.id.group_view);

        // Runs on the constructing thread. mHandler is already set here, although it is declared
        // further down, because field initializers run before the constructor body.
        showAddressPickerPop();
    }

    /**
     * Example: a city text of 'A B' splits into ['A','B'] and sends 'A'. Once an answer parses,
     * optString has stored a non-null jd1 (an empty string if the key is missing), so later binds
     * of the same bean skip the lookup.
     */
    public void reloadDatas(CheckWithCityBean cityBean) {
        bean = cityBean;
        // The row stands for the city it shows: the default one gets its coordinates as a pick does.
        if (bean.getJd1() == null) {
            locate(mCityTV.getText().toString().split(" ")[0]);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.paipan_title_textview) {
            v.setSelected(!v.isSelected());
            mGroupView.setVisibility(v.isSelected() ? View.VISIBLE : View.GONE);
            bean.setSelected(v.isSelected());
        } else if (id == R.id.city_tv) {
            showPickerView();
        }

    }

    /**
     * Builds the picker lists synchronously. For each province it collects its city names into one
     * list, appended to options2Items in province order. If parsing fails, the list may be empty
     * or cut short, and the loop covers only what was parsed.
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
     * Turns a JSON array text into JsonBean entries, one per element, each converted by Gson from
     * that element's JSON text. Any exception ends the loop, sends MSG_LOAD_FAILED and returns the
     * entries parsed so far. This includes a non-object element, for which optJSONObject gives
     * null. Example: a three-element array whose second element is a number yields only the first
     * entry.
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

        // The text is read as 'province city' split on one space, the form onOptionsSelect writes.
        // The province is found through JsonBean's equals against a bean holding only the name,
        // and a miss (-1) starts the wheel at 0.
        String cityStr = mCityTV.getText().toString();
        String[] values = cityStr.split(" ");
        JsonBean jsonBean = new JsonBean();
        jsonBean.setName(values[0]);
        int indexP = options1Items.indexOf(jsonBean);
        if (indexP == -1) {
            indexP = 0;
        }
        int indexC = options2Items.get(indexP).indexOf(values[1]);
        if (indexC == -1) {
            indexC = 0;
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String opt1tx = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "";

                String opt2tx = options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(option2) : "";


                String tx = opt1tx + " " + opt2tx;

                mCityTV.setText(tx);
                // Only the province part is sent, so picking another city in the same province
                // asks for the same place again.
                locate(opt1tx);
            }
        }).setTitleText("").setTextColorCenter(Color.BLACK).setContentTextSize(20)
                .isRestoreItem(true).setSelectOptions(indexP, indexC).build();
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }

    /**
     * Posts the address to tour_manager/getLocation.json. A success answer that parses as JSON
     * sets the bean's jd1 and jd2 strings. A failed request, no network or an unparsable answer
     * leaves the bean as it was.
     */
    private void locate(String province) {
        CommonHttpUtils.post("tour_manager/getLocation.json?address=" + province, null, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String c) {

                try {
                    JSONObject object = new JSONObject(c);

                    bean.setJd1(object.optString("jd1"));
                    bean.setJd2(object.optString("jd2"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void doFailed(String error) {

            }

            @Override
            public void noNetWork() {

            }
        });
    }

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * creates the holder. It acts only on MSG_LOAD_DATA, starting initJsonData on a worker thread
     * at most once.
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
     * Performs the same list building as showAddressPickerPop, but on the worker thread when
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
