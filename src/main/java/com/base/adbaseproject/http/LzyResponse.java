package com.base.adbaseproject.http;

import java.io.Serializable;

/**
 * Generic envelope of an integer code, message and data payload with public fields; toString
 * prints each on its own indented line, using data's own toString.
 */
public class LzyResponse<T> implements Serializable {
    /**
     * Fixed so serialized instances stay readable after class edits.
     */
    private static final long serialVersionUID = 5213230387175987834L;

    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "LzyResponse{" +
                "\n\tcode=" + code +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }
}
