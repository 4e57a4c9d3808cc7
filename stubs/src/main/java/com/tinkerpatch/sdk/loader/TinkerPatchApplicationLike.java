// Stand-in for TinkerPatch's TinkerPatchApplicationLike (com.tinkerpatch.sdk): the app's ApplicationLike.
package com.tinkerpatch.sdk.loader;

import com.tencent.tinker.loader.app.ApplicationLike;

public class TinkerPatchApplicationLike {

    private static final ApplicationLike APPLICATION_LIKE = new ApplicationLike();

    public static ApplicationLike getTinkerPatchApplicationLike() {
        return APPLICATION_LIKE;
    }
}
