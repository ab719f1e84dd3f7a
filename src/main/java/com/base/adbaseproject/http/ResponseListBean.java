package com.base.adbaseproject.http;

import java.util.List;

/**
 * The {code,msg,data} envelope whose data is a list of income records.
 */
public class ResponseListBean extends LzyResponse<List<IncomeBean>> {
}
