/*
 * Loads images with Glide, both through static helpers and as the banner's image loader.
 */
package com.garvevio.d.beautifuknock.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garvevio.d.beautifuknock.network.HttpUrls;

/**
 * 图片加载 (Glide); 也是轮播图的图片加载器
 */
public class ImageLoader extends com.youth.banner.loader.ImageLoader {

    /** 服务器返回的相对路径 */
    public static void disPlayWithHttp(String path, ImageView imageView) {
        // path is appended directly to the server base URL, with no separator added.
        disPlay(HttpUrls.HTTP + path, imageView);
    }

    /** 完整地址 */
    public static void disPlay(String url, ImageView imageView) {
        // Uses the application context, so loads follow the application's lifecycle rather than a
        // screen's.
        Glide.with(UiUtils.getContext()).load(url).into(imageView);
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
