// Stand-in for the ShareSDK social-share SDK (cn.sharesdk), a share host that is not rebuilt here.
// Written from this project's callers.
package cn.sharesdk.framework;

public class ShareSDK {

    /** The platform of that name (any name gives one). */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
