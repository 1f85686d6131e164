/*
 * A toggle switch drawn as a pill-shaped track with a white knob. With no listener set, a click
 * flips the state at once. With a listener set, a click only calls toggleToOn or toggleToOff, and
 * the view stays as it was until the listener calls toggleSwitch or setOpened. onDraw reads opened
 * on every pass, and setOpened invalidates, so each change becomes visible.
 */
package com.garvevio.d.beautifuknock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关: 点击时通知监听器 (toggleToOn / toggleToOff), 由监听器调用 toggleSwitch 改变状态;
 * 没有监听器时自己切换
 */
public class SwitchView extends View {
    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFCCCCCC;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch depends on the current state: an open switch asks the listener to
                // turn off, a closed one asks it to turn on.
                if (listener == null) {
                    toggleSwitch(!opened);
                } else if (opened) {
                    listener.toggleToOff(SwitchView.this);
                } else {
                    listener.toggleToOn(SwitchView.this);
                }
            }
        });
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    /**
     * Identical to setOpened. It fires no listener callback, so a listener may call it from
     * toggleToOn or toggleToOff without looping.
     */
    public void toggleSwitch(boolean opened) {
        setOpened(opened);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        track.set(0, 0, w, h);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        // A corner radius of half the height rounds the ends into a pill. The knob's centre is
        // half a height in from the chosen end, and its radius is 3 px smaller than half the
        // height. For example, a 60x30 view draws the knob at (15,15) when off or (45,15) when on,
        // with radius 12.
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(opened ? w - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
    }

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }
}
