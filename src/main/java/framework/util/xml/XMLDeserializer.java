/*
 * Creates the target with its no-argument constructor and walks the document with Android's pull
 * parser. For each element directly under the root, it sets every declared field with the same
 * name from the element's trimmed text. Any failure in construction, parsing or conversion becomes
 * an IllegalArgumentException with the cause attached.
 */
package framework.util.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * 把简单的 XML 转成对象：根元素下与字段同名的子元素的文本写入该字段
 * （支持 String、int、long、double、boolean 及其包装类型）
 */
public class XMLDeserializer {

    private static final XMLDeserializer instance = new XMLDeserializer();

    public static XMLDeserializer getInstance() {
        return instance;
    }

    public Object deserialize(InputStream inputStream, Class<?> model) {
        try {
            Object object = model.newInstance();
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding makes the parser detect it from the XML declaration or the content.
            parser.setInput(inputStream, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Depth 2 is a direct child of the root, and deeper elements are skipped. For
                // example, <age>30</age> under the root sets an int field age to 30.
                if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                    String name = parser.getName();
                    String text = parser.nextText();
                    for (Field field : model.getDeclaredFields()) {
                        // Superclass fields are not searched, and an element with no matching
                        // field is ignored.
                        if (field.getName().equals(name)) {
                            field.setAccessible(true);
                            field.set(object, convert(field.getType(), text.trim()));
                        }
                    }
                }
            }
            return object;
        } catch (Exception e) {
            throw new IllegalArgumentException("XML 解析失败", e);
        }
    }

    private static Object convert(Class<?> type, String text) {
        if (type == int.class || type == Integer.class) {
            // Text that is not a whole number, such as 3.5, makes valueOf throw and ends the parse
            // with the exception above.
            return Integer.valueOf(text);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(text);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(text);
        } else if (type == boolean.class || type == Boolean.class) {
            // Boolean.valueOf gives true only for "true" in any letter case, so "1" or "yes"
            // becomes false.
            return Boolean.valueOf(text);
        }
        return text;
    }
}
