/*
 * Thin fastjson wrappers. The parse methods log and return null on empty or malformed input
 * instead of throwing, while the toJson methods serialize straight through. parseFile reads a
 * whole asset into memory before parsing it as an array. getByKey goes through parseMap, so an
 * unparseable document and a missing key both give null.
 */
package com.brivelor.paiku.baselibrary.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.controller.LibApp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * JSON 解析（fastjson）；空的或无法解析的输入返回 null
 */
public class JSONDeserializer {

    /**
     * 解析接口返回，如 new TypeReference&lt;HttpBaseBean&lt;X&gt;&gt;(){}
     */
    public static <T> T parseJsonHttp(String json, TypeReference<T> type) {
        // Whitespace-only text counts as empty, so "  " returns null without reaching fastjson.
        if (CheckUtil.isEmpty(json)) {
            return null;
        }
        try {
            // The TypeReference keeps the generic argument, so the result field of HttpBaseBean<X>
            // is built as X rather than a raw JSON object.
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            Logger.e("JSONDeserializer", "parseJsonHttp: " + e);
            return null;
        }
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        if (CheckUtil.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            Logger.e("JSONDeserializer", "parseJson: " + e);
            return null;
        }
    }

    /**
     * JSON 对象转 Map；不是 JSON 对象时返回 null
     */
    public static Map<String, Object> parseMap(String json) {
        if (CheckUtil.isEmpty(json)) {
            return null;
        }
        try {
            // A JSONObject is a Map<String, Object>, so it is returned as is; unlike the other
            // parsers, failures here are not logged.
            return JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 取 JSON 对象中 key 的值
     */
    public static Object getByKey(String json, String key) {
        Map<String, Object> map = parseMap(json);
        // Null both when the document cannot be parsed and when the key is absent or mapped to
        // null.
        return map == null ? null : map.get(key);
    }

    public static String mapToJson(Map map) {
        // Fastjson's default settings apply, e.g. null-valued entries are left out of the output.
        return JSON.toJSONString(map);
    }

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    /**
     * 读取 assets 中的 JSON 数组文件
     */
    public static <T> ArrayList<T> parseFile(String assetName, Class<T> clazz) {
        try {
            InputStream in = LibApp.getInstance().getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            // Copies in 4 KB chunks until read returns -1 at end of stream.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            // The bytes are decoded as UTF-8 only after the whole file is read, so multi-byte
            // characters split across chunks stay intact.
            return new ArrayList<T>(JSON.parseArray(out.toString("UTF-8"), clazz));
        } catch (Exception e) {
            Logger.e("JSONDeserializer", "parseFile " + assetName + ": " + e);
            return null;
        }
    }
}
