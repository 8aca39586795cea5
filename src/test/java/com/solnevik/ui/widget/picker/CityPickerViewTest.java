/*
 * Builds a CityPickerView after AppContext.init and checks its three linked wheels: province,
 * district, city. It checks the province list and the empty code before any choice. It checks that
 * restoring a saved city code positions all three wheels, and that a district or province change
 * re-derives the current city.
 */
package com.solnevik.ui.widget.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.solnevik.common.AppContext;
import com.solnevik.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityPickerViewTest {

    /**
     * Reads the displayed text by using the wheel's value directly as the array index, which holds
     * only while the wheel's minimum value is 0.
     */
    private static String shown(NumberPicker wheel) {
        return wheel.getDisplayedValues()[wheel.getValue()];
    }

    @Test
    public void listsTheShippedCitiesAndGivesTheChosenOne() {
        AppContext.init(RuntimeEnvironment.getApplication(), "com.solnevik.wnl", "2.0.0", 2);
        Activity activity = Robolectric.setupActivity(Activity.class);
        CityPickerView picker = new CityPickerView(activity, null);
        NumberPicker provinces = (NumberPicker) picker.findViewById(R.id.province);
        NumberPicker districts = (NumberPicker) picker.findViewById(R.id.district);
        NumberPicker cities = (NumberPicker) picker.findViewById(R.id.city);
        assertArrayEquals(new String[]{"自动定位", "北京", "上海", "天津", "重庆", "广东", "浙江", "江苏", "四川", "湖北", "陕西", "国外"},
                provinces.getDisplayedValues());
        // Position 0 of the province wheel is 自动定位, which carries an empty city code.
        assertEquals("", picker.getCurrentCity().cityCode);

        picker.restoreValue("101280601");
        assertEquals("广东 深圳 深圳", shown(provinces) + " " + shown(districts) + " " + shown(cities));
        assertEquals("101280601", picker.getCurrentCity().cityCode);

        districts.setValue(0);
        // The change is reported by calling onValueChange directly with the old and new positions
        // (1 to 0), as a scroll would; the current city then becomes the new district's entry.
        picker.onValueChange(districts, 1, 0);
        assertEquals("广州", picker.getCurrentCity().cityName);
        assertEquals("101280101", picker.getCurrentCity().cityCode);

        provinces.setValue(2);
        // Moving from 广东 at position 5 to 上海 at position 2 refills the district wheel, and the
        // current city code follows the new selection.
        picker.onValueChange(provinces, 5, 2);
        assertEquals("上海 101020100", shown(districts) + " " + picker.getCurrentCity().cityCode);
    }
}
