/*
 * A vertically scrolling ticker built on TextSwitcher. setResources loads the texts and shows the
 * first one without animation. The next Runnable then advances index cyclically every stillTime
 * ms, animating each change, and reposts itself. Attach and setTextStillTime remove any pending
 * post before posting one again, so a single chain runs. Detach and setResources only cancel, so
 * after setResources rotation resumes only on the next setTextStillTime call or attach.
 */
package com.garvevio.d.beautifuknock.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.garvevio.d.beautifuknock.R;

/**
 * 竖直滚动的文字条: setResources 给出文字, 每条停留 setTextStillTime 毫秒后换下一条, 循环
 */
public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private String[] resources = new String[0];
    private int index;
    private long stillTime = 3000;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With zero or one text the chain ends here, because nothing is reposted.
            if (resources.length > 1) {
                // The modulo wraps the index: with 3 texts it runs 0, 1, 2, 0.
                index = (index + 1) % resources.length;
                setText(resources[index]);
                postDelayed(this, stillTime);
            }
        }
    };

    public TextSwitchView(Context context) {
        this(context, null);
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        // The new text slides in from one view height below, and the old one slides up by one
        // height. Both moves take 300 ms.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * The offsets are fractions of the view's own height: fromY 1 means one full height below its
     * place.
     */
    private Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(getResources().getColor(R.color.black));
        return tv;
    }

    /** 换一组文字, 从第一条开始显示 */
    public void setResources(String[] resources) {
        this.resources = resources == null ? new String[0] : resources;
        index = 0;
        removeCallbacks(next);
        // setCurrentText swaps the text without running the in and out animations. An empty or
        // null array leaves the view blank.
        setCurrentText(this.resources.length > 0 ? this.resources[0] : "");
    }

    /** 每条的停留时间, 并开始轮换 */
    public void setTextStillTime(long time) {
        stillTime = time;
        removeCallbacks(next);
        postDelayed(next, stillTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first stops a second chain from starting when one is already pending, for
        // example after setTextStillTime was called before attach.
        removeCallbacks(next);
        postDelayed(next, stillTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the runnable from reposting itself while the view is off the
        // window.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
