/*
 * A RelativeLayout that inflates first_chat_business into itself and binds ButterKnife to the
 * result, so it can be placed in XML or created in code. The shorter constructors chain to the
 * three-argument one, which reads the XML attributes and releases them before inflating.
 */
package mobi.jallenix.manzaning.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import mobi.jallenix.manzaning.R;

public class BusinessChatTutorial extends RelativeLayout {

    public BusinessChatTutorial(Context context) {
        this(context, null);
    }

    public BusinessChatTutorial(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessChatTutorial(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ShopTimetableLayout, defStyleAttr, 0);

            // A TypedArray must be recycled once it is no longer needed.
            a.recycle();
        }

        init(context);
    }

    private void init(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.first_chat_business, this);

        // Binding has to follow the inflate, because it looks up the inflated children.
        ButterKnife.bind(this);
    }

}
