/*
 * Reads the "list" entry of a JSON text and converts each item with JsonHelper into an instance of
 * the sample's class. An object keyed by id and a plain array are both accepted.
 */
package com.example.haoyunhl.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * get_monitor_list 的 result 文本 → 列表：list 为对象（按键的顺序取值）或数组，
 * 每项按 JsonHelper 填入与 sample 同类的新实例；没有 list 时返回空列表
 */
public class MapToArray<T> {

    @SuppressWarnings("unchecked")
    public List<T> stringToList(String json, T sample) {
        List<T> list = new ArrayList<T>();
        try {
            // opt returns null when "list" is missing, so neither branch runs and the list comes
            // back empty.
            Object items = new JSONObject(json).opt("list");
            if (items instanceof JSONObject) {
                JSONObject map = (JSONObject) items;
                // The order follows the JSONObject's key iteration, and each value must itself be
                // an object.
                Iterator<String> keys = map.keys();
                while (keys.hasNext()) {
                    // sample is used only for its runtime class, so it must not be null; a
                    // subclass sample produces subclass instances.
                    list.add((T) JsonHelper.fromJsonToJava(map.getJSONObject(keys.next()), sample.getClass()));
                }
            } else if (items instanceof JSONArray) {
                list.addAll((List<T>) JsonHelper.fromJsonToJava((JSONArray) items, sample.getClass()));
            }
        } catch (Exception e) {
            // Invalid JSON or a bad item is logged, and the items converted before it are still
            // returned.
            e.printStackTrace();
        }
        return list;
    }
}
