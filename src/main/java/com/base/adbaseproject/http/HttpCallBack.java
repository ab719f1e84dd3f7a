/*
 * Receives either a parsed data bean with message, or failure code and message.
 */
package com.base.adbaseproject.http;

import com.base.adbaseproject.bean.ResponseDataBean;

public interface HttpCallBack {
    void onSuccess(ResponseDataBean bean, String msg);
    void failed(int code, String msg );
}
