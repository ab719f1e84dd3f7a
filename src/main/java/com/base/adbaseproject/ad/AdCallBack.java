/*
 * Callback contract for ad managers: load success, close with an event record, failure.
 */
package com.base.adbaseproject.ad;

import com.base.adbaseproject.bean.EventBean;

public interface AdCallBack {
    void onLoadAdSuccess();
    void onShowAdClose(EventBean eventBean, int closeCode);
    void onShowAdFailed(String error);
}
