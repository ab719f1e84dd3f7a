package com.base.adbaseproject.http;

import com.base.adbaseproject.bean.ResponseDataBean;

/**
 * The {code,msg,data} envelope whose data is the app config.
 */
public class ResponseBean extends LzyResponse<ResponseDataBean> {
}
