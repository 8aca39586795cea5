package com.solnevik.common.api.model.response;

/**
 * An API reply of a status and its data.
 */
public class StatusPayload<T> {
    public int status;
    public T data;
}
