/*
 * Each call returns a new GetBuilder or PostFormBuilder, so builder state is not shared between
 * calls.
 */
package framework.util;

import framework.builder.GetBuilder;
import framework.builder.PostFormBuilder;

/**
 * OkHttp 请求构造入口
 */
public class OkHttpUtils {

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
