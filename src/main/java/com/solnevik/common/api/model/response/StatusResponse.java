package com.solnevik.common.api.model.response;

/**
 * The status an API reply carries: 200 is success; 203 means the server no longer takes the API
 * token (RequestErrorHandler then cleans it).
 */
public class StatusResponse {
    public int status;
}
