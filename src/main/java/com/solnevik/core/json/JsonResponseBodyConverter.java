/*
 * Reads the whole response body as UTF-8 text and parses it with fastjson into the Type supplied
 * by the factory.
 */
package com.solnevik.core.json;

import okhttp3.ResponseBody;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okio.BufferedSource;
import okio.Okio;

import retrofit2.Converter;

/**
 * 将json转成bean类
 *
 */

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Type type;

    public JsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        BufferedSource bufferedSource = Okio.buffer(value.source());
        String tempStr = bufferedSource.readUtf8();
        // The body is fully buffered and closed before parsing, so a parse failure does not leave
        // it open.
        bufferedSource.close();
        return JSON.parseObject(tempStr, type);
    }
}
