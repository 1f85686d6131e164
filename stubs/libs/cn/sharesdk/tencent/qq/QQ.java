// Stand-in for the ShareSDK social-share SDK (cn.sharesdk), a share host that is not rebuilt here.
// Written from this project's callers.
package cn.sharesdk.tencent.qq;

/** A share platform; only its name is used. */
public final class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
