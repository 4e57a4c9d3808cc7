// Stand-in for JPush's TagAliasCallback: told the result of setting push alias/tags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
