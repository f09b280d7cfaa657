/*
 * Built by BeanUtils.getBaseArrayData, which puts in an empty array when the answer has none, so
 * getData is not null for objects made there.
 */
package com.dramevex.gamesdk.login.bean;

import org.json.JSONArray;

/**
 * A server answer whose data is an array; code 0 is success.
 */
public class BaseArrayData {
    private final int code;
    private final JSONArray data;

    public BaseArrayData(int code, JSONArray data) {
        this.code = code;
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public JSONArray getData() {
        return data;
    }
}
