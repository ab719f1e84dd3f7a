package com.base.adbaseproject.http;

/**
 * Receives the raw response string on success, or code and message.
 */
public interface OnHttpRequestListener {

    void success(String response);

    void error(int code,String msg);
}
