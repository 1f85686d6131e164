/*
 * A header bar: it inflates the view_head layout into itself, routes taps to a HeadListener, and
 * offers setters (most return this for chaining) that fill and show its parts. Taps on the left
 * quit area always go to left() once a listener is set. Taps on the right-side text or button go
 * to right() only after a setter that shows a right control has set flag. setFunction and setBtn
 * switch which of those two right controls is visible, so only one shows at a time.
 */
package com.garvevio.d.beautifuknock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;

public class HeadView extends LinearLayout {
    private View bg,quit,btn;
    private TextView title,function,head_left_tv;
    private ImageView quitImg,btnImg,head_mid_iv,head_left_tv_icon;
    private HeadListener headListener;
    /**
     * Starts false, so right-side taps are ignored until setRight, setRightText, setFunction or
     * setBtn sets it; nothing sets it back to false.
     */
    private boolean flag=false;
    public HeadView(Context context) {
        super(context);
        initViews(context);
    }
    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    public HeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with no parent and then added below with explicit match-parent size, so the
        // header fills this layout.
        View view=LayoutInflater.from(context).inflate(R.layout.view_head, null);
        head_left_tv= (TextView) view.findViewById(R.id.head_left_tv);

        head_left_tv_icon= (ImageView) view.findViewById(R.id.head_left_tv_icon);
        head_mid_iv= (ImageView) view.findViewById(R.id.head_mid_iv);

        bg=view.findViewById(R.id.head_bg);
        quit=view.findViewById(R.id.head_quit);
        quitImg=(ImageView)view.findViewById(R.id.head_quit_img);
        title=(TextView)view.findViewById(R.id.head_title);
        function=(TextView)view.findViewById(R.id.head_function);
        btn=view.findViewById(R.id.head_btn);
        btnImg=(ImageView)view.findViewById(R.id.head_btn_img);
        // No flag check here, so left() fires from the start whenever a listener is set.
        quit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(headListener!=null){
                    headListener.left();
                }
            }
        });
        function.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(headListener!=null&&flag){
                    headListener.right();
                }
            }
        });
        // Both right controls call right(), so the listener cannot tell the text from the image
        // button.
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(headListener!=null&&flag){
                    headListener.right();
                }
            }
        });
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view,frameParams);
    }
    /**
     * The argument is a drawable resource id; it shadows the field, hence this.bg.
     */
    public HeadView setBackground(int bg){
        this.bg.setBackgroundResource(bg);
        return this;
    }
    /**
     * Takes a colour value, not a resource id, unlike setTitleColor and setFunctionColor.
     */
    public HeadView setQuitBack(int color){
        this.quit.setBackgroundColor(color);
        return this;
    }
    public HeadView setQuit(int quit){
        quitImg.setImageResource(quit);
        return this;
    }

    /**
     * Hides only the image; the quit area keeps its listener and still triggers left().
     */
    public void setQuitState(boolean ons){
        if(!ons){
            quitImg.setVisibility(GONE);
        }else{
            quitImg.setVisibility(VISIBLE);
        }
    }
    /**
     * Forces the title visible again, undoing the INVISIBLE set by setMidImage.
     */
    public HeadView setTitle(String title){
        this.title.setVisibility(VISIBLE);
        this.title.setText(title);
        return this;
    }
    /**
     * Resolves a string resource but leaves visibility untouched and returns nothing, so it cannot
     * be chained.
     */
    public void setTitle(int title1){
        this.title.setText(getResources().getString(title1));
    }
    public HeadView setTitleColor(int color){
        this.title.setTextColor(getResources().getColor(color));
        return this;
    }
    /**
     * Returns the TextView itself so the caller can style it directly; setRightText does the same
     * work but returns this.
     */
    public TextView setRight(String right){
        function.setVisibility(VISIBLE);
        function.setText(right);
        flag=true;
        return function;
    }
    public  HeadView setRightText(String right){
        function.setVisibility(VISIBLE);
        function.setText(right);
        flag=true;
        return this;
    }

    /**
     * Shows head_left_tv_icon and leaves flag unchanged.
     */
    public HeadView setRightTextIcon(int id){
        head_left_tv_icon.setVisibility(VISIBLE);
        head_left_tv_icon.setImageResource(id);
        return this;
    }

    /**
     * Hides the image button so only the text acts as the right control.
     */
    public void setFunction(String fun){
        function.setText(fun);
        function.setVisibility(VISIBLE);
        btn.setVisibility(GONE);
        flag=true;
    }

    public void setFunction(int p){
        function.setText(getResources().getString(p));
        function.setVisibility(VISIBLE);
        btn.setVisibility(GONE);
        flag=true;
    }
    /**
     * The argument is a colour resource id, resolved through getResources().
     */
    public void setFunctionColor(int color){
        function.setTextColor(getResources().getColor(color));
    }
    /**
     * The reverse of setFunction: shows the image button, hides the text, and enables right().
     */
    public HeadView setBtn(int res){
        btnImg.setImageResource(res);
        function.setVisibility(GONE);
        btn.setVisibility(VISIBLE);
        flag=true;
        return this;
    }
    public ImageView getRightbtn(){
        return btnImg;
    }
    public ImageView getQuitImg(){
        return quitImg;
    }
    /**
     * Swaps the quit image for text; taps on the area still go to left().
     */
    public HeadView setLeftText(String title){
        head_left_tv.setVisibility(VISIBLE);
        quitImg.setVisibility(GONE);
        head_left_tv.setText(title);
        return this;
    }

    /**
     * The title becomes INVISIBLE rather than GONE, so it keeps its space while the image shows.
     */
    public HeadView setMidImage(int id){
        head_mid_iv.setVisibility(VISIBLE);
        title.setVisibility(INVISIBLE);
        head_mid_iv.setImageResource(id);
        return this;
    }

    public HeadView setHeadListener(HeadListener headListener){
        this.headListener=headListener;
        return this;
    }
/**
 * A class with empty methods rather than an interface, so callers override only the side they
 * need.
 */
public static class HeadListener {
    public void left(){}
    public void right(){}
}

}
