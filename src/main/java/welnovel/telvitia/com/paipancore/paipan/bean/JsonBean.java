/*
 * Holds the picker's province data. Equality and hashing both rest on the name alone, so the city
 * lists play no part in finding a province.
 */
package welnovel.telvitia.com.paipancore.paipan.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * One province of the asset province.json with its cities (each with its districts, if any).
 * Two provinces are equal when their names are, so a name finds its province in a list.
 */
public class JsonBean implements IPickerViewData {
    private String name;
    /**
     * Starts as an empty list, so getCityList returns a list even when no cities were filled in.
     * The getter hands out this list itself.
     */
    private List<CityBean> city = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    /** The text the province wheel shows. */
    @Override
    public String getPickerViewText() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // A null name equals nothing, not even itself, so a list lookup never finds a province
        // without a name.
        return o instanceof JsonBean && name != null && name.equals(((JsonBean) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    public static class CityBean {
        private String name;
        private List<String> area = new ArrayList<>();

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
