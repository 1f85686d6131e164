package com.garvevio.d.dialoglibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Group of {@link PayRadioPurified} rows. A tap on a row reports that row's id to the
 * listener, which marks the chosen row (setChangeImg on every child).
 */
public class PayRadioGroup extends LinearLayout {

    private OnCheckedChangeListener listener;

    private final OnClickListener childClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) listener.onCheckedChanged(PayRadioGroup.this, v.getId());
        }
    };

    public PayRadioGroup(Context context) {
        super(context);
    }

    public PayRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof PayRadioPurified) child.setOnClickListener(childClick);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(PayRadioGroup group, int checkedId);
    }
}
