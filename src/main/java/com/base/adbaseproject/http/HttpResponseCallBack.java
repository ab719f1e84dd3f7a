/*
 * Abstract OkHttp Callback that can hold a target Type or Class, chosen by constructor. Network
 * failures are forwarded to onError; onResponse and onError do nothing unless a subclass overrides
 * them.
 */
package com.base.adbaseproject.http;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class HttpResponseCallBack<T> implements Callback {
    private Type type;
    private Class<T> clazz;

    public HttpResponseCallBack() {
    }


    public HttpResponseCallBack(Type type) {
        this.type = type;
    }

    public HttpResponseCallBack(Class<T> clazz) {
        this.clazz = clazz;
    }


    @Override
    public void onFailure(Call call, IOException e) {
         onError(call, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

    }

    public void onError(Call call, IOException e){

    }

}
