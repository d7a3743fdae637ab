/*
 * Fills a new instance of cls from a JSONObject by reflection. Each public one-argument setter is
 * turned into a key, and the value is read with the getter that matches the parameter type. The
 * array overload applies the same steps to each element and keeps the order.
 */
package com.example.haoyunhl.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON 转实体：每个键写入同名属性（键 last_login_time → setLast_login_time），
 * 未知的键和 null 值跳过，数字/布尔按属性类型转换
 */
public class JsonHelper {

    public static <T> T fromJsonToJava(JSONObject json, Class<T> cls) throws Exception {
        // cls needs a public no-argument constructor, or this throws before any key is read.
        T model = cls.getConstructor().newInstance();
        // getMethods also returns inherited public setters, so a subclass such as UserInfoModel
        // also gets UserModel's keys filled.
        for (Method method : cls.getMethods()) {
            String name = method.getName();
            if (!name.startsWith("set") || name.length() < 4 || method.getParameterTypes().length != 1) {
                continue;
            }
            // Lowers only the first letter after "set": setLast_login_time gives last_login_time,
            // and setId gives id. A setter named just "set" is skipped by the length check above.
            String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
            // Missing keys and JSON null leave the field at its initial value, such as "" in
            // UserAuthModel.
            if (!json.has(key) || json.isNull(key)) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[0];
            Object value;
            if (type == String.class) {
                value = json.getString(key);
            } else if (type == boolean.class || type == Boolean.class) {
                value = json.getBoolean(key);
            } else if (type == int.class || type == Integer.class) {
                // getInt throws if the value cannot be read as a number, and that aborts the whole
                // object, not just this field.
                value = json.getInt(key);
            } else if (type == long.class || type == Long.class) {
                value = json.getLong(key);
            } else if (type == double.class || type == Double.class) {
                value = json.getDouble(key);
            } else if (type == float.class || type == Float.class) {
                // Read as a double and narrowed, so values beyond float precision are rounded.
                value = (float) json.getDouble(key);
            } else {
                // Setters taking other types, such as Date or nested models, are skipped, so those
                // fields are never filled here.
                continue;
            }
            method.invoke(model, value);
        }
        return model;
    }

    /**
     * Any element that is not an object, or fails to convert, throws and discards the whole list.
     */
    public static <T> List<T> fromJsonToJava(JSONArray json, Class<T> cls) throws Exception {
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < json.length(); i++) {
            list.add(fromJsonToJava(json.getJSONObject(i), cls));
        }
        return list;
    }
}
