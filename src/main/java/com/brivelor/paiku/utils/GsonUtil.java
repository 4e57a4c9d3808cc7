/*
 * Wraps Gson for turning JSON into objects and lists and objects back into JSON, creating a new
 * Gson for each call.
 */
package com.brivelor.paiku.utils;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Description: gson的工具类
 */
public class GsonUtil {

    /**
     * String转换bean
     */
    public static <T> T parseJsonToBean(String gsonString, Class<T> cls) {
        T t = null;
        Gson gson = new Gson();
        Object result;
        // 转成bean
        try {
            // Any parse exception is printed and swallowed, so callers get null both for bad JSON
            // and for input that Gson maps to null.
            result = gson.fromJson(gsonString, cls);
            t = (T) result;
        } catch (Exception e) {
            e.printStackTrace();

        }

        return t;
    }

    /**
     * String转换List
     */
    public static List<?> parseJsonToList(String gsonString, Type type) {
        // Unlike parseJsonToBean, parse errors propagate here. The result is returned unchecked as
        // a List, so a type describing something else fails with ClassCastException where the
        // caller uses it.
        return new Gson().fromJson(gsonString, type);
    }

    /**
     * String转换List
     */
    public static List<?> parseJsonToList(InputStream in, Type type) {
        // Reads with the platform default charset and leaves the stream open for the caller to
        // close.
        return new Gson().fromJson(new InputStreamReader(in), type);
    }

    /**
     * 转换成json格式
     */
    public static String toJson(Object object) {
        if (object == null) {
            // Null gives an empty string rather than Gson's "null" text.
            return "";
        }
        return new Gson().toJson(object);
    }
}
