/*
 * Turns any request value into a JSON body with fastjson, sent with the application/json UTF-8
 * media type.
 */
package com.solnevik.core.json;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import retrofit2.Converter;

/**
 * 将请求参数转成json
 *
 */

public class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    @Override
    public RequestBody convert(T value) throws IOException {
        return RequestBody.create(MEDIA_TYPE, JSON.toJSONBytes(value));
    }
}
