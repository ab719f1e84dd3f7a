/*
 * Four no-argument click callbacks: privacy, protocol, cancel and confirm.
 */
package com.base.adbaseproject.utils;

public interface OnClickCallback {

    void privacyClick();

    void protocolClick();

    void cancelClick();

    void confirmClick();

}
