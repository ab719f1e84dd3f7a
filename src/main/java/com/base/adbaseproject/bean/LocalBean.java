package com.base.adbaseproject.bean;

import java.util.List;

/**
 * One level of a quiz asset (chengyudiangu.json, dengmi.json, animal.json, shuzhi.json), read
 * with Gson by field name.
 */
public class LocalBean {
    /**
     * Gson fills these by field name, so renaming one stops it being read from the assets; a key
     * missing from a level leaves its field null.
     */
    private String subject;//题目
    private String tips;//提示
    private String correctStr;//正确答案
    private List<String> itemList;//选项
    private List<String> dataList;//内容（填空题的四格）

    public String getSubject() {
        return subject;
    }

    public String getTips() {
        return tips;
    }

    public String getCorrectStr() {
        return correctStr;
    }

    public List<String> getItemList() {
        return itemList;
    }

    public List<String> getDataList() {
        return dataList;
    }

    @Override
    public String toString() {
        return "LocalBean{subject='" + subject + "', tips='" + tips + "', correctStr='" + correctStr
                + "', itemList=" + itemList + ", dataList=" + dataList + "}";
    }
}
