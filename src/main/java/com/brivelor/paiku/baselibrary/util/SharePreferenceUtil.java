/*
 * Stores and reads values in named SharedPreferences files: single typed values, maps of values,
 * and whole lists serialized as JSON with fastjson. Every public method gets its file through
 * getSP, which reads the preferences from the LibApp base context, not from the Context passed in.
 * Writes go through saveOrUpdateValue, which picks the typed put from the value's runtime class,
 * and each write path ends with commit, so the change is written before the method returns. Reads
 * with getAttributeByKey need one of the VALUE_IS constants to choose the typed getter.
 */
package com.brivelor.paiku.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.brivelor.paiku.baselibrary.controller.LibApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SharePreferenceUtil {

    /**
     * The VALUE_IS constants are the valueType selectors that getAttributeByKey accepts; any other
     * number makes it return null.
     */
    public static final int VALUE_IS_STRING = 0;//字符串类型值
    public static final int VALUE_IS_BOOLEAN = 1;//布尔类型值
    public static final int VALUE_IS_INT = 2;//整型类型值
    public static final int VALUE_IS_FLOAT = 3;//浮点类型值
    public static final int VALUE_IS_LONG = 4;//长整型类型值

    /**
     * 根据属性值的类型来进行增加、修改
     *
     * @param context   上下文对象
     * @param name      表头名字
     * @param key       表里的key值
     * @param valueData 存入的值
     */
   public static void saveOrUpdateAttribute(Context context, String name, String key, Object valueData) {
        SharedPreferences sp =  getSP(context, name, Context.MODE_APPEND);
        SharedPreferences.Editor edit = sp.edit();
        saveOrUpdateValue(edit, key, valueData);
        // Only the given key changes and other keys in the file are kept, unlike setDataList.
        edit.commit();
    }

    /**
     * 保存ArrayList
     *
     * @param mContext mContext
     * @param fileName 文件名字
     * @param key      preKey
     * @param dataList list
     */

    public static <T> void setDataList(Context mContext, String fileName, String key, List<T> dataList) {
        // A null or empty list returns without touching the file, so any list saved earlier stays
        // in place.
        if (null == dataList || dataList.size() <= 0) return;

        SharedPreferences.Editor xspe = getSP(mContext, fileName, Context.MODE_APPEND).edit();
        String json = JSON.toJSONString(dataList);
        // Clearing drops every key in the file, not just this one, so the file holds only the list
        // saved last.
        xspe.clear();//先清除掉文件里面所有保存的数据
        xspe.putString(key, json);//再保存数据
        xspe.commit();
    }

    public static <T> ArrayList<T> getDataList(Context context,String fileName, String key, Class<T> cls) {
        ArrayList<T> dataList = new ArrayList<>();
        SharedPreferences sp = getSP(context, fileName, Context.MODE_APPEND);//构建SharePreferences
        String json = sp.getString(key, null);//得到json格式的字符串
        // If the key was never saved, the empty list built above is returned, never null.
        if (null != json) {
            dataList = (ArrayList<T>) JSON.parseArray(json, cls);
        }
        return dataList;
    }


    /**
     * 保存或者修改属性值
     *
     * @param context 上下文对象
     * @param name    表头名字
     * @param map     需要存入的多个属性值
     */
   public static void saveOrUpdateAttributes(Context context, String name, Map<String, ?> map) {
        SharedPreferences sp = getSP(context, name, Context.MODE_APPEND);
        SharedPreferences.Editor edit = sp.edit();
        // All entries go into one editor and are committed once at the end, so the batch is
        // written together.
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            String key = entry.getKey();
            Object valueData = entry.getValue();
            saveOrUpdateValue(edit, key, valueData);
        }
        edit.commit();
    }

    /**
     * 获得操作SharedPreferences的对象
     *
     * @param context 上下文对象
     * @param name    表头名字
     * @param mode    模式,一般填写为Context中的操作模式：MODE_PRIVATE等
     * @return 即操作SharedPreferences的对象
     */
    public static SharedPreferences getSP(Context context, String name, int mode) {
        SharedPreferences sp = null;
        try {
            // The context argument is not used for the lookup; it only appears in the log line.
            sp = LibApp.getInstance().getBaseContext().getSharedPreferences(name, mode);
        } catch (Exception e) {
            // If the lookup throws, the error is logged and null is returned.
            Logger.e("context" + context + "  fileName=" + name + " mode=" + mode);
            e.printStackTrace();
        }
        return sp;
    }

    /**
     * 保存或修改属性值,根据其类型进行相应的保存或修改
     *
     * @param edit      SharedPreferences的编辑对象
     * @param key       SharedPreferences属性的键值key
     * @param valueData SharedPreferences属性的数值value
     */
    private static void saveOrUpdateValue(SharedPreferences.Editor edit, String key, Object valueData) {
        // A null value deletes the key, and a value of any type not listed below, such as a
        // Double, is skipped with no write.
        if (valueData == null)
            edit.remove(key);
        else if (valueData instanceof String)
            edit.putString(key, (String) valueData);
        else if (valueData instanceof Boolean)
            edit.putBoolean(key, (Boolean) valueData);
        else if (valueData instanceof Integer)
            edit.putInt(key, (Integer) valueData);
        else if (valueData instanceof Float)
            edit.putFloat(key, (Float) valueData);
        else if (valueData instanceof Long)
            edit.putLong(key, (Long) valueData);
    }

    /**
     * 获取属性值,返回为一个Map对象
     *
     * @param context 上下文对象
     * @param name    表头名字
     * @return 对应属性及属性值的Map对象
     */
    public static Map<String, ?> getAll(Context context, String name) {
        SharedPreferences sp = getSP(context, name, Context.MODE_APPEND);
        return sp.getAll();
    }

    /**
     * 获得key对应的value
     *
     * @param context   上下文对象
     * @param name      表头名字
     * @param key       键值对中的键值key
     * @param valueType 存入值的类型，通过该类型进行不同的类型强制装换
     * @return 该key对应的值，类型为Object类型
     * @note 使用Object类型接收返回参数，在使用的时候再进行相应的转换
     */
    public static Object getAttributeByKey(Context context, String name, String key, int valueType) {
        SharedPreferences sp = getSP(context, name, Context.MODE_APPEND);
        Object valueData = null;
        // Missing keys yield the typed defaults "", false, 0, 0.0f or 0L, so a stored zero and an
        // absent key look the same.
        switch (valueType) {
            case VALUE_IS_STRING:
                valueData = sp.getString(key, "");
                break;
            case VALUE_IS_BOOLEAN:
                valueData = sp.getBoolean(key, false);
                break;
            case VALUE_IS_INT:
                valueData = sp.getInt(key, 0);
                break;
            case VALUE_IS_FLOAT:
                valueData = sp.getFloat(key, 0.0f);
                break;
            case VALUE_IS_LONG:
                valueData = sp.getLong(key, (long) 0);
                break;
            // An unknown valueType leaves valueData null.
            default:
                break;
        }
        return valueData;
    }

    /**
     * 删除键值对
     *
     * @param context 上下文对象
     * @param name    表头名字
     * @param key     键值对中的键值key
     */
   public static void deleteAttributeByKey(Context context, String name, String key) {
        SharedPreferences sp = getSP(context, name, Context.MODE_APPEND);
        sp.edit().remove(key).commit();
    }

    /**
     * 清除指定"SharedPreferences"文件中的所有属性及属性值
     *
     * @param context 上下文对象
     * @param name    文件名字
     */
   public static void clearSharePreference(Context context, String... name) {
        // With no names given the loop does nothing; each named file is cleared and committed
        // separately.
        for (String s : name) {
            SharedPreferences sp = getSP(context, s, Context.MODE_APPEND);
            SharedPreferences.Editor edit = sp.edit();
            edit.clear();
            edit.commit();
        }
    }

}
