// Stand-in for the JPush push SDK (cn.jpush.android.api), a push host that is not rebuilt here.
// Written from this project's callers.
package cn.jpush.android.api;

import java.util.Set;

/** Told the outcome of setting an alias: responseCode 0 means it was set. */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
