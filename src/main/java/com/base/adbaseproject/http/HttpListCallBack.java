/*
 * Like HttpCallBack, but success delivers a list of income records.
 */
package com.base.adbaseproject.http;

import java.util.List;

public interface HttpListCallBack {
    void onSuccess(List<IncomeBean> bean, String msg);
    void failed(int code, String msg );
}
