/*
 * A TextView that is selected from construction and always reports itself as focused, so text set
 * to scroll as a marquee keeps moving even when another view or window holds focus. Each of the
 * three constructors sets the selected state.
 */
package mobi.jallenix.manzaning.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSelected(true);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelected(true);
    }

    public MarqueeTextView(Context context) {
        super(context);
        setSelected(true);
    }

    /**
     * Only focus gains reach the superclass. Losses are dropped, so the view never runs its
     * lose-focus handling.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }

    /**
     * Returns true whatever the real focus state is.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
