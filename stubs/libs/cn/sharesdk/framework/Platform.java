// Stand-in for the ShareSDK social-share SDK (cn.sharesdk), a share host that is not rebuilt here.
// Written from this project's callers.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

/** A share target, known by its name. */
public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** What is sent to one platform; a ShareContentCustomizeCallback may change it. */
    public static class ShareParams {
        private Bitmap imageData;

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public Bitmap getImageData() {
            return imageData;
        }
    }
}
