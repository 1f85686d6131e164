// Stand-in for the okhttputils library (com.zhy.http.okhttp): a callback that gets the body as a Bitmap.
// Written from this project's callers.
package com.zhy.http.okhttp.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Response;

/** Decodes the body into a Bitmap; a body that is no image goes to onError. */
public abstract class BitmapCallback extends Callback<Bitmap> {

    @Override
    public Bitmap parseNetworkResponse(Response response, int id) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        if (bitmap == null) {
            throw new IOException("The response is no image: " + response.request().url());
        }
        return bitmap;
    }
}
