/*
 * Stand-in for the address picker library (com.ywp.addresspickerlib), which no registry serves: only the members the
 * app calls. A list of the provinces in the app's asset province.json ([{name, city:[{name}]}]); tapping a province
 * lists its cities, tapping a city hands "province city" to the listener.
 */
package com.ywp.addresspickerlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AddressPickerView extends ListView {

    public interface OnAddressPickerSureListener {
        void onSureClick(String address, String provinceCode, String cityCode, String districtCode);
    }

    private OnAddressPickerSureListener listener;
    private JSONArray provinces = new JSONArray();
    private JSONObject province;

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try (InputStream in = context.getAssets().open("province.json")) {
            provinces = JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            // no asset: an empty list
        }
        show(provinces);
        setOnItemClickListener((parent, view, position, id) -> {
            if (province == null) {
                province = provinces.getJSONObject(position);
                show(province.getJSONArray("city"));
            } else if (listener != null) {
                String city = province.getJSONArray("city").getJSONObject(position).getString("name");
                // Here the codes are the positions in the lists, written as decimal text, and the
                // district code is empty; the library reports the area codes of the chosen
                // province, city and district.
                listener.onSureClick(province.getString("name") + " " + city, String.valueOf(provinces.indexOf(province)),
                        String.valueOf(position), "");
            }
        });
    }

    private void show(JSONArray items) {
        List<String> names = new ArrayList<>();
        for (int i = 0; items != null && i < items.size(); i++) {
            names.add(items.getJSONObject(i).getString("name"));
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        this.listener = listener;
    }
}
