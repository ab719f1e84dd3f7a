package com.base.adbaseproject.utils;

/**
 * Button callbacks of the game dialogs: confirm for the positive button, cancel for the negative one.
 */
public interface DialogCallBack {

    void confirmClick();

    /**
     * Not called when back or an outside touch closes a dialog.
     */
    void cancelClick();

}
