/*
 * Provides a quantity stepper held between 1 and 10 by its add and subtract buttons. The number
 * field can be edited by hand. onClick parses the field, then initAdd or initSub steps from that
 * value, updates num, the text and the button drawables, and reports num to the listener. setNum
 * sets the value and drawables directly, without a range check.
 */
package com.garvevio.d.dialoglibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garvevio.d.dialoglibrary.R;

/**
 * 有最大值，最小值限制的数量加减的自定义View
 */
public class MaxAddSubView extends LinearLayout implements View.OnClickListener {

    private static final int min = 1;
    private static final int max = 10;
    /**
     * The last value set by code; it can differ from text the user typed until the next button
     * click.
     */
    private int num;
    private EditText num_edit;
    private Button btn_add, btn_sub;
    private AddSubListener listener;

    public MaxAddSubView(Context context) {
        super(context);
        initView(context);
    }

    public MaxAddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_addsub_max, this);
        num_edit = (EditText) findViewById(R.id.addsub_max_number);
        btn_add = (Button) findViewById(R.id.addsub_max_add);
        btn_sub = (Button) findViewById(R.id.addsub_max_sub);
        num = min;
        num_edit.setText(Integer.toString(num));
        btn_add.setOnClickListener(this);
        btn_sub.setOnClickListener(this);
    }

    /**
     * Does not clamp: setNum(15) shows 15 with both buttons in normal drawables, a later add does
     * nothing, and a later sub gives 14.
     */
    public void setNum(int n){
        num = n;
        num_edit.setText(Integer.toString(num));
        if (num == min){
            btn_sub.setBackgroundResource(R.drawable.btn_max_unsub);
            btn_add.setBackgroundResource(R.drawable.btn_max_add);
        } else if (num == max){
            btn_sub.setBackgroundResource(R.drawable.btn_max_sub);
            btn_add.setBackgroundResource(R.drawable.btn_max_unadd);
        } else {
            btn_sub.setBackgroundResource(R.drawable.btn_max_sub);
            btn_add.setBackgroundResource(R.drawable.btn_max_add);
        }
    }

    public void setAddSubListener(AddSubListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Parses the current text, so typed edits count. Empty or non-numeric text counts as the
        // stored num.
        int sum;
        try {
            // Text too large for an int also throws NumberFormatException, so it falls back to num
            // as well.
            sum = Integer.valueOf(num_edit.getText().toString());
        } catch (NumberFormatException e) {
            sum = num;
        }
        if (v.getId() == R.id.addsub_max_add) {
            initAdd(sum);
        }
        if (v.getId() == R.id.addsub_max_sub) {
            initSub(sum);
        }
    }

    private void initSub(int sum) {
        // For example, sum 2 gives num 1, which switches the subtract button to its unsub
        // drawable; add is restored because 1 is below max.
        if (sum > min) {
            num = sum - 1;
            num_edit.setText(Integer.toString(num));
            if (num == min){
                btn_sub.setBackgroundResource(R.drawable.btn_max_unsub);
            }
            btn_add.setBackgroundResource(R.drawable.btn_max_add);
        }
        // Called even when no step happened, so typing 0 and pressing subtract reports the old
        // stored num while the field still shows 0.
        if(listener != null){
            listener.onAddSubClick(num);
        }
    }

    private void initAdd(int sum) {
        // For example, sum 9 gives num 10, which switches add to its unadd drawable; subtract
        // always goes back to active after a step up.
        if (sum < max) {
            num = sum + 1;
            num_edit.setText(Integer.toString(num));
            btn_sub.setBackgroundResource(R.drawable.btn_max_sub);
            if (num == max){
                btn_add.setBackgroundResource(R.drawable.btn_max_unadd);
            }
        }
        // Also fires at the limit with num unchanged, so the listener sees 10 again when add is
        // pressed at 10.
        if(listener != null){
            listener.onAddSubClick(num);
        }
    }

    public interface AddSubListener{
        void onAddSubClick(int num);
    }

}
