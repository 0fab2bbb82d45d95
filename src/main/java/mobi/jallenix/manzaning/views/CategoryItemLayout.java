/*
 * A LinearLayout that keeps a checked state and shows it through its background: the
 * selected_background drawable when checked, plain white when not. Because it is Checkable, a list
 * in a choice mode can set the state on the row itself.
 */
package mobi.jallenix.manzaning.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

import mobi.jallenix.manzaning.R;

public class CategoryItemLayout extends LinearLayout implements Checkable {

    public CategoryItemLayout(Context context) {
        super(context);
    }

    public CategoryItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts as false, but the background changes only on the first setChecked call, so the XML
     * background shows until then.
     */
    boolean checked;

    @Override
    public void setChecked(boolean checked) {

        this.checked = checked;
        Drawable selectedBackground = checked ? getResources().getDrawable(R.drawable.selected_background)
                : new ColorDrawable(Color.WHITE);
        setBackgroundDrawable(selectedBackground);


    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked so that the background is updated as well.
        setChecked(!checked);
    }
}
