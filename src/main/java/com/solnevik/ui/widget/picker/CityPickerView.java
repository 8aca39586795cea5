/*
 * Chains three NumberPicker wheels. The province chosen decides which districts LocationProvider
 * returns, and the district decides which cities. showProvince and showDistrict refill the wheels
 * below them each time, picking the row that matches a name or code, or row 0 when nothing
 * matches. Only the province and district wheels have listeners; getCurrentCity reads the city
 * wheel directly.
 */
package com.solnevik.ui.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solnevik.common.almanac.LocationProvider;
import com.solnevik.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择联级菜单: province, district and city wheels over the bundled city database. The first
 * province entry, "自动定位", has no districts and stands for the located city (an empty code).
 */
public class CityPickerView extends FrameLayout implements NumberPicker.OnValueChangedListener {

    private final NumberPicker provincePicker;
    private final NumberPicker districtPicker;
    private final NumberPicker cityPicker;

    /**
     * These lists hold what the three wheels show, so wheel value i is entry i of the matching
     * list, which getCurrentCity relies on.
     */
    private List<LocationProvider.CityInfo> provinces;
    private List<LocationProvider.CityInfo> districts = new ArrayList<>();
    private List<LocationProvider.CityInfo> cities = new ArrayList<>();

    public CityPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ui_picker_city, this);
        provincePicker = (NumberPicker) findViewById(R.id.province);
        districtPicker = (NumberPicker) findViewById(R.id.district);
        cityPicker = (NumberPicker) findViewById(R.id.city);
        provinces = orEmpty(LocationProvider.getInstance().getAllProv());
        // The first fill starts at province row 0 with no district or city to match, so row 0 is
        // taken on the lower wheels too.
        showProvince(0, null, null);
        provincePicker.setOnValueChangedListener(this);
        districtPicker.setOnValueChangedListener(this);
    }

    public CityPickerView(Context context) {
        this(context, null);
    }

    /**
     * The chosen city; for "自动定位" one with an empty code.
     */
    public LocationProvider.CityInfo getCurrentCity() {
        if (cities.isEmpty()) {
            // An empty city list gives a CityInfo built from the chosen province row's name and
            // empty strings. With no provinces at all, "自动定位" is used as the name.
            String auto = provinces.isEmpty() ? "自动定位" : provinces.get(provincePicker.getValue()).prov;
            return new LocationProvider.CityInfo(auto, "", auto, "");
        }
        return cities.get(cityPicker.getValue());
    }

    /**
     * Turns the wheels to the city of the code; an empty or unknown code selects "自动定位".
     */
    public void restoreValue(String cityCode) {
        LocationProvider.CityInfo city = cityCode == null || cityCode.isEmpty() ? null
                : LocationProvider.getInstance().getQueryCityByCityCode(cityCode);
        // indexOf returns -1 for a province that is not in the list, and max turns that into row
        // 0.
        int index = city == null ? 0 : Math.max(0, indexOf(provinces, city.prov, 0));
        showProvince(index, city == null ? null : city.district, cityCode);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == provincePicker) {
            // A new province resets district and city to their first rows, because a null name
            // matches nothing.
            showProvince(newVal, null, null);
        } else if (picker == districtPicker) {
            showDistrict(newVal, null);
        }
    }

    private void showProvince(int index, String district, String cityCode) {
        show(provincePicker, provinces, 0, index);
        districts = provinces.isEmpty() ? new ArrayList<LocationProvider.CityInfo>()
                : orEmpty(LocationProvider.getInstance().getDistrictFromProv(provinces.get(index).prov));
        // Districts are matched on field 1; a null or unknown district name falls back to row 0.
        showDistrict(Math.max(0, indexOf(districts, district, 1)), cityCode);
    }

    private void showDistrict(int index, String cityCode) {
        show(districtPicker, districts, 1, index);
        cities = districts.isEmpty() ? new ArrayList<LocationProvider.CityInfo>()
                : orEmpty(LocationProvider.getInstance().getCityListByParentCity(districts.get(index).prov, districts.get(index).district));
        // Cities are matched on field 3, the code, so a null or unknown code selects row 0.
        show(cityPicker, cities, 2, Math.max(0, indexOf(cities, cityCode, 3)));
    }

    /** Field 0 province, 1 district, 2 city name, 3 city code. */
    private static String field(LocationProvider.CityInfo info, int field) {
        return field == 0 ? info.prov : field == 1 ? info.district : field == 2 ? info.cityName : info.cityCode;
    }

    private static int indexOf(List<LocationProvider.CityInfo> list, String value, int field) {
        // A null value ends the loop at once, so the result is -1.
        for (int i = 0; value != null && i < list.size(); i++) {
            if (value.equals(field(list.get(i), field))) {
                return i;
            }
        }
        return -1;
    }

    private static void show(NumberPicker picker, List<LocationProvider.CityInfo> list, int field, int index) {
        // At least one slot, so an empty list still gives the wheel a single blank row and a valid
        // 0..0 range.
        String[] names = new String[Math.max(1, list.size())];
        names[0] = "";
        for (int i = 0; i < list.size(); i++) {
            names[i] = field(list.get(i), field);
        }
        // The old names go first: the platform wheel checks them against the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // Max is length - 1, so 5 cities give the range 0..4 for 5 names.
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(index);
        // An empty list disables the wheel, so its blank row cannot be turned.
        picker.setEnabled(!list.isEmpty());
    }

    private static List<LocationProvider.CityInfo> orEmpty(List<LocationProvider.CityInfo> list) {
        // A null result from LocationProvider becomes an empty list, so callers only need to test
        // isEmpty.
        return list == null ? new ArrayList<LocationProvider.CityInfo>() : list;
    }
}
