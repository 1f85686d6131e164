/*
 * Drives a status overlay that shows a loading, empty, error or hidden state by toggling a
 * progress bar, an image and a text inside one container. The fields are bound in initView, so
 * every other method needs initView to have run first. The setters return this so calls can be
 * chained, for example setEmpty().setIv(...).setTv(...).
 */
package com.garvevio.d.beautifuknock.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;

public class StatusHolder extends BaseHolder {
    private RelativeLayout rl;
    private ProgressBar pb;
    private ImageView iv;
    private TextView tv;
    private CallBack callBack;
    /**
     * Holds the holder created by the latest getInstance call.
     */
    private static StatusHolder statusHolder;

    @Override
    public View initView() {
        View view = UiUtils.inflate(R.layout.view_status);
        rl = (RelativeLayout) CommonUtils.f(view, R.id.status_rl);
        pb = (ProgressBar) CommonUtils.f(view, R.id.status_view_pb);
        iv = (ImageView) CommonUtils.f(view, R.id.status_view_iv);
        tv = (TextView) CommonUtils.f(view, R.id.status_view_tv);
        return view;
    }

    @Override
    public void refreshView(Object o) {
        // The argument is ignored; refreshing only hides the whole container.
        rl.setVisibility(View.GONE);
    }

    public static StatusHolder getInstance() {
        // Returns a new holder on every call rather than reusing the stored one.
        return statusHolder = new StatusHolder();
    }

    public StatusHolder setIng() {
        rl.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the space of the image and text reserved while only the progress bar
        // shows, unlike setGone, which uses GONE.
        iv.setVisibility(View.INVISIBLE);
        tv.setVisibility(View.INVISIBLE);

        return this;
    }

    public StatusHolder setEmpty() {
        rl.setVisibility(View.VISIBLE);
        pb.setVisibility(View.GONE);
        iv.setVisibility(View.VISIBLE);
        tv.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Sets the same visibility as setEmpty; the two states differ only through the image and text
     * supplied with setIv and setTv.
     */
    public StatusHolder setError() {
        rl.setVisibility(View.VISIBLE);
        pb.setVisibility(View.GONE);
        iv.setVisibility(View.VISIBLE);
        tv.setVisibility(View.VISIBLE);
        return this;
    }

    public StatusHolder setGone() {
        rl.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
        iv.setVisibility(View.GONE);
        tv.setVisibility(View.GONE);
        return this;
    }

    public ProgressBar getPb() {
        return pb;
    }

    public RelativeLayout getRl() {
        return rl;
    }

    public ImageView getIv() {
        return iv;
    }

    public StatusHolder setIv(int resId) {
        iv.setImageResource(resId);
        return this;
    }

    public StatusHolder setTv(String text) {
        tv.setText(text);
        return this;
    }

    public TextView getTv() {
        return tv;
    }

    public StatusHolder setOnclickTv(String... text) {
        // Only the first argument is used; calling this with no arguments throws
        // ArrayIndexOutOfBoundsException.
        tv.setText(text[0]);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap switches to the loading look before reset runs, so the callback only has
                // to start the reload.
                tv.setVisibility(View.GONE);
                iv.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                if (callBack != null) {
                    callBack.reset();
                }
            }
        });
        return this;
    }

    public StatusHolder setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public interface CallBack {
        void reset();
    }
}
