/*
 * Plugs fastjson into Retrofit: every response body is parsed into the declared target type and
 * every request body is serialized to JSON, whatever the annotations.
 */
package com.solnevik.core.json;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {
    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type t, Annotation[] annotations, Retrofit retrofit) {
        // The full Type is passed on so generic targets can be parsed too.
        return new JsonResponseBodyConverter(t);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new JsonRequestBodyConverter();
    }
}
