// Stand-in for the ShareSDK social-share SDK (cn.sharesdk), a share host that is not rebuilt here.
// Written from this project's callers.
package cn.sharesdk.alipay.friends;

/** A share platform; only its name is used. */
public final class Alipay {
    public static final String NAME = "Alipay";

    private Alipay() {
    }
}
