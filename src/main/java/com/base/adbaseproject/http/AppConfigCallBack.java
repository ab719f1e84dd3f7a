/*
 * Signals completion only; onComplete carries no result or error.
 */
package com.base.adbaseproject.http;

public interface AppConfigCallBack {

    void onComplete();
}
