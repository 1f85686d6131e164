/*
 * Provides a quantity stepper limited to 1 through 10. Clicks land on the container views btn_add
 * and btn_sub, while the enabled or disabled look is drawn on separate image views. onClick parses
 * the number field, initAdd or initSub steps from that value, and both call setNum to refresh the
 * text and images before notifying the listener. getNum returns the stored value, and getAdd and
 * getSub expose the clickable containers.
 */
package com.garvevio.d.dialoglibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garvevio.d.dialoglibrary.R;

/**
 * 有最大值、最小值限制的数量加减的自定义View，加减按钮的图片单独控制
 */
public class MinAddSubView extends LinearLayout implements View.OnClickListener {

    /**
     * Public so callers can compare values against the same bounds the stepper uses.
     */
    public static final int min = 1;
    public static final int max = 10;
    private int num;
    private EditText num_edit;
    /**
     * btn_add and btn_sub receive the clicks; bg is looked up but not changed in this class.
     */
    private View bg, btn_add, btn_sub;
    private View btn_add_image, btn_sub_iamge;
    private AddSubListener listener;

    public MinAddSubView(Context context) {
        super(context);
        initView(context);
    }

    public MinAddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_addsub_min, this);
        bg = findViewById(R.id.addsub_min_bg);
        num_edit = (EditText) findViewById(R.id.addsub_min_number);
        btn_add = findViewById(R.id.addsub_min_add);
        btn_add_image = findViewById(R.id.addsub_min_add_image);
        btn_sub = findViewById(R.id.addsub_min_sub);
        btn_sub_iamge = findViewById(R.id.addsub_min_sub_image);
        num = min;
        num_edit.setText(Integer.toString(num));
        btn_add.setOnClickListener(this);
        btn_sub.setOnClickListener(this);
    }

    /**
     * 设置初始化值
     */
    public void setNum(int n) {
        // Does not clamp: setNum(0) shows 0 with the normal subtract image, and a later subtract
        // does nothing because 0 is not above min.
        num = n;
        num_edit.setText(Integer.toString(num));
        if (num == min) {
            btn_sub_iamge.setBackgroundResource(R.drawable.btn_min_unsub);
            btn_add_image.setBackgroundResource(R.drawable.btn_min_add);
        } else if (num == max) {
            btn_sub_iamge.setBackgroundResource(R.drawable.btn_min_sub);
            btn_add_image.setBackgroundResource(R.drawable.btn_min_unadd);
        } else {
            btn_sub_iamge.setBackgroundResource(R.drawable.btn_min_sub);
            btn_add_image.setBackgroundResource(R.drawable.btn_min_add);
        }
    }

    /**
     * 返回加号按钮
     */
    public View getAdd() {
        // Setting another OnClickListener on this view replaces the stepper's own listener, so add
        // clicks would stop stepping.
        return btn_add;
    }

    /**
     * 返回减号按钮
     */
    public View getSub() {
        return btn_sub;
    }

    public void setAddSubListener(AddSubListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Parses the current text, so typed edits count. Empty or non-numeric text counts as the
        // stored num.
        int sum;
        try {
            sum = Integer.valueOf(num_edit.getText().toString());
        } catch (NumberFormatException e) {
            sum = num;
        }
        if (v.getId() == R.id.addsub_min_add) {
            initAdd(sum);
        }
        if (v.getId() == R.id.addsub_min_sub) {
            initSub(sum);
        }
    }

    private void initSub(int sum) {
        if (sum > min) {
            // Decrements the local value as well, so the listener check below sees the stepped
            // value.
            sum--;
            num = sum;
            num_edit.setText(Integer.toString(num));
            // setNum writes the same text again and also picks the images for the new value.
            setNum(num);
        }
        // After the step, sum is checked against max: typed 15 steps to 14 with no callback, while
        // typed 11 steps to 10 and reports 10.
        if (listener != null && sum <= max) {
            listener.onAddSubClick(num);
        }
    }

    private void initAdd(int sum) {
        // Stepping up from a parsed 9 gives 10, and setNum then shows the unadd image.
        if (sum < max) {
            num = sum + 1;
            num_edit.setText(Integer.toString(num));
            setNum(num);
        }
        // sum is unchanged here, so typed 12 gives no step and no callback, while 10 gives no step
        // but reports the stored num.
        if (listener != null && sum <= max) {
            listener.onAddSubClick(num);
        }
    }

    /**
     * Returns the stored value, which lags behind hand-typed text until the next button click.
     */
    public int getNum() {
        return num;
    }

    public interface AddSubListener {
        void onAddSubClick(int num);
    }

}
