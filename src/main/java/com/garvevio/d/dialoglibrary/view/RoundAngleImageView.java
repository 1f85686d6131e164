/*
 * An ImageView that clips its drawing to a rounded rectangle covering the whole view. The corner
 * radius is 8dp, converted to pixels once at construction. Each onDraw rebuilds the path from the
 * current width and height, so the clip follows any resize.
 */
package com.garvevio.d.dialoglibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to rounded corners (8dp).
 */
public class RoundAngleImageView extends ImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundAngleImageView(Context context) {
        super(context);
        // Density converts dp to px: on a density 2.0 screen the radius is 16 px.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save/restore limits the clip to the image drawn by super.onDraw, leaving the caller's
        // later drawing unclipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
