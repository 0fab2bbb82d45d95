package mobi.jallenix.manzaning.views;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;

import mobi.jallenix.manzaning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The styleable that ShopTimetableLayout reads by index: 0 = column width, 1 = text size. */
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
}
