/*
 * A compound view that shows an image plus a text in one of three text slots, set from XML
 * attributes or from defaults. Each constructor fills the fields first and then calls initViews.
 * initViews inflates view_image_text and applies those values, so the fields must be set before it
 * runs. text_state picks which TextView gets the text, colour and VISIBLE. The other slots keep
 * whatever visibility the layout gives them. The public setters change a slot's text later but
 * never its visibility.
 */
package com.garvevio.d.beautifuknock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;

public class ImageTextView extends LinearLayout {

    // 定义源文件
    private int image_src;
    /**
     * Pixel sizes read through getDimension. They are cast to int when applied, so 48.7 becomes
     * 48.
     */
    private float image_width;
    private float image_height;

    // 定义文字所在位置
    private int text_state;
    private String text;
    private int textColor;

    // 常量
    private static final float DEFAULT_IMAGE_WIDTH = 0;
    private static final float DEFAULT_IMAGE_HEIGHT = 0;
    /**
     * Matches FIRST; selects textView0.
     */
    private static final int DEFAULT_TEXT_STATE = 1;
    private static final int DEFAULT_TEXT_COLOR = Color.BLACK;

    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;


    // 组件
    private ImageView imageView;
    private TextView textView0;
    private TextView textView1;
    private TextView textView2;


    public ImageTextView(Context context) {
        super(context);

        // A view built in code has no way to change these, so it always shows the launcher icon at
        // size 0 with empty text in the first slot.
        image_width = DEFAULT_IMAGE_WIDTH;
        image_height = DEFAULT_IMAGE_HEIGHT;
        image_src = R.mipmap.ic_launcher;
        text_state = DEFAULT_TEXT_STATE;
        text = "";
        textColor = DEFAULT_TEXT_COLOR;

        initViews(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        image_width = DEFAULT_IMAGE_WIDTH;
        image_height = DEFAULT_IMAGE_HEIGHT;

        // Attributes are resolved against the ImageTextView styleable, with defStyle as the
        // default style attribute.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ImageTextView,defStyle,0);
        image_width = typedArray.getDimension(R.styleable.ImageTextView_image_width, DEFAULT_IMAGE_WIDTH);
        image_height = typedArray.getDimension(R.styleable.ImageTextView_image_height, DEFAULT_IMAGE_HEIGHT);
        image_src = typedArray.getResourceId(R.styleable.ImageTextView_image_src, R.mipmap.ic_launcher);
        text_state = typedArray.getInt(R.styleable.ImageTextView_text_state, DEFAULT_TEXT_STATE);
        // Returns null when the attribute is absent.
        text = typedArray.getString(R.styleable.ImageTextView_text);
        textColor = typedArray.getColor(R.styleable.ImageTextView_textColor, DEFAULT_TEXT_COLOR);
        // Recycled only after every read; a read after this point is not allowed.
        typedArray.recycle();

        initViews(context);
    }

    /**
     * 加载布局
     */
    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_image_text, null);

        imageView = (ImageView) view.findViewById(R.id.image_text_image);
        textView0 = (TextView) view.findViewById(R.id.image_text_text0);
        textView1 = (TextView) view.findViewById(R.id.image_text_text1);
        textView2 = (TextView) view.findViewById(R.id.image_text_text2);

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);

        imageView.setImageDrawable(getResources().getDrawable(image_src));
        // A size of 0 here means zero pixels, not wrap_content, so with the defaults the image
        // takes no space.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((int) image_width, (int) image_height);
        imageView.setLayoutParams(layoutParams2);

        // For example, text_state 2 shows textView1; an unknown value such as 5 falls to default
        // and uses textView0 like FIRST.
        switch (text_state) {
            case FIRST:
                textView0.setVisibility(VISIBLE);
                textView0.setText(text);
                textView0.setTextColor(textColor);
                break;

            case SECOND:
                textView1.setVisibility(VISIBLE);
                textView1.setText(text);
                textView1.setTextColor(textColor);
                break;

            case THIRD:
                textView2.setVisibility(VISIBLE);
                textView2.setText(text);
                textView2.setTextColor(textColor);
                break;

            default:
                textView0.setVisibility(VISIBLE);
                textView0.setText(text);
                textView0.setTextColor(textColor);
                break;
        }

        addView(view);

    }

    /**
     * 设置在中部的文字
     */
    public ImageTextView setMiddleText0(String text) {
        textView0.setText(text);
        return this;
    }

    /**
     * Like setMiddleText0, this leaves visibility alone, so text put in a slot not chosen by
     * text_state shows only if the layout already makes that slot visible.
     */
    public ImageTextView setMiddleText1(String text) {
        textView1.setText(text);
        return this;
    }

    public ImageTextView setMiddleText2(String text) {
        textView2.setText(text);
        return this;
    }


}
