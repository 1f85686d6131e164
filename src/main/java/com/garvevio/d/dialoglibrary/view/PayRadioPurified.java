package com.garvevio.d.dialoglibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevio.d.dialoglibrary.R;

/**
 * One pay method row of a {@link PayRadioGroup}: the name from android:text and a mark that shows
 * whether this row is the chosen one. android:checked gives the first state.
 */
public class PayRadioPurified extends LinearLayout {

    /**
     * Sorted by attribute id, as obtainStyledAttributes needs.
     */
    private static final int[] ATTRS = {android.R.attr.checked, android.R.attr.text};

    private ImageView mark;

    public PayRadioPurified(Context context) {
        this(context, null);
    }

    public PayRadioPurified(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        boolean checked = a.getBoolean(0, false);
        CharSequence text = a.getText(1);
        a.recycle();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);

        TextView name = new TextView(context);
        name.setText(text);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        name.setTextColor(getResources().getColor(R.color.dialog_text));
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mark = new ImageView(context);
        mark.setImageResource(checked ? R.drawable.pay_radio_checked : R.drawable.pay_radio_unchecked);
        addView(mark);
    }

    /**
     * Marks this row as chosen when checkedId is its own id, else as not chosen.
     */
    public void setChangeImg(int checkedId) {
        mark.setImageResource(checkedId == getId() ? R.drawable.pay_radio_checked : R.drawable.pay_radio_unchecked);
    }

    /**
     * Shows or hides this pay method.
     */
    public void setPayView(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }
}
