/*
 * Each call reads one property from a class-path properties file and loads the file anew every
 * time. finalize(Object, Class) does nothing.
 */
package framework.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FrameworkUtils {

    /**
     * 从类路径（apk 中的 /assets/...）读取 properties 文件中的一项；文件不存在时抛出异常，键不存在时为 null
     */
    public static String readAssetsPropertiesValue(String path, String key) throws IOException {
        Properties properties = new Properties();
        // A path that starts with / resolves from the class-path root, and any other path resolves
        // relative to this class's package. Try-with-resources closes the stream even if load
        // fails.
        try (InputStream in = FrameworkUtils.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new IOException(path + " not found");
            }
            properties.load(in);
        }
        return properties.getProperty(key);
    }

    /**
     * 对象回收时调用，框架不需要额外处理
     */
    public static void finalize(Object object, Class<?> clazz) {
    }
}
