/*
 * finalize(Object, Class) has an empty body, so calling it changes nothing.
 */
package framework.util;

public class AssistUtil {

    /**
     * 界面等对象回收时调用，不需要额外处理
     */
    public static void finalize(Object object, Class<?> clazz) {
    }
}
