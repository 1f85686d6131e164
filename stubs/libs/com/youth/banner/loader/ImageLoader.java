// Stand-in for the youth banner's ImageLoader (com.youth.banner.loader), which Maven Central does
// not serve. Written from the app's callers: the Banner asks it to load each image into the
// ImageView of that image's page.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /** Loads path (whatever the caller gave to Banner.setImages) into imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
