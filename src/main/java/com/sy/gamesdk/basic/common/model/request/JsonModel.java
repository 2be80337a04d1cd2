/*
 * fastjson fills a new instance from the text. If parsing throws or yields null, a no-arg
 * constructor builds an empty instance instead.
 */
package com.sy.gamesdk.basic.common.model.request;

import com.alibaba.fastjson.JSON;

/**
 * Reads a request model from the game's JSON by field name. Bad or empty JSON gives a model with
 * empty fields.
 */
final class JsonModel {

    private JsonModel() {}

    static <T> T parse(String json, Class<T> type) {
        try {
            T model = JSON.parseObject(json, type);
            if (model != null) {
                return model;
            }
        } catch (RuntimeException e) {
            // The parse error is printed and swallowed, so the caller still gets a model.
            e.printStackTrace();
        }
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // This is reached only when the type's no-arg constructor is missing or not
            // accessible.
            throw new IllegalStateException(e);
        }
    }
}
