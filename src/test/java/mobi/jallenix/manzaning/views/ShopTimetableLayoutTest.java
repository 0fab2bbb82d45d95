package mobi.jallenix.manzaning.views;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View;

import com.google.gson.Gson;

import mobi.jallenix.manzaning.api.model.Shop;

import mobi.jallenix.manzaning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The styleable that ShopTimetableLayout reads by index: 0 = column width, 1 = text size; a reused
 * layout showing another shop.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTimetableLayoutTest {

    @Test
    public void readsColumnWidthAndTextSizeFromItsAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.columnWidth, "120px")
                .addAttribute(R.attr.textSize, "30px")
                .build();
        ShopTimetableLayout layout = new ShopTimetableLayout(RuntimeEnvironment.getApplication(), attrs);

        assertEquals(30f, layout.shopTimetable.getTextSize(), 0.01f);
        assertEquals(120, layout.shopOpened.getLayoutParams().width);
        assertEquals(120, layout.shopTimetableDays.getLayoutParams().width);
    }

    @Test
    public void aShopWithOnlyMorningAndAfternoonTextsHidesTheArrowAndDaysOfTheShopBefore() {
        ShopTimetableLayout layout = new ShopTimetableLayout(RuntimeEnvironment.getApplication());
        layout.canShowCompleteTimetables(true);
        layout.setTimetable(shop("{'timetable_array':[{'days':['MON'],'date_ini':{'ini':'09:00:00','end':'14:00:00'}}]}"));
        layout.onArrowClick();
        assertEquals(View.VISIBLE, layout.shopTimetableDays.getVisibility());

        layout.setTimetable(shop("{'open':'1','morning_timetable':'9:00 - 14:00','afternoon_timetable':'17:00 - 20:00'}"));
        assertEquals("9:00 - 14:00\n17:00 - 20:00", layout.shopTimetable.getText().toString());
        assertEquals(View.GONE, layout.shopTimetableArrow.getVisibility());
        assertEquals(View.GONE, layout.shopTimetableDays.getVisibility());
        assertEquals(View.GONE, layout.shopAllTimetables.getVisibility());
    }

    private static Shop shop(String json) {
        return new Gson().fromJson(json.replace('\'', '"'), Shop.class);
    }
}
