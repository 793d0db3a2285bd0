// Stand-in for the JPush push SDK callback (cn.jpush.android.api.TagAliasCallback).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
