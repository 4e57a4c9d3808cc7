/*
 * Reflection helpers that turn a parameter object into name and value pairs.
 */
package framework.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过反射读取对象的字段，用于把参数对象转成键值对
 */
public class ObjectInfo {

    /**
     * 对象类中声明的非静态字段名
     */
    public static String[] getFiledName(Object o) {
        List<String> names = new ArrayList<>();
        // getDeclaredFields covers only the object's own class, so fields inherited from a
        // superclass are neither listed nor readable by name.
        for (Field field : o.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                names.add(field.getName());
            }
        }
        return names.toArray(new String[0]);
    }

    /**
     * 字段的值，字段不存在或无法读取时为 null
     */
    public static Object getFieldValueByName(String fieldName, Object o) {
        try {
            Field field = o.getClass().getDeclaredField(fieldName);
            // This lets private fields be read too.
            field.setAccessible(true);
            return field.get(o);
        } catch (Exception e) {
            return null;
        }
    }
}
