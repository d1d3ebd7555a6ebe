/*
 * Key-value store whose toString serialises the entries through JSONObject; the LinkedHashMap
 * keeps insertion order, and put replaces the value of an existing key.
 */
package com.bradalin.service;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 键值对象，toString()为其JSON对象文本
 */
public class ACObject {
    private final Map<String, Object> objects = new LinkedHashMap<String, Object>();

    public ACObject() {
    }

    public void put(String key, Object value) {
        objects.put(key, value);
    }

    public Object get(String key) {
        return objects.get(key);
    }

    @Override
    public String toString() {
        return new JSONObject(objects).toString();
    }
}
